package com.solvitra.ethiopia.tracking.activities.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.databinding.ActivitySplashBinding;

/**
 * Launcher activity: hosts SplashFragment, which routes to login or to the home screen of the
 * stored account's role.
 */
public class SplashActivity extends AppCompatActivity {

    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();

        getSupportFragmentManager().beginTransaction().replace(R.id.container, SplashFragment.newInstance()).commit();
    }
}

/*
 * Shows the login screen: it inflates the layout through view binding, hides the action bar, opens
 * Storage with the application context, and then places a new LoginFragment in the container.
 */
package com.solvitra.ethiopia.tracking.activities.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.databinding.ActivityLoginBinding;

public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();

        // This runs before the transaction is committed, so Storage is ready before any code in
        // the fragment runs.
        Storage.init(App.get());

        getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment()).commit();
    }
}

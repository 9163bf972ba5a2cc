/*
 * Hosts the unit manager home screen. It initialises Storage with the application, inflates a
 * layout with a container and places one UnitManagerHomeFragment in it. A "logout" intent extra is
 * passed on as a fragment argument, which makes the fragment start logout straight away. While the
 * activity is alive it is recorded in Constants.activity.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.databinding.ActivityUnitManagerHomeBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;

public class UnitManagerHomeActivity extends AppCompatActivity {

    private ActivityUnitManagerHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the action bar
        //noinspection DataFlowIssue
        getSupportActionBar().hide();

        // Storage is initialised before the fragment is committed because the fragment reads the
        // "uava" key from Storage during onViewCreated.
        Storage.init(App.get());

        binding = ActivityUnitManagerHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras();
        boolean logout = false;
        if (extras != null) {
            logout = extras.getBoolean("logout");
        }
        UnitManagerHomeFragment fragment = new UnitManagerHomeFragment();
        // The argument bundle is attached only when logout is true, so a normal launch leaves the
        // fragment with null arguments.
        if (logout) {
            Bundle b = new Bundle();
            b.putBoolean("logout", true);
            fragment.setArguments(b);
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and the new one built above, with its logout argument,
        // is dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }

        Constants.activity = this;

        // Back navigation is disabled on this screen
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // This check stops an older instance being destroyed from clearing a newer instance that
        // has already stored itself in Constants.activity.
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }
}

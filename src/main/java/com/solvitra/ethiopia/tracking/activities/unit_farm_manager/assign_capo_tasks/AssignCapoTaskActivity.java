/*
 * Hosts the capo task screens by swapping the assignment list fragment and the edit fragment in
 * one container, and routes back presses between them. onCreate hides the action bar, initialises
 * Storage, shows the list, and records itself in Constants.activity, which onDestroy clears. The
 * fragments call move to switch screens.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.databinding.ActivityAssignCapoTaskBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;

import java.util.Objects;

public class AssignCapoTaskActivity extends AppCompatActivity {
    private ActivityAssignCapoTaskBinding binding;
    /**
     * At most one of these two fields is non-null, and it is the fragment currently shown.
     * onBackPressed relies on this to tell which screen is up.
     */
    private AssignCapoTaskFragment assignCapoTaskFragment;
    private EditAssignCapoTaskFragment editAssignCapoTaskFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAssignCapoTaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Objects.requireNonNull(getSupportActionBar()).hide();
        Storage.init(App.get());
        // Shows the list screen first. commitNow places it synchronously, before onCreate returns.
        move(0);

        // Records this activity in a shared static field. onDestroy clears that field only if no
        // other activity has replaced it since.
        Constants.activity = this;
    }

    /**
     * Passing 0 shows the assignment list and passing 1 shows the edit screen; any other value
     * changes nothing. Each call builds a fresh fragment and nulls the reference to the other one,
     * which keeps the null check in onBackPressed accurate.
     */
    public void move(int which) {
        if (which == 0) {
            editAssignCapoTaskFragment = null;
            assignCapoTaskFragment = new AssignCapoTaskFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, assignCapoTaskFragment).commitNow();
        }

        if (which == 1) {
            assignCapoTaskFragment = null;
            editAssignCapoTaskFragment = new EditAssignCapoTaskFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, editAssignCapoTaskFragment).commitNow();
        }
    }

    /**
     * From the edit screen, back returns to the list. From the list, back opens the unit manager
     * home and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (editAssignCapoTaskFragment != null) {
            move(0);
        } else {
            startActivity(new Intent(this, UnitManagerHomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }
}

/*
 * Hosts one container that shows either the task list or the task editor, swapping them through
 * move(). A fresh start shows the list. After recreation the fragment already in the container is
 * kept and only its reference is picked up again. Back handling reads those references: from the
 * editor it returns to the list, and from the list it opens the unit manager home and finishes.
 * While alive, the activity publishes itself in Constants.activity.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.databinding.ActivityTasksBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;

public class TasksActivity extends AppCompatActivity {

    private ActivityTasksBinding binding;

    private TasksFragment tasksFragment;
    private EditTaskFragment editTaskFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivityTasksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();
        // Index 0 falls into the default branch, so the list is shown first.
        if (savedInstanceState == null) move(0,null);
        else {
            // The fragment manager has already restored the fragment, so only the field is set
            // again. Otherwise the back handler would treat the editor as the list.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            if (current instanceof EditTaskFragment) editTaskFragment = (EditTaskFragment) current;
            else if (current instanceof TasksFragment) tasksFragment = (TasksFragment) current;
        }

        Constants.activity = this;

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A non-null editTaskFragment means the editor is on screen, because move() clears
                // the other reference each time.
                if(editTaskFragment != null)
                    move(0,null);
                else {
                    Intent intent = new Intent(TasksActivity.this, UnitManagerHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // If another activity has since stored itself in the field, it is left in place.
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }

    /**
     * Index 1 shows the editor, with the bundle as its arguments when non-null. Any other index
     * shows a new list. commitNow attaches the fragment before this returns.
     */
    public void move(int index,Bundle bundle) {
        switch (index) {
            default:
                tasksFragment = new TasksFragment();
                editTaskFragment = null;
                getSupportFragmentManager().beginTransaction().replace(R.id.container, tasksFragment).commitNow();
                break;
            case 1:
                tasksFragment = null;
                editTaskFragment = new EditTaskFragment();
                if(bundle != null) editTaskFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, editTaskFragment).commitNow();
                break;
        }
    }
}

/*
 * Hosts the user list and the user editor in one container, swapping them through move. A screen
 * opens on the list, and move(1, id) opens the editor. Back from the editor returns to the list.
 * Back from the list opens the home screen that matches the logged-in supervisor's type, then
 * closes this activity. The activity also publishes itself in Constants.activity while it is
 * alive.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.databinding.ActivityUsersBinding;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.utilities.Constants;

public class UsersActivity extends AppCompatActivity
{
    private ActivityUsersBinding binding;
    private UsersFragment usersFragment;
    private EditUserFragment editUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        Storage.init(App.get());
        binding  = ActivityUsersBinding.inflate(getLayoutInflater());

        // Stores 1 and 25 under these keys each time the activity is created, overwriting any
        // earlier values.
        Storage.save("lssp", 1);
        Storage.save("lsss", 25);

        setContentView(binding.getRoot());

        move(0, 0);

        Constants.activity = this;
    }

    /**
     * Index 0 shows a new list, 1 shows a new editor, and any other index changes nothing. The
     * field for the hidden fragment is set to null, so at most one field is non-null, and
     * onBackPressed relies on that.
     */
    public void move(int index, int userId) {
        if(index == 0) {
            editUserFragment = null;
            usersFragment = new UsersFragment();
            // commitNow applies the swap at once, so the fragment is attached before move returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, usersFragment).commitNow();
        }

        if(index == 1) {
            usersFragment = null;
            editUserFragment = new EditUserFragment();
            // A userId of 0 or less leaves the editor without arguments, so it gets no "userId"
            // key.
            if(userId > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                editUserFragment.setArguments(bundle);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container, editUserFragment).commitNow();
        }
    }

    @Override
    public void onBackPressed()
    {
        if(editUserFragment != null)
            move(0,0);
        else
        {
            // Compares the stored type id with the enum's position, so this depends on the
            // declaration order of UserType matching the stored ids.
            if(App.get().getDatabase().supervisorsDao().get().getUserTypeId() == UserType.HR_Manager.ordinal())
                startActivity(new Intent(this, HRManagerHomeActivity.class));
            else
                startActivity(new Intent(this, UnitManagerHomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points here, so a newer instance that set
        // it is not wiped.
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }
}

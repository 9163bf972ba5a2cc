/*
 * Hosts the HR manager screens in R.id.container and swaps between HRManagerHomeFragment and
 * PrinterFragment through move. While it is alive, it publishes itself in Constants.activity. A
 * "logout" boolean extra on the launching intent is passed on as a fragment argument, and that
 * argument makes the home fragment log out at once. The back callback handles one case only: it
 * leads from the printer screen back to the home screen.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.printer.PrinterFragment;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.databinding.ActivityHrManagerHomeBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;

public class HRManagerHomeActivity extends AppCompatActivity
{
    private ActivityHrManagerHomeBinding binding;
    private HRManagerHomeFragment hrManagerHomeFragment;
    private PrinterFragment printerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getSupportActionBar().hide();

        // Storage has to be ready before move(0). commitNow runs the home fragment's onViewCreated
        // synchronously, and checkAppVersion reads Storage there.
        Storage.init(App.get());

        this.binding = ActivityHrManagerHomeBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        Bundle extras = getIntent().getExtras();
        boolean logout = false;
        if (extras != null)
        {
            logout = extras.getBoolean("logout");
        }
        move(0, logout);

        Constants.activity = this;

        getOnBackPressedDispatcher().addCallback(
                new OnBackPressedCallback(true)
                {
                    @Override
                    public void handleOnBackPressed()
                    {
                        // Constants.openedClassName is compared case-insensitively to
                        // PrinterFragment's class name. On any other screen, the enabled callback
                        // still takes the back press and nothing happens.
                        if (Constants.openedClassName.equalsIgnoreCase(PrinterFragment.class.getName()))
                        {
                            move(0, false);
                        }
                    }
                }
        );
    }

    /**
     * Index 0 shows home and index 1 shows the printer screen. Any other index does nothing. Each
     * call builds a fresh fragment, so no state carries over from the previous one.
     */
    public void move(int index, boolean logout)
    {
        if (index == 0)
        {
            hrManagerHomeFragment = new HRManagerHomeFragment();
            if (logout)
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("logout", true);
                hrManagerHomeFragment.setArguments(bundle);
            }
            // commitNow applies the replacement before move returns. The new fragment's view
            // therefore exists as soon as the call ends.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, hrManagerHomeFragment).commitNow();
        }
        else if (index == 1)
        {
            printerFragment = new PrinterFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, printerFragment).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points here, so a newer instance that has
        // already registered keeps its entry.
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }
}

/*
 * Launcher screen that picks one of two paths from a stored "swl" string. If the string is
 * non-empty, it parses a pipe-separated worker record, opens TimesActivity with those values, and
 * finishes itself. Otherwise it stops media playback, clears every notification, publishes itself
 * in Constants.activity and shows the home fragment, which move can later swap for the printer
 * fragment.
 */
package com.solvitra.ethiopia.tracking.activities.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.printer.PrinterFragment;
import com.solvitra.ethiopia.tracking.activities.times.TimesActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.databinding.ActivityHomeBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.MyMediaPlayer;

public class HomeActivity extends AppCompatActivity {

    private ActivityHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();

        Storage.init(App.get());
        // An empty default means a missing key takes the home path.
        String swl = Storage.get("swl", "");
        if (!swl.equalsIgnoreCase("")){
            moveToLocation(swl);
        } else {
            MyMediaPlayer.stop();

            NotificationManagerCompat.from(this).cancelAll();

            Constants.activity = this;

            move(0);
        }
    }

    /**
     * Only 0 selects the home fragment; any other id shows the printer fragment. Each call
     * replaces whatever is in the container.
     */
    public void move(int id) {
        if (id == 0) {
            HomeFragment fragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            PrinterFragment fragment = new PrinterFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void moveToLocation(String data){
        Intent i = new Intent(this, TimesActivity.class);
        if (data.length() > 0){
            // The pattern is a regex, so the pipe is escaped. Index 0 is never read. For
            // "a|12|b|c|5" the bundle gets workerId 12, workerName "b", workerCode "c" and taskId
            // 5. Fewer than five parts, or non-numeric text in parts 1 or 4, makes this throw.
            String[] splittedValue = data.split("\\|");

            Bundle b = new Bundle();
            if (splittedValue.length > 0){
                b.putBoolean("workerLocation" , true);
                b.putInt("type" , -1);
                b.putInt("workerId" , Integer.parseInt(splittedValue[1]));
                b.putString("workerName", splittedValue[2]);
                b.putString("workerCode" , splittedValue[3]);
                b.putInt("taskId"  , Integer.parseInt(splittedValue[4]));
                i.putExtras(b);
            }
        }

        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still points to this activity, so a newer instance's
        // reference is left in place.
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }
}

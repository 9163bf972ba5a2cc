/*
 * Tests the HR manager home screen after the shared login in HrManagerTestBase. The first test
 * checks that the three buttons open the workers list, the users list and the printer fragment.
 * The second stores an unsent check-in and checks that the logout control raises the sync prompt
 * without leaving the window blocked. Each test builds the activity through Robolectric's full
 * setup before it clicks anything.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.printer.PrinterFragment;
import com.solvitra.ethiopia.tracking.activities.times.TimesViewModel;
import com.solvitra.ethiopia.tracking.activities.users.UsersActivity;
import com.solvitra.ethiopia.tracking.activities.workers.WorkersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class HRManagerHomeActivityTest extends HrManagerTestBase {

    @Test
    public void buttonsOpenTheWorkersUsersAndPrinterScreens() throws Exception {
        // The permissions are granted and the active network reports a Wi-Fi transport before the
        // activity is built, so anything the activity checks during setup sees these conditions.
        shadowOf(App.get()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        ConnectivityManager connectivityManager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), wifi);
        HRManagerHomeActivity activity = Robolectric.buildActivity(HRManagerHomeActivity.class).setup().get();

        activity.findViewById(R.id.buttonWorkers).performClick();
        // getNextStartedActivity removes each intent it returns, so each assertion sees only the
        // intent started by the click just before it.
        assertEquals(WorkersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonUsers).performClick();
        assertEquals(UsersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonPrinter).performClick();
        // The printer button swaps a PrinterFragment into R.id.container instead of starting an
        // activity, so this check reads the fragment manager.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrinterFragment);
    }

    @Test
    public void logoutWithUnsentRecordsAsksToSyncAndLeavesTheScreenUsable() throws Exception {
        // The check-in is made through TimesViewModel before the activity exists, so the logout
        // has a local record that has not been sent.
        new TimesViewModel(App.get()).makeCheckIn("04A10701", "Alem Bekele", "W-701", 701, 1, 1, 0, 0, 0);
        HRManagerHomeActivity activity = Robolectric.buildActivity(HRManagerHomeActivity.class).setup().get();

        // await keeps running the main looper until the text of the showing dialogs contains the
        // sync prompt string.
        activity.findViewById(R.id.imageView1).performClick();
        await(() -> dialogText().contains(activity.getString(R.string.dialog_content_sync)));

        assertFalse(blocked(activity));
    }
}

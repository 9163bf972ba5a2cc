package com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.printer.PrinterFragment;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.users.UsersActivity;
import com.solvitra.ethiopia.tracking.activities.workers.WorkersActivity;
import com.solvitra.ethiopia.tracking.database.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class HRManagerHomeActivityTest extends HrManagerTestBase {

    private HRManagerHomeActivity open() throws InterruptedException {
        HRManagerHomeActivity activity = Robolectric.buildActivity(HRManagerHomeActivity.class).setup().get();
        // The version check on opening answers first.
        await(() -> !"".equals(Storage.get("uava", "")));
        return activity;
    }

    @Test
    public void buttonsOpenTheWorkersUsersAndPrinterScreens() throws Exception {
        shadowOf(App.get()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        ConnectivityManager connectivityManager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), wifi);
        HRManagerHomeActivity activity = open();

        activity.findViewById(R.id.buttonWorkers).performClick();
        assertEquals(WorkersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonUsers).performClick();
        assertEquals(UsersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonPrinter).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrinterFragment);
    }

    @Test
    public void headerLogsOutToTheLoginScreen() throws Exception {
        HRManagerHomeActivity activity = open();

        activity.findViewById(R.id.imageView1).performClick();
        await(() -> dialogText().contains(activity.getString(R.string.home_dialog_logout_message)));
        clickDialogButton(activity.getString(R.string.yes));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.get().getDatabase().accountsDao().get());
    }
}

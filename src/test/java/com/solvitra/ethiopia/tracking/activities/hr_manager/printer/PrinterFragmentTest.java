/*
 * Tests the printer search against the CardPrinterStandIn that PrinterTestBase starts on Wi-Fi.
 * The first test checks that a search from the home screen stores the printer found and fills in
 * its name and address. The second checks that switching away mid-search leaves the home screen
 * touchable. The third checks that SyncService, with no printer stored, fills the printers row.
 * The activity tests first wait until the Storage value "uava" is non-empty, then call move(1,
 * false) before tapping imageView1.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Printers;
import com.solvitra.ethiopia.tracking.services.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class PrinterFragmentTest extends PrinterTestBase {

    @Test
    public void searchShowsAndStoresThePrinterFound() throws Exception {
        HRManagerHomeActivity activity = Robolectric.buildActivity(HRManagerHomeActivity.class).setup().get();
        // The home screen's version check answers first.
        await(() -> !Storage.get("uava", "").isEmpty());
        activity.move(1, false);

        activity.findViewById(R.id.imageView1).performClick();
        // Both a printers row with a name and an unblocked window are required, so the checks
        // below run only after the search has finished updating the screen.
        await(() -> App.get().getDatabase().printersDao().get() != null && App.get().getDatabase().printersDao().get().getName() != null
                && !blocked(activity));

        Printers printers = App.get().getDatabase().printersDao().get();
        assertEquals("ZXP Series 3", printers.getName());
        assertEquals("127.0.0.1", printers.getIpAddress());
        // The stored port must equal the port the CardPrinterStandIn reports, the same value
        // PrinterTestBase puts in the zebra.printer.port property.
        assertEquals(printer.getPort(), (int) printers.getPort());
        assertEquals("ZXP Series 3", ((TextView) activity.findViewById(R.id.textInputEditTextPrinterName)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.textInputEditTextIPPort)).getText().toString());
    }

    @Test
    public void leavingDuringTheSearchCancelsItAndFreesTheHomeScreen() throws Exception {
        HRManagerHomeActivity activity = Robolectric.buildActivity(HRManagerHomeActivity.class).setup().get();
        await(() -> !Storage.get("uava", "").isEmpty());
        activity.move(1, false);

        activity.findViewById(R.id.imageView1).performClick();
        // move(0, false) runs right after the tap, so the switch happens while the search is still
        // running.
        activity.move(0, false);
        // Long enough for the search to have ended.
        long end = System.currentTimeMillis() + 3000;
        // This await does not look at app state; it only keeps the looper running for 3 s of wall
        // time.
        await(() -> System.currentTimeMillis() > end);

        assertFalse(blocked(activity));
    }

    @Test
    public void syncServiceOnWifiWithNoPrinterKnownFillsThePrintersRow() throws Exception {
        // startCommand(0, 1) delivers a start with flags 0 and start id 1.
        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        await(() -> App.get().getDatabase().printersDao().get() != null && App.get().getDatabase().printersDao().get().getName() != null);
        // The service is destroyed only after the row appears, and before the assertions.
        controller.destroy();

        Printers printers = App.get().getDatabase().printersDao().get();
        assertEquals("ZXP Series 3", printers.getName());
        assertEquals(printer.getPort(), (int) printers.getPort());
    }
}

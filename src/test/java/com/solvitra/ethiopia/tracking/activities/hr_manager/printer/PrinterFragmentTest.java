package com.solvitra.ethiopia.tracking.activities.hr_manager.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HrManagerTestBase;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Printers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import printer.CardPrinterStandIn;

public class PrinterFragmentTest extends HrManagerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CardPrinterStandIn printer;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("zebra.printer.port");
        printer.close();
    }

    @Test
    public void searchShowsAndStoresThePrinterFound() throws Exception {
        printer = new CardPrinterStandIn(0, folder.getRoot(), "ZXP Series 3");
        new Thread(printer::run).start();
        System.setProperty("zebra.printer.port", String.valueOf(printer.getPort()));
        ConnectivityManager connectivityManager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), wifi);
        HRManagerHomeActivity activity = Robolectric.buildActivity(HRManagerHomeActivity.class).setup().get();
        // The home screen's version check answers first.
        await(() -> !Storage.get("uava", "").isEmpty());
        activity.move(1, false);

        activity.findViewById(R.id.imageView1).performClick();
        await(() -> App.get().getDatabase().printersDao().get() != null && App.get().getDatabase().printersDao().get().getName() != null
                && !blocked(activity));

        Printers printers = App.get().getDatabase().printersDao().get();
        assertEquals("ZXP Series 3", printers.getName());
        assertEquals("127.0.0.1", printers.getIpAddress());
        assertEquals(printer.getPort(), (int) printers.getPort());
        assertEquals("ZXP Series 3", ((TextView) activity.findViewById(R.id.textInputEditTextPrinterName)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.textInputEditTextIPPort)).getText().toString());
    }
}

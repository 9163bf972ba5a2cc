/*
 * Adds a card printer on Wi-Fi to the HR manager login setup for each test. The CardPrinterStandIn
 * runs on a background thread, and its port is published as the zebra.printer.port system
 * property. The active network is made to report a Wi-Fi transport. After each test the property
 * is cleared and the printer closed.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.printer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HrManagerTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import printer.CardPrinterStandIn;

/**
 * The HR manager's device on Wi-Fi, with the card printer stand-in answering on this machine.
 */
public abstract class PrinterTestBase extends HrManagerTestBase {

    /**
     * TemporaryFolder gives each test a fresh root directory for the printer and deletes it after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected CardPrinterStandIn printer;

    @Before
    public void startPrinterOnWifi() throws Exception {
        printer = new CardPrinterStandIn(0, folder.getRoot(), "ZXP Series 3");
        new Thread(printer::run).start();
        // The port is passed as text through a system property, so code reading zebra.printer.port
        // connects to this printer.
        System.setProperty("zebra.printer.port", String.valueOf(printer.getPort()));
        ConnectivityManager connectivityManager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared because system properties outlive the test and would otherwise
        // reach the next one.
        System.clearProperty("zebra.printer.port");
        printer.close();
    }
}

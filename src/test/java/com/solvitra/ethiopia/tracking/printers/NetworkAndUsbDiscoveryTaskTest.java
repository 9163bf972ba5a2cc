package com.solvitra.ethiopia.tracking.printers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvitra.ethiopia.tracking.utilities.UsbHelper;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import printer.CardPrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndUsbDiscoveryTaskTest implements NetworkAndUsbDiscoveryTask.OnPrinterDiscoveryListener {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<DiscoveredPrinter> printers = new ArrayList<>();
    private final CountDownLatch finished = new CountDownLatch(1);
    private Exception exception;
    private CardPrinterStandIn printer;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("zebra.printer.port");
        if (printer != null) {
            printer.close();
        }
    }

    @Test
    public void findsThePrinterThatAnswersOnThePrinterPort() throws Exception {
        printer = new CardPrinterStandIn(0, folder.getRoot(), "ZXP Series 3");
        new Thread(printer::run).start();
        System.setProperty("zebra.printer.port", String.valueOf(printer.getPort()));

        discover();

        assertNull(exception);
        assertEquals(1, printers.size());
        assertEquals("127.0.0.1", printers.get(0).getDiscoveryDataMap().get("ADDRESS"));
        assertEquals("ZXP Series 3", printers.get(0).getDiscoveryDataMap().get("MODEL"));
        assertEquals(String.valueOf(printer.getPort()), printers.get(0).getDiscoveryDataMap().get("PORT_NUMBER"));
    }

    @Test
    public void finishesWithoutAPrinterWhenNoneAnswers() throws Exception {
        try (ServerSocket freePort = new ServerSocket(0)) {
            System.setProperty("zebra.printer.port", String.valueOf(freePort.getLocalPort()));
        }

        discover();

        assertNull(exception);
        assertTrue(printers.isEmpty());
    }

    private void discover() throws InterruptedException {
        NetworkAndUsbDiscoveryTask task = new NetworkAndUsbDiscoveryTask(UsbHelper.getUsbManager(RuntimeEnvironment.getApplication()));
        task.setOnPrinterDiscoveryListener(this);
        task.execute();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
    }

    @Override
    public void onPrinterDiscoveryStarted() {
    }

    @Override
    public void onPrinterDiscovered(DiscoveredPrinter printer) {
        printers.add(printer);
    }

    @Override
    public void onPrinterDiscoveryFinished(Exception exception) {
        this.exception = exception;
        finished.countDown();
    }
}

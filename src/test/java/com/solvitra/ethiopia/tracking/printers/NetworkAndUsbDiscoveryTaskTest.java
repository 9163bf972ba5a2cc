/*
 * Runs printer discovery with the system property zebra.printer.port set to a port that was just
 * freed. It waits on a latch that the finish callback releases, then expects no exception and no
 * printers. The test class is itself the listener and collects what the task reports.
 */
package com.solvitra.ethiopia.tracking.printers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvitra.ethiopia.tracking.utilities.UsbHelper;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndUsbDiscoveryTaskTest implements NetworkAndUsbDiscoveryTask.OnPrinterDiscoveryListener {

    /**
     * Printers reported by the task, which must stay empty.
     */
    private final List<DiscoveredPrinter> printers = new ArrayList<>();
    /**
     * Released once by the finish callback, so the test waits for exactly one completion.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    private Exception exception;

    @After
    public void tearDown() {
        // Clearing the property keeps it from leaking into later tests in the same JVM.
        System.clearProperty("zebra.printer.port");
    }

    @Test
    public void finishesWithoutAPrinterWhenNoneAnswers() throws Exception {
        // Binding to port 0 takes a free port, and closing the socket leaves that port unused when
        // discovery runs.
        try (ServerSocket freePort = new ServerSocket(0)) {
            System.setProperty("zebra.printer.port", String.valueOf(freePort.getLocalPort()));
        }

        NetworkAndUsbDiscoveryTask task = new NetworkAndUsbDiscoveryTask(UsbHelper.getUsbManager(RuntimeEnvironment.getApplication()));
        task.setOnPrinterDiscoveryListener(this);
        task.execute();

        // The await returns false if the 10 s pass first, which fails the test instead of hanging.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // A null exception means discovery finished normally rather than failing.
        assertNull(exception);
        assertTrue(printers.isEmpty());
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

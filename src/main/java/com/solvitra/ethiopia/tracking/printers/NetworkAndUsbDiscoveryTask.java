/*
 * Runs a network card-printer search and a USB search together inside doInBackground and holds the
 * thread until both report back. One DiscoveryHandler serves both searches; a latch of two counts
 * is lowered once by each search's finished or error call, and await returns only when both have
 * reported. The listener is called with no null check, so it must be set before execute.
 */
package com.solvitra.ethiopia.tracking.printers;

import android.hardware.usb.UsbManager;
import android.os.AsyncTask;

import com.zebra.sdk.common.card.printer.discovery.NetworkCardDiscoverer;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;
import com.zebra.sdk.printer.discovery.UsbDiscoverer;

import java.util.concurrent.CountDownLatch;

/**
 * Looks for card printers on the network and on USB. All listener calls come from the background
 * thread; the finish call comes once both searches have ended. A cancelled task calls no more.
 */
public class NetworkAndUsbDiscoveryTask extends AsyncTask<Void, Void, Void> {

    private UsbManager usbManager;
    private OnPrinterDiscoveryListener onPrinterDiscoveryListener;
    private Exception exception;

    public interface OnPrinterDiscoveryListener {
        void onPrinterDiscoveryStarted();
        void onPrinterDiscovered(DiscoveredPrinter printer);
        void onPrinterDiscoveryFinished(Exception exception);
    }

    /**
     * The UsbManager is used only by the USB search.
     */
    public NetworkAndUsbDiscoveryTask(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public void setOnPrinterDiscoveryListener(OnPrinterDiscoveryListener onPrinterDiscoveryListener) {
        this.onPrinterDiscoveryListener = onPrinterDiscoveryListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        onPrinterDiscoveryListener.onPrinterDiscoveryStarted();

        // One count per discoverer; the shared handler cannot tell which search ended, only how
        // many have.
        final CountDownLatch searches = new CountDownLatch(2);
        DiscoveryHandler discoveryHandler = new DiscoveryHandler() {
            @Override
            public void foundPrinter(DiscoveredPrinter printer) {
                if (!isCancelled()) {
                    onPrinterDiscoveryListener.onPrinterDiscovered(printer);
                }
            }

            @Override
            public void discoveryFinished() {
                searches.countDown();
            }

            @Override
            public void discoveryError(String message) {
                // If both searches fail, the later message replaces the earlier one, so the
                // listener receives one exception.
                exception = new Exception(message);
                searches.countDown();
            }
        };

        try {
            NetworkCardDiscoverer.findPrinters(discoveryHandler);
            // If the network call throws, this line never runs and the USB search is not started.
            UsbDiscoverer.findPrinters(usbManager, discoveryHandler);
            // A throw from either findPrinters skips await and goes to the catch, so the finish
            // call follows at once with that exception.
            searches.await();
        } catch (Exception e) {
            exception = e;
        }

        if (!isCancelled()) {
            onPrinterDiscoveryListener.onPrinterDiscoveryFinished(exception);
        }
        return null;
    }
}

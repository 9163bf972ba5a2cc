// Stand-in for the Zebra card SDK (a vendor jar on no registry): USB host discovery. No USB card
// printer stands in here (the printer stand-in is reached over TCP), so it finds none and ends
// at once.
package com.zebra.sdk.printer.discovery;

import android.hardware.usb.UsbManager;

public class UsbDiscoverer {

    public static void findPrinters(UsbManager usbManager, DiscoveryHandler discoveryHandler) {
        discoveryHandler.discoveryFinished();
    }
}

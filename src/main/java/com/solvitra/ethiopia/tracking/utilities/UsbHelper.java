/*
 * Returns the system USB service from a context, cast to UsbManager.
 */
package com.solvitra.ethiopia.tracking.utilities;

import android.content.Context;
import android.hardware.usb.UsbManager;

public class UsbHelper {

    public static UsbManager getUsbManager(Context context) {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }
}

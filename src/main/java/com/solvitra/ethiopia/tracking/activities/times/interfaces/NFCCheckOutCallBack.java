/*
 * Single-method callback that passes a CheckInOut to its listener through onNFCSelect.
 */
package com.solvitra.ethiopia.tracking.activities.times.interfaces;

import com.solvitra.ethiopia.tracking.wrapper.CheckInOut;

public interface NFCCheckOutCallBack {
    void onNFCSelect(CheckInOut checkInOut);
}

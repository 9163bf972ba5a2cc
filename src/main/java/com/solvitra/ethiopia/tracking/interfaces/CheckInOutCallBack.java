package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Result of a check-in or check-out started from a scan. True means it was saved and the screen
 * is ready for the next worker; false means it was refused, failed or the location screen opened.
 */
public interface CheckInOutCallBack {
    void onCheckInOutResult(boolean addOtherContact);
}

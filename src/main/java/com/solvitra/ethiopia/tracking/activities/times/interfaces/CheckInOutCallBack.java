/*
 * Reports a check-in or check-out result: a worker id on success, or a reason code and message on
 * failure.
 */
package com.solvitra.ethiopia.tracking.activities.times.interfaces;

public interface CheckInOutCallBack {
    void onCheckInOutSuccess(int workerId);

    void onCheckInOutFailure(int reason, String message);
}

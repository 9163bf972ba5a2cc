/*
 * Success passes the workerId; failure passes the workerId and a message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface RemoveWorkerCallBack {
    void onRemoveWorkerSuccess(int workerId);

    void onRemoveWorkerFailure(int workerId, String message);
}

/*
 * Success reports taskWorkerId and workerId; failure reports workerId with a message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface CreateWorkerCallBack {
    void onCreateWorkerSuccess(int taskWorkerId, int workerId);

    void onCreateWorkerFailure(int workerId, String message);
}

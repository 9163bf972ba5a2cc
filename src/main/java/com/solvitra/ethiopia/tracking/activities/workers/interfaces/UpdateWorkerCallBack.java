/*
 * Success carries no data; failure gives the workerId and a message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface UpdateWorkerCallBack {
    void onUpdateWorkerSuccess();

    void onUpdateWorkerFailure(int workerId, String message);
}

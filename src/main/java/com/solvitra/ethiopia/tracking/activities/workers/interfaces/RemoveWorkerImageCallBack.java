/*
 * Success carries no data; failure carries the workerId and a message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface RemoveWorkerImageCallBack {
    void onRemoveWorkerImageSuccess();

    void onRemoveWorkerImageFailure(int workerId, String message);
}

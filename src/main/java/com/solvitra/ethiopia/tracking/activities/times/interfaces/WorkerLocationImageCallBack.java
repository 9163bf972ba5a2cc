/*
 * Reports a worker location image result: success, or failure with a reason code and message.
 */
package com.solvitra.ethiopia.tracking.activities.times.interfaces;

public interface WorkerLocationImageCallBack {
    void onWorkerLocationImageSuccess();

    void onWorkerLocationImageFailure(int reason, String message);
}

/*
 * Reports a worker location result: success, or failure with a reason code and message.
 */
package com.solvitra.ethiopia.tracking.activities.times.interfaces;

public interface WorkerLocationCallBack {

    void onWorkerLocationSuccess();

    void onWorkerLocationFailure(int reason, String message);
}

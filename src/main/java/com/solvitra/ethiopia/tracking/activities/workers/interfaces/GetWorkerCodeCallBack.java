/*
 * Success returns the worker code as an int; failure gives id and message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface GetWorkerCodeCallBack {
    void onWorkerCodeSuccess(int workerCode);

    void onWorkerCodeError(int id, String message);
}

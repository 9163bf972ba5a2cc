/*
 * Receives a temporary code, delivered as a String rather than an int.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface GetWorkerTemporaryCodeCallBack {
    void onGetTemporaryCode(String code);
}

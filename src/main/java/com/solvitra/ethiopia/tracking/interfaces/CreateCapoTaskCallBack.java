package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Outcome of assigning a task to a capo; a failure carries the error code and a message.
 */
public interface CreateCapoTaskCallBack {
    void onCreateCapoTaskSuccess();

    void onCreateCapoTaskError(int errorCode, String error);
}

package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Outcome of removing a capo task; a failure carries the response code and a message.
 */
public interface DeleteCapoTaskCallBack {
    void onDeleteCapoTaskSuccess();

    void onDeleteCapoTaskError(int responseCode, String message);
}

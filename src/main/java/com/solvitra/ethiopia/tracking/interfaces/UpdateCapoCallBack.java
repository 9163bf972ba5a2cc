package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Outcome of updating a user on the server; a failure carries the response code and a message.
 */
public interface UpdateCapoCallBack {
    void onUpdateCapoSuccess();

    void onUpdateCapoError(int responseCode, String message);
}

package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Outcome of deleting a user on the server; a failure carries the response code and a message.
 */
public interface DeleteCapoCallback {
    void onDeleteCapoSuccess();

    void onDeleteCapoError(int code, String message);
}

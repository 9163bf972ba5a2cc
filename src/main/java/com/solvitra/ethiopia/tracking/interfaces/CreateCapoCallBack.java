package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Outcome of creating a user on the server; a failure carries the response code and a message.
 */
public interface CreateCapoCallBack {
    void onCreateCapoSuccess();

    void onCreateCapoError(int responseCode, String message);
}

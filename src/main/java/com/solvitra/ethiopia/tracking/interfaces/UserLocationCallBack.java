package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Upload of a user location; a failure carries the error code and a message.
 */
public interface UserLocationCallBack {
    void onUserLocationSuccess();

    void onUserLocationFailure(int errorCode, String errorMessage);
}

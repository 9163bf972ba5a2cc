package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Success passes the back end's version; failure passes an error code and a message.
 */
public interface GetVersionCallBack {
    void onGetVersionSuccess(String version);

    void onGetVersionFailure(int errorCode, String message);
}

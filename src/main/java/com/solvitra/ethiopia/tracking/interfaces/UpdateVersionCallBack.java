package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Success passes the back end's version and the app version; failure passes a code and a
 * message.
 */
public interface UpdateVersionCallBack {
    void onUpdateVersionSuccess(String backendVersion, String appVersion);

    void onUpdateVersionFailure(int code, String message);
}

package com.solvitra.ethiopia.tracking.utilities;

/**
 * Answer of InternetConnection.hasServerConnected, given on the main thread.
 */
public interface InternetConnectedCallBack {
    void onConnected(boolean connected);
}

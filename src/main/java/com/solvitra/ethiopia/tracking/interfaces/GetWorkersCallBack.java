package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Called once the pages fetched from the server are stored; a failure carries a code and a
 * message.
 */
public interface GetWorkersCallBack {
    void onGetWorkersSuccess();

    void onGetWorkersError(int code, String message);
}

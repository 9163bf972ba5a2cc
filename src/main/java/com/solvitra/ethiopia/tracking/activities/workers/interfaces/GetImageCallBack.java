/*
 * Success delivers a url string; failure delivers an int id and message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface GetImageCallBack {
    void onGetImagePathSuccess(String url);

    void onGetImagePathFailure(int id, String message);
}

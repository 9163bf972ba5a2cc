/*
 * Single success hook that hands the caller a byte array result.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface DownloadImageCallBack {
    void onDownloadImageSuccess(byte[] byteArray);
}

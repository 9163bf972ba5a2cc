/*
 * Argument-free success signal; completion carries no data back to the listener.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface DownloadImagesCallBack {
    void onDownloadImagesSuccess();
}

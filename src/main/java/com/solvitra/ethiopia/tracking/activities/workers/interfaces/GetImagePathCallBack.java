/*
 * One success hook carrying the resulting image path as a String.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface GetImagePathCallBack {
    void onImagePathSuccess(String imagePath);
}

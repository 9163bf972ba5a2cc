/*
 * Success is argument-free; failure passes only an error message, with no id.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface UploadPictureCallBack {
    void onImageUpload();

    void onImageUploadError(String message);
}

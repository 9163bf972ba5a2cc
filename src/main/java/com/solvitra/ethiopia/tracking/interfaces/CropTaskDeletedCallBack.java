package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Upload of a crop task deletion; a failure carries the error code and a message.
 */
public interface CropTaskDeletedCallBack {
    void onSuccessDeleted();

    void onFailureDeleted(int errorCode, String message);
}

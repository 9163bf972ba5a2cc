package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Upload of a worker task deletion; a failure carries the error code and a message.
 */
public interface WorkerTaskDeletedCallBack {
    void onSuccessDeleted();

    void onFailureDeleted(int errorCode, String errorMessage);
}

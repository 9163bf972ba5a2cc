package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Upload of a new crop task; success passes the server's id for it.
 */
public interface CropTaskCreatedCallBack {
    void onSuccessCreated(int cropTaskId);

    void onFailureCreated(int errorCode, String message);
}

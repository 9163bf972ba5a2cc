package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Upload of a new worker task; success passes the server's id for it.
 */
public interface WorkerTaskCreatedCallBack {
    void onSuccessCreated(int serverId);

    void onFailureCreated(int errorCode, String message);
}

package com.solvitra.ethiopia.tracking.interfaces;

/**
 * Outcome of refreshing the tasks from the server; a failure carries a code and a message.
 */
public interface GetTasksCallBack {
    void onTasksSuccess();

    void onTasksError(int code, String message);
}

/*
 * Reports a task update outcome: success, or a failure id and message.
 */
package com.solvitra.ethiopia.tracking.activities.tasks.interfaces;

public interface UpdateTaskCallBack {

    void onUpdateTaskSuccess();

    void onUpdateTaskFailure(int id, String msg);
}

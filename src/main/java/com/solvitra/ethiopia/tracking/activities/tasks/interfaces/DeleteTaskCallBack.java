/*
 * Reports a task deletion outcome: success, or a failure id and message.
 */
package com.solvitra.ethiopia.tracking.activities.tasks.interfaces;

public interface DeleteTaskCallBack {

    void onDeleteTaskSuccess();

    void onDeleteTaskFailure(int id, String msg);

}

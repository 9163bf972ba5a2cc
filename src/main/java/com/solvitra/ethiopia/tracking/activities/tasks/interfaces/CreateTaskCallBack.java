/*
 * Reports a task creation result: the new task, crop-task and worker-task ids, or a failure id and
 * message.
 */
package com.solvitra.ethiopia.tracking.activities.tasks.interfaces;

public interface CreateTaskCallBack {

    void onCreateTaskSuccess(int insertedTaskId, int cropTaskId, int workerTaskId);

    void onCreateTaskFailure(int id, String msg);
}

/*
 * Declares the operations on stored worker tasks: single and bulk insert, delete by entity or by
 * id, lookups by worker, task and crop ids, updates to task ids and sync flags, and a pending
 * count offered both as a plain int and as LiveData.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.lifecycle.LiveData;

import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;

import java.util.List;

public interface WorkerTasksDao {

    void insert(WorkerTasks workerTask);

    void insert(List<WorkerTasks> workerTasks);

    void delete(WorkerTasks workerTask);

    void update(WorkerTasks workerTask);

    WorkerTasks getWorkerTask(int workerId, int taskId);

    List<WorkerTasks> get(int workerId);

    List<WorkerTasks> get(int workerId, int taskId);

    int getWorkerId(int id);

    WorkerTasks getWorkerTask(int taskId);

    WorkerTasks getWorkerTaskCrop(int taskId, int workerId);

    void updateWorkerTaskId(int cropId, int workerId, int taskId);

    int getWorkerCropTask(int taskId, int workerId);

    void delete(int id);

    List<WorkerTasks> getWorkerTasks(int taskId);

    void delete();

    int getWorkerCropTask2(int workerId, int cropId);

    void updateTaskId(int id, int taskId, int serverTaskId, int sync);

    void deleteLocal(int id);

    int getPending(int sync);

    /**
     * Returned as LiveData, so an observer can follow the pending count instead of calling
     * getPending again.
     */
    LiveData<Integer> getPendingLive(int sync);

}

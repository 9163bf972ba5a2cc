/*
 * Declares storage operations for worker time records: inserting, changing the hour and minute,
 * queries by date and by worker, closing an open task with an end time and date, and pending-sync
 * counts. The get(String) query returns CheckInOut wrapper objects inside LiveData rather than
 * WorkerTimes entities.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.lifecycle.LiveData;

import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.wrapper.CheckInOut;

import java.util.List;

public interface WorkerTimesDao {

    /**
     * Unlike the inserts in the other DAOs here, this one hands a long back to the caller.
     */
    long insert(WorkerTimes workerTimes);

    void delete(WorkerTimes workerTimes);

    void update(WorkerTimes workerTimes);

    void updateTime(int id, int hour, int minute);

    List<WorkerTimes> getOpenTasks(String date);

    LiveData<List<CheckInOut>> get(String date);

    WorkerTimes getOpenTask(int workerId);

    void delete();

    List<WorkerTimes> getWorkerTimes(int workerId, String date);

    List<WorkerTimes> getWorkerTimes(String date);

    void autoCloseTask(int id, String endTime, String endDate, int taskId);

    List<WorkerTimes> getAllPending(int sync);

    int isWorkerWorking(int id);

    int isTaskStarted(int workerId, int taskId);

    List<WorkerTimes> getPendingAutoCheckOutTasks(String date, int isSynced);

    int getPending(int sync);

    /**
     * Returns LiveData, so the pending count can be observed rather than read once as getPending
     * does.
     */
    LiveData<Integer> getPendingLive(int sync);
}

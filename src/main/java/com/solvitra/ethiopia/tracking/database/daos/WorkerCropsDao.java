/*
 * Declares Room access to the worker_crops table, linking workers to crops by workerId and cropId;
 * WorkerCropsDao_Impl implements it. The plain @Insert aborts on a key clash, and get(workerId)
 * also returns rows flagged as deleted.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.WorkerCrops;

import java.util.List;

@Dao
public interface WorkerCropsDao {
    @Insert
    void insert(WorkerCrops workerCrops);

    @Insert
    void insert(List<WorkerCrops> workerCrops);

    @Delete
    void delete(WorkerCrops workerCrops);

    @Update
    void update(WorkerCrops workerCrops);

    @Query("SELECT * FROM worker_crops WHERE workerId = :workerId")
    List<WorkerCrops> get(int workerId);

    @Query("DELETE FROM worker_crops")
    void delete();
}

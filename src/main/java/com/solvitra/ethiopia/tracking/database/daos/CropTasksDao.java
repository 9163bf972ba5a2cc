/*
 * Declares Room queries over crop_tasks, whose rows pair a task with a crop and carry an isSynced
 * flag and an operation code. Reads filter by crop, by task, by both, or by sync state and
 * operation. Writes insert, update or delete rows, and three UPDATE queries rewrite task,
 * crop-task or crop ids in place while also setting the sync flag.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.CropTasks;

import java.util.List;

@Dao
public interface CropTasksDao {
    @Insert
    void insert(CropTasks cropTask);
    @Insert
    void insert(List<CropTasks> cropTasks);
    @Delete
    void delete(CropTasks cropTask);
    @Update
    void update(CropTasks cropTask);
    @Query("SELECT * FROM crop_tasks WHERE cropId = :cropId")
    List<CropTasks> get(int cropId);
    /**
     * The argument named pending is compared with isSynced, and both conditions must hold for a
     * row to be returned.
     */
    @Query("SELECT * FROM crop_tasks WHERE isSynced = :pending AND operation = :operation")
    List<CropTasks> get(int pending, int operation);
    @Query("SELECT * FROM crop_tasks WHERE taskId = :taskId")
    List<CropTasks> getCropTasks(int taskId);
    @Query("SELECT * FROM crop_tasks WHERE taskId = :taskId AND cropId = :cropId LIMIT 1")
    CropTasks getCropTask(int taskId, int cropId);
    /**
     * With several rows for the task, LIMIT 1 without ORDER BY leaves the choice of row to SQLite.
     */
    @Query("SELECT cropId FROM crop_tasks WHERE taskId = :taskId LIMIT 1")
    int getCropId(int taskId);
    @Query("SELECT COUNT(*) FROM crop_tasks WHERE isSynced = :pending")
    int getPending(int pending);
    /**
     * Same count as getPending, but wrapped in LiveData so observers get a new value when
     * crop_tasks changes.
     */
    @Query("SELECT COUNT(*) FROM crop_tasks WHERE isSynced = :pending")
    LiveData<Integer> getPendingLive(int pending);
    /**
     * Parameters bind by name, so their Java order (taskId, cropId) need not match the order in
     * the SQL.
     */
    @Query("SELECT COUNT(*) FROM crop_tasks WHERE cropId = :cropId AND taskId = :taskId")
    int existCropTask(int taskId, int cropId);
    @Query("DELETE FROM crop_tasks")
    void delete();
    @Query("DELETE FROM crop_tasks WHERE taskId = :taskId")
    void delete(int taskId);
    /**
     * Deletes by localId, the one key here that names a single row, unlike delete(taskId), which
     * removes every crop link of a task.
     */
    @Query("DELETE FROM crop_tasks WHERE localId = :localId")
    void deleteLocal(int localId);
    /**
     * Moves every row of localTaskId to newTaskId.
     */
    @Query("UPDATE crop_tasks SET taskId = :newTaskId, cropTaskId = :cropTaskId, isSynced = :sync WHERE taskId = :localTaskId")
    void updateTaskId(int localTaskId, int newTaskId, int cropTaskId, int sync);
    @Query("UPDATE crop_tasks SET cropTaskId = :newCropTaskId, isSynced = :sync WHERE localId = :localId")
    void updateCropTaskId(int localId, int newCropTaskId, int sync);
    /**
     * Only the row that has both taskId and oldCropId is moved to the new cropId.
     */
    @Query("UPDATE crop_tasks SET cropId = :cropId, isSynced = :sync, operation = :operation WHERE cropId = :oldCropId AND taskId = :taskId")
    void updateCropTask(int taskId, int oldCropId, int cropId, int sync, int operation);
}

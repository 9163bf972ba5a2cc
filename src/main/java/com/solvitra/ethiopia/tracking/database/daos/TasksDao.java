/*
 * Declares the Room queries over the `tasks` table, which Room implements at build time. Rows
 * carry two ids: the local `clientId` and a `task_id` that stays 0 until updateTaskId or uploaded
 * assigns one. The `data` flag marks rows still pending: uploaded() sets it to false, and the
 * pending, list and count queries filter on `data = true`. Queries return either full Tasks
 * entities or the narrower projections Task, Task2 and the two TaskSelection types. Some of them
 * are also exposed as LiveData.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.activities.tasks.AssignTaskWorkerFragment;
import com.solvitra.ethiopia.tracking.activities.times.CheckInFragment;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.wrapper.Task;
import com.solvitra.ethiopia.tracking.wrapper.Task2;

import java.util.List;

@Dao
public interface TasksDao {

    /**
     * On a conflict, REPLACE deletes the existing row and inserts this one; the returned long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Tasks tasks);

    @Update
    void update(Tasks tasks);

    @Delete
    void delete(Tasks tasks);

    /**
     * Assigns the task_id only to pending rows of this client and crop that still have task_id 0,
     * so a row that already has an id keeps it.
     */
    @Query("UPDATE tasks SET task_id = :taskId WHERE data = true AND clientId = :clientId AND crop_id = :cropId AND task_id = 0")
    void updateTaskId(int clientId, int taskId, int cropId);

    /**
     * Unlike the overload above, this one sets the task_id for every row with this clientId
     * whatever its data flag or current task_id.
     */
    @Query("UPDATE tasks SET task_id = :taskId WHERE clientId = :clientId")
    void updateTaskId(int clientId, int taskId);

    /**
     * The parameter order is (taskId, clientId), the reverse of updateTaskId. It clears the
     * pending flag and stores the assigned id in one statement.
     */
    @Query("UPDATE tasks SET data = false, task_id = :taskId WHERE clientId = :clientId")
    void uploaded(int taskId, int clientId);

    /**
     * Matches on task_id; several rows can share task_id 0 before assignment, and then only one of
     * them is returned.
     */
    @Query("SELECT * FROM tasks WHERE task_id = :taskId")
    Tasks getTask(int taskId);

    @Query("SELECT * FROM tasks WHERE data = true")
    List<Tasks> get();

    @Query("SELECT * FROM tasks WHERE is_visible = true AND worker_id = :workerId")
    List<Task> getWorkerTasks(int workerId);

    /**
     * Counts the pending rows for one crop; getPendingLive runs the same count as LiveData, which
     * emits again when the tasks table changes.
     */
    @Query("SELECT COUNT(clientId) FROM tasks WHERE data = TRUE AND crop_id = :cropId")
    int getPending(int cropId);

    @Query("SELECT COUNT(clientId) FROM tasks WHERE data = TRUE AND crop_id = :cropId")
    LiveData<Integer> getPendingLive(int cropId);

    @Query("DELETE FROM tasks")
    void delete();

    /**
     * Keeps pending rows for the crop whose created_date lies from seven days ago through today.
     * date('now') is the UTC date as YYYY-MM-DD text, and the comparison is textual, so
     * created_date must be stored in that form to match.
     */
    @Query("SELECT * FROM tasks WHERE data = true AND crop_id = :cropId HAVING ((created_date BETWEEN date('now', '-7 day') AND date('now')) OR created_date = date('now'))")
    List<Task> get(int cropId);

    @Query("SELECT clientId, task_id, name FROM tasks WHERE crop_id = :cropId AND unit_farm_id = :farmId AND is_visible = true")
    List<AssignTaskWorkerFragment.TaskSelection> getCropTasks(int cropId, int farmId);

    /**
     * Joins on the shared crop_id. Because the WHERE clause tests tasks columns, area rows with no
     * matching task drop out, and only tasks already marked uploaded (data = false) are listed.
     */
    @Query("SELECT tasks.clientId, tasks.task_id, tasks.name FROM worker_areas " +
            " LEFT JOIN tasks USING(crop_id)" +
            " WHERE tasks.is_visible = true AND tasks.worker_id = :workerId AND worker_areas.area = :area AND tasks.data = false")
    List<CheckInFragment.TaskSelection> getCropTasksCheckIn(int area, int workerId);

    @Query("SELECT name FROM tasks WHERE task_id = :taskId")
    String getNameByTaskId(int taskId);

    /**
     * Leaves out rows whose name is exactly 'Co-Operative'.
     */
    @Query("SELECT * FROM tasks WHERE data = true AND unit_farm_id = :unitFarmId AND name != 'Co-Operative'")
    List<Tasks> getTasksOfUnitFarm(int unitFarmId);

    @Query("DELETE FROM tasks WHERE clientId = :clientId")
    void delete(int clientId);

    /**
     * Despite its name, this matches clientId, not task_id, and so returns the same row as
     * getTaskById.
     */
    @Query("SELECT * FROM tasks WHERE clientId = :id")
    Tasks getTaskByTaskId(int id);

    @Query("SELECT * FROM tasks WHERE clientId = :id")
    Tasks getTaskById(int id);

    @Query("SELECT name FROM tasks WHERE clientId = :taskId")
    String getName(int taskId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Tasks> tasks);

    @Query("SELECT clientId, name, is_visible, crop_id FROM tasks WHERE unit_farm_id = :unitFarmId")
    List<Task2> getTasksByUnitFarmId(int unitFarmId);

    @Query("SELECT clientId, name, is_visible, crop_id FROM tasks WHERE crop_id = :id")
    List<Task2> getTasksByCropId(int id);

    @Query("SELECT clientId, name, is_visible, crop_id FROM tasks")
    List<Task2> getTasks();

    @Query("SELECT * FROM tasks WHERE crop_id = :cropId")
    List<Tasks> getTasks(int cropId);

    /**
     * Substring match on name; SQLite LIKE ignores ASCII case, and any % or _ inside the query
     * text also act as wildcards.
     */
    @Query("SELECT clientId, name, is_visible, crop_id FROM tasks WHERE name LIKE '%' || :query || '%'")
    List<Task2> searchTasks(String query);

    @Query("SELECT * FROM tasks WHERE data = true AND is_visible = true AND crop_id = :cropId AND unit_farm_id = :farmId")
    List<Task> getTasks(int cropId, int farmId);

    @Query("SELECT clientId, task_id, name FROM tasks WHERE crop_id = :cropId")
    List<AssignTaskWorkerFragment.TaskSelection> getCropTasks(int cropId);

    @Query("SELECT * FROM tasks WHERE is_visible = true AND unit_farm_id = :farmId")
    LiveData<List<Task>> getAll(int farmId);

    @Query("SELECT * FROM tasks WHERE is_visible = true AND crop_id = :cropId AND unit_farm_id = :farmId")
    LiveData<List<Task>> getTasksLive(int cropId, int farmId);

    /**
     * Pending rows for the crop that have not yet been given a task_id.
     */
    @Query("SELECT * FROM tasks WHERE data = TRUE AND task_id = 0 AND crop_id = :cropId")
    List<Tasks> getPendingTasks(int cropId);

}

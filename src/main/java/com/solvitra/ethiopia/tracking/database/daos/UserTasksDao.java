/*
 * Declares the operations on the user_tasks table, and the database implements them by mapping
 * rows to and from UserTasks.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.solvitra.ethiopia.tracking.database.models.UserTasks;

import java.util.List;

@Dao
public interface UserTasksDao {
    @Insert
    long insert(UserTasks userTask);
    @Insert
    void insert(List<UserTasks> userTasks);
    @Update
    void update(UserTasks userTask);
    @Delete
    void delete(UserTasks userTask);
    @Query("DELETE FROM user_tasks")
    void delete();
    /**
     * This matches on userTaskId, unlike delete(UserTasks), which matches on id.
     */
    @Query("DELETE FROM user_tasks WHERE userTaskId = :userTaskId")
    void delete(int userTaskId);
    /**
     * Runs caller-built SQL, and result columns fill UserTasks fields by name.
     */
    @RawQuery
    List<UserTasks> get(SupportSQLiteQuery query);

}

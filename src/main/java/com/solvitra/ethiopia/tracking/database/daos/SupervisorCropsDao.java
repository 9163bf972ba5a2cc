/*
 * Declares Room operations on supervisor_crops: inserting one or many rows, deleting or updating
 * one, listing the rows for a supervisorId, and clearing the table.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.SupervisorCrops;

import java.util.List;

@Dao
public interface SupervisorCropsDao {
    /**
     * No conflict strategy is given, so Room's default ABORT makes a clashing insert fail the
     * call.
     */
    @Insert
    void insert(SupervisorCrops supervisorCrop);
    @Insert
    void insert(List<SupervisorCrops> supervisorCrops);
    @Delete
    void delete(SupervisorCrops supervisorCrops);
    @Update
    void update(SupervisorCrops supervisorCrop);
    @Query("SELECT * FROM supervisor_crops WHERE supervisorId = :supervisorId")
    List<SupervisorCrops> get(int supervisorId);
    @Query("DELETE FROM supervisor_crops")
    void delete();
}

/*
 * Declares the Room DAO for the supervisors table, which the code treats as holding one
 * supervisor.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.Supervisors;

@Dao
public interface SupervisorsDao {


    /**
     * ABORT makes an insert with a conflicting key throw.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void  insert(Supervisors supervisors);

    @Delete
    void delete(Supervisors supervisors);

    @Update
    void update(Supervisors supervisors);

    /**
     * Returns a single object, so only one row is read even if the table holds several.
     */
    @Query("SELECT * FROM supervisors")
    Supervisors get();

    @Query("DELETE FROM supervisors")
    void delete();

    @Query("SELECT supervisorId FROM supervisors")
    int  getId();
}

/*
 * Room DAO for the camps table, offering ABORT inserts of one or many camps and reads of all rows
 * or of one camp's name by id.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.Camps;

import java.util.List;

@Dao
public interface CampsDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Camps camp);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(List<Camps> camps);

    @Delete
    void delete(Camps camp);

    @Update
    void update(Camps camp);

    @Query("SELECT * FROM camps")
    List<Camps> get();

    /**
     * Returns null when no camp has the given id.
     */
    @Query("SELECT name FROM camps WHERE id = :campId")
    String getName(int campId);

    /**
     * Clears all camps, unlike delete(Camps), which matches one row.
     */
    @Query("DELETE FROM camps")
    void delete();
}

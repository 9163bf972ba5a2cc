/*
 * Declares Room operations on the units table: a replacing list insert, a full listing, id-to-name
 * and name-to-id lookups, and a delete that empties the table.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solvitra.ethiopia.tracking.database.models.Units;

import java.util.List;

@Dao
public interface UnitsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Units> units);
    @Query("SELECT * FROM units")
    List<Units> get();
    /**
     * Gives null when no unit has this id.
     */
    @Query("SELECT name FROM units WHERE id = :id")
    String getName(int id);
    /**
     * Returns 0 when no unit has this name.
     */
    @Query("SELECT id FROM units WHERE name = :name")
    int getId(String name);
    @Query("DELETE FROM units")
    void delete();
}

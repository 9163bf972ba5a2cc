/*
 * Declares Room operations on unit_farms: a replacing list insert, a full listing, id-to-name and
 * name-to-id lookups, and a delete that empties the table.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solvitra.ethiopia.tracking.database.models.UnitFarms;

import java.util.List;

@Dao
public interface UnitFarmsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<UnitFarms> unitFarms);
    @Query("SELECT * FROM unit_farms")
    List<UnitFarms> get();
    /**
     * Gives null when no row has this id.
     */
    @Query("SELECT name FROM unit_farms WHERE id = :id")
    String getName(int id);
    /**
     * Returns 0 when no unit farm has this name.
     */
    @Query("SELECT id FROM unit_farms WHERE name = :name")
    int getId(String name);
    @Query("DELETE FROM unit_farms")
    void delete();
}

package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solvitra.ethiopia.tracking.database.models.Settings;

import java.util.List;

@Dao
public interface SettingsDao {
    /**
     * A setting already stored under the same name is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Settings> settings);
    /**
     * Returns the value stored under name, or null when there is none.
     */
    @Query("SELECT value FROM settings WHERE name = :name")
    String get(String name);
    @Query("DELETE FROM settings")
    void delete();
}

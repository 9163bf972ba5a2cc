/*
 * Declares Room access to installed_versions: an insert, an update keyed by id, and a read of its
 * first row.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.InstalledVersions;

@Dao
public interface InstalledVersionsDao {
    @Insert
    void insert(InstalledVersions installedVersions);
    /**
     * Matches the stored row by the entity's id.
     */
    @Update
    void update(InstalledVersions installedVersions);
    /**
     * Returns null while no version has been recorded.
     */
    @Query("SELECT * FROM installed_versions LIMIT 1")
    InstalledVersions get();
}

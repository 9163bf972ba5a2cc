/*
 * Declares the Room calls for the user_locations table around its integer isSynced flag. Rows are
 * listed or counted by flag value, one row's flag is set by id, single entities are inserted,
 * updated or deleted, and the table can be cleared.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.UserLocations;

import java.util.List;

@Dao
public interface UserLocationsDao {
    @Insert
    void insert(UserLocations userLocation);
    @Delete
    void delete(UserLocations userLocation);
    @Update
    void update(UserLocations userLocation);
    @Query("SELECT * FROM user_locations WHERE isSynced = :isSynced")
    List<UserLocations> get(int isSynced);
    @Query("SELECT COUNT(*) FROM user_locations WHERE isSynced = :isSynced")
    int getPending(int isSynced);
    @Query("UPDATE user_locations SET isSynced = :isSynced WHERE id = :id")
    void update(int id, int isSynced);
    @Query("DELETE FROM user_locations")
    void delete();
}

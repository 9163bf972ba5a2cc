package com.solvitra.ethiopia.tracking.database.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.Printers;

/**
 * The table holds at most one printer; both reads take the first row.
 */
@Dao
public interface PrintersDao {
    @Insert
    void insert(Printers printers);
    @Update
    void update(Printers printers);
    @Query("SELECT * FROM printers LIMIT 1")
    Printers get();
    @Query("SELECT * FROM printers LIMIT 1")
    LiveData<Printers> getLive();
    @Query("DELETE FROM printers")
    void delete();
}

/*
 * Declares the operations on the user_types table, whose rows map to UserTypes.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.UserTypes;

import java.util.List;

@Dao
public interface UserTypesDao {
    /**
     * With REPLACE, a row that conflicts on a unique key is deleted and the new one inserted, so
     * reinserting an existing id overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(UserTypes userTypes);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<UserTypes> userTypes);
    @Delete
    void delete(UserTypes userTypes);
    @Update
    void update(UserTypes userTypes);
    @Query("DELETE FROM user_types")
    void delete();
    @Query("SELECT * FROM user_types")
    List<UserTypes> get();
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT name FROM user_types WHERE id= :id LIMIT 1")
    String getName(int id);
    /**
     * Returns every type except the given id. Rows with a NULL id are excluded too, because NULL
     * <> id is never true.
     */
    @Query("SELECT * FROM user_types WHERE id <> :id")
    List<UserTypes> getIgnoreId(int id);
}

package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Query;

import com.solvitra.ethiopia.tracking.database.models.Categories;

import java.util.List;

@Dao
public interface CategoriesDao {
    @Query("SELECT * FROM categories")
    List<Categories> get();
    /**
     * Returns null when no category has this id.
     */
    @Query("SELECT name FROM categories WHERE id = :id")
    String getName(int id);
    /**
     * Returns 0 when no category has this name.
     */
    @Query("SELECT id FROM categories WHERE name = :name")
    int getId(String name);
    @Query("DELETE FROM categories")
    void delete();
}

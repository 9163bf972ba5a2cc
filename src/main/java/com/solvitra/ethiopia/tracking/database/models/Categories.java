/*
 * Room entity for the categories table, pairing an id with a name; both fields are exposed to
 * Gson.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "categories")
public class Categories {

    /**
     * The id is taken as given rather than generated, so callers must set it before insert.
     */
    @Expose
    @PrimaryKey
    @NonNull
    private Integer id;

    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Key–value row for the settings table. The name string is the primary key, so each name has at
 * most one row. Every value is stored as text, so a numeric setting has to be parsed by the code
 * that reads it.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "settings")
public class Settings {

    /**
     * The setting's key, for example autoCheckOutHours.
     */
    @Expose
    @PrimaryKey
    @NonNull
    private String name;

    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

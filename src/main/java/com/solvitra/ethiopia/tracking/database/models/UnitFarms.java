/*
 * Room row for the unit_farms table, keyed by the server-assigned unitFarmId, with a name and code
 * read from JSON.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "unit_farms")
public class UnitFarms {

    /**
     * Stored in the id column that the task queries join on.
     */
    @Expose
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    private Integer unitFarmId;

    @Expose
    private String name;

    /**
     * code is stored beside name, but toString uses name alone, so two farms with the same name
     * look identical in a list.
     */
    @Expose
    private String code;

    public Integer getUnitFarmId() {
        return unitFarmId;
    }

    public void setUnitFarmId(Integer unitFarmId) {
        this.unitFarmId = unitFarmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Spinners and adapters show this text for the row.
     */
    @NonNull
    @Override
    public String toString() {
        return name;
    }
}

/*
 * Room entity for installed_versions, where each row records a version name together with sync
 * bookkeeping. Only name goes to and from JSON under Gson's Expose filtering; id, isSynced and
 * operation remain local columns.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "installed_versions")
public class InstalledVersions {

    /**
     * Room assigns this key on insert when it is null.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer id;

    @Expose
    private String name;

    /**
     * Kept as Integer columns rather than booleans or enums; both this and operation are hidden
     * from JSON.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    @Expose(serialize = false, deserialize = false)
    private Integer operation;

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

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public Integer getOperation() {
        return operation;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }
}

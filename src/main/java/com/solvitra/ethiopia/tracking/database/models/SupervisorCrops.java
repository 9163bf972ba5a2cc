/*
 * Holds one supervisor_crops row linking a supervisor to a crop through supervisorId and cropId,
 * and serves as the Gson form of that link. Only cropId, supervisorCropId and supervisorId are
 * marked for JSON. localId, isSynced, operation and deleted are excluded in both directions, so
 * they are stored but never sent or read.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "supervisor_crops")
public class SupervisorCrops {

    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    @Expose
    private Integer cropId;

    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    @Expose(serialize = false, deserialize = false)
    private Integer operation;

    @Expose(serialize = false, deserialize = false)
    private Boolean deleted;

    @Expose
    private Integer supervisorCropId;

    @Expose
    private Integer supervisorId;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }


    public Integer getCropId() {
        return cropId;
    }

    public void setCropId(Integer cropId) {
        this.cropId = cropId;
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


    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getSupervisorCropId() {
        return supervisorCropId;
    }

    public void setSupervisorCropId(Integer supervisorCropId) {
        this.supervisorCropId = supervisorCropId;
    }

    public Integer getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(Integer supervisorId) {
        this.supervisorId = supervisorId;
    }
}

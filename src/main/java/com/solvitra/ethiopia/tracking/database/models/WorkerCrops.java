/*
 * Holds one worker_crops row linking a worker to a crop through workerId and cropId, and serves as
 * the Gson form of that link. workerCropId, workerId and cropId are marked for JSON. localId and
 * the isSynced, operation and deleted fields are excluded in both directions and live only in the
 * local table.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "worker_crops")
public class WorkerCrops  {

    /**
     * Room assigns this local key on insert when it is null; it is separate from workerCropId.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    @Expose
    private Integer workerCropId;

    @Expose
    private Integer workerId;

    @Expose
    private Integer cropId;

    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    @Expose(serialize = false, deserialize = false)
    private Integer operation;

    @Expose(serialize = false, deserialize = false)
    private Boolean deleted;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }


    public Integer getWorkerCropId() {
        return workerCropId;
    }

    public void setWorkerCropId(Integer workerCropId) {
        this.workerCropId = workerCropId;
    }


    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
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
}

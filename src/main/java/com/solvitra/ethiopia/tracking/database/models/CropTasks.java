/*
 * Holds one crop_tasks row linking a crop to a task, and serves as the Gson form of that link.
 * Only cropId, cropTaskId and taskId are marked for JSON. localId and the isSynced, operation and
 * deleted fields are excluded from JSON in both directions, so they stay on the device.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "crop_tasks")
public class CropTasks {

    /**
     * Room fills this key on insert when it is null; it is a local key, separate from cropTaskId.
     */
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
    private Integer cropTaskId;

    @Expose
    private Integer taskId;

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


    /**
     * This is a Boolean column, which Room stores as an integer; a null here is kept as null
     * rather than being turned into false.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getCropTaskId() {
        return cropTaskId;
    }

    public void setCropTaskId(Integer cropTaskId) {
        this.cropTaskId = cropTaskId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }
}

/*
 * Holds one worker_tasks row assigning a task to a worker, carrying workerId, taskId, cropTaskId
 * and cropId together, and serves as the Gson form of that assignment. Every field except localId,
 * isSynced, operation and deleted is marked for JSON. Those four are stored locally but are never
 * sent or read.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "worker_tasks")
public class WorkerTasks  {

    /**
     * Room assigns this local key on insert when it is null; workerTaskId is a separate value.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    @Expose
    private Integer workerTaskId;

    @Expose
    private Integer workerId;

    @Expose
    private Integer taskId;

    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    @Expose(serialize = false, deserialize = false)
    private Integer operation;

    @Expose(serialize = false, deserialize = false)
    private Boolean deleted;

    @Expose
    private Integer cropTaskId;

    @Expose
    private Integer cropId;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }


    public Integer getWorkerTaskId() {
        return workerTaskId;
    }

    public void setWorkerTaskId(Integer workerTaskId) {
        this.workerTaskId = workerTaskId;
    }


    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }


    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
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

    /**
     * Room finds each column's getter and setter by the field name, so these pairs must keep
     * matching names.
     */
    public Integer getCropTaskId() {
        return cropTaskId;
    }

    public void setCropTaskId(Integer cropTaskId) {
        this.cropTaskId = cropTaskId;
    }

    public Integer getCropId() {
        return cropId;
    }

    public void setCropId(Integer cropId) {
        this.cropId = cropId;
    }
}

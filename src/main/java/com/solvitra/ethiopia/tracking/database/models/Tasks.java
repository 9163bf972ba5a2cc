/*
 * Room row for the tasks table, holding one work task as exchanged with the server. localId is the
 * Room key assigned on insert, while taskId carries the server's number. The JSON fields cover the
 * name, code, category, unit and status, plus optional unit farm and crop ids. isSynced, operation
 * and deleted are marked by Expose to stay out of JSON and are kept on the device only.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "tasks")
public class Tasks {

    /**
     * Room assigns this on insert when it is null. Because it stays out of JSON, a task parsed
     * from the server has no localId until it is inserted or matched to a stored row.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    @Expose
    private Integer taskId;

    @Expose
    private String name;

    @Expose
    private String code;

    @Expose
    private Integer categoryId;

    @Expose
    private Integer unitId;

    @Expose
    private Integer status;

    /**
     * isUnitFarmTask is an Integer rather than a Boolean, so it keeps the server's numeric value
     * unchanged. unitFarmId and cropId are boxed and may be null.
     */
    @Expose
    private Integer isUnitFarmTask;

    @Expose
    private Integer unitFarmId;

    @Expose
    private Integer cropId;

    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    /**
     * operation and deleted are local bookkeeping marked to stay out of JSON. A task sent to the
     * server does not include them, and one parsed from it leaves them null.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer operation;

    /**
     * Room stores this Boolean as 0 or 1 and a null as NULL. A query testing deleted = 0 therefore
     * skips rows where it was never set.
     */
    @Expose(serialize = false, deserialize = false)
    private Boolean deleted;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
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

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsUnitFarmTask() {
        return isUnitFarmTask;
    }

    public void setIsUnitFarmTask(Integer isUnitFarmTask) {
        this.isUnitFarmTask = isUnitFarmTask;
    }

    public Integer getUnitFarmId() {
        return unitFarmId;
    }

    public void setUnitFarmId(Integer unitFarmId) {
        this.unitFarmId = unitFarmId;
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

    /**
     * Spinners and adapters show this text for the row.
     */
    @NonNull
    @Override
    public String toString() {
        return name;
    }
}

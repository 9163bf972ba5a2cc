/*
 * Mutable row holder with no logic: every field has a plain getter and setter, and the setters
 * check nothing. Passing null text to setName or setCode replaces the "" default with null, so
 * readers cannot count on non-null strings once a setter has run.
 */
package com.solvitra.ethiopia.tracking.wrapper;

/**
 * One task row as the task queries return it: the task's own columns, the crop it is read
 * through and, for a worker's tasks, the worker task id. Numbers start at 0 and text at "".
 */
public class Task {

    /**
     * localId and taskId are separate ids and nothing here links them; each must be set from its
     * own source, and either stays 0 if never set.
     */
    private int localId = 0;
    private int workerTaskId = 0;
    private int taskId = 0;
    private String name = "";
    private String code = "";
    private int categoryId = 0;
    private int cropId = 0;
    private int unitId = 0;
    private int operation = 0;
    /**
     * isSynced is an int read through getIsSynced, while deleted is a boolean read through
     * isDeleted; neither setter limits the value, so any int can be stored as isSynced.
     */
    private int isSynced = 0;
    private boolean deleted = false;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getWorkerTaskId() {
        return workerTaskId;
    }

    public void setWorkerTaskId(int workerTaskId) {
        this.workerTaskId = workerTaskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

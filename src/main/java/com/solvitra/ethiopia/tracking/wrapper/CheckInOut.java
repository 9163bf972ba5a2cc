/*
 * Mutable holder for one check-in/check-out record: a task, crop and unit farm by name, a worker
 * by id, name and code, start and completion times as text, a request code, and two int markers
 * for upload and automatic check-out, with setters that store values unchanged and without checks.
 */
package com.solvitra.ethiopia.tracking.wrapper;

public class CheckInOut {
    /**
     * String fields start as "" and int fields as 0, so an unset field reads as empty or zero
     * rather than null; a setter given null does store null, so callers cannot count on non-null
     * values once a setter has run.
     */
    private String taskName = "";
    private int workerId = 0;
    private String cropName = "";
    private String unitFarmName = "";
    private String workerName = "";
    private String workerCode = "";
    /**
     * startedAt and completedAt are plain strings: nothing here parses their format or checks that
     * the completion comes after the start.
     */
    private String startedAt = "";
    private String completedAt = "";
    private String requestCode = "";
    /**
     * uploaded and autoCheckOut are ints rather than booleans; any int is accepted, and 0 is their
     * value until a setter runs.
     */
    private int uploaded = 0;
    private int autoCheckOut = 0;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerCode() {
        return workerCode;
    }

    public void setWorkerCode(String workerCode) {
        this.workerCode = workerCode;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public String getUnitFarmName() {
        return unitFarmName;
    }

    public void setUnitFarmName(String unitFarmName) {
        this.unitFarmName = unitFarmName;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getAutoCheckOut() {
        return autoCheckOut;
    }

    public void setAutoCheckOut(int autoCheckOut) {
        this.autoCheckOut = autoCheckOut;
    }
}

/*
 * Holds one worker_times row: a worker's check-in and check-out times, positions, hours and price,
 * plus ids for the task, crop and unit farm and a card tag, and serves as the Gson form sent to
 * and read from JSON. Each JSON key is pinned by @SerializedName to the field's own name, while
 * Room names each column after the field, so a rename changes the column but not the key. localId,
 * isSynced, operation and deleted stay local, and workerName and workerCode are only read from
 * JSON, never written to it.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "worker_times")
public class WorkerTimes {

    @SerializedName("localId")
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    /**
     * The three time values are kept as strings, so Room and Gson pass them through unparsed; any
     * format rule belongs to the code that sets them.
     */
    @SerializedName("startedAt")
    @Expose
    private String startedAt;

    @SerializedName("completedAt")
    @Expose
    private String completedAt;

    @SerializedName("completedHours")
    @Expose
    private String completedHours;

    /**
     * The boxed number columns here may be null in both the table and the JSON. Callers must check
     * before unboxing, since unboxing a null throws NullPointerException.
     */
    @SerializedName("unitPrice")
    @Expose
    private Double unitPrice;

    /**
     * Latitude and longitude are stored as separate Double columns, one pair for check-in and one
     * for check-out.
     */
    @SerializedName("checkInLatitude")
    @Expose
    private Double checkInLatitude;

    @SerializedName("checkInLongitude")
    @Expose
    private Double checkInLongitude;

    @SerializedName("checkOutLatitude")
    @Expose
    private Double checkOutLatitude;

    @SerializedName("checkOutLongitude")
    @Expose
    private Double checkOutLongitude;

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Room stores these three fields as columns, although Gson never reads or writes them.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    @Expose(serialize = false, deserialize = false)
    private Integer operation;

    @Expose(serialize = false, deserialize = false)
    private Boolean deleted;

    @SerializedName("workerId")
    @Expose
    private Integer workerId;

    @SerializedName("workerTimeId")
    @Expose
    private Integer workerTimeId;

    @SerializedName("requestCode")
    @Expose
    private String requestCode;

    /**
     * These two fields are read from JSON but never written to it, so values set locally are not
     * sent; Room still stores them as columns.
     */
    @SerializedName(value = "workerName")
    @Expose(serialize = false, deserialize = true)
    private String workerName;

    @SerializedName(value = "workerCode")
    @Expose(serialize = false, deserialize = true)
    private String workerCode;

    @SerializedName("taskId")
    @Expose
    private Integer taskId;

    @SerializedName("cropId")
    @Expose
    private Integer cropId;

    @SerializedName("unitFarmId")
    @Expose
    private Integer unitFarmId;

    @SerializedName("nfcTag")
    @Expose
    private String nfcTag;

    /**
     * This is a boxed Boolean, so null, true and false are three distinct stored values; Room
     * saves it as an integer column.
     */
    @SerializedName("autoCheckOut")
    @Expose
    private Boolean autoCheckOut;

    /**
     * This is a separate column from completedAt, and this class never copies one into the other.
     */
    @SerializedName("oldCompletedAt")
    @Expose
    private String oldCompletedAt;

    @SerializedName("fixedCheckOutUserId")
    @Expose
    private Integer fixedCheckOutUserId;


    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }


    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }


    public String getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }


    public String getCompletedHours() {
        return completedHours;
    }

    public void setCompletedHours(String completedHours) {
        this.completedHours = completedHours;
    }


    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }


    public Double getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(Double checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }


    public Double getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(Double checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }


    public Double getCheckOutLatitude() {
        return checkOutLatitude;
    }

    public void setCheckOutLatitude(Double checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }


    public Double getCheckOutLongitude() {
        return checkOutLongitude;
    }

    public void setCheckOutLongitude(Double checkOutLongitude) {
        this.checkOutLongitude = checkOutLongitude;
    }


    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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


    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }


    public Integer getWorkerTimeId() {
        return workerTimeId;
    }

    public void setWorkerTimeId(Integer workerTimeId) {
        this.workerTimeId = workerTimeId;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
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

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Integer getCropId() {
        return cropId;
    }

    public void setCropId(Integer cropId) {
        this.cropId = cropId;
    }

    public Integer getUnitFarmId() {
        return unitFarmId;
    }

    public void setUnitFarmId(Integer unitFarmId) {
        this.unitFarmId = unitFarmId;
    }

    public String getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(String nfcTag) {
        this.nfcTag = nfcTag;
    }

    /**
     * These one-line accessors follow the same get/set naming as the rest, which Room needs in
     * order to reach the private fields.
     */
    public Boolean getAutoCheckOut() { return autoCheckOut; }

    public void setAutoCheckOut(Boolean autoCheckOut) { this.autoCheckOut = autoCheckOut; }

    public String getOldCompletedAt() { return oldCompletedAt; }

    public void setOldCompletedAt(String oldCompletedAt) { this.oldCompletedAt = oldCompletedAt; }

    public Integer getFixedCheckOutUserId() { return fixedCheckOutUserId; }

    public void setFixedCheckOutUserId(Integer fixedCheckOutUserId) { this.fixedCheckOutUserId = fixedCheckOutUserId; }
}

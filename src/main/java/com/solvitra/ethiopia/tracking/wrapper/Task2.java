/*
 * Task record that can be passed between Android components as a Parcelable: writeToParcel writes
 * thirteen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The members cover the task's ids, name and code, its category,
 * crop and unit, and its unit farm. operation, isSynced and deleted live only in the object and
 * are never written. Getters and setters read and store fields without checks.
 */
package com.solvitra.ethiopia.tracking.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class Task2 implements Parcelable {

    /**
     * Fields start at 0, "" or false, so an instance built with the no-argument constructor reads
     * as empty until its setters run.
     */
    private int localId = 0;
    private int workerTaskId = 0;
    private int taskId = 0;
    private String name = "";
    private String code = "";
    private int categoryId = 0;
    private int cropId = 0;
    private int unitId = 0;
    /**
     * operation, isSynced and deleted are left out of writeToParcel, so a copy rebuilt from a
     * Parcel has them at 0, 0 and false whatever the source object held.
     */
    private int operation = 0;
    private int isSynced = 0;
    private boolean deleted = false;
    private String cropName = "";
    private String unitFarmName = "";
    private int unitFarmId = 0;
    private int isUnitFarmTask = 0;
    private String unitName = "";

    public Task2() {

    }

    /**
     * A Parcel holds no field names, so reads must mirror writeToParcel exactly. unitId is read
     * before cropId in both methods; swapping only one side would put each id in the other's
     * field. A new field must be added at the same position in both methods.
     */
    protected Task2(Parcel in) {
        setLocalId(in.readInt());
        setWorkerTaskId(in.readInt());
        setTaskId(in.readInt());
        setName(in.readString());
        setCode(in.readString());
        setCategoryId(in.readInt());
        setUnitId(in.readInt());
        setCropId(in.readInt());
        setCropName(in.readString());
        setUnitFarmName(in.readString());
        setUnitFarmId(in.readInt());
        setIsUnitFarmTask(in.readInt());
        setUnitName(in.readString());
    }

    /**
     * Android looks up this static field by name to rebuild instances: createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array whose slots are null.
     */
    public static final Creator<Task2> CREATOR = new Creator<Task2>() {
        @Override
        public Task2 createFromParcel(Parcel in) {
            return new Task2(in);
        }

        @Override
        public Task2[] newArray(int size) {
            return new Task2[size];
        }
    };

    /**
     * 0 means the written data holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used; the order of the writes below defines the layout that the
     * Parcel constructor reads, one int or string per field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(getLocalId());
        parcel.writeInt(getWorkerTaskId());
        parcel.writeInt(getTaskId());
        parcel.writeString(getName());
        parcel.writeString(getCode());
        parcel.writeInt(getCategoryId());
        parcel.writeInt(getUnitId());
        parcel.writeInt(getCropId());
        parcel.writeString(getCropName());
        parcel.writeString(getUnitFarmName());
        parcel.writeInt(getUnitFarmId());
        parcel.writeInt(getIsUnitFarmTask());
        parcel.writeString(getUnitName());
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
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

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    public int getWorkerTaskId() {
        return workerTaskId;
    }

    public void setWorkerTaskId(int workerTaskId) {
        this.workerTaskId = workerTaskId;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getUnitFarmName() {
        return unitFarmName;
    }

    public void setUnitFarmName(String unitFarmName) {
        this.unitFarmName = unitFarmName;
    }

    public int getUnitFarmId() {
        return unitFarmId;
    }

    public void setUnitFarmId(int unitFarmId) {
        this.unitFarmId = unitFarmId;
    }

    /**
     * isUnitFarmTask is an int, not a boolean, and any value passes through unchanged.
     */
    public int getIsUnitFarmTask() {
        return isUnitFarmTask;
    }

    public void setIsUnitFarmTask(int isUnitFarmTask) {
        this.isUnitFarmTask = isUnitFarmTask;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}

/*
 * Gson request body holding four boxed ids, each bound by @SerializedName to the JSON key of the
 * same name; the accessors only read and assign, so the class keeps no rules of its own and an id
 * never set stays null.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One task assigned to a capo, sent inside CapoTask.
 */
public class CreateCapoTask {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("taskId")
    @Expose
    private Integer taskId;
    @SerializedName("cropId")
    @Expose
    private Integer cropId;
    @SerializedName("unitFarmId")
    @Expose
    private Integer unitFarmId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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
}

/*
 * Gson request body for a new task: two strings and four boxed ids, each mapped to the JSON key
 * its @SerializedName gives, with plain accessors and no checks. Unlike UpdateTask it has no id
 * field, so nothing here names an existing task.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The new task sent inside CreateTask.
 */
public class InsertTask {

    /**
     * name and code start as null rather than "", so an unset one is null in Java and, under
     * default Gson settings, absent from the JSON.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("unitId")
    @Expose
    private Integer unitId;
    @SerializedName("cropId")
    @Expose
    private Integer cropId;
    @SerializedName("unitFarmId")
    @Expose
    private Integer unitFarmId;
    /**
     * status is a raw Integer; no range or constant is checked here, so any value given to the
     * setter is sent as it is.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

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

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

/*
 * Gson target for a server reply that carries a session token, the user's type id, a supervisor
 * record, lists of reference data and several time settings. Gson fills the fields by their
 * serialized names, and callers read them through the getters. A key missing from the reply leaves
 * its field null, since no field has an initial value, so callers must check lists and strings
 * before use. The setters let the same object also be filled by hand.
 */
package com.solvitra.ethiopia.tracking.web.response;

import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnavailableCards;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Units;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CapoResponse {

    /**
     * Boxed Integer rather than int, so a reply without this key leaves it null instead of 0.
     */
    @SerializedName("userTypeId")
    @Expose
    private Integer userTypeId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("tasks")
    @Expose
    private List<Tasks> tasks;
    @SerializedName("units")
    @Expose
    private List<Units> units;
    @SerializedName("crops")
    @Expose
    private List<Crops> crops;
    @SerializedName("workerTimes")
    @Expose
    private List<WorkerTimes> workerTimes;
    /**
     * Kept as raw text; nothing here parses it into a number or duration.
     */
    @SerializedName("workerHours")
    @Expose
    private String workerHours;
    @SerializedName("supervisor")
    @Expose
    private Supervisors supervisor;
    @SerializedName("unitFarms")
    @Expose
    private List<UnitFarms> unitFarms;
    /**
     * Both version strings are stored as received; no comparison is made in this class.
     */
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("backendVersion")
    @Expose
    private String backendVersion;
    /**
     * These three auto check-out and sign-out settings stay strings, so any numeric or day
     * parsing, and handling of a null or malformed value, falls to the reader.
     */
    @SerializedName("autoCheckOutHour")
    @Expose
    private String autoCheckOutHour;
    /**
     * Gson gives null for an absent key and an empty list for [], so a check for no entries has to
     * handle both.
     */
    @SerializedName("unavailableCards")
    @Expose
    private List<UnavailableCards> unavailableCards;
    @SerializedName("autoSignOutDay")
    @Expose
    private String autoSignOutDay;
    @SerializedName("autoSignOutHour")
    @Expose
    private String autoSignOutHour;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }

    public Supervisors getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(Supervisors supervisor) {
        this.supervisor = supervisor;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
     * through this object.
     */
    public List<Tasks> getTasks() {
        return tasks;
    }

    public void setTasks(List<Tasks> tasks) {
        this.tasks = tasks;
    }

    public List<Crops> getCrops() {
        return crops;
    }

    public void setCrops(List<Crops> crops) {
        this.crops = crops;
    }

    public List<Units> getUnits() {
        return units;
    }

    public void setUnits(List<Units> units) {
        this.units = units;
    }

    public List<WorkerTimes> getWorkerTimes() {
        return workerTimes;
    }

    public void setWorkerTimes(List<WorkerTimes> workerTimes) {
        this.workerTimes = workerTimes;
    }

    public String getWorkerHours() {
        return workerHours;
    }

    public void setWorkerHours(String workerHours) {
        this.workerHours = workerHours;
    }

    public List<UnitFarms> getUnitFarms() {
        return unitFarms;
    }

    public void setUnitFarms(List<UnitFarms> unitFarms) {
        this.unitFarms = unitFarms;
    }

    public List<UnavailableCards> getUnavailableCards() {
        return unavailableCards;
    }

    public void setUnavailableCards(List<UnavailableCards> unavailableCards) {
        this.unavailableCards = unavailableCards;
    }

    public String getAutoCheckOutHour() {
        return autoCheckOutHour;
    }

    public void setAutoCheckOutHour(String autoCheckOutHour) {
        this.autoCheckOutHour = autoCheckOutHour;
    }

    public String getBackendVersion() {
        return backendVersion;
    }

    public void setBackendVersion(String backendVersion) {
        this.backendVersion = backendVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAutoSignOutDay() {
        return autoSignOutDay;
    }

    public void setAutoSignOutDay(String autoSignOutDay) {
        this.autoSignOutDay = autoSignOutDay;
    }

    public String getAutoSignOutHour() {
        return autoSignOutHour;
    }

    public void setAutoSignOutHour(String autoSignOutHour) {
        this.autoSignOutHour = autoSignOutHour;
    }
}

/*
 * Gson target for a reply carrying a session token, the user's type id, a supervisor record and
 * lookup lists such as camps, worker types, NFC card statuses and user types. It shares the keys
 * userTypeId, token, supervisor, crops, unitFarms, appVersion and backendVersion with CapoResponse
 * but has none of its task, time or auto sign-out fields. Fields absent from the reply stay null,
 * since none has an initial value, and the getters return the stored objects directly.
 */
package com.solvitra.ethiopia.tracking.web.response;

import com.solvitra.ethiopia.tracking.database.models.Camps;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.NFCCardStatus;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.UserTypes;
import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HRManagerResponse {

    /**
     * Boxed, so a missing key yields null rather than 0.
     */
    @SerializedName("userTypeId")
    @Expose
    private Integer userTypeId;
    @SerializedName("unitFarms")
    @Expose
    private List<UnitFarms> unitFarms;
    @SerializedName("crops")
    @Expose
    private List<Crops> crops;
    @SerializedName("supervisor")
    @Expose
    private Supervisors supervisor;
    /**
     * Kept as a plain String; nothing in this class checks or expires it.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("camps")
    @Expose
    private List<Camps> camps;
    @SerializedName("workerTypes")
    @Expose
    private List<WorkerTypes> workerTypes;
    /**
     * The JSON key is singular "nfcCardStatus" while the field and accessors are plural; the
     * annotation, not the field name, must match the server.
     */
    @SerializedName("nfcCardStatus")
    @Expose
    private List<NFCCardStatus> nfcCardStatuses;
    @SerializedName("userTypes")
    @Expose
    private List<UserTypes> userTypes;
    /**
     * Version strings are stored verbatim; nothing here compares them.
     */
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("backendVersion")
    @Expose
    private String backendVersion;

    public Integer getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }

    public List<UnitFarms> getUnitFarms() {
        return unitFarms;
    }

    public void setUnitFarms(List<UnitFarms> unitFarms) {
        this.unitFarms = unitFarms;
    }

    public List<Crops> getCrops() {
        return crops;
    }

    public void setCrops(List<Crops> crops) {
        this.crops = crops;
    }

    public Supervisors getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(Supervisors supervisor) {
        this.supervisor = supervisor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Camps> getCamps() {
        return camps;
    }

    public void setCamps(List<Camps> camps) {
        this.camps = camps;
    }

    public List<WorkerTypes> getWorkerTypes() {
        return workerTypes;
    }

    public void setWorkerTypes(List<WorkerTypes> workerTypes) {
        this.workerTypes = workerTypes;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this object's data.
     */
    public List<NFCCardStatus> getNfcCardStatuses() {
        return nfcCardStatuses;
    }

    public void setNfcCardStatuses(List<NFCCardStatus> nfcCardStatuses) {
        this.nfcCardStatuses = nfcCardStatuses;
    }

    public List<UserTypes> getUserTypes() {
        return userTypes;
    }

    public void setUserTypes(List<UserTypes> userTypes) {
        this.userTypes = userTypes;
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
}

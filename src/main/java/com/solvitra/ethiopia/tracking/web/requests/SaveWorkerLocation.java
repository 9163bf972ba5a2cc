/*
 * Request body pairing a WorkerLocations model with the id of the user who reported it, sent under
 * the keys "workerLocation" and "reportedUserId".
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveWorkerLocation {

    @SerializedName("workerLocation")
    @Expose
    private WorkerLocations workerLocation;
    /**
     * A primitive int, so Gson always writes it; left unset it goes out as 0 rather than being
     * omitted.
     */
    @SerializedName("reportedUserId")
    @Expose
    private int reportedUserId = 0;

    public WorkerLocations getWorkerLocation() {
        return workerLocation;
    }

    public void setWorkerLocation(WorkerLocations workerLocation) {
        this.workerLocation = workerLocation;
    }

    public int getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(int reportedUserId) {
        this.reportedUserId = reportedUserId;
    }
}

/*
 * Request body pairing a WorkerTimes record with a reporting user id, in the same shape as
 * SaveWorkerLocation.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkerCheckInOut {

    /**
     * The JSON key is "checkInOut", not the field name, so renaming workerTime leaves the wire
     * format unchanged.
     */
    @SerializedName("checkInOut")
    @Expose
    private WorkerTimes workerTime;
    /**
     * Sent as 0 when never set.
     */
    @SerializedName("reportedUserId")
    @Expose
    private int reportedUserId = 0;

    public WorkerTimes getWorkerTime() {
        return workerTime;
    }

    public void setWorkerTime(WorkerTimes workerTime) {
        this.workerTime = workerTime;
    }

    public int getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(int reportedUserId) {
        this.reportedUserId = reportedUserId;
    }
}

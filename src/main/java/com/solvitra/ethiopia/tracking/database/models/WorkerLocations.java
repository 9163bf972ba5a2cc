/*
 * Room entity for the worker_locations table: one reported position of a worker, with the time,
 * request code, task, comment and an optional picture. Gson reads and writes only the fields with
 * plain @Expose, when it is set to honour that annotation. The id, the picture bytes and the two
 * sync flags have serialize and deserialize turned off, so they stay local to the row and never
 * enter or come from the JSON.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "worker_locations")
public class WorkerLocations {

    /**
     * Room fills this id on insert because of autoGenerate; with deserialize off, incoming JSON
     * cannot set it.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer id;

    @Expose
    private Integer workerId;

    @Expose
    private Double latitude;

    @Expose
    private Double longitude;

    @Expose
    private String reportedDateTime;

    @Expose
    private String requestCode;

    @Expose
    private Integer taskId;

    @Expose
    private String comment;

    /**
     * The picture is stored as raw bytes in the row itself, apart from the JSON, and its upload is
     * tracked by isSyncedPicture rather than isSynced.
     */
    @Expose(serialize = false, deserialize = false)
    private byte[] image;

    /**
     * Holds a Sync ordinal: 0 pending, 1 uploading, 2 uploaded.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    /**
     * The picture's own Sync ordinal, so the location and its picture can be uploaded at different
     * times.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer isSyncedPicture;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getReportedDateTime() {
        return reportedDateTime;
    }

    public void setReportedDateTime(String reportedDateTime) {
        this.reportedDateTime = reportedDateTime;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public Integer getIsSyncedPicture() {
        return isSyncedPicture;
    }

    public void setIsSyncedPicture(Integer isSyncedPicture) {
        this.isSyncedPicture = isSyncedPicture;
    }
}

/*
 * Room row recording one reported position for a user: latitude, longitude, the report time as
 * text, and the userId, all sent in JSON. The row's own id is assigned by Room and, like isSynced,
 * is marked by Expose to stay out of JSON.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "user_locations")
public class UserLocations {

    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer id;

    /**
     * Boxed Doubles, so a row can hold NULL coordinates. Gson writes set values as JSON numbers.
     */
    @Expose
    private Double latitude;

    @Expose
    private Double longitude;

    /**
     * Kept as the string given, so whoever sets it decides the format the receiver sees.
     */
    @Expose
    private String reportedDateTime;

    @Expose
    private Integer userId;

    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }
}

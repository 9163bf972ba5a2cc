/*
 * Defines the Room table accounts, where each row holds a login's username, password, token,
 * backend and app version strings and user type id, plus a local save flag and login time. The
 * same object also serves Gson: when Gson is built to honor @Expose, only the exposed fields take
 * part, so id, isSave and loggedInAt stay out of JSON in both directions.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "accounts")
public class Accounts {

    /**
     * Left null before insert so Room lets SQLite assign the next row id; it is kept out of JSON
     * both ways.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer id;

    @Expose
    private String username;

    @Expose
    private String password;

    @Expose
    private String token;

    @Expose
    private String backendVersion;

    @Expose
    private String appVersion;

    @Expose
    private Integer userTypeId;

    /**
     * Local-only flag that is not read from or written to JSON when Expose filtering is on.
     */
    @Expose(serialize = false, deserialize = false)
    private Boolean isSave;

    /**
     * Stored as text and also excluded from JSON.
     */
    @Expose(serialize = false, deserialize = false)
    private String loggedInAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public Integer getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }

    public Boolean getSave() {
        return isSave;
    }

    public void setSave(Boolean isSave) {
        this.isSave = isSave;
    }

    public String getLoggedInAt() {
        return loggedInAt;
    }

    public void setLoggedInAt(String loggedInAt) {
        this.loggedInAt = loggedInAt;
    }
}

/*
 * Room row holding one network printer's name, address and port, plus three At fields stored as
 * plain strings. Every field is marked by Expose with serialize and deserialize false. When Gson
 * honors Expose, none of this record goes to JSON or is filled from it.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "printers")
public class Printers {

    /**
     * The app keeps a single row: it is read, then updated or inserted when missing.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer id;

    @Expose(serialize = false, deserialize = false)
    private String name;

    @Expose(serialize = false, deserialize = false)
    private String ipAddress;

    /**
     * Boxed, so a printer saved before its port is known stores NULL rather than 0.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer port;

    /**
     * Room neither parses nor checks these strings. Sorting or comparing them in SQL only works if
     * whoever writes them uses one sortable format.
     */
    @Expose(serialize = false, deserialize = false)
    private String searchedAt;

    @Expose(serialize = false, deserialize = false)
    private String connectedAt;

    @Expose(serialize = false, deserialize = false)
    private String printedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getSearchedAt() {
        return searchedAt;
    }

    public void setSearchedAt(String searchedAt) {
        this.searchedAt = searchedAt;
    }

    public String getConnectedAt() {
        return connectedAt;
    }

    public void setConnectedAt(String connectedAt) {
        this.connectedAt = connectedAt;
    }

    public String getPrintedAt() {
        return printedAt;
    }

    public void setPrintedAt(String printedAt) {
        this.printedAt = printedAt;
    }
}

/*
 * Room row for the messages table, keyed by the server's id; shown is marked by Expose to stay out
 * of JSON, so it is stored only on the device.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "messages")
public class Messages {

    @Expose
    @PrimaryKey
    @NonNull
    private Integer id;

    @Expose
    private String message;

    /**
     * Because Gson neither reads nor writes shown, a freshly parsed message has shown null until
     * the app sets it.
     */
    @Expose(serialize = false, deserialize = false)
    private Boolean shown;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getShown() {
        return shown;
    }

    public void setShown(Boolean shown) {
        this.shown = shown;
    }
}

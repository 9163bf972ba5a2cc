/*
 * Holds one unavailable_cards row pairing a card tag with a status id. Gson fills it from JSON
 * keyed nfcTag and nfcCardStatusId, while Room keeps the tag in a column with a different name.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "unavailable_cards")
public class UnavailableCards {
    /**
     * The local key is written to the clientId column, not id, and is left out of JSON in both
     * directions.
     */
    @Expose(serialize = false, deserialize = false)
    @ColumnInfo(name = "clientId")
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer id;

    /**
     * Stored as serialNo, the column the check-in card lookup matches.
     */
    @SerializedName("nfcTag")
    @Expose
    @ColumnInfo(name = "serialNo")
    private String nfcTag;

    @SerializedName("nfcCardStatusId")
    @Expose
    private Integer nfcCardStatusId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(String nfcTag) {
        this.nfcTag = nfcTag;
    }

    public Integer getNfcCardStatusId() {
        return nfcCardStatusId;
    }

    public void setNfcCardStatusId(Integer nfcCardStatusId) {
        this.nfcCardStatusId = nfcCardStatusId;
    }
}

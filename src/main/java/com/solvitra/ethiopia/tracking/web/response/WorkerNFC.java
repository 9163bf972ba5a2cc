/*
 * Gson response model with getters only: Gson fills the four fields by reflection when a reply is
 * parsed, and other code can read them but has no setter to change them. A key missing from the
 * JSON leaves its field null.
 */
package com.solvitra.ethiopia.tracking.web.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A worker found for a card change; workerId is the server's worker id.
 */
public class WorkerNFC {

    @SerializedName("workerId")
    @Expose
    private Integer workerId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("path")
    @Expose
    private String path;

    public Integer getWorkerId() {
        return workerId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }
}

/*
 * Request body that nests one Workers model under the JSON key "worker"; a null worker leaves the
 * key out under Gson's default settings.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateWorker {

    @SerializedName("worker")
    @Expose
    private Workers worker;

    public Workers getWorker() {
        return worker;
    }

    public void setWorker(Workers worker) {
        this.worker = worker;
    }
}

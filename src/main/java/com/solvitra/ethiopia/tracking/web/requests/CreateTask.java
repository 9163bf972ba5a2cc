/*
 * Wraps an InsertTask under the JSON key "task", so Gson sends it as the body's only field.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateTask {

    @SerializedName("task")
    @Expose
    private InsertTask task;

    public InsertTask getTask() {
        return task;
    }

    public void setTask(InsertTask task) {
        this.task = task;
    }
}

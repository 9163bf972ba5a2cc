/*
 * Wraps an UpdateTask under the key "task", the same key CreateTask uses for its InsertTask.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditTask {

    @SerializedName("task")
    @Expose
    private UpdateTask task;

    public UpdateTask getTask() {
        return task;
    }

    public void setTask(UpdateTask task) {
        this.task = task;
    }
}

/*
 * Request body wrapper that places one CreateCapoTask under the JSON key "capoTask" for Gson to
 * serialise.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CapoTask {

    @SerializedName("capoTask")
    @Expose
    private CreateCapoTask createCapoTask;

    public CreateCapoTask getCreateCapoTask() {
        return createCapoTask;
    }

    public void setCreateCapoTask(CreateCapoTask createCapoTask) {
        this.createCapoTask = createCapoTask;
    }
}

/*
 * Listener that the adapter calls with the row whose delete action was tapped.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks;

import com.solvitra.ethiopia.tracking.wrapper.UserTask;

public interface DeleteCapoTask {
    void onDeleteCapoTask(UserTask userTask);
}

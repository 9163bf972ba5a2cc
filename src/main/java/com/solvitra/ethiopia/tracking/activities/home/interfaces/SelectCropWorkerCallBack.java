/*
 * Single-method callback that hands a selected Task to its implementer through onAssignSelect.
 */
package com.solvitra.ethiopia.tracking.activities.home.interfaces;

import com.solvitra.ethiopia.tracking.wrapper.Task;

public interface SelectCropWorkerCallBack
{
    void onAssignSelect(Task task);
}

/*
 * Callback that receives a chosen task id, a crop id, and start and end dates as strings.
 */
package com.solvitra.ethiopia.tracking.activities.home.interfaces;

public interface AssignCropWorkerTaskCallBack
{
    void selectCropWorkerTask(
            int taskId, int cropId, String startDate, String endDate
    );
}

/*
 * Hands one Workers record to whatever implements the print hook.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

import com.solvitra.ethiopia.tracking.database.models.Workers;

public interface WorkerPrintCallBack {
    void onWorkerPrint(Workers worker);
}

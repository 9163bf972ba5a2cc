/*
 * Hands one Workers record to the implementer's selection handler.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

import com.solvitra.ethiopia.tracking.database.models.Workers;

public interface WorkerSelectCallBack {
    void onWorkerSelect(Workers worker);
}

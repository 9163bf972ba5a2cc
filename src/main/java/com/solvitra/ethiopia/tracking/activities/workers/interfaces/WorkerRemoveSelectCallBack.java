/*
 * Hands one Workers record to the implementer's removal-selection handler.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

import com.solvitra.ethiopia.tracking.database.models.Workers;

public interface WorkerRemoveSelectCallBack {
    void onWorkerRemoveSelect(Workers worker);
}

/*
 * Receives four tallies at once: camp, days, permanent and extra counts.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface GetWorkerCountCallback {
    void onWorkerCount(int campCount, int daysCount, int permanentCount, int extraCount);
}

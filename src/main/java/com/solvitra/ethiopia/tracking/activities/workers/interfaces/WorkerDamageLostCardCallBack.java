/*
 * Single hook passing just a worker id as an int.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface WorkerDamageLostCardCallBack {
    void onWorkerDamageLostCard(int workerId);
}

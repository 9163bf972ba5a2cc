/*
 * Single no-argument hook that signals completion to its listener.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface SyncCallBack {
    void onSyncFinished();
}

/*
 * Success passes workId and nfcCardStatusId; failure passes workId with an error message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface DamageLostCardCallBack {
    void onDamageLostCardSuccess(int workId, int nfcCardStatusId);

    void onDamageLostCardError(int workId, String message);
}

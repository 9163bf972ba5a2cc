/*
 * Delivers either a Workers record on success or a code and message on failure.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

import com.solvitra.ethiopia.tracking.database.models.Workers;

public interface ChangeWorkerNFCCallBack {
    void onChangeWorkerNFCSuccess(Workers worker);

    void onChangeWorkerNFCFailure(int code, String message);
}

/*
 * Success hands over a list of WorkerNFC responses; failure hands over a numeric code and a
 * message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

import com.solvitra.ethiopia.tracking.web.response.WorkerNFC;

import java.util.List;

public interface GetWorkersNFCCallBack {
    void onGetWorkersForNFCSuccess(List<WorkerNFC> workerNFCList);

    void onGetWorkersForNFCFailure(int code, String message);
}

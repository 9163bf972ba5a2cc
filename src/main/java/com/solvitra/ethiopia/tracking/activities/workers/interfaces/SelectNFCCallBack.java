/*
 * Single hook passing one WorkerNFC response object to its listener.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

import com.solvitra.ethiopia.tracking.web.response.WorkerNFC;

public interface SelectNFCCallBack {
    void onChangeNFC(WorkerNFC worker);
}

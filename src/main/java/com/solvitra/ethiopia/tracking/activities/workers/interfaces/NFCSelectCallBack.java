/*
 * Single hook that passes one Workers record to its listener.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

import com.solvitra.ethiopia.tracking.database.models.Workers;

public interface NFCSelectCallBack {
    void onNFCSelect(Workers worker);
}

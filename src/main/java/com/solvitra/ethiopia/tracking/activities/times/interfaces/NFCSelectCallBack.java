/*
 * Single-method callback that passes a Task to its listener through onNfcSelect.
 */
package com.solvitra.ethiopia.tracking.activities.times.interfaces;

import com.solvitra.ethiopia.tracking.wrapper.Task;

public interface NFCSelectCallBack {
    void onNfcSelect(Task task);
}

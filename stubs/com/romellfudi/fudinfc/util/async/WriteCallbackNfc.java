// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): runs an
// OpCallback's write on a background thread, since tag I/O blocks, and reports the outcome to the
// TaskCallback, if one is given, on the main thread. A write that throws counts as failed.
package com.romellfudi.fudinfc.util.async;

import android.os.Handler;
import android.os.Looper;

import com.romellfudi.fudinfc.gear.interfaces.OpCallback;
import com.romellfudi.fudinfc.gear.interfaces.TaskCallback;
import com.romellfudi.fudinfc.util.sync.NfcWriteUtilityImpl;

public class WriteCallbackNfc {
    private final TaskCallback taskCallback;
    private final OpCallback opCallback;

    public WriteCallbackNfc(TaskCallback taskCallback, OpCallback opCallback) {
        this.taskCallback = taskCallback;
        this.opCallback = opCallback;
    }

    public void executeWriteOperation() {
        new Thread(() -> {
            boolean result;
            try {
                result = opCallback.performWrite(new NfcWriteUtilityImpl());
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            if (taskCallback != null) {
                boolean written = result;
                new Handler(Looper.getMainLooper()).post(() -> taskCallback.onReturn(written));
            }
        }).start();
    }
}

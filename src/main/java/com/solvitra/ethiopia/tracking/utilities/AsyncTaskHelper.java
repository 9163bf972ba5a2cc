/*
 * Reports whether a task exists and is running; a null, pending or finished task gives false.
 */
package com.solvitra.ethiopia.tracking.utilities;

import android.os.AsyncTask;

public class AsyncTaskHelper {

    public static boolean isAsyncTaskRunning(AsyncTask asyncTask) {
        return asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING;
    }
}

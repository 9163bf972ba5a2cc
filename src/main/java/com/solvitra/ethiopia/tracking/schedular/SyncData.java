/*
 * Counts pending upload rows and starts upload jobs for the tables that have them. getUnSyncData
 * is a static query that can be called from anywhere. start() runs the checks on a new thread,
 * schedules an immediate job for each table with pending rows, then reports through the
 * SyncCallBack given to the constructor.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.content.Context;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.SyncCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.enumerations.Sync;

public class SyncData {

    private Context context;
    /**
     * This field is static, so each new SyncData overwrites it, and start() reads that shared
     * copy.
     */
    private static DatabaseManager databaseManager;
    private SyncCallBack syncCallBack;

    public SyncData(Context context, SyncCallBack syncCallBack) {
        this.context = context;
        this.syncCallBack = syncCallBack;
        databaseManager = App.get().getDatabase();
    }

    /**
     * Sums the rows whose sync state is Pending across three tables. For example, 2 worker times,
     * 0 worker locations and 3 user locations give 5.
     */
    public static int getUnSyncData(){
        DatabaseManager databaseManager = App.get().getDatabase();
        int workerTime = databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal());
        int workerLocation = databaseManager.workerLocationsDao().getPending(Sync.Pending.ordinal());
        int userLocation = databaseManager.userLocationsDao().getPending(Sync.Pending.ordinal());
        return (workerTime + workerLocation + userLocation);
    }

    public void start(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // A table is uploaded only when it has pending rows and its Storage flag
                    // ("uwts", "uwls" or "uuts") is false or missing. Cancelling the tag first
                    // keeps an earlier request for the same job from staying queued beside the new
                    // one.
                    if(databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal()) > 0 && !Storage.get("uwts", false)){
                        JobManager.instance().cancelAllForTag("upload_worker_time_task");
                        new JobRequest.Builder("upload_worker_time_task").startNow().build().schedule();
                    }
                    if(databaseManager.workerLocationsDao().getPending(Sync.Pending.ordinal()) > 0 && !Storage.get("uwls", false)){
                        JobManager.instance().cancelAllForTag("upload_worker_location_task");
                        new JobRequest.Builder("upload_worker_location_task").startNow().build().schedule();
                    }
                    if(databaseManager.userLocationsDao().getPending(Sync.Pending.ordinal()) > 0 && !Storage.get("uuts", false)) {
                        JobManager.instance().cancelAllForTag("upload_user_location_task");
                        new JobRequest.Builder("upload_user_location_task").startNow().build().schedule();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs even if a query or scheduling call threw, and it runs on the worker thread.
                // An exception also skips the remaining table checks.
                if (syncCallBack != null) {
                    syncCallBack.onSyncFinished();
                }
            }
        }).start();
    }

}

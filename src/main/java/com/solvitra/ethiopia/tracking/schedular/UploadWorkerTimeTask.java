/*
 * Uploads pending worker check-in and check-out times to the server, one row at a time, from a
 * background job. onRunJob prepares the database, network and handler fields, sets the "uwts"
 * storage flag and calls send, which removes the flag in its finally block. For each row, send
 * starts a request and blocks on this object's monitor for up to Constants.UPLOADING_WAIT.
 * markUploaded stores the returned server id and wakes the loop, and a failure reports the error
 * and also wakes it. After the loop, the combined pending count of several tables is broadcast.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.times.interfaces.CheckInOutCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class UploadWorkerTimeTask extends Job implements CheckInOutCallBack {

    public static final String TAG = "upload_worker_time_task";

    private List<WorkerTimes> workerTimes = new ArrayList<>();
    private DatabaseManager databaseManager;
    private NetworkManager networkManager;
    private Handler handler;

    /**
     * The row currently awaited. markUploaded compares against it so that only the reply for this
     * row ends the wait.
     */
    private int localWorkerTimeId = 0;

    @Override
    protected Result onRunJob(Params params) {

        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(App.get());
        handler = new Handler(Looper.getMainLooper());

        Storage.save("uwts", true);

        send();

        return Result.SUCCESS;
    }

    private void send() {

        // When an earlier 4xx reply has set "hte", the temporary token from Constants replaces the
        // account token for the whole run.
        boolean isTokenExpired = Storage.get("hte", false);
        String token = isTokenExpired ? Constants.temporaryToken : databaseManager.accountsDao().getToken();

        try {

            workerTimes = databaseManager.workerTimesDao().getAllPending(Sync.Pending.ordinal());

            if (!workerTimes.isEmpty()) {

                for (WorkerTimes workerTime : workerTimes) {

                    // Captured per row so that the reply updates its own row even after the loop
                    // has moved on.
                    final int rowId = workerTime.getLocalId();
                    localWorkerTimeId = rowId;

                    networkManager.makeCheckInOutTask(databaseManager.supervisorsDao().getId(), workerTime, token, new CheckInOutCallBack() {
                        @Override
                        public void onCheckInOutSuccess(int serverId) {

                            markUploaded(rowId, serverId);
                        }

                        @Override
                        public void onCheckInOutFailure(int errorCode, String message) {

                            UploadWorkerTimeTask.this.onCheckInOutFailure(errorCode, message);
                        }
                    });

                    synchronized (this) {

                        // Returns on notify or after UPLOADING_WAIT milliseconds. On timeout the
                        // row stays pending.
                        this.wait(Constants.UPLOADING_WAIT);
                    }
                }
            }
        } catch (Exception e){

            e.printStackTrace();

        } finally {

            Intent intent = new Intent(ServiceManagement.SERVICE_INTENT);
            Bundle bundle = new Bundle();
            Bundle count = new Bundle();

            // The sum of pending worker times, worker locations and user locations, read after
            // this run's updates.
            count.putInt("count", databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal())
                    + databaseManager.workerLocationsDao().getPending(Sync.Pending.ordinal())
                    + databaseManager.userLocationsDao().getPending(Sync.Pending.ordinal()));

            bundle.putBundle(ServiceManagement.TIMES_INTENT, count);
            intent.putExtras(bundle);

            getContext().sendBroadcast(intent);

            // Removed whether the loop completed or threw.
            Storage.remove("uwts");
        }
    }

    @Override
    public void onCheckInOutSuccess(int serverId) {

        // Uses localWorkerTimeId, so a direct call applies to the row currently awaited.
        markUploaded(localWorkerTimeId, serverId);
    }

    private void markUploaded(int rowId, int serverId) {

        // Stores the server id on the row the request was sent for and marks it uploaded. Only the
        // answer for the row being waited on ends the wait.
        databaseManager.workerTimesDao().updateTime(rowId, serverId, Sync.Uploaded.ordinal());

        synchronized (this) {

            // Example: row 5 times out and the loop moves to row 6, setting localWorkerTimeId to
            // 6. A late success for row 5 still marks row 5 uploaded but does not notify, so the
            // wait for row 6 continues.
            if (localWorkerTimeId == rowId) {
                this.notify();
            }
        }
    }

    @Override
    public void onCheckInOutFailure(int errorCode, String message) {

        // UnAuthenticated Token
        if (errorCode >= 400 && errorCode < 500) {

            if (SyncData.getUnSyncData() > 0) {

                showMessage(App.get().getString(R.string.home_dialog_logout),
                        App.get().getString(R.string.message_invalid_token_upload));
            } else {

                showMessage(App.get().getString(R.string.home_dialog_logout),
                        App.get().getString(R.string.message_invalid_token));
            }

            Storage.save("hte", true);
        }

        // Unlike markUploaded, this notifies for any failure, whichever row the failure belongs
        // to.
        synchronized (this) {

            this.notify();
        }
    }

    private void showMessage(final String head, final String message) {
    }
}

/*
 * Uploads worker locations that are still pending, and their pictures, to the server one request
 * at a time from a background job. onRunJob sets up the database, network and main-thread handler
 * fields, raises the "uwls" storage flag and calls send, which removes that flag when it finishes.
 * For each row, send starts a request and then blocks on this object's monitor for up to
 * Constants.UPLOADING_WAIT. The callback methods mark the row uploaded or report the error, and
 * then call notify to end that wait early. A sequence number shared between send and the callbacks
 * drops any reply that arrives after its wait has already ended.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.times.interfaces.WorkerLocationCallBack;
import com.solvitra.ethiopia.tracking.activities.times.interfaces.WorkerLocationImageCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.ImageCacheManager;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome handlers live on the job itself through both callback interfaces. send wraps them in
 * per-request callbacks that check the sequence number before forwarding.
 */
public class UploadWorkerLocationTask extends Job implements WorkerLocationCallBack, WorkerLocationImageCallBack  {

    public static final String TAG = "upload_worker_location_task";

    /**
     * Holds the rows read by send's last query. Each run replaces the list rather than adding to
     * it.
     */
    private List<WorkerLocations> workerLocations = new ArrayList<>();
    private DatabaseManager databaseManager;
    private NetworkManager networkManager;
    private Handler handler;

    /**
     * Id of the row whose request is being awaited, and the outer callback methods update this
     * row. It matches the awaited row because send only moves to the next row after the wait ends,
     * and late replies are dropped.
     */
    private int localWorkerLocationId = 0;

    /**
     * Number of the request in flight. It moves on when the wait for a request ends, so callbacks
     * that arrive after that are ignored.
     */
    private int requestSequence = 0;

    @Override
    protected Result onRunJob(Params params) {

        // These fields are set on each run because the callbacks read them, so they must be ready
        // before send starts any request.
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(App.get());
        handler = new Handler(Looper.getMainLooper());

        // The flag stays set for the whole upload. It is removed in send's finally block, whether
        // the loop completes or throws.
        Storage.save("uwls", true);

        send();

        // Returns SUCCESS even when uploads fail or time out, and such rows stay pending in the
        // database.
        return Result.SUCCESS;
    }

    private void send() {

        // When an earlier 4xx reply has set "hte", the temporary token from Constants is sent
        // instead of the account token. The token is read once here, so a 4xx during this run only
        // affects later runs.
        boolean isTokenExpired = Storage.get("hte", false);
        String token = isTokenExpired ? Constants.temporaryToken : databaseManager.accountsDao().getToken();

        try {

            ImageCacheManager imageCacheManager = new ImageCacheManager(getContext());

            // Each row is still checked separately for its location state and its picture state. A
            // row whose location is already uploaded therefore only gets its picture sent, and the
            // reverse.
            workerLocations = databaseManager.workerLocationsDao().get(Sync.Pending.ordinal());

            if (workerLocations.size() > 0) {

                for (WorkerLocations workerLocation : workerLocations) {

                    // Set before either request so that the outer callbacks update this row.
                    localWorkerLocationId = workerLocation.getId();

                    if (workerLocation.getIsSynced() == Sync.Pending.ordinal()) {

                        // Captured so that the callback can tell whether the wait it belongs to is
                        // still the current one.
                        final int request = requestSequence;

                        networkManager.saveWorkerLocation(databaseManager.supervisorsDao().getId(), workerLocation, token, new WorkerLocationCallBack() {

                            @Override
                            public void onWorkerLocationSuccess() {

                                // The comparison is made while holding the monitor, so it cannot
                                // interleave with the increment that ends the wait.
                                synchronized (UploadWorkerLocationTask.this) {

                                    if (request == requestSequence) UploadWorkerLocationTask.this.onWorkerLocationSuccess();
                                }
                            }

                            @Override
                            public void onWorkerLocationFailure(int errorCode, String message) {

                                synchronized (UploadWorkerLocationTask.this) {

                                    if (request == requestSequence) UploadWorkerLocationTask.this.onWorkerLocationFailure(errorCode, message);
                                }
                            }
                        });

                        synchronized (this) {

                            // wait releases the monitor, so the callback can enter its
                            // synchronized block and call notify, and it returns on notify or
                            // after UPLOADING_WAIT milliseconds. Incrementing inside the same
                            // block invalidates the captured number. Example: request 0 times out
                            // and the counter becomes 1, so a success that arrives later carrying
                            // 0 is ignored and the row stays pending.
                            this.wait(Constants.UPLOADING_WAIT);
                            requestSequence++;
                        }
                    }

                    // Checked after the location step, so the picture is sent even when the
                    // location request failed or timed out.
                    if (workerLocation.getIsSyncedPicture() == Sync.Pending.ordinal()) {

                        // Takes the value that was already incremented, so a late reply to the
                        // location request cannot end this wait.
                        final int request = requestSequence;

                        // A new jpeg file name is generated from the cache manager for each
                        // upload.
                        networkManager.uploadWorkerLocationImage(workerLocation.getImage(),
                                workerLocation.getWorkerId(), imageCacheManager.createPictureName("jpeg"),
                                workerLocation.getRequestCode(), new WorkerLocationImageCallBack() {

                                    @Override
                                    public void onWorkerLocationImageSuccess() {

                                        synchronized (UploadWorkerLocationTask.this) {

                                            if (request == requestSequence) UploadWorkerLocationTask.this.onWorkerLocationImageSuccess();
                                        }
                                    }

                                    @Override
                                    public void onWorkerLocationImageFailure(int errorCode, String message) {

                                        synchronized (UploadWorkerLocationTask.this) {

                                            if (request == requestSequence) UploadWorkerLocationTask.this.onWorkerLocationImageFailure(errorCode, message);
                                        }
                                    }
                                });

                        synchronized (this) {

                            this.wait(Constants.UPLOADING_WAIT);
                            requestSequence++;
                        }
                    }
                }
            }
        } catch (Exception e) {

            // Any exception, including an InterruptedException from wait, stops the remaining
            // rows, but the finally block still broadcasts the count and clears the flag.
            e.printStackTrace();

        } finally {

            // Broadcasts the combined pending count so that listeners on SERVICE_INTENT can
            // refresh. The count is nested under TIMES_INTENT with the key "count" and is read
            // after this run's updates.
            Intent intent = new Intent(ServiceManagement.SERVICE_INTENT);
            Bundle bundle = new Bundle();
            Bundle count = new Bundle();

            count.putInt("count", databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal())
                    + databaseManager.workerLocationsDao().getPending(Sync.Pending.ordinal())
                    + databaseManager.userLocationsDao().getPending(Sync.Pending.ordinal()));

            bundle.putBundle(ServiceManagement.TIMES_INTENT, count);
            intent.putExtras(bundle);

            getContext().sendBroadcast(intent);

            Storage.remove("uwls");
        }
    }

    @Override
    public void onWorkerLocationSuccess() {

        // Uses localWorkerLocationId rather than a captured id. It matches the awaited row because
        // the wrapper only forwards while its sequence number is still current.
        databaseManager.workerLocationsDao().updateWorkerLocation(localWorkerLocationId, Sync.Uploaded.ordinal());

        synchronized (this) {

            this.notify();
        }
    }

    @Override
    public void onWorkerLocationFailure(int errorCode, String message) {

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


        } else {

            showMessage(App.get().getString(R.string.error), message);
        }

        // Every failure ends the wait, so the loop moves on at once and the row stays pending.
        synchronized (this) {

            this.notify();
        }
    }

    @Override
    public void onWorkerLocationImageSuccess() {

        // Marks only the picture state of the row as uploaded, while the location state is updated
        // by the location callback.
        databaseManager.workerLocationsDao().updateWorkerLocationImage(localWorkerLocationId, Sync.Uploaded.ordinal());

        synchronized (this) {

            this.notify();
        }
    }

    @Override
    public void onWorkerLocationImageFailure(int errorCode, String message) {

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

        synchronized (this) {

            this.notify();
        }
    }

    private void showMessage(final String head, final String message) {
    }
}

/*
 * Sends pending worker task changes to the server from a background job, doing deletions first and
 * then creations, one request at a time. send reads each batch from the database, starts a request
 * per row and blocks on this object's monitor for up to Constants.UPLOADING_WAIT until a callback
 * calls notify. On success, a deleted row is removed locally and a created row gets its server id
 * and the Uploaded state. On failure, the error is shown on the main thread and the row stays
 * pending. The two phases have separate try blocks, so an error while deleting does not stop the
 * creations.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.interfaces.WorkerTaskCreatedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.WorkerTaskDeletedCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The interface methods act on localWorkerTaskId. send's per-request callbacks pass their own
 * captured row id to the same helpers instead.
 */
public class UploadWorkerTask extends Job implements WorkerTaskCreatedCallBack, WorkerTaskDeletedCallBack {

    public static final String TAG = "upload_worker_task";

    private DatabaseManager databaseManager;
    private NetworkManager networkManager;
    private Handler handler;

    /**
     * Holds the current batch. It is cleared after the delete phase and then replaced by the
     * create query.
     */
    private List<WorkerTasks> workerTasks = new ArrayList<>();

    /**
     * The last row sent, used only by the interface methods, since the per-request callbacks
     * capture their own id.
     */
    private int localWorkerTaskId = 0;

    @Override
    protected void onReschedule(int newJobId) {
        super.onReschedule(newJobId);
    }

    @Override
    protected Result onRunJob(Params params) {

        // Set on each run because the callbacks and showMessage read these fields. handler must
        // target the main looper because it is used to show dialogs.
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(App.get());
        handler = new Handler(Looper.getMainLooper());

        send();
        // Returns SUCCESS whatever the outcome of the individual requests.
        return Result.SUCCESS;
    }

    public void send() {

        // Always uses the account token, and never checks the "hte" flag that the other upload
        // jobs read.
        String token = databaseManager.accountsDao().getToken();

        try {

            // Selects the rows that are pending and marked for deletion.
            workerTasks = databaseManager.workerTasksDao().get(Sync.Pending.ordinal(), Operation.Delete.ordinal());

            // delete worker task
            if (workerTasks.size() > 0) {

                for (WorkerTasks workerTask : workerTasks) {

                    localWorkerTaskId = workerTask.getLocalId();
                    // Captured per row so that a reply arriving after its wait has ended still
                    // deletes the right local row.
                    final int deleteLocalId = workerTask.getLocalId();

                    // A null task id or crop task id is sent as 0.
                    networkManager.deleteWorkerTask(workerTask.getWorkerId(),
                            null == workerTask.getTaskId() ? 0 : workerTask.getTaskId(),
                            null == workerTask.getCropTaskId()? 0 :workerTask.getCropTaskId(), token,
                            new WorkerTaskDeletedCallBack() {
                                @Override
                                public void onSuccessDeleted() {
                                    removeDeleted(deleteLocalId);
                                }

                                @Override
                                public void onFailureDeleted(int errorCode, String errorMessage) {
                                    UploadWorkerTask.this.onFailureDeleted(errorCode, errorMessage);
                                }
                            });

                    // Returns on notify or after UPLOADING_WAIT milliseconds. A row that times out
                    // stays pending in the database.
                    synchronized (this) { this.wait(Constants.UPLOADING_WAIT); }
                }
            }
        } catch (Exception e){

            e.printStackTrace();

        } finally {

            // Cleared even when the delete phase throws, before the create query replaces the
            // list.
            workerTasks.clear();
        }

        try {

            workerTasks = databaseManager.workerTasksDao().get(Sync.Pending.ordinal(), Operation.Create.ordinal());

            // Create worker task
            if (workerTasks.size() > 0) {

                for (WorkerTasks workerTask : workerTasks) {

                    localWorkerTaskId = workerTask.getLocalId();
                    // Captured per row so that a late creation reply stores its server id on the
                    // row it was sent for.
                    final int createLocalId = workerTask.getLocalId();

                    networkManager.createWorkerTask(workerTask.getWorkerId(),
                            workerTask.getTaskId(), workerTask.getCropTaskId(),workerTask.getCropId(),
                            token, new WorkerTaskCreatedCallBack() {
                                @Override
                                public void onSuccessCreated(int serverId) {
                                    markCreated(createLocalId, serverId);
                                }

                                @Override
                                public void onFailureCreated(int errorCode, String message) {
                                    UploadWorkerTask.this.onFailureCreated(errorCode, message);
                                }
                            });

                    synchronized (this) { this.wait(Constants.UPLOADING_WAIT); }
                }
            }

            // This extra wait after the loop runs even when no creations were pending. Each run
            // therefore lasts at least UPLOADING_WAIT unless a notify arrives first.
            synchronized (this) { this.wait(Constants.UPLOADING_WAIT); }

        } catch (Exception e){

            e.printStackTrace();

        } finally {

            // Removes the "wtjbid" key whether or not either phase threw.
            Storage.remove("wtjbid");
        }
    }

    @Override
    public void onSuccessCreated(int serverId) {

        markCreated(localWorkerTaskId, serverId);
    }

    /**
     * Stores the server id on the local row and sets it to Uploaded in one DAO call, then wakes
     * send.
     */
    private void markCreated(int localId, int serverId) {

        databaseManager.workerTasksDao().updateWorkerTaskId(localId, serverId, Sync.Uploaded.ordinal());

        synchronized (this) {

            this.notify();
        }
    }

    @Override
    public void onFailureCreated(int errorCode, String message) {

        try {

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

            // Every failure path that does not throw reaches this notify, which lets send move on
            // to the next row.
            synchronized (this) {

                this.notify();
            }

        } catch (Exception e ){ e.printStackTrace();}
    }

    @Override
    public void onSuccessDeleted() {

        removeDeleted(localWorkerTaskId);
    }

    /**
     * Deletes the local row only after the server confirms. A delete that fails or times out
     * leaves the row pending for the next query.
     */
    private void removeDeleted(int localId) {

        databaseManager.workerTasksDao().deleteLocal(localId);

        synchronized (this) {

            this.notify();
        }
    }

    @Override
    public void onFailureDeleted(int errorCode, String errorMessage) {

        try {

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

        } catch (Exception e ){ e.printStackTrace();}
    }

    private void showMessage(final String head, final String message) {

        // Show the dialog on the main thread after 100ms
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                DialogUtils.show(Constants.activity, head, message);
            }
        };

        handler.postDelayed(runnable, 100L);
    }
}

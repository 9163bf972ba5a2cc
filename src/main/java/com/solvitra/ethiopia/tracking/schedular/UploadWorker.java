/*
 * Runs as a background job that syncs pending worker rows in two passes using the account token
 * or, when 'hte' is set, Constants.temporaryToken. The first pass sends each row's create, update
 * or delete request according to its Operation ordinal. The second pass uploads or removes each
 * worker's picture. Each request is followed by a timed wait on this job's monitor, which the
 * callbacks end with notify(). The workerId field carries the id of the row in flight from send to
 * the callbacks: it holds the local id for creates and updates, and the server id for deletes and
 * all picture steps. 'wjbid' is cleared when send finishes.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.CreateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.RemoveWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.RemoveWorkerImageCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UpdateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UploadPictureCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class UploadWorker extends Job implements CreateWorkerCallBack, UploadPictureCallBack, UpdateWorkerCallBack, RemoveWorkerImageCallBack, RemoveWorkerCallBack {

    public static final String TAG = "upload_worker";
    private NetworkManager networkManager;
    private DatabaseManager databaseManager;
    /**
     * Kept as a field because onCreateWorkerSuccess writes the new server id back into these
     * objects, and the picture pass reads that id later.
     */
    private List<Workers> workers = new ArrayList<>();
    /**
     * Id of the worker currently in flight; which kind of id it holds depends on the step, so
     * callbacks must know which step they answer.
     */
    private int workerId = 0;
    private Handler handler;

    @Override
    protected void onReschedule(int newJobId) {
        super.onReschedule(newJobId);
    }

    @Override
    protected Result onRunJob(Params params) {
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(App.get());
        handler = new Handler(Looper.getMainLooper());
        send();
        return Result.SUCCESS;
    }


    public void send() {
        try {
            // Both arguments are Sync.Pending, so the list can hold rows that need only a data
            // sync, only a picture sync, or both; each pass filters for its own flag.
            workers = databaseManager.workersDao().get(Sync.Pending.ordinal(), Sync.Pending.ordinal());
            String token = databaseManager.accountsDao().getToken();
            if (Storage.get("hte", false)) {
                token = Constants.temporaryToken;
            }
            if (workers.size() > 0) {
                for (Workers worker : workers) {
                    if (worker.getIsSynced() == Sync.Pending.ordinal()) {
                        try {
                            // Local id first: create and update answers key their database writes
                            // by it.
                            workerId = worker.getLocalId();
                            if (worker.getOperation() == Operation.Create.ordinal() || worker.getOperation() == Operation.Create_AddImage.ordinal()) {
                                networkManager.createWorker(worker, token, this);
                            }
                            // Not an else-if, but the Operation values are distinct, so at most
                            // one request is sent per row; a row matching none still waits the
                            // full UPLOADING_WAIT.
                            if (worker.getOperation() == Operation.Update.ordinal() || worker.getOperation() == Operation.Update_AddImage.ordinal() || worker.getOperation() == Operation.Update_DeleteImage.ordinal()) {
                                networkManager.updateWorker(worker, token, this);
                            }
                            if (worker.getOperation() == Operation.Delete.ordinal()) {
                                // Deletes address the worker by server id, so the field is
                                // switched before the request.
                                workerId = worker.getId();
                                networkManager.removeWorker(worker.getId(), token, this);
                            }
                            synchronized (this) {
                                // Holding the monitor during wait is required; the callback's
                                // notify or the UPLOADING_WAIT timeout releases it before the next
                                // row.
                                wait(Constants.UPLOADING_WAIT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after every data sync, so a worker created in the first pass already
                // carries its server id here.
                for (Workers worker : workers) {
                    if (worker.getIsSyncedPicture() == Sync.Pending.ordinal()) {
                        try {
                            // Server id: for example, a worker created as local row 7 and given
                            // server id 42 uploads its picture as 42.jpg.
                            workerId = worker.getId();

                            if (worker.getOperation() == Operation.Create_AddImage.ordinal() || worker.getOperation() == Operation.Update_AddImage.ordinal()) {
                                networkManager.uploadImage(worker.getImage(), workerId, workerId + ".jpg", this);
                                synchronized (this) {
                                    wait(Constants.UPLOADING_WAIT);
                                }
                            } else if (worker.getOperation() == Operation.Update_DeleteImage.ordinal()) {
                                networkManager.removeWorkerImage(workerId, token, this);
                                synchronized (this) {
                                    wait(Constants.UPLOADING_WAIT);
                                }
                            } else {
                                // For other operations there is no picture request, so the picture
                                // is marked uploaded locally without a wait.
                                databaseManager.workersDao().updateSyncPicture(workerId, Sync.Uploaded.ordinal());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Storage.remove("wjbid");
        }
    }

    @Override
    public void onCreateWorkerSuccess(final int workerId, final int workerCardDateId) {
        // The parameter shadows the field; this.workerId is the local id of the row sent, and
        // workerId is the id the server assigned.
        databaseManager.workersDao().updateServerWorkerId(this.workerId, workerId, workerCardDateId);
        databaseManager.workersDao().updateSync(this.workerId, Sync.Uploaded.ordinal());
        // Keeps the in-memory list in step with the database so that the picture pass uses the new
        // server id.
        updateServerWorkerId(workerId);
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onCreateWorkerFailure(final int errorCode, final String errorMessage) {
        // Status 400 to 499 queues a logout dialog and sets 'hte'; other failures show the
        // server's message under the error title.
        if (errorCode >= 400 && errorCode < 500) {
            if (SyncData.getUnSyncData() > 0) {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token_upload));
            } else {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token));
            }
            Storage.save("hte", true);
        } else {
            showMessage(App.get().getString(R.string.error), errorMessage);
        }
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onUpdateWorkerSuccess() {
        // The field holds the local id here, since it was set before updateWorker.
        databaseManager.workersDao().updateSync(workerId, Sync.Uploaded.ordinal());
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onUpdateWorkerFailure(final int errorCode, final String errorMessage) {
        if (errorCode >= 400 && errorCode < 500) {
            if (SyncData.getUnSyncData() > 0) {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token_upload));
            } else {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token));
            }
            Storage.save("hte", true);
        } else {
            showMessage(App.get().getString(R.string.error), errorMessage);
        }
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onRemoveWorkerSuccess(final int workerId) {
        // workerId here is the server id returned by the callback, not the field; delete(int)
        // deletes by server id.
        databaseManager.workersDao().delete(workerId);
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onRemoveWorkerFailure(final int errorCode, final String errorMessage) {
        // A failure outside 400 to 499 shows no dialog here; the waiter is simply woken.
        if (errorCode >= 400 && errorCode < 500) {
            if (SyncData.getUnSyncData() > 0) {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token_upload));
            } else {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token));
            }
            Storage.save("hte", true);
        }
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onRemoveWorkerImageSuccess() {
        // The field holds the server id during the picture pass; the empty string is passed with
        // the Uploaded state.
        databaseManager.workersDao().updateSyncPicture(workerId, Sync.Uploaded.ordinal(), "");
        synchronized (this) {
            notify();
        }

    }

    @Override
    public void onRemoveWorkerImageFailure(final int errorCode, final String errorMessage) {
        if (errorCode >= 400 && errorCode < 500) {
            if (SyncData.getUnSyncData() > 0) {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token_upload));
            } else {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token));
            }
            Storage.save("hte", true);
        } else {
            showMessage(App.get().getString(R.string.error), errorMessage);
        }
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onImageUploadError(String error) {

    }

    @Override
    public void onImageUpload() {
        // Called after uploadImage; the field holds the server id of the worker whose picture was
        // sent.
        databaseManager.workersDao().updateSyncPicture(workerId, Sync.Uploaded.ordinal());
        synchronized (this) {
            notify();
        }
    }

    private void updateServerWorkerId(final int serverWorkerId) {
        // Linear search by local id; it stops at the first match and leaves the list unchanged if
        // none matches.
        for (Workers exitWorker : workers) {
            if (workerId == exitWorker.getLocalId()) {
                exitWorker.setId(serverWorkerId);
                break;
            }
        }
    }

    private void showMessage(final String title, final String errorMessage) {
        Runnable runnable = new Runnable() {
            public void run() {
                DialogUtils.show(Constants.activity, title, errorMessage);
            }
        };
        // Posted to the main-looper handler with a 100 ms delay, so the dialog runs on the UI
        // thread after the callback returns.
        handler.postDelayed(runnable, 100);
    }
}

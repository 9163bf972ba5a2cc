/*
 * Runs as a background job that loads pending task rows and the account token, using
 * Constants.temporaryToken instead when the 'hte' flag is set, and clears the 'tjbid' storage
 * entry on exit. The callback methods handle create, update and delete answers: successes rewrite
 * or remove local task rows, and 4xx failures set 'hte' and queue a logout dialog. Every callback
 * ends by calling notify() on this job to wake a thread waiting on its monitor. onRunJob must run
 * before any callback, because it creates the database, network and handler fields they use.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.CreateTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.DeleteTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.UpdateTaskCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.util.List;

public class UploadTask extends Job implements CreateTaskCallBack, UpdateTaskCallBack, DeleteTaskCallBack {

    public static final String TAG = "upload_task";
    /**
     * Local task row id that onCreateTaskSuccess replaces with the server id and
     * onUpdateTaskSuccess marks Uploaded; it starts at 0.
     */
    private int taskId = 0;
    /**
     * Server task id whose rows onDeleteTaskSuccess removes from the task, crop-task and
     * worker-task tables.
     */
    private int serverTaskId = 0;
    private NetworkManager networkManager;
    private DatabaseManager databaseManager;
    private Handler handler;

    @Override
    protected void onReschedule(int newJobId) {
        super.onReschedule(newJobId);
    }

    @Override
    protected Result onRunJob(Params params) {
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(App.get());
        // Bound to the main looper so that showMessage raises dialogs on the UI thread rather than
        // on the job's thread.
        handler = new Handler(Looper.getMainLooper());
        send();
        // send catches every exception itself, so the job reports SUCCESS even when a query fails.
        return Result.SUCCESS;
    }

    public void send() {
        try {
            // Sync state is stored as the enum's ordinal, so reordering the Sync constants would
            // change which rows count as pending.
            List<Tasks> tasks = databaseManager.tasksDao().getPendingTasks(Sync.Pending.ordinal());
            String token = databaseManager.accountsDao().getToken();
            if (Storage.get("hte", false)) {
                token = Constants.temporaryToken;
            }
            tasks.size();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit from send, whether or not the queries throw.
            Storage.remove("tjbid");
        }
    }


    @Override
    public void onCreateTaskSuccess(final int taskId, final int cropTaskId, final int workerTaskId) {
        // Rewrites the row keyed by the local id in this.taskId to the server's taskId and marks
        // it Uploaded; cropTaskId and workerTaskId are not stored.
        databaseManager.tasksDao().updateTaskId(this.taskId, taskId, Sync.Uploaded.ordinal());
        // notify needs this job's monitor held; it wakes one thread blocked in wait on the same
        // object.
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onCreateTaskFailure(final int errorCode, final String errorMessage) {
        // Status 400 to 499 is read as a token problem: for example, 401 sets 'hte' and shows a
        // logout dialog, while 500 shows the server's message under the error title.
        if (errorCode >= 400 && errorCode < 500) {
            Storage.save("hte", true);
            if (SyncData.getUnSyncData() > 0) {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token_upload));
            } else {
                showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token));
            }
        } else {
            showMessage(App.get().getString(R.string.error), errorMessage);
        }
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onUpdateTaskSuccess() {
        databaseManager.tasksDao().uploaded(taskId, Sync.Uploaded.ordinal());
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onUpdateTaskFailure(final int errorCode, final String errorMessage) {
        // Unlike the create handler, a failure outside 400 to 499 shows no dialog here and only
        // wakes the waiter.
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
    public void onDeleteTaskSuccess() {
        databaseManager.tasksDao().delete(serverTaskId);
        databaseManager.cropTasksDao().delete(serverTaskId);
        databaseManager.workerTasksDao().delete(serverTaskId);
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onDeleteTaskFailure(final int errorCode, final String errorMessage) {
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

    private void showMessage(final String title, final String errorMessage) {
        Runnable runnable = new Runnable() {
            public void run() {
                DialogUtils.show(Constants.activity, title, errorMessage);
            }
        };
        // The 100 ms delay queues the dialog on the main thread, so it appears after the current
        // callback has returned.
        handler.postDelayed(runnable, 100);

    }
}

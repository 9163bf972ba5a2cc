/*
 * Background job that syncs locally queued crop-task deletions and creations with the server. Each
 * request is followed by a timed wait on the job object's monitor. The success and failure
 * callbacks update the local row or show a dialog, then notify that monitor so the loop moves on.
 * Failures with a 4xx code set the "hte" flag that other jobs read to switch tokens.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.CropTasks;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.interfaces.CropTaskCreatedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.CropTaskDeletedCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads pending crop-task deletions, then pending creations, one request at a time. onRunJob
 * prepares the fields that send() and the callbacks need, then calls send().
 */
public class UploadCropTask extends Job implements CropTaskCreatedCallBack, CropTaskDeletedCallBack {

    public static final String TAG = "upload_crop_task";
    /**
     * Reused for both phases: it holds pending deletions first, then pending creations, and is
     * cleared between them.
     */
    private List<CropTasks> cropTasks = new ArrayList<>();
    private Handler handler;
    /**
     * Row id of the request in flight, used by the interface callbacks onSuccessCreated and
     * onSuccessDeleted. The anonymous callbacks in send() capture their own requestLocalId
     * instead, so a reply that arrives after its wait timed out still updates the right row.
     */
    private int localCropTaskId = 0;
    private DatabaseManager databaseManager;
    private NetworkManager networkManager;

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

    /**
     * Deletions are sent before creations. Each phase has its own try block, so an exception in
     * the delete loop stops the rest of that loop while the create phase still runs.
     */
    public void send(){
        String token = databaseManager.accountsDao().getToken();
        try{
            cropTasks = databaseManager.cropTasksDao().get(Sync.Pending.ordinal(), Operation.Delete.ordinal());
            if(cropTasks.size() > 0){
                for(CropTasks cropTask: cropTasks){
                    final int requestLocalId = cropTask.getLocalId();
                    localCropTaskId = requestLocalId;
                    networkManager.deleteCropTask(cropTask.getCropId(), cropTask.getTaskId(), token, new CropTaskDeletedCallBack() {
                        @Override
                        public void onSuccessDeleted() {
                            removeDeleted(requestLocalId);
                        }

                        @Override
                        public void onFailureDeleted(int errorCode, String message) {
                            UploadCropTask.this.onFailureDeleted(errorCode, message);
                        }
                    });
                    synchronized (this){
                        // Waits up to Constants.UPLOADING_WAIT ms. removeDeleted or
                        // onFailureDeleted notifies this same object, which ends the wait early.
                        this.wait(Constants.UPLOADING_WAIT);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cropTasks.clear();
        }
        try{
            cropTasks = databaseManager.cropTasksDao().get(Sync.Pending.ordinal(), Operation.Create.ordinal());
            if(cropTasks.size() > 0){
                for(CropTasks cropTask : cropTasks){
                    final int requestLocalId = cropTask.getLocalId();
                    localCropTaskId = requestLocalId;
                    networkManager.createCropTask(cropTask.getCropId(), cropTask.getTaskId(), token, new CropTaskCreatedCallBack() {
                        @Override
                        public void onSuccessCreated(int cropTaskId) {
                            markCreated(requestLocalId, cropTaskId);
                        }

                        @Override
                        public void onFailureCreated(int errorCode, String message) {
                            UploadCropTask.this.onFailureCreated(errorCode, message);
                        }
                    });
                    synchronized (this){
                        // markCreated or onFailureCreated ends this wait early. Otherwise the next
                        // request is sent when the timeout expires.
                        this.wait(Constants.UPLOADING_WAIT);
                    }
                }
            }
            // This extra wait runs even when no creations were pending, so send() lasts up to one
            // more UPLOADING_WAIT unless something notifies.
            synchronized (this){
                this.wait(Constants.UPLOADING_WAIT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The "ctjbid" entry is removed from Storage when the create phase ends, whether it
            // completed or threw.
            Storage.remove("ctjbid");
        }
    }

    @Override
    public void onSuccessCreated(int cropTaskId) {
        markCreated(localCropTaskId, cropTaskId);
    }

    private void markCreated(int localId, int cropTaskId) {
        // Stores the server id and marks Uploaded the row under localId.
        databaseManager.cropTasksDao().updateCropTaskId(localId, cropTaskId, Sync.Uploaded.ordinal());
        synchronized (this){
            this.notify();
        }
    }

    @Override
    public void onFailureCreated(int errorCode, String message) {
        try{
            // Codes 400 to 499 show a logout dialog whose text depends on SyncData.getUnSyncData.
            // For example, 401 with 3 pending rows gives message_invalid_token_upload, and with
            // none gives message_invalid_token. A code of 500 shows the server message under the
            // error title.
            if(errorCode >= 400 && errorCode <  500){
                if(SyncData.getUnSyncData() > 0){
                    showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token_upload));
                }else{
                    showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token));
                }
                // Sets the "hte" flag read by GetVersionTask and UpdateVersion. send() in this
                // class keeps using the stored account token.
                Storage.save("hte", true);
            }else{
                showMessage(App.get().getString(R.string.error), message);
            }
            // Notifies in every branch, so send() does not wait out the full timeout after a
            // failure.
            synchronized (this){
                this.notify();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessDeleted() {
        removeDeleted(localCropTaskId);
    }

    private void removeDeleted(int localId) {
        // The local row is deleted only after the server confirms. A failed deletion stays Pending
        // and is picked up again on a later run.
        databaseManager.cropTasksDao().deleteLocal(localId);
        synchronized (this){
            this.notify();
        }
    }

    @Override
    public void onFailureDeleted(int errorCode, String message) {
        try{
            // Same 4xx handling as onFailureCreated, but other codes show no dialog.
            if(errorCode >= 400 && errorCode <  500){
                if(SyncData.getUnSyncData() > 0){
                    showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token_upload));
                }else{
                    showMessage(App.get().getString(R.string.home_dialog_logout), App.get().getString(R.string.message_invalid_token));
                }
                Storage.save("hte", true);
            }
            synchronized (this){
                this.notify();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the dialog for Constants.activity to the main-thread handler created in onRunJob, with
     * a 100 ms delay. This method must therefore only be called after onRunJob has run.
     */
    private void showMessage(final String title, final String errorMessage) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                DialogUtils.show(Constants.activity, title, errorMessage);
            }
        };
        handler.postDelayed(run, 100);
    }

}

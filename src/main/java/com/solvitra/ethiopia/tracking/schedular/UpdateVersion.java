/*
 * Background job that reports the supervisor id, the app version "1.5.2" and the stored backend
 * version to the server. onRunJob creates the helpers send() needs. Both callbacks are empty, so
 * the job returns SUCCESS whatever the server answers.
 */
package com.solvitra.ethiopia.tracking.schedular;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

public class UpdateVersion extends Job implements UpdateVersionCallBack {

    public static final String TAG = "update_version";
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
        // Runs send() inside the job, like the other jobs, but does not wait for the answer.
        send();
        return Result.SUCCESS;
    }

    public void send(){
        // The "hte" flag, which UploadCropTask sets after a 4xx reply, switches the request to
        // Constants.temporaryToken.
        String token = databaseManager.accountsDao().getToken();
        if(Storage.get("hte", false)){
            token = Constants.temporaryToken;
        }
        // The app version sent is this literal, not a value read from the build.
        networkManager.updateVersion(databaseManager.supervisorsDao().getId(), token, "1.5.2", databaseManager.accountsDao().getServerBackendVersion(), this);
    }

    @Override
    public void onUpdateVersionSuccess(String backendVersion, String appVersion) {

    }

    @Override
    public void onUpdateVersionFailure(int errorCode, String message) {

    }

}

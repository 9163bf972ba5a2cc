/*
 * Runs as a background job that asks the server for the app version and blocks until an answer
 * arrives or 15 seconds pass. onRunJob creates the database and network helpers, and send() then
 * issues the request and waits on this object's monitor, which onGetVersionSuccess notifies.
 */
package com.solvitra.ethiopia.tracking.schedular;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.interfaces.GetVersionCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

public class GetVersionTask extends Job implements GetVersionCallBack {

    public static final String TAG = "get_version";
    private Handler handler;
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
     * Uses the stored account token unless the "hte" flag is set, which UploadCropTask saves after
     * a 4xx reply. In that case Constants.temporaryToken is sent instead.
     */
    public void send(){
        String token = databaseManager.accountsDao().getToken();
        if(Storage.get("hte", false)){
            token = Constants.temporaryToken;
        }
        try{
            networkManager.getAppVersion(token, this);
            synchronized (this){
                // The wait ends when onGetVersionSuccess notifies or after 15000 ms.
                // onGetVersionFailure does not notify, so a failed request holds the job for the
                // full timeout.
                this.wait(15000);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGetVersionSuccess(String version) {
        synchronized (this) {
            this.notify();
        }
    }
    
    @Override
    public void onGetVersionFailure(int errorCode, String message) {

    }
}

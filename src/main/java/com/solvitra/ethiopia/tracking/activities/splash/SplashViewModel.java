/*
 * Gives the splash screen access to the stored account and to the installed-version record in the
 * app database. saveVersion makes sure one version row exists and marks it pending sync with an
 * Update operation when the row is new or its name differs from "1.5.2". Both methods query the
 * database directly on the calling thread, which is why SplashFragment calls them from its own
 * thread.
 */
package com.solvitra.ethiopia.tracking.activities.splash;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.database.models.InstalledVersions;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;

public class SplashViewModel extends AndroidViewModel {

    private DatabaseManager databaseManager;


    public SplashViewModel(Application application) {
        super(application);
        // The database comes from the App singleton rather than from the application passed in.
        databaseManager = App.get().getDatabase();
    }


    public Accounts getAccount(){
        // The caller treats a null result as having no logged-in account.
        return databaseManager.accountsDao().get();
    }

    public void saveVersion() {
        InstalledVersions installedVersions = databaseManager.installedVersionsDao().get();
        if(installedVersions == null){
            // Only the sync state and operation are set on a new row before it is inserted.
            installedVersions = new InstalledVersions();
            installedVersions.setIsSynced(Sync.Pending.ordinal());
            installedVersions.setOperation(Operation.Update.ordinal());
            databaseManager.installedVersionsDao().insert(installedVersions);
        }else{

            // Calling equalsIgnoreCase on the literal means a null name counts as a mismatch
            // instead of throwing, so a row without a name is marked pending again on every
            // launch.
            if(!"1.5.2".equalsIgnoreCase(installedVersions.getName())){
                installedVersions.setIsSynced(Sync.Pending.ordinal());
                installedVersions.setOperation(Operation.Update.ordinal());
                databaseManager.installedVersionsDao().update(installedVersions);
            }

        }
    }
}

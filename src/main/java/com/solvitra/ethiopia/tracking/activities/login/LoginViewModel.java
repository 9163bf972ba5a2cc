/*
 * Connects the login screen to a NetworkManager built from the Application and to the app-wide
 * DatabaseManager from App. login only forwards the credentials and callback to the network layer.
 * resetDatabase clears the rows of each listed DAO and then removes a fixed set of Storage keys.
 * getAccount and updateSaveCredential read and update the stored account through accountsDao.
 */
package com.solvitra.ethiopia.tracking.activities.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

public class LoginViewModel extends AndroidViewModel {

    private NetworkManager networkManager;
    private DatabaseManager databaseManager;

    public LoginViewModel(Application app) {
        super(app);
        networkManager = new NetworkManager(app);
        // The database is shared through App.get() instead of being created per view model.
        databaseManager = App.get().getDatabase();
    }

    public void login(String username, String password, LoginCallBack loginCallBack) {
        networkManager.login(username, password, loginCallBack);
    }

    /**
     * Runs on the calling thread. LoginFragment calls it from onLoginAccepted, which LoginCallBack
     * describes as running off the main thread. The account rows are removed too, so saved
     * credentials are gone from this point on.
     */
    public void resetDatabase() {
        databaseManager.accountsDao().delete();
        databaseManager.supervisorsDao().delete();
        databaseManager.userTypesDao().delete();
        databaseManager.workerTypesDao().delete();
        databaseManager.campsDao().delete();
        databaseManager.workersDao().delete();
        databaseManager.tasksDao().delete();
        databaseManager.workerCropsDao().delete();
        databaseManager.workerTasksDao().delete();
        databaseManager.cropsDao().delete();
        databaseManager.categoriesDao().delete();
        databaseManager.supervisorCropsDao().delete();
        databaseManager.unitsDao().delete();
        databaseManager.cropTasksDao().delete();
        databaseManager.settingsDao().delete();
        databaseManager.workerTimesDao().delete();
        databaseManager.workerLocationsDao().delete();
        databaseManager.workerLocationsDao().delete();
        databaseManager.userLocationsDao().delete();
        databaseManager.printersDao().delete();
        databaseManager.unitFarmsDao().delete();
        databaseManager.usersDao().delete();
        databaseManager.userTasksDao().delete();
        databaseManager.nfcCardStatusDao().delete();
        databaseManager.unavailableCardsDao().delete();

        // Storage keys are removed after the tables are cleared; these are the keys a new login
        // must not inherit.
        Storage.remove("hte");
        Storage.remove("wjbid");
        Storage.remove("tjbid");
        Storage.remove("ctjbid");
        Storage.remove("wtjbid");
        Storage.remove("cioc");
        Storage.remove("swl");
        Storage.remove("nwl");
        Storage.remove("lsst");
        Storage.remove("uava");
        Storage.remove("uv");
        Storage.remove("lciti");
        Storage.remove("lswp");
        Storage.remove("lsws");
    }

    /**
     * LoginFragment handles a null result, so this method does not need to supply a default
     * account.
     */
    public Accounts getAccount() {
        return databaseManager.accountsDao().get();
    }

    /**
     * Writes the flag through accountsDao, which LoginFragment later reads back through getAccount
     * to decide whether to fill in the fields.
     */
    public void updateSaveCredential(boolean isSave) {
        databaseManager.accountsDao().updateSaveCredential(isSave);
    }
}

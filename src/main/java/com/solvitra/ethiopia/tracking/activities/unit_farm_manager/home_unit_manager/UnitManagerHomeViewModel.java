/*
 * Supplies the home fragment with database reads and network calls. It reads supervisor and
 * account rows through the shared database, and sends logout, task and version requests through
 * its own NetworkManager. Both requests that carry a token use Constants.temporaryToken when the
 * boolean "hte" key in Storage is true, and otherwise use the stored account token.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.interfaces.GetTasksCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

public class UnitManagerHomeViewModel extends AndroidViewModel {

    private final DatabaseManager databaseManager;
    private final NetworkManager networkManager;

    public UnitManagerHomeViewModel(Application application) {
        super(application);
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(application);
    }

    public Supervisors getSupervisor() {
        // This may return null when no supervisor row exists, and the fragment checks for that
        // before using the result.
        return databaseManager.supervisorsDao().get();
    }

    public void logout(LogoutCallBack logoutCallBack) {
        // The request is keyed by the stored supervisor id, and the result goes to the given
        // callback, which is the fragment.
        networkManager.logout(databaseManager.supervisorsDao().getId(), logoutCallBack);
    }

    /**
     * Removes "lcv" from Storage. If the account is not marked as saved, the whole account row is
     * deleted; otherwise only its token is cleared. This needs an existing account row, because
     * get() is dereferenced directly.
     */
    public void clearToken() {
        Storage.remove("lcv");
        if (!databaseManager.accountsDao().get().getSave()) {
            databaseManager.accountsDao().delete();
        } else {
            databaseManager.accountsDao().clearToken();
        }
    }

    public void getTasks(GetTasksCallBack getTasksCallBack) {
        int myId = databaseManager.supervisorsDao().getId();

        String token;
        if (Storage.get("hte", false)) {
            token = Constants.temporaryToken;
        } else {
            token = databaseManager.accountsDao().getToken();
        }

        networkManager.getTasks(myId, token, getTasksCallBack);
    }

    public void updateVersion(UpdateVersionCallBack updateVersionCallBack) {
        String token;
        if (Storage.get("hte", false)) {
            token = Constants.temporaryToken;
        } else {
            token = databaseManager.accountsDao().getToken();
        }
        int myId = databaseManager.supervisorsDao().getId();

        // The app version is sent as the literal "1.5.2" together with the stored backend version.
        // The fragment compares the reply against the same literal.
        networkManager.updateVersion(myId, token, "1.5.2", databaseManager.accountsDao().getServerBackendVersion(), updateVersionCallBack);
    }
}

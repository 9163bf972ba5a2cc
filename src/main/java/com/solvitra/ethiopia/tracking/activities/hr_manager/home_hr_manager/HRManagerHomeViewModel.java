/*
 * View model for the HR manager home screen, built on the app database and a NetworkManager. It
 * reads the stored supervisor, sends logout and version requests whose results return through the
 * callbacks passed in, and clears login data once a logout has succeeded.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

public class HRManagerHomeViewModel extends AndroidViewModel
{
    private final DatabaseManager databaseManager;
    private final NetworkManager networkManager;

    public HRManagerHomeViewModel(@NonNull Application application)
    {
        super(application);
        // The database comes from the App singleton. The application argument is used only for
        // NetworkManager.
        this.databaseManager = App.get().getDatabase();
        this.networkManager = new NetworkManager(application);
    }

    public Supervisors getSupervisor()
    {
        return this.databaseManager.supervisorsDao().get();
    }

    public void logout(LogoutCallBack logoutCallBack)
    {
        // The request is sent with the stored supervisor's id, and its outcome goes straight to
        // the given callback.
        this.networkManager.logout(this.databaseManager.supervisorsDao().getId(), logoutCallBack);
    }

    public void clearToken()
    {
        // The "lcv" entry is removed first, whatever happens to the account row.
        Storage.remove("lcv");

        // An account whose save flag is set keeps its row and loses only its token. Otherwise the
        // whole account row is deleted.
        if (!this.databaseManager.accountsDao().get().getSave())
        {
            this.databaseManager.accountsDao().delete();
        }
        else
        {
            this.databaseManager.accountsDao().clearToken();
        }
    }

    public void updateVersion(UpdateVersionCallBack updateVersionCallBack)
    {
        // The "hte" flag, false by default, decides between Constants.temporaryToken and the token
        // saved in the accounts table.
        boolean isTemporary = Storage.get("hte", false);
        String token;
        if (isTemporary)
        {
            token = Constants.temporaryToken;
        }
        else
        {
            token = this.databaseManager.accountsDao().getToken();
        }

        int supervisorId = this.databaseManager.supervisorsDao().getId();
        // Sends the supervisor id, the chosen token, the app version string "1.5.2" and the saved
        // backend version. HRManagerHomeFragment compares the same "1.5.2" string against the
        // server's reply.
        networkManager.updateVersion(
                supervisorId, token, "1.5.2", this.databaseManager.accountsDao().getServerBackendVersion(),
                updateVersionCallBack
        );
    }
}

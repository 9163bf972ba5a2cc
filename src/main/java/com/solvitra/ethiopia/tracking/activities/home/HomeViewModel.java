/*
 * Supplies the home screen with data from the local database and Storage, and starts its network
 * calls. Database reads go through the DatabaseManager held by App and requests go through a
 * NetworkManager built here. Logout and version-check results go to callbacks passed in by the
 * caller rather than through LiveData. The pending-upload count is the only LiveData created here,
 * and it is refreshed from SyncData each time it is requested.
 */
package com.solvitra.ethiopia.tracking.activities.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.database.models.Messages;
import com.solvitra.ethiopia.tracking.database.models.Printers;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.schedular.SyncData;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.web.NetworkManager;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import java.util.List;

public class HomeViewModel extends AndroidViewModel {

    private DatabaseManager databaseManager;
    private NetworkManager networkManager;

    private MutableLiveData<Integer> pendingData = new MutableLiveData<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);

        // Goes through getPendingData, so the initial value is SyncData's current count rather
        // than 0.
        getPendingData().setValue(0);

        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(application);
    }

    public void setPendingData(int pendingCount) {
        this.pendingData.setValue(pendingCount);
    }

    /**
     * Re-reads the count on every call, so each caller gets a fresh value;
     * MutableLiveData.setValue must run on the main thread.
     */
    public MutableLiveData<Integer> getPendingData() {
        int countPending = SyncData.getUnSyncData();

        pendingData.setValue(countPending);

        return pendingData;
    }

    /**
     * True when the sum of the four stored integers is positive; a missing key counts as 0.
     * Example: only "wjbid" = 5 gives 5 > 0, so the result is true.
     */
    public boolean isRunning() {
        int count = Storage.get("ctjbid",0)+Storage.get("wtjbid",0)+Storage.get("wjbid",0)+Storage.get("tjbid",0);

        return (count) > 0;
    }

    //Accounts
    public Accounts getAccount() {
        return databaseManager.accountsDao().get();
    }


    //Supervisor
    public Supervisors getSupervisor() {
        return databaseManager.supervisorsDao().get();
    }

    // Network calls
    public void logout(LogoutCallBack logoutCallBack) {
        networkManager.logout(databaseManager.supervisorsDao().getId(), logoutCallBack);
    }

    // Clear Token
    public void clearToken() {
        // Removes "lcv". The account row is kept with only its token cleared when its save flag is
        // set; otherwise the row is deleted.
        Storage.remove("lcv");

        boolean save = databaseManager.accountsDao().get().getSave();

        if(!save) {
            databaseManager.accountsDao().delete();
        } else {
            databaseManager.accountsDao().clearToken();
        }
    }

    //Messages

    public LiveData<List<Messages>> getMessages() {
        LiveData<List<Messages>> messages = databaseManager.messagesDao().get();

        databaseManager.messagesDao().shown();

        return messages;
    }

    public void updateVersion(UpdateVersionCallBack callBack) {
        // The temporary token is sent while "hte" is set; otherwise the stored account token is
        // used.
        String token = Constants.temporaryToken;

        boolean tokenExpired = Storage.get("hte", false);

        if(!tokenExpired) {
            token = databaseManager.accountsDao().getToken();
        }

        int supervisorId = databaseManager.supervisorsDao().getId();

        networkManager.updateVersion(supervisorId, token, "1.5.2", databaseManager.accountsDao().getServerBackendVersion(), callBack);
    }


    public LiveData<Printers> get() {
        return databaseManager.printersDao().getLive();
    }


    public void savePrinter(DiscoveredPrinter printer) {
        // Address, model and port come from the discovery map; Integer.parseInt below throws
        // NumberFormatException if the port entry is missing or not numeric.
        String ipAddress = (String) printer.getDiscoveryDataMap().get("ADDRESS");
        String name = (String) printer.getDiscoveryDataMap().get("MODEL");
        String port = (String) printer.getDiscoveryDataMap().get("PORT_NUMBER");

        App.get().setPrinter(printer);

        Printers printers = databaseManager.printersDao().get();
        boolean isInsert = false;

        // Only one printer row is kept: the first save inserts it and later saves update it.
        // searchedAt is set only once, while connectedAt changes on every save.
        if (printers == null) {
            isInsert = true;
            printers = new Printers();
        }
        printers.setName(name);
        printers.setIpAddress(ipAddress);
        printers.setPort(Integer.parseInt(port));
        printers.setConnectedAt(DateTimeUtils.getCurrentUtcDateTime());
        if (printers.getSearchedAt() == null) {
            printers.setSearchedAt(DateTimeUtils.getCurrentUtcDateTime());
        }

        if (isInsert) {
            databaseManager.printersDao().insert(printers);
        } else {
            databaseManager.printersDao().update(printers);
        }
    }


    /**
     * Returns the stored settings value for the key; checkLogout parses its "autoSignOutDay"
     * result as a number of days.
     */
    public String getValue(String key) {
        return databaseManager.settingsDao().get(key);
    }
}

/*
 * Serves the user screens by reading users, user types, worker types and the logged-in supervisor
 * straight from the local database, and by sending create, update, username-lookup, delete and
 * sync requests through NetworkManager on a cached thread pool. Each network method reads the
 * saved token and hands the caller's callback to NetworkManager, which reports the outcome.
 * Syncing is two steps: fetchUsers asks for counts, NetworkManager answers through onWorkerCount,
 * and that method then requests the users with the callback that fetchUsers saved. A token
 * rejection surfaces through the tokenExpired LiveData instead of the callback.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerCountCallback;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.database.models.UserTypes;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;
import com.solvitra.ethiopia.tracking.interfaces.CreateCapoCallBack;
import com.solvitra.ethiopia.tracking.interfaces.DeleteCapoCallback;
import com.solvitra.ethiopia.tracking.interfaces.GetWorkersCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateCapoCallBack;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserViewModel extends AndroidViewModel implements GetWorkerCountCallback
{
    private DatabaseManager databaseManager;
    private NetworkManager networkManager;
    private MutableLiveData<Boolean> tokenExpired = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Set by fetchUsers and read later by onWorkerCount, so a second fetchUsers replaces the
     * callback the first one would have used.
     */
    private GetWorkersCallBack getWorkersCallBack;

    public UserViewModel(Application application)
    {
        super(application);
        // Starts the flag at false so an observer gets a value before any sync runs.
        setTokenExpired(false);
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(application);
    }

    public List<Users> getUsers(int page, int size)
    {
        // Converts the 1-based page to a row offset: page 1 gives 0, and page 3 with size 25 gives
        // 50.
        return databaseManager.usersDao().get(size, (page - 1) * size);
    }

    public List<Users> getUsers()
    {
        return databaseManager.usersDao().get();
    }

    public List<Users> getUnitFarmManagers(int userTypeId)
    {
        return databaseManager.usersDao().getUnitFarmManagers(userTypeId);
    }

    public List<UserTypes> getUserTypes(int id)
    {
        return databaseManager.userTypesDao().getIgnoreId(id);
    }

    public List<Users> search(String searchChar)
    {
        return databaseManager.usersDao().search(searchChar);
    }

    public void fetchUsers(int page, int size, GetWorkersCallBack getWorkersCallBack)
    {
        this.getWorkersCallBack = getWorkersCallBack;
        // The token is read on the calling thread, before the task is queued.
        String token = databaseManager.accountsDao().getToken();
        executor.execute(new Runnable(){
            public void run()
            {
                // Passes onWorkerCount as the count handler, so the second step of the sync goes
                // back into this view model.
                networkManager.getWorkerCount(page, size, token, UserViewModel.this::onWorkerCount, getWorkersCallBack);
            }
        });
    }

    public void deleteAll()
    {
        App.get().getDatabase().usersDao().delete();
    }

    public Users getUser(int userId)
    {
        return databaseManager.usersDao().get(userId);
    }

    public List<Users> getAll()
    {
        return databaseManager.usersDao().get();
    }

    public Supervisors getSupervisor()
    {
        return databaseManager.supervisorsDao().get();
    }

    public int getLoggedInId()
    {
        return databaseManager.supervisorsDao().get().getId();
    }

    public void createUser(Users user, CreateCapoCallBack createCapoCallBack)
    {
        executor.execute(new Runnable() {
            public void run() {
                // Here the token is read inside the pool task, so the database read is off the
                // calling thread.
                String token = databaseManager.accountsDao().getToken();
                networkManager.createUser(user, token, createCapoCallBack);
            }
        });
    }

    public void updateCapo(Users capo, UpdateCapoCallBack updateCapoCallBack)
    {
        executor.execute(new Runnable() {
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.updateCapo(capo, token, updateCapoCallBack);
            }
        });
    }

    public void getUsername(String username, GetUsernameCallBack getUsernameCallBack)
    {
        executor.execute(new Runnable() {
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.getUsername(username, token, getUsernameCallBack);
            }
        });
    }

    public void deleteCapo(int userId, DeleteCapoCallback deleteCapoCallback)
    {
        executor.execute(new Runnable() {
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.deleteCapo(userId, token, deleteCapoCallback);
            }
        });
    }

    public List<WorkerTypes> getWorkerTypes() { return databaseManager.workerTypesDao().get(); }

    public int getUsersCountLocal()
    {
        return databaseManager.usersDao().getUsersCount();
    }

    @Override
    public void onWorkerCount(int workerCount, int userCount, int page, int size)
    {
        // A count of -1 for both workers and users is the token-expired signal, and then no users
        // request is made and getWorkersCallBack is not called.
        if(workerCount == -1 && userCount == -1)
            setTokenExpired(true);
        else
        {
            String token = databaseManager.accountsDao().getToken();
            // With userCount 0 or below, no users request is sent and success is reported at once.
            if (userCount > 0)
                networkManager.getUsers(userCount, size, token, getWorkersCallBack);
            else
                getWorkersCallBack.onGetWorkersSuccess();
        }
    }

    public MutableLiveData<Boolean> getTokenExpired()
    {
        return tokenExpired;
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
        // Stops the pool taking new tasks when the view model is discarded; tasks already started
        // still run.
        executor.shutdown();
    }

    public void setTokenExpired(Boolean status)
    {
        tokenExpired.setValue(status);
    }
}

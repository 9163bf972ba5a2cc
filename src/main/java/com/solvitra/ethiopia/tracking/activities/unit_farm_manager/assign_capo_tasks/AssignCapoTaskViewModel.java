/*
 * Supplies the capo task screens with data in two ways. Lookups go synchronously to the local Room
 * database through DatabaseManager DAOs, and create and delete requests go through NetworkManager.
 * Each request reads the stored token and calls the network on a fresh single-thread executor,
 * then hands the outcome to the caller's callback. tokenExpired is a LiveData flag that the
 * fragment sets and observes to drive the session-expired dialog.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.UserTasks;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.interfaces.CreateCapoTaskCallBack;
import com.solvitra.ethiopia.tracking.interfaces.DeleteCapoTaskCallBack;
import com.solvitra.ethiopia.tracking.web.NetworkManager;
import com.solvitra.ethiopia.tracking.web.requests.CapoTask;
import com.solvitra.ethiopia.tracking.web.requests.CreateCapoTask;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssignCapoTaskViewModel extends AndroidViewModel {
    private NetworkManager networkManager;
    private DatabaseManager databaseManager;
    /**
     * The constructor sets this to false, so an observer attached before any error receives false
     * and does nothing.
     */
    private MutableLiveData<Boolean> tokenExpired = new MutableLiveData<>();

    public AssignCapoTaskViewModel(Application application) {
        super(application);
        setTokenExpired(false);
        networkManager = new NetworkManager(application);
        databaseManager = App.get().getDatabase();
    }

    /**
     * Returns every row of the users table. The fragment inserts its own "all" entry into the
     * returned list.
     */
    public List<Users> getCapos() {
        return databaseManager.usersDao().get();
    }

    public List<Crops> getCrops() {
        return databaseManager.cropsDao().get();
    }

    public List<UnitFarms> getUnitFarms() {
        return databaseManager.unitFarmsDao().get();
    }

    public List<Tasks> getTasks(int cropId) {
        return databaseManager.tasksDao().getTasks(cropId);
    }

    public List<Tasks> getTasksOfUnitFarm(int unitFarmId) {
        return databaseManager.tasksDao().getTasksOfUnitFarm(unitFarmId);
    }

    /**
     * Packs the ids into a CreateCapoTask, wraps it in a CapoTask and sends it with the stored
     * token. The method returns at once, and the outcome arrives through createCapoTaskCallBack.
     */
    public void insertCapoTask(int capoId, int cropId, int unitFarmId, int taskId, CreateCapoTaskCallBack createCapoTaskCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                CreateCapoTask createCapoTask = new CreateCapoTask();
                createCapoTask.setCropId(cropId);
                createCapoTask.setUserId(capoId);
                createCapoTask.setTaskId(taskId);
                createCapoTask.setUnitFarmId(unitFarmId);

                CapoTask capoTask = new CapoTask();
                capoTask.setCreateCapoTask(createCapoTask);

                // The token is read on the executor thread, not on the caller's thread.
                String token = databaseManager.accountsDao().getToken();
                networkManager.insertCapoTask(capoTask, token, createCapoTaskCallBack);
            }
        });
        // shutdown lets the single queued task finish and then ends the thread, so a call leaves
        // no idle executor behind.
        executor.shutdown();
    }

    /**
     * Follows the same flow as insertCapoTask but sends only the user task id and the token.
     */
    public void deleteCapoTask(int userTaskId, DeleteCapoTaskCallBack deleteCapoTaskCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.deleteCapoTask(userTaskId, token, deleteCapoTaskCallBack);
            }
        });
        executor.shutdown();
    }

    /**
     * Runs the given SQL as a raw query that returns user_tasks rows.
     */
    public List<UserTasks> get(String sql) {
        return databaseManager.userTasksDao().get(new SimpleSQLiteQuery(sql));
    }

    /**
     * These name lookups run on the caller's thread; the fragment calls them once for each listed
     * row.
     */
    public String getUserName(int capoId) {
        return databaseManager.usersDao().getUserName(capoId);
    }

    public String getTaskName(int taskId) {
        return databaseManager.tasksDao().getNameByTaskId(taskId);
    }

    public String getCropName(int cropId) {
        return databaseManager.cropsDao().getName(cropId);
    }

    public String getUnitFarmName(int unitFarmId) {
        return databaseManager.unitFarmsDao().getName(unitFarmId);
    }

    public MutableLiveData<Boolean> getTokenExpired() {
        return tokenExpired;
    }

    /**
     * Uses setValue, which LiveData only allows on the main thread.
     */
    public void setTokenExpired(Boolean expired) {
        tokenExpired.setValue(expired);
    }
}

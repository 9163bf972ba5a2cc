/*
 * Supplies the task screens with tasks, crops, unit farms, workers, units and categories read from
 * the local database. It also records crop and worker assignments as local rows tagged with a
 * Sync.Pending flag and an Operation value (Create, Update or Delete). Creating, updating and
 * removing a whole task goes through NetworkManager instead. Each of those three runs on the
 * executor, reads the stored account token first, and then passes the request and the caller's
 * callback on. The list and lookup methods are blocking DAO calls on the caller's thread, while
 * the Live variants return LiveData. The executor is shut down in onCleared.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.CreateTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.DeleteTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.UpdateTaskCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Categories;
import com.solvitra.ethiopia.tracking.database.models.CropTasks;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Units;
import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.web.NetworkManager;
import com.solvitra.ethiopia.tracking.web.requests.InsertTask;
import com.solvitra.ethiopia.tracking.web.requests.UpdateTask;
import com.solvitra.ethiopia.tracking.wrapper.Task;
import com.solvitra.ethiopia.tracking.wrapper.Task2;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TasksViewModel extends AndroidViewModel {

    //Token expired
    private MutableLiveData<Boolean> tokenExpired;

    private DatabaseManager databaseManager;
    private NetworkManager networkManager;
    /**
     * A cached pool starts threads on demand and reuses idle ones, so several create, update or
     * remove requests can run at once instead of queuing.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public TasksViewModel(Application application) {
        super(application);

        tokenExpired = new MutableLiveData<>();
        setTokenExpired(false);

        // The database comes from the App object rather than being built here, so this view model
        // works on the application's shared database.
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(application);

    }

    public List<Crops> getCrops() {

        int supervisorID = databaseManager.supervisorsDao().getId();
        List<Crops> cropsList = databaseManager.cropsDao().get();
        return cropsList;
    }

    public List<UnitFarms> getUnitFarms() {

        return databaseManager.unitFarmsDao().get();
    }

    public List<Workers> getWorkers() {
        return databaseManager.workersDao().get();
    }

    /**
     * Pending rows are matched by the ordinal of Sync.Pending, so the integer stored in isSynced
     * depends on the declaration order of the Sync enum. Reordering that enum would change what
     * existing rows mean.
     */
    public int getCropTaskPending(){
        return databaseManager.cropTasksDao().getPending(Sync.Pending.ordinal());
    }

    public LiveData<Integer> getCropTaskPendingLive(){
        return databaseManager.cropTasksDao().getPendingLive(Sync.Pending.ordinal());
    }

    public LiveData<Integer> getWorkerTaskPendingLive(){
        return databaseManager.workerTasksDao().getPendingLive(Sync.Pending.ordinal());
    }

    public int getWorkerTaskPending(){
        return databaseManager.workerTasksDao().getPending(Sync.Pending.ordinal());
    }

    /**
     * Tasks are scoped to the current supervisor, whose id is read from supervisorsDao on every
     * call.
     */
    public List<Task> getTasks1(){
        int supervisorId=databaseManager.supervisorsDao().getId();
        List<Task> tasks=databaseManager.tasksDao().get(supervisorId);
        return tasks;
    }


    public LiveData<Integer> getPendingLive(){
        return databaseManager.tasksDao().getPendingLive(Sync.Pending.ordinal());
    }

    public List<Tasks> get(){
        return databaseManager.tasksDao().get();
    }

    public List<CropTasks> getCropTasksByTaskId(int id){
        return databaseManager.cropTasksDao().getCropTasks(id);
    }

    public List<WorkerTasks> getWorkerTasksByTaskId(int id){
        return databaseManager.workerTasksDao().getWorkerTasks(id);
    }

    public Tasks getTask(int id){
        return databaseManager.tasksDao().getTaskById(id);
    }

    public Tasks getTaskByTaskId(int id){
        return databaseManager.tasksDao().getTaskByTaskId(id);
    }

    /**
     * The supervisor id is read once, when the LiveData is created, so the returned stream stays
     * bound to that id.
     */
    public LiveData<List<Task>> getAllTasks() {
        int supervisorID = databaseManager.supervisorsDao().getId();
        return databaseManager.tasksDao().getAll(supervisorID);
    }

    public List<Categories> getCategories() {
        return databaseManager.categoriesDao().get();
    }

    public List<Units> getUnits() {
        return databaseManager.unitsDao().get();
    }

    /**
     * A cropID of 0 means no crop filter and returns every crop task of the supervisor. Any other
     * value, such as 5, narrows the result to that crop.
     */
    public List<AssignTaskWorkerFragment.TaskSelection> getCropTask(int cropID) {
        int supervisorID = databaseManager.supervisorsDao().getId();

        if (cropID == 0)
            return databaseManager.tasksDao().getCropTasks(supervisorID);
        else {
            return databaseManager.tasksDao().getCropTasks(supervisorID, cropID);
        }

    }

    public List<Task2> getCropTasks(int cropId) {

        return databaseManager.tasksDao().getTasksByCropId(cropId);
    }

    public List<Task2> getUnitFarmTasks(int unitFarmId) {

        return databaseManager.tasksDao().getTasksByUnitFarmId(unitFarmId);
    }

    public List<Task2> getTasks() {

        return databaseManager.tasksDao().getTasks();
    }

    public List<Task2> searchTasks(String query){
        return databaseManager.tasksDao().searchTasks(query);
    }

    public LiveData<List<Task>> getCropTasksLive(int cropId) {

        int supervisorId = databaseManager.supervisorsDao().getId();

        return databaseManager.tasksDao().getTasksLive(supervisorId, cropId);
    }

    public List<Task> getWorkerTasks(int id) {

        return databaseManager.tasksDao().getWorkerTasks(id);
    }

    /**
     * Falls back to the R.string.none text when the DAO returns null or an empty name. For
     * example, an unknown category id yields that text instead of null.
     */
    public String getCategoryName(int id) {

        String name = databaseManager.categoriesDao().getName(id);
        if (name == null || name.equalsIgnoreCase(""))
            name = getApplication().getString(R.string.none);

        return name;
    }

    public String getUnitName(int id) {

        String name = databaseManager.unitsDao().getName(id);
        if (name == null || name.equalsIgnoreCase(""))
            name = getApplication().getString(R.string.none);

        return name;
    }

    public String getCropName(int id) {

        String name = databaseManager.cropsDao().getName(id);
        if (name == null || name.equalsIgnoreCase(""))
            name = getApplication().getString(R.string.none);

        return name;
    }

    public int getUnitId(String name) {

        return databaseManager.unitsDao().getId(name);
    }


    public int getCategoryId(String name) {

        return databaseManager.categoriesDao().getId(name);
    }

    public int getCropId(String name) {

        return databaseManager.cropsDao().getId(name);
    }

    public int getUnitFarmId(String name) {
        return databaseManager.unitFarmsDao().getId(name);
    }


    /**
     * A task still pending sync is looked up by its local id; a synced task is looked up by its
     * server task id. For example, a pending task with localId 12 queries getCropId(12).
     */
    public int getCropId(Task task) {

        return task.getIsSynced() == Sync.Pending.ordinal() ?
                databaseManager.cropTasksDao().getCropId(task.getLocalId()) :
                databaseManager.cropTasksDao().getCropId(task.getTaskId());
    }

    /**
     * Uses the same pending versus synced id choice as getCropId(Task).
     */
    public int getWorkerId(Task task) {

        return task.getIsSynced() == Sync.Pending.ordinal() ?
                databaseManager.workerTasksDao().getWorkerId(task.getLocalId()) :
                databaseManager.workerTasksDao().getWorkerId(task.getTaskId());
    }

    public int getWorkerId(String name, String surname) {

        return databaseManager.workersDao().getId(name, surname);
    }

    /**
     * A cropTaskId of 0 looks the worker up by worker and task. Any other value looks it up by
     * worker and crop task.
     */
    public int getWorkerTask(int workerId, int taskId, int cropTaskId) {

        if (cropTaskId == 0)
            return databaseManager.workerTasksDao().getWorkerCropTask(workerId, taskId);
        else
            return databaseManager.workerTasksDao().getWorkerCropTask2(workerId, cropTaskId);
    }

    /**
     * If a crop link for taskId and oldCropId exists, it is rewritten in place to cropId and
     * marked pending. Otherwise a new row is inserted carrying the Update operation, not Create.
     */
    public void updateCropTask(int taskId, int oldCropId, int cropId) {

        if (databaseManager.cropTasksDao().existCropTask(taskId, oldCropId) > 0) {

            databaseManager.cropTasksDao().updateCropTask(taskId, oldCropId, cropId, Sync.Pending.ordinal(), Operation.Update.ordinal());
        } else {
            CropTasks cropTask = new CropTasks();
            cropTask.setTaskId(taskId);
            cropTask.setCropId(cropId);
            cropTask.setIsSynced(Sync.Pending.ordinal());
            cropTask.setOperation(Operation.Update.ordinal());
            databaseManager.cropTasksDao().insert(cropTask);
        }
    }

    /**
     * Returns at once; the request runs on the executor, and the result reaches the caller only
     * through createTaskCallBack.
     */
    public void createTask(InsertTask task, CreateTaskCallBack createTaskCallBack) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // The token is read inside the background task because the DAO read blocks.
                String token = databaseManager.accountsDao().getToken();

                networkManager.createTask(task, token, createTaskCallBack);
            }
        });

    }

    /**
     * Same pattern as createTask: the token is read in the background, then NetworkManager sends
     * the update and reports through the callback.
     */
    public void updateTask(UpdateTask updateTask, UpdateTaskCallBack updateTaskCallBack) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                String token = databaseManager.accountsDao().getToken();

                networkManager.updateTask(updateTask, token, updateTaskCallBack);
            }
        });

    }

    /**
     * Only the task id is sent, together with the token; the outcome arrives through
     * deleteTaskCallBack.
     */
    public void removeTask(int taskId, DeleteTaskCallBack deleteTaskCallBack) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                String token = databaseManager.accountsDao().getToken();

                networkManager.removeTask(taskId, token, deleteTaskCallBack);
            }
        });
    }

    /**
     * Inserts a new crop link marked as a pending Create.
     */
    public void createCropTask(int taskId, int cropId) {

        CropTasks cropTasks = new CropTasks();
        cropTasks.setTaskId(taskId);
        cropTasks.setCropId(cropId);
        cropTasks.setOperation(Operation.Create.ordinal());
        cropTasks.setIsSynced(Sync.Pending.ordinal());
        databaseManager.cropTasksDao().insert(cropTasks);

    }


    /**
     * Deletion is recorded, not performed: the row stays and is marked as a pending Delete. If no
     * link matches taskId and cropId, nothing happens.
     */
    public void deleteCropTask(int taskId, int cropId) {

        CropTasks cropTasks = databaseManager.cropTasksDao().getCropTask(taskId, cropId);

        if (cropTasks != null) {
            cropTasks.setOperation(Operation.Delete.ordinal());
            cropTasks.setIsSynced(Sync.Pending.ordinal());
            databaseManager.cropTasksDao().update(cropTasks);
        }
    }

    /**
     * Stores both the crop task id and the crop id on the worker link, marked as a pending Create.
     */
    public void createWorkerTask(int taskId, int workerId, int cropTaskId, int cropId) {

        WorkerTasks workerTaskDO = new WorkerTasks();
        workerTaskDO.setTaskId(taskId);
        workerTaskDO.setWorkerId(workerId);
        workerTaskDO.setCropTaskId(cropTaskId);
        workerTaskDO.setCropId(cropId);
        workerTaskDO.setOperation(Operation.Create.ordinal());
        workerTaskDO.setIsSynced(Sync.Pending.ordinal());
        databaseManager.workerTasksDao().insert(workerTaskDO);

    }


    /**
     * Uses the same cropTaskId 0 rule as getWorkerTask to pick the lookup. A match is marked as a
     * pending Delete, and a missing row is ignored.
     */
    public void deleteWorkerTask(int taskId, int workerId, int cropTaskId) {

        WorkerTasks workerTask;

        if (cropTaskId == 0)
            workerTask = databaseManager.workerTasksDao().getWorkerTask(taskId, workerId);
        else
            workerTask = databaseManager.workerTasksDao().getWorkerTaskCrop(cropTaskId, workerId);

        if (workerTask != null) {
            workerTask.setOperation(Operation.Delete.ordinal());
            workerTask.setIsSynced(Sync.Pending.ordinal());
            databaseManager.workerTasksDao().update(workerTask);
        }
    }

    /**
     * Returns the mutable instance itself, so callers can both observe and change the flag.
     */
    public MutableLiveData<Boolean> getTokenExpired() {
        return tokenExpired;
    }

    /**
     * LiveData.setValue must be called on the main thread.
     */
    public void setTokenExpired(Boolean tokenExpired) {
        this.tokenExpired.setValue(tokenExpired);
    }

    /**
     * shutdown lets tasks that are already running finish but rejects new ones. Calling
     * createTask, updateTask or removeTask after this throws RejectedExecutionException.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }


}

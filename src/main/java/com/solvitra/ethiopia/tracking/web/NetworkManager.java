/*
 * Sends the app's requests to the backend and turns the answers into local database rows and
 * callbacks. Each public method builds a JSON object, a Gson-serialised request model or raw image
 * bytes, then hands it to send. send queues the work on a shared thread pool, where request
 * performs one blocking HttpURLConnection exchange and turns error codes into Failure. The
 * OnAnswer lambda then runs on that same pool thread, so its DAO writes stay off the UI thread.
 * Only the Runnable it returns, or the error report, is posted through the main-looper handler.
 * getUsers and getWorkers bypass send and loop over request themselves, so several pages are
 * fetched in one task and finish with one callback.
 */
package com.solvitra.ethiopia.tracking.web;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.activities.login.LoginCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.CreateTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.DeleteTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.UpdateTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.times.interfaces.CheckInOutCallBack;
import com.solvitra.ethiopia.tracking.activities.times.interfaces.WorkerLocationCallBack;
import com.solvitra.ethiopia.tracking.activities.times.interfaces.WorkerLocationImageCallBack;
import com.solvitra.ethiopia.tracking.activities.users.GetUsernameCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.ChangeWorkerNFCCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.CreateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.DamageLostCardCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetImageCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerCodeCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerCountCallback;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerTemporaryCodeCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkersNFCCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.RemoveWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.RemoveWorkerImageCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UpdateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UploadPictureCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.database.models.CropTasks;
import com.solvitra.ethiopia.tracking.database.models.Settings;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnavailableCards;
import com.solvitra.ethiopia.tracking.database.models.UserLocations;
import com.solvitra.ethiopia.tracking.database.models.UserTasks;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.interfaces.CreateCapoCallBack;
import com.solvitra.ethiopia.tracking.interfaces.CreateCapoTaskCallBack;
import com.solvitra.ethiopia.tracking.interfaces.CropTaskCreatedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.CropTaskDeletedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.DeleteCapoCallback;
import com.solvitra.ethiopia.tracking.interfaces.DeleteCapoTaskCallBack;
import com.solvitra.ethiopia.tracking.interfaces.GetTasksCallBack;
import com.solvitra.ethiopia.tracking.interfaces.GetVersionCallBack;
import com.solvitra.ethiopia.tracking.interfaces.GetWorkersCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateCapoCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UserLocationCallBack;
import com.solvitra.ethiopia.tracking.interfaces.WorkerTaskCreatedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.WorkerTaskDeletedCallBack;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.web.requests.CapoTask;
import com.solvitra.ethiopia.tracking.web.requests.CreateTask;
import com.solvitra.ethiopia.tracking.web.requests.CreateWorker;
import com.solvitra.ethiopia.tracking.web.requests.EditTask;
import com.solvitra.ethiopia.tracking.web.requests.InsertTask;
import com.solvitra.ethiopia.tracking.web.requests.SaveUserLocation;
import com.solvitra.ethiopia.tracking.web.requests.SaveWorkerLocation;
import com.solvitra.ethiopia.tracking.web.requests.UpdateTask;
import com.solvitra.ethiopia.tracking.web.requests.WorkerCheckInOut;
import com.solvitra.ethiopia.tracking.web.response.CapoResponse;
import com.solvitra.ethiopia.tracking.web.response.HRManagerResponse;
import com.solvitra.ethiopia.tracking.web.response.WorkerNFC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call runs on a background thread, sends the caller's token in the Authorization header
 * and answers on the main thread. An error answer reaches the failure callback with its HTTP code
 * and the server's message. Where the screens only re-read the local database after a success,
 * what the server answered is stored before the callback runs.
 */
public class NetworkManager {

    /**
     * Shared by all instances. A cached pool starts a new thread whenever none is idle, so
     * concurrent calls do not queue behind each other. A paged download keeps one thread busy
     * until its last page is done.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Taken from App.get(). Every DAO write in the answer lambdas goes through it on a pool
     * thread.
     */
    private final DatabaseManager databaseManager;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread in the order it was
     * posted, whether it reports a success or an error.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public NetworkManager(Application application) {
        databaseManager = App.get().getDatabase();
    }

    // Login

    public void login(String username, String password, LoginCallBack loginCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        // The token is null here, so request sends no Authorization header. The whole lambda runs
        // on the pool thread before the returned Runnable reports success.
        send("POST", URL.login, null, body, answer -> {
            // Called directly on the pool thread, before anything is parsed or stored.
            // onLoginSuccess, by contrast, is returned and posted to the main thread.
            loginCallBack.onLoginAccepted();
            // userTypeId decides which answer shape to parse. If the field is missing, the
            // resulting RuntimeException is caught by send and reported to onLoginFailure with
            // code 0.
            int userTypeId = answer.getAsJsonObject().get("userTypeId").getAsInt();
            Accounts account = new Accounts();
            account.setUsername(username);
            account.setPassword(password);
            account.setUserTypeId(userTypeId);
            account.setSave(false);
            account.setLoggedInAt(DateTimeUtils.getCurrentUtcDateTime());
            // The comparison uses the enum ordinal, so the server's numeric id must equal the
            // constant's position in UserType for this branch to be taken.
            if (userTypeId == UserType.HR_Manager.ordinal()) {
                // An HR manager's answer carries reference lists: supervisor, unit farms, crops,
                // camps, worker types, card statuses and user types. It carries no tasks, times or
                // settings.
                HRManagerResponse response = gson.fromJson(answer, HRManagerResponse.class);
                account.setToken(response.getToken());
                account.setAppVersion(response.getAppVersion());
                account.setBackendVersion(response.getBackendVersion());
                databaseManager.supervisorsDao().insert(response.getSupervisor());
                databaseManager.unitFarmsDao().insert(response.getUnitFarms());
                databaseManager.cropsDao().insert(response.getCrops());
                databaseManager.campsDao().insert(response.getCamps());
                databaseManager.workerTypesDao().insert(response.getWorkerTypes());
                databaseManager.nfcCardStatusDao().insert(response.getNfcCardStatuses());
                databaseManager.userTypesDao().insert(response.getUserTypes());
            } else {
                // Every other user type, including the unit/farm manager, is parsed as a capo
                // answer. That answer has tasks, units, unavailable cards, worker times and the
                // auto check-out and sign-out values.
                CapoResponse response = gson.fromJson(answer, CapoResponse.class);
                account.setToken(response.getToken());
                account.setAppVersion(response.getAppVersion());
                account.setBackendVersion(response.getBackendVersion());
                databaseManager.supervisorsDao().insert(response.getSupervisor());
                storeTasks(response.getTasks());
                databaseManager.unitsDao().insert(response.getUnits());
                databaseManager.cropsDao().insert(response.getCrops());
                databaseManager.unitFarmsDao().insert(response.getUnitFarms());
                databaseManager.unavailableCardsDao().insert(response.getUnavailableCards());
                // Each downloaded time gets the same flags that storeTasks and getWorkers set:
                // Uploaded, no pending operation, and not deleted.
                for (WorkerTimes workerTime : response.getWorkerTimes()) {
                    workerTime.setIsSynced(Sync.Uploaded.ordinal());
                    workerTime.setOperation(Operation.None.ordinal());
                    workerTime.setDeleted(false);
                    databaseManager.workerTimesDao().insert(workerTime);
                }
                // The three values are stored as name/value settings rows. The names given here
                // are the keys under which they are stored.
                databaseManager.settingsDao().insert(Arrays.asList(setting("autoCheckOutHours", response.getAutoCheckOutHour()),
                        setting("autoSignOutDay", response.getAutoSignOutDay()), setting("autoSignOutHour", response.getAutoSignOutHour())));
            }
            // This is not an else branch. After the capo branch has run, the same answer is parsed
            // a second time in the HR manager shape to pull out the type lists.
            if (userTypeId == UserType.Unit_Farm_Manager.ordinal()) {
                // A unit/farm manager also keeps capos, whose forms need the user and worker types.
                HRManagerResponse types = gson.fromJson(answer, HRManagerResponse.class);
                databaseManager.userTypesDao().insert(types.getUserTypes());
                databaseManager.workerTypesDao().insert(types.getWorkerTypes());
            }
            // The account is inserted last. If an earlier insert throws, no account row is
            // written, although rows already inserted before the exception remain.
            databaseManager.accountsDao().insert(account);
            // Returned rather than called, so send posts it to the main thread only after every
            // insert above has finished.
            return () -> loginCallBack.onLoginSuccess(userTypeId);
        }, loginCallBack::onLoginFailure);
    }

    /**
     * Logout takes no token from its callers; the stored account's token is sent.
     */
    public void logout(int userId, LogoutCallBack logoutCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        // getToken runs on the caller's thread while send's arguments are evaluated, not on the
        // pool thread. The answer body is ignored.
        send("POST", URL.logout, databaseManager.accountsDao().getToken(), body,
                answer -> logoutCallBack::onLogoutSuccess, logoutCallBack::onLogoutFailure);
    }

    // Versions

    public void updateVersion(int userId, String token, String appVersion, String backendVersion, UpdateVersionCallBack updateVersionCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("appVersion", appVersion);
        body.addProperty("backendVersion", backendVersion);
        // The server's own version strings are passed back to the callback. Nothing is stored
        // here.
        send("POST", URL.updateVersion, token, body, answer -> {
            String serverBackendVersion = answer.getAsJsonObject().get("backendVersion").getAsString();
            String serverAppVersion = answer.getAsJsonObject().get("appVersion").getAsString();
            return () -> updateVersionCallBack.onUpdateVersionSuccess(serverBackendVersion, serverAppVersion);
        }, updateVersionCallBack::onUpdateVersionFailure);
    }

    public void getAppVersion(String token, GetVersionCallBack getVersionCallBack) {
        // A GET with a null body: request writes no output and sends only the token header.
        send("GET", URL.getAppVersion, token, null, answer -> {
            String version = answer.getAsJsonObject().get("appVersion").getAsString();
            return () -> getVersionCallBack.onGetVersionSuccess(version);
        }, getVersionCallBack::onGetVersionFailure);
    }

    // Tasks

    public void getTasks(int userId, String token, GetTasksCallBack getTasksCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        send("POST", URL.getTasks, token, body, answer -> {
            // The list is read from the "tasks" key. The TypeToken keeps the element type, so Gson
            // builds Tasks objects rather than generic maps.
            List<Tasks> tasks = gson.fromJson(answer.getAsJsonObject().get("tasks"), new TypeToken<List<Tasks>>() {}.getType());
            // The whole task table is cleared before the new list is stored, so tasks missing from
            // the answer disappear locally.
            databaseManager.tasksDao().delete();
            storeTasks(tasks);
            return getTasksCallBack::onTasksSuccess;
        }, getTasksCallBack::onTasksError);
    }

    public void createTask(InsertTask task, String token, CreateTaskCallBack createTaskCallBack) {
        // The task is wrapped in a CreateTask envelope and serialised by the @Expose-filtered
        // Gson.
        CreateTask createTask = new CreateTask();
        createTask.setTask(task);
        send("POST", URL.createTask, token, createTask, answer -> {
            int taskId = answer.getAsJsonObject().get("taskId").getAsInt();
            // cropTaskId is optional in the answer, and a missing key gives 0. The crop-task row
            // below is written only when the value is positive.
            int cropTaskId = answer.getAsJsonObject().has("cropTaskId") ? answer.getAsJsonObject().get("cropTaskId").getAsInt() : 0;
            Tasks tasks = new Tasks();
            tasks.setTaskId(taskId);
            tasks.setName(task.getName());
            tasks.setCode(task.getCode());
            tasks.setUnitId(task.getUnitId());
            tasks.setCropId(task.getCropId());
            tasks.setUnitFarmId(task.getUnitFarmId());
            tasks.setStatus(task.getStatus());
            // A task counts as a unit/farm task when its unitFarmId is above zero. For example,
            // unitFarmId 3 stores 1 and unitFarmId 0 stores 0.
            tasks.setIsUnitFarmTask(task.getUnitFarmId() > 0 ? 1 : 0);
            // Stored through storeTasks, so the new row gets the same uploaded flags as downloaded
            // tasks.
            storeTasks(Collections.singletonList(tasks));
            if (cropTaskId > 0) {
                CropTasks cropTask = new CropTasks();
                cropTask.setCropTaskId(cropTaskId);
                cropTask.setTaskId(taskId);
                cropTask.setCropId(task.getCropId());
                cropTask.setIsSynced(Sync.Uploaded.ordinal());
                cropTask.setOperation(Operation.None.ordinal());
                cropTask.setDeleted(false);
                databaseManager.cropTasksDao().insert(cropTask);
            }
            // On this path the third value passed to onCreateTaskSuccess is fixed at 0.
            return () -> createTaskCallBack.onCreateTaskSuccess(taskId, cropTaskId, 0);
        }, createTaskCallBack::onCreateTaskFailure);
    }

    public void updateTask(UpdateTask task, String token, UpdateTaskCallBack updateTaskCallBack) {
        EditTask editTask = new EditTask();
        editTask.setTask(task);
        send("POST", URL.updateTask, token, editTask, answer -> {
            // The existing local row is read by id and the edited fields are copied onto it, so
            // its local sync flags stay as they were. If the DAO returns null, the resulting
            // exception reaches onUpdateTaskFailure with code 0.
            Tasks tasks = databaseManager.tasksDao().getTask(task.getId());
            tasks.setName(task.getName());
            tasks.setCode(task.getCode());
            tasks.setUnitId(task.getUnitId());
            tasks.setCropId(task.getCropId());
            tasks.setUnitFarmId(task.getUnitFarmId());
            tasks.setStatus(task.getStatus());
            databaseManager.tasksDao().update(tasks);
            return updateTaskCallBack::onUpdateTaskSuccess;
        }, updateTaskCallBack::onUpdateTaskFailure);
    }

    public void removeTask(int taskId, String token, DeleteTaskCallBack deleteTaskCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("taskId", taskId);
        // Runs only after the server accepted the removal. The task row and the crop-task and
        // worker-task rows are each deleted through their DAO with the same taskId.
        send("POST", URL.removeTask, token, body, answer -> {
            databaseManager.tasksDao().delete(taskId);
            databaseManager.cropTasksDao().delete(taskId);
            databaseManager.workerTasksDao().delete(taskId);
            return deleteTaskCallBack::onDeleteTaskSuccess;
        }, deleteTaskCallBack::onDeleteTaskFailure);
    }

    public void createCropTask(int cropId, int taskId, String token, CropTaskCreatedCallBack cropTaskCreatedCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("cropId", cropId);
        body.addProperty("taskId", taskId);
        send("POST", URL.createCropTask, token, body, answer -> {
            // Nothing is stored locally here. Only the server's new cropTaskId reaches the
            // callback.
            int cropTaskId = answer.getAsJsonObject().get("cropTaskId").getAsInt();
            return () -> cropTaskCreatedCallBack.onSuccessCreated(cropTaskId);
        }, cropTaskCreatedCallBack::onFailureCreated);
    }

    public void deleteCropTask(int cropId, int taskId, String token, CropTaskDeletedCallBack cropTaskDeletedCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("cropId", cropId);
        body.addProperty("taskId", taskId);
        send("POST", URL.removeCropTask, token, body,
                answer -> cropTaskDeletedCallBack::onSuccessDeleted, cropTaskDeletedCallBack::onFailureDeleted);
    }

    public void createWorkerTask(int workerId, Integer taskId, Integer cropTaskId, Integer cropId, String token, WorkerTaskCreatedCallBack workerTaskCreatedCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("workerId", workerId);
        // taskId, cropTaskId and cropId are boxed, so any of them may be null.
        // JsonObject.addProperty writes a null Number as a JSON null.
        body.addProperty("taskId", taskId);
        body.addProperty("cropTaskId", cropTaskId);
        body.addProperty("cropId", cropId);
        send("POST", URL.createWorkerTask, token, body, answer -> {
            // Only the new workerTaskId is returned. No local row is written here.
            int workerTaskId = answer.getAsJsonObject().get("workerTaskId").getAsInt();
            return () -> workerTaskCreatedCallBack.onSuccessCreated(workerTaskId);
        }, workerTaskCreatedCallBack::onFailureCreated);
    }

    public void deleteWorkerTask(int workerId, int taskId, int cropTaskId, String token, WorkerTaskDeletedCallBack workerTaskDeletedCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("workerId", workerId);
        body.addProperty("taskId", taskId);
        body.addProperty("cropTaskId", cropTaskId);
        send("POST", URL.removeWorkerTask, token, body,
                answer -> workerTaskDeletedCallBack::onSuccessDeleted, workerTaskDeletedCallBack::onFailureDeleted);
    }

    // Capo tasks

    public void insertCapoTask(CapoTask capoTask, String token, CreateCapoTaskCallBack createCapoTaskCallBack) {
        // The CapoTask model is sent as it is. On success, the returned userTaskId and the ids
        // from the request's inner create object form the local UserTasks row.
        send("POST", URL.createCapoTask, token, capoTask, answer -> {
            UserTasks userTask = new UserTasks();
            userTask.setUserTaskId(answer.getAsJsonObject().get("userTaskId").getAsInt());
            userTask.setUserId(capoTask.getCreateCapoTask().getUserId());
            userTask.setTaskId(capoTask.getCreateCapoTask().getTaskId());
            userTask.setCropId(capoTask.getCreateCapoTask().getCropId());
            userTask.setUnitFarmId(capoTask.getCreateCapoTask().getUnitFarmId());
            databaseManager.userTasksDao().insert(userTask);
            return createCapoTaskCallBack::onCreateCapoTaskSuccess;
        }, createCapoTaskCallBack::onCreateCapoTaskError);
    }

    public void deleteCapoTask(int userTaskId, String token, DeleteCapoTaskCallBack deleteCapoTaskCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("userTaskId", userTaskId);
        send("POST", URL.deleteCapoTask, token, body, answer -> {
            // The local row is deleted by the same userTaskId, and only after the server has
            // confirmed.
            databaseManager.userTasksDao().delete(userTaskId);
            return deleteCapoTaskCallBack::onDeleteCapoTaskSuccess;
        }, deleteCapoTaskCallBack::onDeleteCapoTaskError);
    }

    // Users

    public void createUser(Users user, String token, CreateCapoCallBack createCapoCallBack) {
        JsonObject body = new JsonObject();
        // Only the user's @Expose fields are sent, nested under the "user" key.
        body.add("user", gson.toJsonTree(user));
        send("POST", URL.createUser, token, body, answer -> {
            // The caller's own Users instance receives the server id and is then inserted, so the
            // caller's object also carries the new id afterwards.
            user.setUserId(answer.getAsJsonObject().get("userId").getAsInt());
            databaseManager.usersDao().insert(user);
            return createCapoCallBack::onCreateCapoSuccess;
        }, createCapoCallBack::onCreateCapoError);
    }

    public void updateCapo(Users capo, String token, UpdateCapoCallBack updateCapoCallBack) {
        JsonObject body = new JsonObject();
        body.add("user", gson.toJsonTree(capo));
        send("POST", URL.updateUser, token, body, answer -> {
            // The local row is read by server id only to copy its localId onto capo, so that
            // update() targets the existing row. A null userId throws and is reported with code 0.
            Users user = databaseManager.usersDao().get(capo.getUserId().intValue());
            capo.setLocalId(user.getLocalId());
            databaseManager.usersDao().update(capo);
            return updateCapoCallBack::onUpdateCapoSuccess;
        }, updateCapoCallBack::onUpdateCapoError);
    }

    public void getUsername(String username, String token, GetUsernameCallBack getUsernameCallBack) {
        // The username is URL-encoded before it is formatted into the address, so characters such
        // as spaces or '&' cannot split the query. count is the number the server reports for that
        // name.
        send("GET", String.format(URL.getUsername, encode(username)), token, null, answer -> {
            int count = answer.getAsJsonObject().get("count").getAsInt();
            return () -> getUsernameCallBack.onGetUsernameSuccess(count);
        }, getUsernameCallBack::onGetUsernameFailure);
    }

    public void deleteCapo(int userId, String token, DeleteCapoCallback deleteCapoCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        send("POST", URL.deleteUser, token, body, answer -> {
            databaseManager.usersDao().delete(databaseManager.usersDao().get(userId));
            return deleteCapoCallback::onDeleteCapoSuccess;
        }, deleteCapoCallback::onDeleteCapoError);
    }

    /**
     * Answers (-1, -1) when the token is refused, otherwise the number of worker and user pages
     * of the given size. Any other failure goes to getWorkersCallBack's error.
     */
    public void getWorkerCount(int page, int size, String token, GetWorkerCountCallback getWorkerCountCallback, GetWorkersCallBack getWorkersCallBack) {
        // Both page counts come from one GET. A size of 0 makes the division throw, and that ends
        // in onGetWorkersError with code 0.
        send("GET", URL.getWorkersCount, token, null, answer -> {
            int workers = answer.getAsJsonObject().get("workers").getAsInt();
            int users = answer.getAsJsonObject().get("users").getAsInt();
            // (n + size - 1) / size rounds up. With size 20, 95 workers give 114 / 20 = 5 pages,
            // 100 give 119 / 20 = 5, 101 give 6, and 0 give 0.
            return () -> getWorkerCountCallback.onWorkerCount((workers + size - 1) / size, (users + size - 1) / size, page, size);
        }, (code, message) -> {
            // The range is 409 to 412 inclusive. Any other code, for example 401, 500 or 0 for an
            // unreachable server, goes to the workers error callback.
            if (code >= 409 && code <= 412) {
                getWorkerCountCallback.onWorkerCount(-1, -1, page, size);
            } else {
                getWorkersCallBack.onGetWorkersError(code, message);
            }
        });
    }

    /**
     * Fetches and stores pages 1 to pages; the callback may be null.
     */
    public void getUsers(int pages, int size, String token, GetWorkersCallBack getWorkersCallBack) {
        // All pages are fetched one after another in a single pool task. A Failure on page k stops
        // the loop, and pages 1 to k-1 stay inserted.
        executor.execute(() -> {
            try {
                // Pages are 1-based. With pages 0 or below the loop never runs and success is
                // reported straight away.
                for (int page = 1; page <= pages; page++) {
                    // request is called directly rather than through send, so every page shares
                    // one thread and one completion callback.
                    JsonElement answer = request("GET", String.format(URL.getUsers, page, size), token, null);
                    List<Users> users = gson.fromJson(answer.getAsJsonObject().get("users"), new TypeToken<List<Users>>() {}.getType());
                    databaseManager.usersDao().insert(users);
                }
                if (getWorkersCallBack != null) {
                    // Posted to the main thread only after every page has been stored.
                    handler.post(getWorkersCallBack::onGetWorkersSuccess);
                }
            } catch (Failure failure) {
                if (getWorkersCallBack != null) {
                    handler.post(() -> getWorkersCallBack.onGetWorkersError(failure.code, failure.getMessage()));
                }
            }
        });
    }

    // Workers

    /**
     * Fetches and stores pages 1 to pages.
     */
    public void getWorkers(int pages, int size, String token, GetWorkersCallBack getWorkersCallBack) {
        // Uses the same paging and error handling as getUsers, but the callback here must not be
        // null, and each worker's flags are set before its page is inserted.
        executor.execute(() -> {
            try {
                for (int page = 1; page <= pages; page++) {
                    JsonElement answer = request("GET", String.format(URL.getWorkers, page, size), token, null);
                    List<Workers> workers = gson.fromJson(answer.getAsJsonObject().get("workers"), new TypeToken<List<Workers>>() {}.getType());
                    for (Workers worker : workers) {
                        // Both the record flag and the picture flag are set to Uploaded, with no
                        // pending operation and not deleted.
                        worker.setIsSynced(Sync.Uploaded.ordinal());
                        worker.setIsSyncedPicture(Sync.Uploaded.ordinal());
                        worker.setOperation(Operation.None.ordinal());
                        worker.setDeleted(false);
                    }
                    // The whole page is inserted in one DAO call, once its flags are set.
                    databaseManager.workersDao().insert(workers);
                }
                handler.post(getWorkersCallBack::onGetWorkersSuccess);
            } catch (Failure failure) {
                handler.post(() -> getWorkersCallBack.onGetWorkersError(failure.code, failure.getMessage()));
            }
        });
    }

    /**
     * Nothing is stored here. Both workerId and workerCardDateId must be present in the answer,
     * and a missing one is reported with code 0.
     */
    public void createWorker(Workers worker, String token, CreateWorkerCallBack createWorkerCallBack) {
        CreateWorker createWorker = new CreateWorker();
        createWorker.setWorker(worker);
        send("POST", URL.createWorker, token, createWorker, answer -> {
            int workerId = answer.getAsJsonObject().get("workerId").getAsInt();
            int workerCardDateId = answer.getAsJsonObject().get("workerCardDateId").getAsInt();
            return () -> createWorkerCallBack.onCreateWorkerSuccess(workerId, workerCardDateId);
        }, createWorkerCallBack::onCreateWorkerFailure);
    }

    public void updateWorker(Workers worker, String token, UpdateWorkerCallBack updateWorkerCallBack) {
        // Updates reuse the CreateWorker envelope. Only the endpoint differs from createWorker.
        CreateWorker updateWorker = new CreateWorker();
        updateWorker.setWorker(worker);
        send("POST", URL.updateWorker, token, updateWorker,
                answer -> updateWorkerCallBack::onUpdateWorkerSuccess, updateWorkerCallBack::onUpdateWorkerFailure);
    }

    public void removeWorker(int workerId, String token, RemoveWorkerCallBack removeWorkerCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("workerId", workerId);
        send("POST", URL.removeWorker, token, body, answer -> {
            // The local row is deleted by server id only after the server agreed, and the same id
            // is echoed to the callback.
            databaseManager.workersDao().delete(workerId);
            return () -> removeWorkerCallBack.onRemoveWorkerSuccess(workerId);
        }, removeWorkerCallBack::onRemoveWorkerFailure);
    }

    /**
     * Sends the JPEG bytes as the request body; the stored account's token is sent.
     */
    public void uploadImage(byte[] image, int workerId, String filename, UploadPictureCallBack uploadPictureCallBack) {
        // workerId and the encoded filename go in the query string because the body carries the
        // raw image bytes. The error callback receives only the message, not the code.
        send("POST", URL.uploadWorkerImage + "?workerId=" + workerId + "&filename=" + encode(filename), databaseManager.accountsDao().getToken(), image,
                answer -> uploadPictureCallBack::onImageUpload, (code, message) -> uploadPictureCallBack.onImageUploadError(message));
    }

    public void removeWorkerImage(int workerId, String token, RemoveWorkerImageCallBack removeWorkerImageCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("workerId", workerId);
        // Only the server is asked to remove the picture. No local row changes here.
        send("POST", URL.removeWorkerImage, token, body,
                answer -> removeWorkerImageCallBack::onRemoveWorkerImageSuccess, removeWorkerImageCallBack::onRemoveWorkerImageFailure);
    }

    /**
     * Asks for the picture address of the worker holding the card nfcTag.
     */
    public void getImagePath(String nfcTag, String token, GetImageCallBack getImageCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("nfcTag", nfcTag);
        send("POST", URL.getImage, token, body, answer -> {
            // Only the address string is returned. The image itself is not downloaded here.
            String url = answer.getAsJsonObject().get("url").getAsString();
            return () -> getImageCallBack.onGetImagePathSuccess(url);
        }, getImageCallBack::onGetImagePathFailure);
    }

    public void getTemporaryWorkerCode(int workerId, String token, GetWorkerTemporaryCodeCallBack getWorkerTemporaryCodeCallBack) {
        // workerId is formatted into the address. An error answer reaches no callback, so only a
        // successful code is delivered.
        send("GET", String.format(URL.getWorkerTemporaryCode, workerId), token, null, answer -> {
            String code = answer.getAsJsonObject().get("code").getAsString();
            return () -> getWorkerTemporaryCodeCallBack.onGetTemporaryCode(code);
        }, (code, message) -> { });
    }

    public void getWorkerCode(String code, String token, GetWorkerCodeCallBack getWorkerCodeCallBack) {
        // The code is URL-encoded into the address. count is the number of matches the server
        // reports for that code.
        send("GET", String.format(URL.getWorkerCode, encode(code)), token, null, answer -> {
            int count = answer.getAsJsonObject().get("count").getAsInt();
            return () -> getWorkerCodeCallBack.onWorkerCodeSuccess(count);
        }, getWorkerCodeCallBack::onWorkerCodeError);
    }

    public void searchWorkersForChangeNFC(String query, String token, GetWorkersNFCCallBack getWorkersNFCCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        send("POST", URL.searchChangeNFC, token, body, answer -> {
            // The whole answer is the array itself, not a field of an object. The list goes to the
            // callback and is not stored.
            List<WorkerNFC> workers = gson.fromJson(answer, new TypeToken<List<WorkerNFC>>() {}.getType());
            return () -> getWorkersNFCCallBack.onGetWorkersForNFCSuccess(workers);
        }, getWorkersNFCCallBack::onGetWorkersForNFCFailure);
    }

    /**
     * The local worker takes the new card, or is stored as the server sent it when it is not
     * held locally.
     */
    public void changeWorkerNFC(int workerId, String nfcTag, String token, ChangeWorkerNFCCallBack changeWorkerNFCCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("workerId", workerId);
        body.addProperty("nfcTag", nfcTag);
        send("POST", URL.changeWorkerNFC, token, body, answer -> {
            // The server's worker is parsed first because it is both the fallback row and the
            // object the callback receives, even when only the local tag changes.
            Workers worker = gson.fromJson(answer.getAsJsonObject().get("worker"), Workers.class);
            Workers local = databaseManager.workersDao().get(workerId);
            // An existing local row keeps its sync flags and other fields; only nfcTag is
            // replaced.
            if (local != null) {
                local.setNfcTag(nfcTag);
                databaseManager.workersDao().update(local);
            } else {
                // The server's copy is given the same flags that getWorkers sets, so it matches
                // other downloaded workers.
                worker.setIsSynced(Sync.Uploaded.ordinal());
                worker.setIsSyncedPicture(Sync.Uploaded.ordinal());
                worker.setOperation(Operation.None.ordinal());
                worker.setDeleted(false);
                databaseManager.workersDao().insert(worker);
            }
            return () -> changeWorkerNFCCallBack.onChangeWorkerNFCSuccess(worker);
        }, changeWorkerNFCCallBack::onChangeWorkerNFCFailure);
    }

    public void lostWorkerCard(String token, int workerId, String nfcTag, String comment, int nfcCardStatusId, DamageLostCardCallBack damageLostCardCallBack) {
        JsonObject body = new JsonObject();
        body.addProperty("workerId", workerId);
        body.addProperty("nfcTag", nfcTag);
        body.addProperty("comment", comment);
        body.addProperty("nfcCardStatusId", nfcCardStatusId);
        send("POST", URL.lostCard, token, body, answer -> {
            // The reported tag and its status id are written to the unavailable-cards table.
            // workerId is only echoed to the callback.
            UnavailableCards unavailableCard = new UnavailableCards();
            unavailableCard.setNfcTag(nfcTag);
            unavailableCard.setNfcCardStatusId(nfcCardStatusId);
            databaseManager.unavailableCardsDao().insert(unavailableCard);
            return () -> damageLostCardCallBack.onDamageLostCardSuccess(workerId, nfcCardStatusId);
        }, damageLostCardCallBack::onDamageLostCardError);
    }

    // Times and locations

    public void makeCheckInOutTask(int userId, WorkerTimes workerTime, String token, CheckInOutCallBack checkInOutCallBack) {
        // The time row is wrapped together with the reporting user's id. Only the server's
        // workerTimeId comes back, and nothing is stored here.
        WorkerCheckInOut workerCheckInOut = new WorkerCheckInOut();
        workerCheckInOut.setWorkerTime(workerTime);
        workerCheckInOut.setReportedUserId(userId);
        send("POST", URL.makeCheckInOut, token, workerCheckInOut, answer -> {
            int workerTimeId = answer.getAsJsonObject().get("workerTimeId").getAsInt();
            return () -> checkInOutCallBack.onCheckInOutSuccess(workerTimeId);
        }, checkInOutCallBack::onCheckInOutFailure);
    }

    public void saveWorkerLocation(int userId, WorkerLocations workerLocation, String token, WorkerLocationCallBack workerLocationCallBack) {
        // Wrapped with the reporting user's id in the same way as check-ins. The answer body is
        // ignored.
        SaveWorkerLocation saveWorkerLocation = new SaveWorkerLocation();
        saveWorkerLocation.setWorkerLocation(workerLocation);
        saveWorkerLocation.setReportedUserId(userId);
        send("POST", URL.saveWorkerLocation, token, saveWorkerLocation,
                answer -> workerLocationCallBack::onWorkerLocationSuccess, workerLocationCallBack::onWorkerLocationFailure);
    }

    /**
     * Sends the JPEG bytes as the request body; the stored account's token is sent.
     */
    public void uploadWorkerLocationImage(byte[] image, int workerId, String filename, String requestCode, WorkerLocationImageCallBack workerLocationImageCallBack) {
        // filename and requestCode are both URL-encoded into the query string. encode runs on the
        // caller's thread, so a null value throws there before any request is queued.
        send("POST", URL.uploadWorkerLocationImage + "?workerId=" + workerId + "&filename=" + encode(filename) + "&requestCode=" + encode(requestCode),
                databaseManager.accountsDao().getToken(), image,
                answer -> workerLocationImageCallBack::onWorkerLocationImageSuccess, workerLocationImageCallBack::onWorkerLocationImageFailure);
    }

    public void saveUserLocation(UserLocations userLocation, String token, UserLocationCallBack userLocationCallBack) {
        // Wrapped in a SaveUserLocation envelope. The answer body is ignored.
        SaveUserLocation saveUserLocation = new SaveUserLocation();
        saveUserLocation.setUserLocation(userLocation);
        send("POST", URL.saveUserLocation, token, saveUserLocation,
                answer -> userLocationCallBack::onUserLocationSuccess, userLocationCallBack::onUserLocationFailure);
    }

    // Storing

    private void storeTasks(List<Tasks> tasks) {
        // Marks every downloaded or newly created task as Uploaded, with no pending operation and
        // not deleted, then inserts the list in one call.
        for (Tasks task : tasks) {
            task.setIsSynced(Sync.Uploaded.ordinal());
            task.setOperation(Operation.None.ordinal());
            task.setDeleted(false);
        }
        databaseManager.tasksDao().insert(tasks);
    }

    /**
     * Builds one name/value settings row holding the string the server sent.
     */
    private static Settings setting(String name, String value) {
        Settings setting = new Settings();
        setting.setName(name);
        setting.setValue(value);
        return setting;
    }

    // HTTP

    private interface OnAnswer {
        /**
         * Runs on the background thread; the returned Runnable runs on the main thread.
         */
        Runnable onAnswer(JsonElement answer);
    }

    /**
     * Receives the HTTP status, or 0 when the server could not be reached or the answer could not
     * be handled, together with a message for display.
     */
    private interface OnError {
        void onError(int code, String message);
    }

    private void send(String method, String url, String token, Object body, OnAnswer answer, OnError error) {
        executor.execute(() -> {
            try {
                // request blocks this pool thread, and onAnswer runs here too. Only the Runnable
                // it returns is posted to the main thread.
                handler.post(answer.onAnswer(request(method, url, token, body)));
            } catch (Failure failure) {
                // HTTP error codes and connection failures pass their code through unchanged.
                handler.post(() -> error.onError(failure.code, failure.getMessage()));
            } catch (RuntimeException e) {
                // Covers anything thrown while reading the answer or writing to the database, such
                // as a missing JSON field. It is reported with code 0 and the exception's text.
                handler.post(() -> error.onError(0, e.toString()));
            }
        });
    }

    /**
     * A byte[] body goes as a JPEG, anything else as JSON. Throws Failure with the HTTP code and
     * the server's message for an error answer, or code 0 when the server can't be reached.
     */
    private JsonElement request(String method, String url, String token, Object body) throws Failure {
        HttpURLConnection connection = null;
        try {
            // A new connection is opened for each call. A malformed address throws
            // MalformedURLException, an IOException, which becomes Failure code 0.
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod(method);
            // Allows 15 seconds to connect and 15 seconds for each read. A timeout is a
            // SocketTimeoutException, also an IOException, so it ends as code 0.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (token != null) {
                // The token is sent as the raw header value, with no scheme prefix added.
                connection.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                byte[] bytes;
                if (body instanceof byte[]) {
                    // Image bytes are written exactly as given, with no encoding.
                    connection.setRequestProperty("Content-Type", "image/jpeg");
                    bytes = (byte[]) body;
                } else {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // A JsonObject built by the caller is sent through toString. Any other model
                    // is serialised by the @Expose-filtered Gson and encoded as UTF-8.
                    bytes = (body instanceof JsonElement ? body.toString() : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
                }
                // Must be set before getOutputStream. The try-with-resources block closes the
                // stream once the bytes are written.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            // Sends the request and waits for the status. Any code below 400 counts as success.
            int code = connection.getResponseCode();
            // Error bodies come from getErrorStream, which may be null. read turns a null stream
            // into an empty string.
            String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code >= 400) {
                String message = text;
                try {
                    // A JSON error body such as {"message":"Invalid user"} yields just "Invalid
                    // user". Non-JSON text, an empty body or JSON without "message" throws here,
                    // and the raw text is kept instead.
                    message = JsonParser.parseString(text).getAsJsonObject().get("message").getAsString();
                } catch (RuntimeException e) {
                    // not a JSON message: the raw text is shown
                }
                throw new Failure(code, message);
            }
            // A success body must be valid JSON. A parse error is a RuntimeException, which send
            // reports with code 0.
            return JsonParser.parseString(text);
        } catch (IOException e) {
            // Bad addresses, timeouts and refused connections all end here with code 0 and the
            // exception's text.
            throw new Failure(0, e.toString());
        } finally {
            if (connection != null) {
                // Runs on every path, including thrown Failures, so each call releases its own
                // connection.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Copies the stream in 4096-byte chunks until read returns -1 at the end of the stream,
        // then decodes the collected bytes as UTF-8.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String encode(String value) {
        try {
            // Uses form encoding, so a space becomes '+' and '&' becomes %26. For example, "a b&c"
            // gives "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            // Java requires every platform to support UTF-8, so this checked exception is not
            // expected. It is wrapped unchecked so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A checked exception that carries the HTTP status, or 0, alongside the message. Callers can
     * therefore catch it separately from RuntimeExceptions thrown while parsing.
     */
    private static class Failure extends Exception {
        private final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

/*
 * Gives the times screens one access point to the local database through DatabaseManager's DAOs.
 * It covers lookups of workers, crops, tasks and unit farms, records for the current local date,
 * and the writes that open or close a worker's time record or store a location report. Every write
 * marks its row Sync.Pending, the value getPendingLive counts, and new rows get a random UUID
 * request code with the dashes removed.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;
import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.web.NetworkManager;
import com.solvitra.ethiopia.tracking.wrapper.CheckInOut;
import com.solvitra.ethiopia.tracking.wrapper.Task;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

public class TimesViewModel extends AndroidViewModel {

    private DatabaseManager databaseManager;
    private NetworkManager networkManager;

    public TimesViewModel(@NonNull Application application) {
        super(application);
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(application);
    }

    public List<Workers> getWorkers() {
        return databaseManager
                .workersDao()
                .get();
    }

    public List<Crops> getCrops() {
        return databaseManager
                .cropsDao()
                .get();
    }

    public List<Tasks> getTasks(int cropId) {
        return databaseManager
                .tasksDao()
                .getTasks(cropId);
    }

    public Tasks getTask(int taskId) {
        return databaseManager
                .tasksDao()
                .getTask(taskId);
    }

    public List<UnitFarms> getUnitFarms() {
        return databaseManager
                .unitFarmsDao()
                .get();
    }

    /**
     * Records for the current local date, formatted 'yyyy-MM-dd' once when this is called. The
     * returned LiveData keeps querying that date string.
     */
    public LiveData<List<CheckInOut>> get() {
        return databaseManager
                .workerTimesDao()
                .get(DateTimeUtils.format("yyyy-MM-dd", new Date()));
    }

    /**
     * workerId 0 returns records for all workers. Any other value limits the list to that worker.
     * Both use today's 'yyyy-MM-dd' date.
     */
    public List<WorkerTimes> getWorkerTimes(int workerId) {
        if (workerId == 0) {
            return databaseManager
                    .workerTimesDao()
                    .getWorkerTimes(DateTimeUtils.format("yyyy-MM-dd", new Date()));
        } else {
            return databaseManager
                    .workerTimesDao()
                    .getWorkerTimes(workerId, DateTimeUtils.format("yyyy-MM-dd", new Date()));
        }
    }

    /**
     * Crop tasks for the crop, filtered by the id that supervisorsDao().getId() returns.
     */
    public List<CheckInFragment.TaskSelection> getCropTask(int cropId) {
        int supervisorId = databaseManager
                .supervisorsDao()
                .getId();

        return databaseManager
                .tasksDao()
                .getCropTasksCheckIn(supervisorId, cropId);
    }

    /**
     * Live count of worker time rows whose sync state is Pending.
     */
    public LiveData<Integer> getPendingLive() {
        return databaseManager
                .workerTimesDao()
                .getPendingLive(Sync.Pending.ordinal());
    }

    /**
     * Keeps only tasks with no time record yet. One isTaskStarted query runs per task, keyed by
     * its worker-task id, and any count above 0 drops the task.
     */
    public List<Task> getWorkerTasks(int workerId) {
        List<Task> workerTasks = databaseManager
                .tasksDao()
                .getWorkerTasks(workerId);

        List<Task> filteredWorkerTasks = new ArrayList<>();
        for (Task task : workerTasks) {
            if (databaseManager
                    .workerTimesDao()
                    .isTaskStarted(workerId, task.getWorkerTaskId()) == 0) {
                filteredWorkerTasks.add(task);
            }
        }
        return filteredWorkerTasks;
    }


    public List<Tasks> getTasksOfUnitFarm(int unitFarmId) {
        return databaseManager
                .tasksDao()
                .getTasksOfUnitFarm(unitFarmId);
    }

    /**
     * Returns the 'none' string resource when the worker task is missing or has no crop id.
     */
    public String getCropNameByWorkerTask(int workerTaskId) {
        WorkerTasks workerTasks = databaseManager
                .workerTasksDao()
                .getWorkerTask(workerTaskId);

        if (workerTasks != null && workerTasks.getCropId() != null)
            return getCropName(workerTasks.getCropId());
        else
            return getApplication().getString(R.string.none);
    }

    /**
     * Returns an empty string when the worker task is missing.
     */
    public String getTaskNameByWorkerTask(int workerTaskId) {
        WorkerTasks workerTasks = databaseManager
                .workerTasksDao()
                .getWorkerTask(workerTaskId);

        if (workerTasks != null)
            return getTaskName(workerTasks.getTaskId());
        else
            return "";
    }

    public String getCropName(int cropId) {
        return databaseManager
                .cropsDao()
                .getName(cropId);
    }

    public String getTaskName(int taskId) {
        return databaseManager
                .tasksDao()
                .getNameByTaskId(taskId);
    }

    public String getWorkerName(int workerId) {
        return databaseManager
                .workersDao()
                .getName(workerId);
    }

    /**
     * A missing NFC value comes back as an empty string, never null.
     */
    public String getWorkerNFC(int workerId) {
        String nfc = databaseManager
                .workersDao()
                .getNFC(workerId);

        if (nfc == null)
            nfc = "";

        return nfc;
    }

    /**
     * Takes the task id first but passes the worker id first to the DAO. Returns true when at
     * least one matching record exists.
     */
    public boolean isTaskStarted(int taskId, int workerId) {
        return databaseManager
                .workerTimesDao()
                .isTaskStarted(workerId, taskId) > 0;
    }

    /**
     * True when the DAO count for the worker is above zero.
     */
    public boolean isWorkerWorking(int workerId) {
        return databaseManager
                .workerTimesDao()
                .isWorkerWorking(workerId) > 0;
    }

    /**
     * True when the crop has at least one crop-task row.
     */
    public boolean hasTasks(int cropId) {
        return databaseManager
                .cropTasksDao()
                .get(cropId).size() > 0;
    }

    /**
     * Inserts a new open record. Its start time is the current local time as 'yyyy-MM-dd
     * HH:mm:ss', with operation Create, sync Pending and status 1. The request code is a UUID with
     * its dashes removed, 32 hex characters.
     */
    public void makeCheckIn(String nfcTag, String workerName, String code, int workerId, int cropId, int taskId, int unitFarmId, double latitude, double longitude) {
        WorkerTimes checkIn = new WorkerTimes();
        checkIn.setCheckInLatitude(latitude);
        checkIn.setCheckInLongitude(longitude);
        checkIn.setWorkerId(workerId);
        checkIn.setWorkerName(workerName);
        checkIn.setWorkerCode(code);
        checkIn.setNfcTag(nfcTag);
        checkIn.setCropId(cropId);
        checkIn.setTaskId(taskId);
        checkIn.setUnitFarmId(unitFarmId);
        checkIn.setStartedAt(DateTimeUtils.format("yyyy-MM-dd HH:mm:ss", new Date()));
        checkIn.setOperation(Operation.Create.ordinal());
        checkIn.setIsSynced(Sync.Pending.ordinal());
        checkIn.setStatus(1);
        checkIn.setRequestCode(UUID.randomUUID().toString().replaceAll("-", ""));

        databaseManager
                .workerTimesDao()
                .insert(checkIn);
    }

    /**
     * Closes the open record returned by getOpenTask and returns its task id, or 0 when none is
     * open. One Date supplies both the completion time and the duration, so they agree. An
     * unparsable start time throws ParseException before update runs, so nothing is saved. The
     * record is marked pending again with auto check-out cleared.
     */
    public int makeCheckOut(String nfc, int workerId, double latitude, double longitude) throws ParseException {
        WorkerTimes checkOut = databaseManager
                .workerTimesDao()
                .getOpenTask(workerId);

        if (checkOut != null) {
            checkOut.setCheckOutLatitude(latitude);
            checkOut.setCheckOutLongitude(longitude);
            Date current = new Date();
            checkOut.setCompletedAt(DateTimeUtils.format("yyyy-MM-dd HH:mm:ss", current));
            checkOut.setCompletedHours(
                    DateTimeUtils.getUtcTime(
                            DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", checkOut.getStartedAt()),
                            current));
            checkOut.setNfcTag(nfc);
            checkOut.setIsSynced(Sync.Pending.ordinal());
            checkOut.setAutoCheckOut(false);
            checkOut.setStatus(1);
            int taskId = checkOut.getTaskId();
            databaseManager.workerTimesDao().update(checkOut);
            return taskId;
        }
        return 0;
    }

    /**
     * Stores a location report stamped with the current UTC time. Both the row's sync flag and its
     * picture sync flag start at Pending.
     */
    public void saveWorkerLocation(int workerId, double latitude, double longitude, int taskId, String comment, byte[] picture) {
        WorkerLocations workerLocations = new WorkerLocations();
        workerLocations.setWorkerId(workerId);
        workerLocations.setLatitude(latitude);
        workerLocations.setLongitude(longitude);
        workerLocations.setTaskId(taskId);
        workerLocations.setComment(comment);
        workerLocations.setImage(picture);
        workerLocations.setReportedDateTime(DateTimeUtils.getCurrentUtcDateTime());
        workerLocations.setIsSynced(Sync.Pending.ordinal());
        workerLocations.setIsSyncedPicture(Sync.Pending.ordinal());
        workerLocations.setRequestCode(UUID.randomUUID().toString().replaceAll("-", ""));

        databaseManager
                .workerLocationsDao()
                .insert(workerLocations);
    }

    /**
     * Compares whole days: both calendars have their time fields zeroed. A card dated today is not
     * expired, and one dated yesterday is. An unparsable date counts as not expired.
     */
    public boolean isCardExpired(String date) {
        try {
            Date d = DateTimeUtils.parse("yyyy-MM-dd", date);
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);
            Calendar date1 = new GregorianCalendar();

            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            date1.set(Calendar.HOUR_OF_DAY, 0);
            date1.set(Calendar.MINUTE, 0);
            date1.set(Calendar.SECOND, 0);
            date1.set(Calendar.MILLISECOND, 0);

            if (date1.compareTo(cal) > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the unavailable-cards table has no entry for this MAC (count 0).
     */
    public boolean isCardAvailable(String nfc) {
        return databaseManager
                .unavailableCardsDao()
                .get(nfc) == 0;
    }
}

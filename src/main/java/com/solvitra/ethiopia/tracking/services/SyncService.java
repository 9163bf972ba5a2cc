/*
 * Runs a background loop, about once a minute, while the service is started. For a Capo user, each
 * pass may record a location, triggers SyncData when the server is reachable and there is unsynced
 * data, broadcasts pending counts to the home and times screens, and checks out overdue worker
 * times. For an HR_Manager, a pass starts printer discovery over Wi-Fi while no printer is cached
 * in App. The discovery callbacks store the found printer both in App and in the single Printers
 * row. The loop and the lifecycle methods share the volatile running flag, and the user type comes
 * from the supervisor loaded once in onCreate.
 */
package com.solvitra.ethiopia.tracking.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.birjuvachhani.locus.Locus;
import com.birjuvachhani.locus.LocusResult;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Printers;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.database.models.UserLocations;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.printers.NetworkAndUsbDiscoveryTask;
import com.solvitra.ethiopia.tracking.schedular.SyncData;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.utilities.UsbHelper;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SyncService extends Service implements NetworkAndUsbDiscoveryTask.OnPrinterDiscoveryListener {
    /**
     * Volatile so that the loop thread sees the false value set by onTaskRemoved or onDestroy on
     * the main thread. The loop exits once its current sleep ends.
     */
    private volatile boolean running = false;
    private SyncData syncData;
    private DatabaseManager databaseManager;
    /**
     * Loaded once in onCreate; every user-type check in the loop uses this snapshot.
     */
    private Supervisors supervisor;
    private NetworkAndUsbDiscoveryTask networkAndUsbDiscoveryTask;

    public final String ACTION_SET_SUPERVISOR_ALARM = "action.set.alarm.supervisor";

    @Override
    public void onCreate() {
        super.onCreate();
        databaseManager = App.get().getDatabase();
        supervisor = databaseManager.supervisorsDao().get();
        syncData = new SyncData(getApplicationContext(), null);
    }

    /**
     * A call while the loop is already running does nothing; otherwise it starts the loop thread.
     */
    private void start() {
        // The guard stops repeated onStartCommand calls from starting a second loop thread.
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // The stored user type id is compared with the enum ordinal, so the
                        // UserType constant order must match the ids in the database.
                        if (supervisor.getUserTypeId() == UserType.Capo.ordinal()) {
                            // "lsst" holds the UTC time of the last saved location. An empty
                            // string means none has been saved yet.
                            String latestSavedLocationtime = Storage.get("lsst", "");
                            if (latestSavedLocationtime.equalsIgnoreCase("") || DateTimeUtils.isAfter(latestSavedLocationtime, Constants.saveSupervisorLocationAfter)) {
                                // The Locus request is posted to the main thread, and the loop
                                // does not wait for its result. Because "lsst" only changes on
                                // success, a fix that fails or takes over a minute is requested
                                // again on the next pass.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Locus.INSTANCE.getCurrentLocation(getApplicationContext(), new Function1<LocusResult, Unit>() {
                                            @Override
                                            public Unit invoke(LocusResult locusResult) {
                                                if (locusResult != null && locusResult.getLocation() != null) {
                                                    Location location = locusResult.getLocation();
                                                    double latitude = location.getLatitude();
                                                    double longitude = location.getLongitude();
                                                    saveLocation(latitude, longitude);
                                                    // The timestamp is stored only after the row is
                                                    // saved, so the interval check restarts only on a
                                                    // real fix.
                                                    Storage.save("lsst", DateTimeUtils.getCurrentUtcDateTime());
                                                }
                                                return null;
                                            }
                                        });
                                    }
                                });
                            }

                            // The server check reports asynchronously. A sync starts only if the
                            // server is reachable and at least one unsynced record is counted at
                            // that moment.
                            InternetConnection.hasServerConnected(getApplicationContext(), new InternetConnectedCallBack() {
                                @Override
                                public void onConnected(boolean status) {
                                    if (status && SyncData.getUnSyncData() > 0) {
                                        syncData.start();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This runs in finally, so the counts, auto check-out and printer
                        // discovery still happen even when the location or connectivity step
                        // threw.
                        if (supervisor.getUserTypeId() == UserType.HR_Manager.ordinal()) {
                            // Discovery runs only on Wi-Fi and while App holds no printer. Any
                            // earlier task is cancelled before a new one starts, and
                            // onPrinterDiscovered setting the App printer stops further launches.
                            if (InternetConnection.checkWifiOnAndConnected(getApplicationContext()) && App.get().getPrinter() == null) {
                                if (networkAndUsbDiscoveryTask != null) {
                                    networkAndUsbDiscoveryTask.cancel(true);
                                }
                                networkAndUsbDiscoveryTask = new NetworkAndUsbDiscoveryTask(UsbHelper.getUsbManager(getApplicationContext()));
                                networkAndUsbDiscoveryTask.setOnPrinterDiscoveryListener(SyncService.this);
                                networkAndUsbDiscoveryTask.execute();
                            }
                        }

                        // Screen numbers select extra keys in sendMessages: 0 is HOME_INTENT and 4
                        // is TIMES_INTENT.
                        if (supervisor.getUserTypeId() == UserType.Capo.ordinal()) {
                            //HOME = 0
                            sendMessages(0, get(SyncData.getUnSyncData()));

                            //TIMES = 4
                            int totalReviewItem = databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal());
                            sendMessages(4, get(totalReviewItem));

                            //AUTOMATIC CHECK OUT AFTER THE CONFIGURED NUMBER OF HOURS
                            if (App.get().getDatabase().settingsDao().get("autoCheckOutHours") != null
                                    && !App.get().getDatabase().settingsDao().get("autoCheckOutHours").equals("")) {
                                try {
                                int hours = Integer.parseInt(App.get().getDatabase().settingsDao().get("autoCheckOutHours"));
                                List<WorkerTimes> workerTimes = App.get().getDatabase().workerTimesDao()
                                        .getPendingAutoCheckOutTasks(DateTimeUtils.getCurrentUtcDateTime(), hours * 60);
                                if (workerTimes.size() > 0) {
                                    for (WorkerTimes workerTime : workerTimes) {
                                        try {
                                            // Check-out coordinates are written as 0.0, not as a
                                            // measured position.
                                            workerTime.setCheckOutLatitude(0.0d);
                                            workerTime.setCheckOutLongitude(0.0d);
                                            Date currentDate = new Date();
                                            workerTime.setCompletedAt(DateTimeUtils.format("yyyy-MM-dd HH:mm:ss", currentDate));
                                            // Completed hours are computed from startedAt, parsed
                                            // with the same pattern as completedAt, up to the
                                            // current time.
                                            workerTime.setCompletedHours(DateTimeUtils.getUtcTime(
                                                    DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", workerTime.getStartedAt()), currentDate));
                                            workerTime.setAutoCheckOut(true);
                                            workerTime.setStatus(2);
                                            // Marking the row Pending queues the automatic
                                            // check-out for upload.
                                            workerTime.setIsSynced(Sync.Pending.ordinal());
                                            // Each row has its own try, so one unparsable
                                            // startedAt does not stop the others from being
                                            // checked out.
                                            databaseManager.workerTimesDao().update(workerTime);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // Pauses 60000 ms (one minute) between passes. An interrupt is printed,
                        // and the loop goes on while running is true.
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // start again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the loop when the app's task is swiped away, clears three stored keys, and ends
        // the service.
        running = false;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, Constants.awakeAppWhenKilled);
        Storage.remove("uwts");
        Storage.remove("uwls");
        Storage.remove("uuts");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting running to false lets the loop thread end after its current sleep, since nothing
        // interrupts it.
        running = false;
        stopSelf();
    }

    /**
     * Stores one location row stamped with the current UTC time and the supervisor's id. The row
     * is marked Pending for upload.
     */
    public void saveLocation(double latitude, double longitude) {
        UserLocations userLocations = new UserLocations();
        userLocations.setLatitude(latitude);
        userLocations.setLongitude(longitude);
        userLocations.setReportedDateTime(DateTimeUtils.getCurrentUtcDateTime());
        userLocations.setUserId(databaseManager.supervisorsDao().getId());
        userLocations.setIsSynced(Sync.Pending.ordinal());
        databaseManager.userLocationsDao().insert(userLocations);
    }

    /**
     * Sends the count bundle nested under the key for the given screen. A screen number outside 0
     * to 4 sends the broadcast with empty extras.
     */
    private void sendMessages(int screen, Bundle bundle) {
        Intent intent = new Intent(ServiceManagement.SERVICE_INTENT);
        Bundle extras = new Bundle();
        switch (screen) {
            case 0:
                extras.putBundle(ServiceManagement.HOME_INTENT, bundle);
                break;
            case 1:
                extras.putBundle(ServiceManagement.WORKERS_INTENT, bundle);
                break;
            case 2:
                extras.putBundle(ServiceManagement.TASKS_INTENT, bundle);
                break;
            case 3:
                extras.putBundle(ServiceManagement.CROP_TASK_INTENT, bundle);
                break;
            case 4:
                extras.putBundle(ServiceManagement.TIMES_INTENT, bundle);
                break;
        }
        intent.putExtras(extras);
        getApplication().sendBroadcast(intent);
    }

    /**
     * Wraps a count under the key "count", which is how receivers of sendMessages read it.
     */
    private Bundle get(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        return bundle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that cannot be bound.
        return null;
    }

    /**
     * Upserts the single Printers row, recording when a search began. It inserts when no row
     * exists and updates otherwise.
     */
    @Override
    public void onPrinterDiscoveryStarted() {
        Printers printers = databaseManager.printersDao().get();
        boolean isNew = false;

        if (printers == null) {
            isNew = true;
            printers = new Printers();
        }
        printers.setSearchedAt(DateTimeUtils.getCurrentUtcDateTime());

        if (isNew) {
            databaseManager.printersDao().insert(printers);
        } else {
            databaseManager.printersDao().update(printers);
        }
    }

    @Override
    public void onPrinterDiscovered(DiscoveredPrinter discoveredPrinter) {
        // The discovered printer is stored in App, which makes the loop stop starting new
        // discovery tasks.
        if (discoveredPrinter != null) {
            // Values from the discovery map are cast to String, and a missing PORT_NUMBER leaves
            // the port unset.
            String address = (String) discoveredPrinter.getDiscoveryDataMap().get("ADDRESS");
            String model = (String) discoveredPrinter.getDiscoveryDataMap().get("MODEL");
            String port = (String) discoveredPrinter.getDiscoveryDataMap().get("PORT_NUMBER");

            App.get().setPrinter(discoveredPrinter);

            Printers printers = databaseManager.printersDao().get();
            boolean isNew = false;

            if (printers == null) {
                isNew = true;
                printers = new Printers();
            }

            printers.setName(model);
            printers.setIpAddress(address);
            if (port != null) {
                // A non-numeric port string throws NumberFormatException out of this callback.
                printers.setPort(Integer.parseInt(port));
            }
            printers.setConnectedAt(DateTimeUtils.getCurrentUtcDateTime());

            // Keeps the search time already recorded by onPrinterDiscoveryStarted, and only fills
            // it in when it is missing.
            if (printers.getSearchedAt() == null) {
                printers.setSearchedAt(DateTimeUtils.getCurrentUtcDateTime());
            }

            if (isNew) {
                databaseManager.printersDao().insert(printers);
            } else {
                databaseManager.printersDao().update(printers);
            }
        }
    }

    @Override
    public void onPrinterDiscoveryFinished(Exception exception) {

    }
}

/*
 * Tests SyncService together with the upload jobs under Robolectric for a logged-in capo. Worker
 * time rows are seeded as open check-ins with start times in the past and uploaded first. The
 * service is then started, and the test waits until it has stored a location and closed the
 * overdue row. SyncData and the upload jobs then push both tables until nothing is pending. A
 * separate test checks that removing the task clears a stored upload flag.
 */
package com.solvitra.ethiopia.tracking.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.schedular.CapoTestSupport;
import com.solvitra.ethiopia.tracking.schedular.SyncData;
import com.solvitra.ethiopia.tracking.schedular.UploadUserLocationTask;
import com.solvitra.ethiopia.tracking.schedular.UploadWorkerTimeTask;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SyncServiceTest {

    private DatabaseManager databaseManager;

    @Before
    public void setUp() throws Exception {
        CapoTestSupport.loginCapo();
        databaseManager = App.get().getDatabase();
    }

    /**
     * Inserts a pending open worker time (status 1) whose start lies minutesAgo before now,
     * formatted as "yyyy-MM-dd HH:mm:ss". For example, 660 minutes gives a start eleven hours
     * back. Each row gets its own request code, e.g. "rc801".
     */
    private void openRow(int workerId, long minutesAgo) {
        WorkerTimes workerTime = new WorkerTimes();
        workerTime.setWorkerId(workerId);
        workerTime.setWorkerName("Worker " + workerId);
        workerTime.setTaskId(1);
        workerTime.setCropId(1);
        workerTime.setStartedAt(DateTimeUtils.format("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - minutesAgo * 60000)));
        workerTime.setStatus(1);
        workerTime.setRequestCode("rc" + workerId);
        workerTime.setIsSynced(Sync.Pending.ordinal());
        databaseManager.workerTimesDao().insert(workerTime);
    }

    @Test
    public void serviceStoresTheCapoLocationAndClosesRowsOpenLongerThanTheSetting() throws Exception {
        // The capo's setting from the seed is 10 hours.
        openRow(801, 11 * 60);
        // Row 802 is only 30 minutes old, below the 10-hour setting, so it must stay open.
        openRow(802, 30);
        // Uploading first clears the pending state of both seeded rows, so any pending time row
        // afterwards is one the service has changed.
        new JobRequest.Builder(UploadWorkerTimeTask.TAG).startNow().build().schedule();
        CapoTestSupport.runJobs(UploadWorkerTimeTask.TAG);
        // startCommand(0, 1) passes flags 0 and start id 1; the service's effects are then waited
        // for rather than assumed.
        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);

        // Waits for exactly one pending location and at least one pending time row, the two
        // effects the service is expected to produce.
        TestBackend.await(() -> databaseManager.userLocationsDao().getPending(Sync.Pending.ordinal()) == 1
                && databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal()) > 0);
        controller.destroy();

        // Only row 801 may be pending again: closed with status 2 and flagged as an automatic
        // checkout.
        List<WorkerTimes> closed = databaseManager.workerTimesDao().getAllPending(Sync.Pending.ordinal());
        assertEquals(1, closed.size());
        assertEquals(Integer.valueOf(801), closed.get(0).getWorkerId());
        assertEquals(Integer.valueOf(2), closed.get(0).getStatus());
        assertTrue(closed.get(0).getAutoCheckOut());
        // Row 802 must still have an open task.
        assertNotNull(databaseManager.workerTimesDao().getOpenTask(802));

        CountDownLatch scheduled = new CountDownLatch(1);
        // SyncData schedules the uploads and releases the latch; running both job tags afterwards
        // must leave neither table pending.
        new SyncData(RuntimeEnvironment.getApplication(), scheduled::countDown).start();
        assertTrue(scheduled.await(10, TimeUnit.SECONDS));
        CapoTestSupport.runJobs(UploadUserLocationTask.TAG, UploadWorkerTimeTask.TAG);
        assertEquals(0, databaseManager.userLocationsDao().getPending(Sync.Pending.ordinal()));
        assertEquals(0, databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal()));
    }

    @Test
    public void taskRemovedClearsTheUploadFlags() {
        SyncService service = Robolectric.setupService(SyncService.class);
        // "uwts" is set to true first, so the false read below shows that onTaskRemoved changed
        // it.
        Storage.save("uwts", true);

        service.onTaskRemoved(new Intent());

        assertFalse(Storage.get("uwts", false));
    }
}

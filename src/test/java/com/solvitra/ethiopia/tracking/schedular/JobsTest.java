/*
 * Runs the upload jobs under Robolectric for a logged-in capo session. Each test inserts rows
 * through the DAOs with a pending sync state and queues jobs by tag through the job library. It
 * then drives those jobs with CapoTestSupport.runJobs and checks the local rows afterwards. setUp
 * logs in and fetches the database before any insert. The cases are a batch upload across four
 * tags, a delete that must hit the row keyed by the server id, and SyncData scheduling the pending
 * time uploads and then firing its callback.
 */
package com.solvitra.ethiopia.tracking.schedular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.times.TimesViewModel;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.CropTasks;
import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JobsTest {

    /**
     * Database of the running App, fetched again in each setUp after the login, so every DAO call
     * in a test uses it.
     */
    private DatabaseManager databaseManager;

    @Before
    public void setUp() throws Exception {
        // The capo login runs before the database is fetched, so each test starts from a logged-in
        // session.
        CapoTestSupport.loginCapo();
        databaseManager = App.get().getDatabase();
    }

    /**
     * Builds an unsaved worker marked as a pending create, with the picture flag already Uploaded,
     * so only the record's own sync state is open. The code is "W-" plus the first name, e.g.
     * "W-Hana".
     */
    private Workers newWorker(String firstName) {
        Workers worker = new Workers();
        worker.setFirstName(firstName);
        worker.setLastName("Bekele");
        worker.setCode("W-" + firstName);
        worker.setOperation(Operation.Create.ordinal());
        worker.setIsSynced(Sync.Pending.ordinal());
        worker.setIsSyncedPicture(Sync.Uploaded.ordinal());
        return worker;
    }

    /**
     * Queues one job for the tag to start at once; the tests then run it through
     * CapoTestSupport.runJobs rather than waiting on the scheduler.
     */
    private void schedule(String tag) {
        new JobRequest.Builder(tag).startNow().build().schedule();
    }

    @Test
    public void jobsRunByTagSendTheirPendingRows() throws Exception {
        // The DAO answers the new row's key as a long, which is narrowed to the int that getWorker
        // takes.
        int localId = (int) databaseManager.workersDao().insert(newWorker("Alem"));
        // A crop task left as a pending create; the assertion below expects none of these to
        // remain after the jobs.
        CropTasks cropTask = new CropTasks();
        cropTask.setCropId(2);
        cropTask.setTaskId(1);
        cropTask.setIsSynced(Sync.Pending.ordinal());
        cropTask.setOperation(Operation.Create.ordinal());
        databaseManager.cropTasksDao().insert(cropTask);
        // A pending worker task with fixed ids, likewise expected to leave the pending-create list
        // once its job has run.
        WorkerTasks workerTask = new WorkerTasks();
        workerTask.setWorkerId(101);
        workerTask.setTaskId(1);
        workerTask.setCropTaskId(1);
        workerTask.setCropId(1);
        workerTask.setIsSynced(Sync.Pending.ordinal());
        workerTask.setOperation(Operation.Create.ordinal());
        databaseManager.workerTasksDao().insert(workerTask);
        // A non-zero value under "tjbid" before the run; the last assertion expects 0 afterwards,
        // so one of the four jobs must reset it.
        Storage.save("tjbid", 7);
        // All four tags are queued before any job runs, so every job is pending when runJobs
        // starts.
        for (String tag : new String[]{UploadWorker.TAG, UploadCropTask.TAG, UploadWorkerTask.TAG, UploadTask.TAG}) {
            schedule(tag);
        }

        CapoTestSupport.runJobs(UploadWorker.TAG, UploadCropTask.TAG, UploadWorkerTask.TAG, UploadTask.TAG);

        // The worker is read back by its local key; after the upload it must carry a server id and
        // the Uploaded state.
        Workers worker = databaseManager.workersDao().getWorker(localId);
        assertNotNull(worker.getId());
        assertEquals(Integer.valueOf(Sync.Uploaded.ordinal()), worker.getIsSynced());
        assertTrue(databaseManager.cropTasksDao().get(Sync.Pending.ordinal(), Operation.Create.ordinal()).isEmpty());
        assertTrue(databaseManager.workerTasksDao().get(Sync.Pending.ordinal(), Operation.Create.ordinal()).isEmpty());
        assertEquals(0, Storage.get("tjbid", 0));
    }

    @Test
    public void removedWorkerIsDeletedByItsServerId() throws Exception {
        // The first run uploads the new worker so that it receives a server id.
        int localId = (int) databaseManager.workersDao().insert(newWorker("Alem"));
        schedule(UploadWorker.TAG);
        CapoTestSupport.runJobs(UploadWorker.TAG);
        Workers removed = databaseManager.workersDao().getWorker(localId);
        int serverId = removed.getId();
        // Another worker whose local id is the removed worker's server id.
        Workers other = newWorker("Hana");
        // Giving this second worker a local id equal to the removed worker's server id makes the
        // two ids collide, so a delete by the wrong id would remove this row instead.
        other.setLocalId(serverId);
        other.setIsSynced(Sync.Uploaded.ordinal());
        databaseManager.workersDao().insert(other);
        // Marking the uploaded worker as a pending delete is what the second UploadWorker run acts
        // on.
        removed.setOperation(Operation.Delete.ordinal());
        removed.setIsSynced(Sync.Pending.ordinal());
        databaseManager.workersDao().update(removed);
        schedule(UploadWorker.TAG);

        CapoTestSupport.runJobs(UploadWorker.TAG);

        // The removed worker's local row must be gone while the row keyed by the server id
        // survives.
        assertNull(databaseManager.workersDao().getWorker(localId));
        assertNotNull(databaseManager.workersDao().getWorker(serverId));
    }

    @Test
    public void syncDataSchedulesThePendingUploadsAndCallsBack() throws Exception {
        // The check-in through the times view model is expected to leave a pending worker time row
        // for SyncData to find.
        new TimesViewModel(RuntimeEnvironment.getApplication()).makeCheckIn("04A102BD", "Alem Bekele", "W-701",
                701, 1, 1, 0, CapoTestSupport.LATITUDE, CapoTestSupport.LONGITUDE);
        // SyncData reports completion through this latch's countDown; await fails the test if that
        // has not happened within 10 seconds.
        CountDownLatch finished = new CountDownLatch(1);

        new SyncData(RuntimeEnvironment.getApplication(), finished::countDown).start();

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // After the callback the time upload job is run explicitly and must leave no pending
        // worker times.
        CapoTestSupport.runJobs(UploadWorkerTimeTask.TAG);
        assertEquals(0, databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal()));
    }
}

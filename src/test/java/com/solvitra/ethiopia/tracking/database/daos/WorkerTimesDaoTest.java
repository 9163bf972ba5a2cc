/*
 * Checks the check-in life cycle in WorkerTimesDao. A row with no completion time counts as open
 * and working, and setting its completion time closes it while it stays listed for the day. Open
 * rows older than the auto-check-out hours in settings are selected unless they are already
 * flagged for auto check-out.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Settings;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkerTimesDaoTest {

    /**
     * One hour in milliseconds, used to back-date check-ins.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Inserts a pending check-in to task 5 with status 1, started startedAgo milliseconds before
     * now in the UTC format. It stores the returned row id as the local id so that later lookups
     * can be compared.
     */
    private WorkerTimes checkIn(int workerId, long startedAgo) {
        WorkerTimes checkIn = new WorkerTimes();
        checkIn.setWorkerId(workerId);
        checkIn.setTaskId(5);
        checkIn.setStatus(1);
        checkIn.setIsSynced(Sync.Pending.ordinal());
        checkIn.setStartedAt(DateTimeUtils.format(DateTimeUtils.utcDateTimeFormat, new Date(System.currentTimeMillis() - startedAgo)));
        checkIn.setLocalId((int) App.get().getDatabase().workerTimesDao().insert(checkIn));
        return checkIn;
    }

    @Test
    public void aCheckInStaysOpenUntilItsCheckOut() {
        WorkerTimesDao workerTimesDao = App.get().getDatabase().workerTimesDao();
        WorkerTimes checkIn = checkIn(7, 0);
        // The worker counts as working and the task as started while the row has no completion
        // time.
        assertEquals(1, workerTimesDao.isWorkerWorking(7));
        assertEquals(1, workerTimesDao.isTaskStarted(7, 5));

        // Completing the open row and writing it back is what closes it.
        WorkerTimes open = workerTimesDao.getOpenTask(7);
        open.setCompletedAt(DateTimeUtils.getCurrentUtcDateTime());
        workerTimesDao.update(open);

        assertEquals(0, workerTimesDao.isWorkerWorking(7));
        assertNull(workerTimesDao.getOpenTask(7));
        // The closed row still appears in the worker's list for today's UTC date.
        List<WorkerTimes> closed = workerTimesDao.getWorkerTimes(7, DateTimeUtils.getCurrentUtcDate());
        assertEquals(1, closed.size());
        assertEquals(checkIn.getLocalId(), closed.get(0).getLocalId());
    }

    @Test
    public void autoCheckOutSelectsOpenRowsOlderThanTheStoredHours() {
        DatabaseManager db = App.get().getDatabase();
        Settings hours = new Settings();
        hours.setName("autoCheckOutHours");
        hours.setValue("8");
        db.settingsDao().insert(Collections.singletonList(hours));
        // Worker 1 started 9 hours ago, which is past 8 hours, so this row is due.
        WorkerTimes old = checkIn(1, 9 * HOUR);
        // Worker 2 started 1 hour ago, which is within 8 hours, so this row is not due.
        checkIn(2, HOUR);
        WorkerTimes checkedOut = checkIn(3, 10 * HOUR);
        // Worker 3 started 10 hours ago but is already flagged for auto check-out, so this row is
        // excluded.
        checkedOut.setAutoCheckOut(true);
        db.workerTimesDao().update(checkedOut);

        // The stored hours become minutes before the query: 8 hours give 480.
        int minutes = Integer.parseInt(db.settingsDao().get("autoCheckOutHours")) * 60;
        List<WorkerTimes> due = db.workerTimesDao().getPendingAutoCheckOutTasks(DateTimeUtils.getCurrentUtcDateTime(), minutes);

        assertEquals(1, due.size());
        assertEquals(old.getLocalId(), due.get(0).getLocalId());
    }
}

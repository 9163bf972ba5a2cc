/*
 * Checks that SyncData.getUnSyncData counts only the rows still pending upload across worker
 * times, user locations and worker locations, and that the count falls once a row is marked
 * uploaded.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import static org.junit.Assert.assertEquals;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.UserLocations;
import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.schedular.SyncData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingCountsTest {

    @Test
    public void unSyncDataCountsPendingRowsOfTheThreeUploadTables() {
        DatabaseManager db = App.get().getDatabase();
        // Each of the two tables gets one pending row and one uploaded row, so only half of these
        // rows should count.
        for (Sync sync : new Sync[]{Sync.Pending, Sync.Uploaded}) {
            WorkerTimes workerTime = new WorkerTimes();
            workerTime.setIsSynced(sync.ordinal());
            db.workerTimesDao().insert(workerTime);
            UserLocations userLocation = new UserLocations();
            userLocation.setIsSynced(sync.ordinal());
            db.userLocationsDao().insert(userLocation);
        }
        // A single worker location with both its data and its picture pending is counted once.
        WorkerLocations workerLocation = new WorkerLocations();
        workerLocation.setIsSynced(Sync.Pending.ordinal());
        workerLocation.setIsSyncedPicture(Sync.Pending.ordinal());
        db.workerLocationsDao().insert(workerLocation);

        // One pending worker time, one pending user location and one worker location give 3.
        assertEquals(3, SyncData.getUnSyncData());

        // The only pending user location is marked uploaded through its id, so the count falls
        // from 3 to 2.
        db.userLocationsDao().update(db.userLocationsDao().get(Sync.Pending.ordinal()).get(0).getId(), Sync.Uploaded.ordinal());
        assertEquals(2, SyncData.getUnSyncData());
    }
}

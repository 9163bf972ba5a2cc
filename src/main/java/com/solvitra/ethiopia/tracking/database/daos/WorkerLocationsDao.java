/*
 * Declares Room access to the worker_locations table, whose rows are keyed by localId and grouped
 * by workerId. Inserts and updates replace any clashing row. Two single-column updates change
 * imageId or locationId for one localId.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;

import java.util.List;

@Dao
public interface WorkerLocationsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WorkerLocations workerLocations);

    @Delete
    void delete(WorkerLocations workerLocations);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(WorkerLocations workerLocations);

    @Query("UPDATE worker_locations SET imageId = :imageId WHERE localId = :workerLocationId")
    void updateWorkerLocationImage(int workerLocationId, int imageId);

    @Query("UPDATE worker_locations SET locationId = :locationId WHERE localId = :workerLocationId")
    void updateWorkerLocation(int workerLocationId, int locationId);

    @Query("SELECT * FROM worker_locations WHERE workerId = :workerId AND deleted = 0")
    List<WorkerLocations> get(int workerId);

    /**
     * Counts a worker's unsynced rows, including deleted ones, because unlike get this query has
     * no deleted filter.
     */
    @Query("SELECT Count(*) FROM worker_locations WHERE workerId = :workerId AND isSynced = 0")
    int getPending(int workerId);

    @Query("DELETE FROM worker_locations")
    void delete();
}

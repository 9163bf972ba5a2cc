/*
 * Declares the storage operations for workers: bulk and single insert, lookups by id, by NFC value
 * or by name search, paged listing with offset and limit, image and NFC-tag changes, sync-flag and
 * server-id updates, soft and hard deletion, and pending-sync counts. get is overloaded four ways:
 * by int id, by String NFC value, by offset and limit, and with no arguments.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.lifecycle.LiveData;

import com.solvitra.ethiopia.tracking.database.models.Workers;

import java.util.List;

public interface WorkersDao {

    void insert(List<Workers> workers);

    long insert(Workers worker);

    void delete(Workers worker);

    void update(Workers worker);

    Workers get(int id);

    Workers get(String nfc);

    void delete(int id);

    void hardDelete(int id);

    List<Workers> get();

    List<Integer> getWorkerId();

    List<Workers> search(String name);

    List<Workers> get(int offset, int limit);

    List<Workers> getWorkers(int offset, int limit);

    LiveData<List<Workers>> getAllLive();

    String getName(int workerId);

    String getNFC(int workerId);

    void delete();

    int getId(String workerName, String nfc);

    void updateSync(int id, int sync);

    void updateSyncPicture(int id, int sync);

    void updateImage(int id, byte[] image);

    void softDelete(int id, int isDeleted);

    byte[] getImage(int workerId);

    Workers getWorker(int id);

    void updateServerWorkerId(int id, int serverWorkerId, int sync);

    int getWorkersCount();

    void removeNFCTag(int id);

    /**
     * This overload of updateSyncPicture also takes a picture string along with the id and sync
     * value.
     */
    void updateSyncPicture(int id, int sync, String picture);

    int getPending(int sync);

    LiveData<Integer> getPendingLive(int sync);

}

/*
 * Gives the workers screens one object for reading worker, camp, farm and user data from the local
 * DAOs and for sending worker changes to the server through NetworkManager. Local reads run on the
 * caller's thread and return at once. Most server calls first read the stored token and then run
 * on a fresh single-thread executor that is shut down right after the task is queued. Results come
 * back through the callback objects passed in, except in two flows that route through this class
 * itself: image paths arrive in onGetImagePathSuccess and page counts in onWorkerCount, each using
 * a callback that the starting method stored in a field. A count result of -1 for both values sets
 * tokenExpired to true for observers.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.budiyev.android.imageloader.ImageLoader;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.ChangeWorkerNFCCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.CreateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.DamageLostCardCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.DownloadImageCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.DownloadImagesCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetImageCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerCodeCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerCountCallback;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerTemporaryCodeCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkersNFCCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.RemoveWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UpdateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UploadPictureCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Camps;
import com.solvitra.ethiopia.tracking.database.models.NFCCardStatus;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.interfaces.GetWorkersCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkersViewModel extends AndroidViewModel implements GetImageCallBack, GetWorkerCountCallback {
    private NetworkManager networkManager;
    private DatabaseManager databaseManager;
    /**
     * Held between fetchWorkers and onWorkerCount: fetchWorkers stores it, and onWorkerCount later
     * reads it to request worker pages or report success. A newer fetchWorkers call replaces it.
     */
    private GetWorkersCallBack getWorkersCallBack;
    /**
     * Set by getImage and read by onGetImagePathSuccess. Only the latest caller's callback is
     * kept, so a path result that arrives after a later getImage call goes to that later callback.
     */
    private DownloadImageCallBack downloadImageCallBack;
    /**
     * Shared single-thread executor used only by getImages and getImage, so their tasks run one at
     * a time in the order they were submitted.
     */
    private ExecutorService executor;
    /**
     * Starts false in the constructor and becomes true only when onWorkerCount receives -1 for
     * both counts.
     */
    private MutableLiveData<Boolean> tokenExpired = new MutableLiveData<>();
    /**
     * Assigned the worker last passed to createWorker or updateWorker, on that call's background
     * thread.
     */
    private Workers tempWorker = null;

    public WorkersViewModel(Application application) {
        super(application);
        // LiveData.setValue must be called on the main thread, so this ViewModel has to be
        // constructed there.
        setTokenExpired(false);
        databaseManager = App.get().getDatabase();
        networkManager = new NetworkManager(application);
        executor = Executors.newSingleThreadExecutor();
    }

    public List<Workers> getAll() {
        return databaseManager.workersDao().get();
    }

    public LiveData<List<Workers>> getAllLive() {
        return databaseManager.workersDao().getAllLive();
    }

    public List<Workers> getWorkers(int page, int size) {
        return databaseManager.workersDao().getWorkers(page, size);
    }

    public int getWorkerCountLocal() {
        return databaseManager.workersDao().getWorkersCount();
    }

    public void getWorkers(GetWorkersCallBack getWorkersCallBack) {
        String token = databaseManager.accountsDao().getToken();
        // Use the temporary token when the stored flag is set
        if (Storage.get("hte", false))
            token = Constants.temporaryToken;
        // Page and size are both 0 here, unlike fetchWorkers, which first asks for counts and then
        // passes the counted pages value on.
        networkManager.getWorkers(0, 0, token, getWorkersCallBack);
    }

    public LiveData<Integer> getPendingLive() {
        // The pending state is matched by the enum constant's ordinal, so reordering the Sync
        // constants would change which stored value counts as pending.
        return databaseManager.workersDao().getPendingLive(Sync.Pending.ordinal());
    }

    public List<WorkerTypes> getWorkerTypes() {
        return databaseManager.workerTypesDao().get();
    }

    public List<UnitFarms> getUnitFarms() {
        return databaseManager.unitFarmsDao().get();
    }

    public String getUserTypeName(int id) {
        return databaseManager.userTypesDao().getName(id);
    }

    public String getWorkerTypeName(int id) {
        return databaseManager.workerTypesDao().getName(id);
    }

    public String getUnitFarmName(int id) {
        return databaseManager.unitFarmsDao().getName(id);
    }

    public String getCampName(int id) {
        return databaseManager.campsDao().getName(id);
    }

    public List<Camps> getCamps() {
        return databaseManager.campsDao().get();
    }

    public List<Users> getUsers() {
        return databaseManager.usersDao().getCabos();
    }

    public void createWorker(Workers worker, CreateWorkerCallBack createWorkerCallBack) {
        // A fresh executor per call: shutdown right after execute still lets the queued task run,
        // and then the thread ends, so each server request gets its own short-lived thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                tempWorker = worker;
                String token = databaseManager.accountsDao().getToken();
                networkManager.createWorker(worker, token, createWorkerCallBack);
            }
        });
        executor.shutdown();
    }

    public void getWorkerTemporaryCode(final int workerId, GetWorkerTemporaryCodeCallBack getWorkerTemporaryCodeCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.getTemporaryWorkerCode(workerId, token, getWorkerTemporaryCodeCallBack);
            }
        });
        executor.shutdown();
    }

    public void uploadImage(byte[] image, int workerId, String filename, UploadPictureCallBack uploadPictureCallBack) {
        // Unlike the other server calls here, this runs on the calling thread and passes no token.
        networkManager.uploadImage(image, workerId, filename, uploadPictureCallBack);
    }

    public void updateWorker(Workers updatedWorker, UpdateWorkerCallBack updateWorkerCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                tempWorker = updatedWorker;
                String token = databaseManager.accountsDao().getToken();
                networkManager.updateWorker(updatedWorker, token, updateWorkerCallBack);
            }
        });
        executor.shutdown();
    }

    public List<Workers> search(String name) {
        // The name goes to the DAO exactly as given; no wildcards are added here.
        return databaseManager.workersDao().search(name);
    }

    /**
     * An id of null or 0 means the worker was never created on the server. It is then hard-deleted
     * by localId on the calling thread, and removeWorkerCallBack is called there at once.
     */
    public void removeWorker(Workers worker, RemoveWorkerCallBack removeWorkerCallBack) {
        //If the worker is not in the system
        if (worker.getId() == null || worker.getId() == 0) {
            //Delete locally
            databaseManager.workersDao().hardDelete(worker.getLocalId());
            removeWorkerCallBack.onRemoveWorkerSuccess(0);
        } else {
            // A worker that exists on the server is removed over the network with the stored
            // token, and the callback then comes from NetworkManager rather than from this method.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String token = databaseManager.accountsDao().getToken();
                    networkManager.removeWorker(worker.getId(), token, removeWorkerCallBack);
                }
            });
            executor.shutdown();
        }
    }

    public int getSupervisorId() {
        return databaseManager.supervisorsDao().getId();
    }

    public void getImages(List<Workers> workers, DownloadImagesCallBack downloadImagesCallBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Workers worker : workers) {
                    // Only workers with no stored image bytes are loaded, so repeated calls fetch
                    // only the images still missing.
                    if (worker.getImage() == null || worker.getImage().length == 0) {
                        try {
                            ByteArrayOutputStream bout = new ByteArrayOutputStream();
                            // loadSync blocks the executor thread until the bitmap is decoded from
                            // the worker's path. A failure here or in compress is caught below,
                            // and the loop moves on to the next worker.
                            Bitmap bitmap = ImageLoader.with(App.get()).from(worker.getPath()).loadSync();
                            // Quality 100 is the top of JPEG's 0–100 range.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout);
                            // The image is stored by localId, so workers whose server id is still
                            // null or 0 also get their image saved.
                            databaseManager.workersDao().updateImage(worker.getLocalId(), bout.toByteArray());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Called once after the loop whether or not any image failed, because failures are
                // only printed.
                downloadImagesCallBack.onDownloadImagesSuccess();
            }
        });
    }

    @Override
    public void onGetImagePathSuccess(String path) {
        // Runs on whatever thread NetworkManager delivers the path on. The image is loaded and
        // compressed there before the bytes reach the callback that getImage stored.
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            Bitmap bitmap = ImageLoader.with(App.get()).from(path).loadSync();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout);
            downloadImageCallBack.onDownloadImageSuccess(bout.toByteArray());
        } catch (Exception e) {
            // On failure the stored callback receives no call at all.
            e.printStackTrace();
        }
    }

    @Override
    public void onGetImagePathFailure(int errorCode, String errorBody) {

    }

    public void getImage(final String path, DownloadImageCallBack downloadImageCallBack) {
        // Stored before the request is queued, because the result comes back through
        // onGetImagePathSuccess and not through this parameter.
        this.downloadImageCallBack = downloadImageCallBack;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Passing this object as the GetImageCallBack is how the path reaches
                // onGetImagePathSuccess.
                networkManager.getImagePath(path, databaseManager.accountsDao().getToken(), WorkersViewModel.this);
            }
        });
    }

    /**
     * Returns the locally stored bytes for the worker, with no network call.
     */
    public byte[] getImage(int workerId) {
        return databaseManager.workersDao().getImage(workerId);
    }

    public Workers get(String nfcTag) {
        return databaseManager.workersDao().get(nfcTag);
    }

    /**
     * Looks up by workerId, whereas getWorker below takes a localId, so choose by which id the
     * caller holds.
     */
    public Workers get(int workerId) {
        return databaseManager.workersDao().get(workerId);
    }

    public Workers getWorker(int localId) {
        return databaseManager.workersDao().getWorker(localId);
    }

    public void getWorkerCode(String code, GetWorkerCodeCallBack getWorkerCodeCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.getWorkerCode(code, token, getWorkerCodeCallBack);
            }
        });
        executor.shutdown();
    }

    public void getWorkersForNFC(String query, GetWorkersNFCCallBack getWorkersNFCCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.searchWorkersForChangeNFC(query, token, getWorkersNFCCallBack);
            }
        });
        executor.shutdown();
    }

    public void changeWorkerNFC(int workerId, String nfcTag, ChangeWorkerNFCCallBack changeWorkerNFCCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                networkManager.changeWorkerNFC(workerId, nfcTag, token, changeWorkerNFCCallBack);
            }
        });
        executor.shutdown();
    }

    public void fetchWorkers(int page, int size, GetWorkersCallBack getWorkersCallBack) {
        // Stored in the field because onWorkerCount, reached through the method reference below,
        // reads the callback from there.
        this.getWorkersCallBack = getWorkersCallBack;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                // The page, size and callback go out with the count request, and the counts come
                // back through onWorkerCount.
                networkManager.getWorkerCount(page, size, token, WorkersViewModel.this::onWorkerCount, getWorkersCallBack);
            }
        });
        executor.shutdown();
    }

    @Override
    public void onWorkerCount(int pages, int usersPages, int page, int size) {
        // Both counts at -1 is treated as an expired token: no further request is made and
        // getWorkersCallBack is not called.
        if (pages == -1 && usersPages == -1)
            setTokenExpired(true);
        else {
            String token = databaseManager.accountsDao().getToken();
            // User pages are fetched with a null callback, so their completion is not reported,
            // and only the worker branch below decides when getWorkersCallBack fires. For example,
            // pages 0 and usersPages 2 start the user fetch and report worker success at once.
            if (usersPages > 0)
                networkManager.getUsers(usersPages, size, token, null);

            // With pages 3, getWorkers receives 3 and the size taken from the count result. With
            // pages 0, success is reported without any worker request.
            if (pages > 0)
                networkManager.getWorkers(pages, size, token, getWorkersCallBack);
            else
                getWorkersCallBack.onGetWorkersSuccess();
        }
    }

    public void lostWorkerCard(int workerId, String nfcTag, String comment, int nfcCardStatusId, DamageLostCardCallBack damageLostCardCallBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String token = databaseManager.accountsDao().getToken();
                // The token goes first here, unlike the other NetworkManager calls in this class,
                // which take it after the ids.
                networkManager.lostWorkerCard(token, workerId, nfcTag, comment, nfcCardStatusId, damageLostCardCallBack);
            }
        });
        executor.shutdown();
    }

    public List<NFCCardStatus> getNFCCardStatus() {
        return databaseManager.nfcCardStatusDao().get();
    }

    public void deleteAll() {
        // Both DAO deletes run on the calling thread, workers first, with no transaction around
        // them in this method.
        databaseManager.workersDao().delete();
        databaseManager.usersDao().delete();
    }

    /**
     * Returned as MutableLiveData, so callers can also set the flag, not just observe it.
     */
    public MutableLiveData<Boolean> getTokenExpired() {
        return tokenExpired;
    }

    public void setTokenExpired(Boolean expired) {
        // setValue notifies observers synchronously and must be called on the main thread.
        tokenExpired.setValue(expired);
    }
}

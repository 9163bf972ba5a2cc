/*
 * Holds shared storage keys and settings, plus three helpers. One turns an NFC tag's ID into a hex
 * string. One copies the app database file into a folder under the public Downloads directory. One
 * uses two counters kept in Storage to decide whether the current check-in or check-out should
 * prompt for a worker's location. Several fields are public non-final statics, so any code can
 * change them at runtime.
 */
package com.solvitra.ethiopia.tracking.utilities;

import android.app.Activity;
import android.content.Context;
import android.nfc.Tag;
import android.os.Environment;
import android.util.Log;

import com.solvitra.ethiopia.tracking.database.Storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.Random;

import kotlin.text.Regex;

public class Constants {
    /**
     * Short keys under which values are kept in Storage; checkInOutCounter, nextWorkerLocation and
     * showWorkerLocation are read or written by askWorkerLocation below.
     */
    public static final String hasTokenExpired = "hte";
    public static final String lastLoggedInDate = "lld";
    public static final String lastSavedSupervisorTime = "lsst";
    public static final String showWorkerLocation = "swl";
    public static final String nextWorkerLocation = "nwl";
    public static final String checkInOutCounter = "cioc";
    public static final String updateAppVersionAt = "uava";
    public static final String uploadWorkerTimeStarted = "uwts";
    public static final String uploadUserLocationStarted = "uuts";
    public static final String uploadWorkerLocationStarted = "uwls";
    public static final String taskCheckInTaskId = "lciti";
    public static final String storageUpdateVersion = "uv";
    public static final String storageLastCheckedVersion = "lcv";
    public static final String lastSelectedUserPage = "lssp";
    public static final String lastSelectedUserSize = "lsss";
    public static final String lastSelectedWorkerPage = "lswp";
    public static final String lastSelectedWorkerSize = "lsws";
    public static final String lastPrinterFound = "lpf";
    public static final String workerJobId = "wjbid";
    public static final String taskJobId = "tjbid";
    public static final String cropTaskJobId = "ctjbid";
    public static final String workerTaskJobId = "wtjbid";
    public static int backEndType = 2;
    public static final int CAMERA_SOURCE_TYPE = 1;
    public static final int LOCAL_STORAGE_SOURCE_TYPE = 2;
    public static final int REQUEST_PERMISSION_CAMERA = 4001;
    // other
    public static String storageName = "solvitra_database";
    public static Activity activity;
    public static String temporaryToken = "E5hbWUiOiJWZWx0cmUiLCJnZW5kZXIiOjIsInVzZXJuYW1lIjoiZGF2aWRlLnYiLCJlbWFpbCI6ImRhdmlkZS52QHJyc29sdXRpb25zLml0IiwibW9iaWxlIjoiNDU2Nzg5MTIzIiwiZGF";
    public static String openedClassName = "";
    public static String databaseName = "solvitra_database.db";
    public static int checkVersionAfter = 240;
    public static int awakeAppWhenKilled = 15;
    public static int checkLoggedOutAfter = 7;
    public static int saveSupervisorLocationAfter = 20;
    public static final int IMAGE_WIDTH = 864; // orientation portrait
    public static final int IMAGE_HEIGHT = 1152;
    public static final int UPLOADING_WAIT = 15000;
    public static String appDirectory = "ethiopia_tracking";
    public static int maxRetries = 3;
    /**
     * Upper bound, inclusive, of the random number of check-ins or check-outs that
     * askWorkerLocation waits before asking again.
     */
    public static int totalCheckInOut = 20;
    public static int maxTimeOut = 60 * 5;
    public static String constantDate1 = "1900-12-31";
    public static String constantDate2 = "2900-12-31";

    /**
     * Builds an uppercase hex string of the tag ID, two digits per byte; the regex adds a colon
     * after each pair and then all colons are stripped, so bytes 0x04, 0xA1 give "04A1".
     */
    public static String getMAC(Tag tag) {
        byte[] id = tag.getId();
        // BigInteger with signum 1 reads the bytes as an unsigned value, and the width of two
        // digits per byte keeps leading zero bytes as "00".
        String ID = String.format(("%0"+(id.length*2)+"X"), new BigInteger(1,id));

        return new Regex("(.{2})").replace(ID,"$1:").replaceAll(":", "");
    }

    /**
     * Copies the database file named by databaseName into Downloads/appDirectory/fileName,
     * replacing any existing content; every exception is only logged, so the caller gets no signal
     * of failure.
     */
    public static void copyDbToExternalStorage(Context context, String fileName) {
        try {
            FileInputStream fis;
            FileOutputStream fos;
            File currentDB;
            File appDirectoryPath;

            File file = context.getDatabasePath(databaseName);
            appDirectoryPath = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/" + Constants.appDirectory + "/");
            // create the folder if not exists
            appDirectoryPath.mkdirs();

            currentDB = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "/" + Constants.appDirectory + "/" + fileName);
            currentDB.createNewFile();

            // The nested finally blocks close the output stream and then the input stream even
            // when a read or write throws.
            fis = new FileInputStream(file);
            try {
                fos = new FileOutputStream(currentDB);
                try {
                    // Copies in 2048-byte chunks until read returns -1 at end of file, writing
                    // only the len bytes actually read.
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = fis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Counts calls in checkInOutCounter toward a random target in nextWorkerLocation. If the
     * counter already equals the target, as on first use when both default to 0, a new target in
     * 1..totalCheckInOut is drawn, the counter resets to 0 and the result is false. Otherwise the
     * counter is incremented, and reaching the target stores the worker details and returns true.
     * With target 3, calls one and two give false, call three gives true, and call four resets and
     * gives false.
     */
    public static boolean askWorkerLocation(Context context, int type, int workerId, String workerName, String code, int taskId) {
        boolean shouldAskWorkerLocation = false;
        int counter = Storage.get(Constants.checkInOutCounter, 0);
        int randomNumber = Storage.get(Constants.nextWorkerLocation, 0);
        if (counter == randomNumber) {
            int minimum = 1;
            int maximum = totalCheckInOut;
            Random rn = new Random();
            int range = maximum - minimum + 1;
            // nextInt(range) yields 0..range-1, so adding minimum gives 1..totalCheckInOut
            // inclusive.
            int randomNum =  (rn.nextInt(range) + minimum);
            Storage.save(Constants.nextWorkerLocation, randomNum);
            Storage.save(Constants.checkInOutCounter, 0);
        } else {
            counter++;
            Storage.save(Constants.checkInOutCounter, counter);
            if (counter == randomNumber) {
                // Saved as type|workerId|workerName|code|taskId, pipe-separated, for later reading
                // under the showWorkerLocation key.
                Storage.save(Constants.showWorkerLocation, type + "|" + workerId + "|" + workerName + "|" + code + "|" + taskId);
                shouldAskWorkerLocation = true;
            }
        }
        return shouldAskWorkerLocation;
    }

}

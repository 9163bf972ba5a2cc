/*
 * Robolectric tests for the time-tracking screen, run as a logged-in capo. Each test builds NFC
 * card intents or QR scan results for a worker id, hands them to a TimesActivity, and moves the
 * main looper's clock on so the screen's delayed handling runs. It then checks the worker_times
 * and worker location rows in the database, and runs the scheduled upload jobs to see them leave
 * the pending state. The helpers key everything on the worker id: cardId and mac give the same
 * hex, so a card, a QR result and a direct view-model check-in all name one worker.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobRequest;
import com.google.zxing.client.android.Intents;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.UnavailableCards;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.schedular.CapoTestSupport;
import com.solvitra.ethiopia.tracking.schedular.UploadWorkerLocationTask;
import com.solvitra.ethiopia.tracking.schedular.UploadWorkerTimeTask;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.EncryptionHandler;
import com.solvitra.ethiopia.tracking.utilities.ImageCacheManager;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.nikartm.support.ImageBadgeView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TimesTest {

    /**
     * Read from App in setUp only after the capo login, and shared by every assertion in a test.
     */
    private DatabaseManager databaseManager;

    @Before
    public void setUp() throws Exception {
        // The login must come before anything else, because the database handle is taken from App
        // only afterwards.
        CapoTestSupport.loginCapo();
        databaseManager = App.get().getDatabase();
        // Far from the drawn worker-location threshold unless a test says otherwise.
        Storage.save(Constants.nextWorkerLocation, 99);
    }

    /**
     * The card id of a worker's card, e.g. 04A100C9 for worker 201.
     */
    private static byte[] cardId(int workerId) {
        // The worker id fills the last two bytes. For example, 101 is 0x0065, giving 04 A1 00 65.
        // Only the low 16 bits are kept, so ids of 65536 and above would wrap.
        return new byte[]{0x04, (byte) 0xA1, (byte) (workerId >> 8), (byte) workerId};
    }

    private static String mac(int workerId) {
        // The same four bytes as hex, e.g. "04A10065" for 101, so the NFC tag stored on a row
        // matches the card the test taps.
        return String.format("04A1%04X", workerId);
    }

    /**
     * The intent Android delivers for a worker's card written by the workers screen ("*" and the
     * encrypted record), or with no record, for an empty card.
     */
    private static Intent tag(int workerId, boolean written) {
        // A false written passes a null record, which the other overload turns into an empty card.
        // The "W-" + id field is the one later asserted as the row's worker code.
        return tag(workerId, !written ? null : "0|" + workerId + "|W-" + workerId + "|Worker|" + workerId
                + "|Tigist|1|1990-01-01|0911000101|Ziway|Picker|1|1|2020-01-01|2024-01-01|2030-01-01||Alemu|Ziway|11");
    }

    private static Intent tag(int workerId, String record) {
        // The record is encrypted with the app's EncryptionHandler and prefixed with "*". It goes
        // into one English text record, the form the app reads back.
        NdefMessage message = record == null ? null
                : new NdefMessage(NdefRecord.createTextRecord("en", "*" + EncryptionHandler.getInstance().getEncryptedData(record)));
        Bundle ndef = new Bundle();
        // These are the NDEF tech extras the mock Tag carries. The message stays null for an empty
        // card.
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 868);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        // A written card arrives as NDEF_DISCOVERED and an empty one as TECH_DISCOVERED, as
        // Android would deliver them.
        Intent intent = new Intent(message == null ? NfcAdapter.ACTION_TECH_DISCOVERED : NfcAdapter.ACTION_NDEF_DISCOVERED);
        // The Tag's id is cardId and its only technology is NDEF, so the screen reads both the id
        // and the NDEF extras from it.
        intent.putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(cardId(workerId), new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 0));
        intent.putExtra(NfcAdapter.EXTRA_ID, cardId(workerId));
        // The parsed messages extra is only present for a written card, so an empty card gives the
        // screen nothing to decode.
        if (message != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        }
        return intent;
    }

    private void checkIn(int workerId) {
        // Checks a worker in straight through the view model, without a screen or card. It uses
        // the same mac and "W-" code as a card scan, so later scans of that card find this row.
        new TimesViewModel(RuntimeEnvironment.getApplication()).makeCheckIn(mac(workerId), "Worker " + workerId, "W-" + workerId,
                workerId, 1, 1, 0, 0, 0);
    }

    private static void idle(int seconds) {
        // This advances Robolectric's paused main-looper clock and runs every task that falls due.
        // The tests use idle(3) after each card so the screen's delayed steps complete before
        // asserting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private ActivityController<TimesActivity> open(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimesActivity.class);
        // A null flag opens the screen with no mode extra. Otherwise "checkIn" or "checkOut" is
        // set to true.
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        ActivityController<TimesActivity> controller = Robolectric.buildActivity(TimesActivity.class, intent).setup();
        // One second of clock lets the work posted during startup run before the first card
        // arrives.
        idle(1);
        return controller;
    }

    private static String texts(View view) {
        // A TextView, which includes buttons, gives its own text. A group gives its children's
        // texts in depth-first order, one per line.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static String latestDialog() {
        // This returns all text of the most recently shown dialog, so the tests use contains
        // rather than equality against a string resource.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void checkInByCardsAndQrCodeStoresAndUploadsTheRows() throws Exception {
        UnavailableCards lost = new UnavailableCards();
        // Card 104 is listed as unavailable with status 2 before the screen opens, so its scan
        // below must be refused.
        lost.setNfcTag(mac(104));
        lost.setNfcCardStatusId(2);
        databaseManager.unavailableCardsDao().insert(lost);
        ActivityController<TimesActivity> controller = open("checkIn");
        TimesActivity activity = controller.get();

        // The check-ins are 101 by card, 103 by QR scan and 102 by card, each followed by idle(3)
        // so the previous scan is fully handled first.
        controller.newIntent(tag(101, true));
        idle(3);
        // The scan button starts a scanner for a result. The test replies as the scanner would,
        // with the mac, "*", and a short record that is not encrypted.
        activity.findViewById(R.id.buttonScanQRCode).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, mac(103) + "*0|103|W-103|Dawit|Haile"));
        idle(3);
        controller.newIntent(tag(102, true));
        idle(3);

        // 101 already has an open row, so a second check-in gives the already-working dialog
        // instead of a new row.
        controller.newIntent(tag(101, true));
        idle(3);
        assertTrue(latestDialog().contains(activity.getString(R.string.dialog_worker_already_working)));
        controller.newIntent(tag(104, true));
        idle(3);
        assertTrue(latestDialog().contains(activity.getString(R.string.nfc_dialog_message_unavailable)));
        // No row is created for the unavailable card.
        assertNull(databaseManager.workerTimesDao().getOpenTask(104));

        // That leaves three pending rows (101, 103, 102), none for the repeated 101 or for 104.
        assertEquals(3, databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal()));
        WorkerTimes first = databaseManager.workerTimesDao().getOpenTask(101);
        assertEquals("W-101", first.getWorkerCode());
        assertEquals(mac(101), first.getNfcTag());
        assertEquals(CapoTestSupport.LATITUDE, first.getCheckInLatitude(), 1e-9);
        // The request code is asserted only by its length of 32 characters.
        assertEquals(32, first.getRequestCode().length());
        assertEquals("W-103", databaseManager.workerTimesDao().getOpenTask(103).getWorkerCode());
        // The next check-in starts on the same task.
        assertEquals(1, Storage.get(Constants.taskCheckInTaskId, 0));

        // Running the upload job clears the pending state. A positive workerTimeId shows the row
        // got its server id back.
        CapoTestSupport.runJobs(UploadWorkerTimeTask.TAG);

        assertEquals(0, databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal()));
        assertTrue(databaseManager.workerTimesDao().getOpenTask(102).getWorkerTimeId() > 0);
    }

    @Test
    public void aCardWithTooFewFieldsShowsTheReadErrorAndTheNextCardIsTaken() throws Exception {
        ActivityController<TimesActivity> controller = open("checkIn");

        // A record of only two fields gives the read-error dialog. Card 602 right after it still
        // checks in, so the error does not block later scans.
        controller.newIntent(tag(601, "0|601"));
        idle(3);
        assertTrue(latestDialog().contains(controller.get().getString(R.string.nfc_dialog_message)));

        controller.newIntent(tag(602, true));
        idle(3);
        assertNotNull(databaseManager.workerTimesDao().getOpenTask(602));
    }

    @Test
    public void checkOutClosesTheOpenRowAndUploadsItAgain() throws Exception {
        checkIn(201);
        // The job is scheduled and run here so the open row already has a server workerTimeId
        // before the card checks it out.
        new JobRequest.Builder(UploadWorkerTimeTask.TAG).startNow().build().schedule();
        CapoTestSupport.runJobs(UploadWorkerTimeTask.TAG);
        int workerTimeId = databaseManager.workerTimesDao().getOpenTask(201).getWorkerTimeId();
        ActivityController<TimesActivity> controller = open("checkOut");

        controller.newIntent(tag(201, true));
        idle(3);

        // After checkout, getOpenTask finds nothing and the closed row is pending again with
        // completed hours and the check-out position.
        assertNull(databaseManager.workerTimesDao().getOpenTask(201));
        WorkerTimes closed = databaseManager.workerTimesDao().getAllPending(Sync.Pending.ordinal()).get(0);
        assertNotNull(closed.getCompletedHours());
        assertEquals(CapoTestSupport.LONGITUDE, closed.getCheckOutLongitude(), 1e-9);
        CapoTestSupport.runJobs(UploadWorkerTimeTask.TAG);
        assertEquals(0, databaseManager.workerTimesDao().getPending(Sync.Pending.ordinal()));
        // Today's row still has the workerTimeId from the first upload. The second upload
        // therefore updated the same server row instead of adding one.
        assertEquals(workerTimeId, databaseManager.workerTimesDao().getWorkerTimes(201, DateTimeUtils.format("yyyy-MM-dd", new Date()))
                .get(0).getWorkerTimeId().intValue());
    }

    /**
     * Checks the worker out at the drawn threshold, which opens the worker location screen, with a
     * camera app on the phone.
     */
    private ActivityController<TimesActivity> checkOutToLocation(int workerId) {
        checkIn(workerId);
        // The counter goes back to 0 and the next location mark is set to 1, so this checkout
        // reaches the drawn threshold. setUp's 99 keeps the other tests below it.
        Storage.save(Constants.checkInOutCounter, 0);
        Storage.save(Constants.nextWorkerLocation, 1);
        // An activity that answers IMAGE_CAPTURE in the DEFAULT category is registered, so the
        // screen's capture intent resolves to an app.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        ActivityController<TimesActivity> controller = open("checkOut");
        controller.newIntent(tag(workerId, true));
        idle(3);
        return controller;
    }

    /**
     * Takes a photo with the camera app.
     */
    private static void capture(TimesActivity activity) throws Exception {
        activity.findViewById(R.id.buttonCapture).performClick();
        // The capture intent is caught instead of launched, and its EXTRA_OUTPUT uri tells where
        // the photo is expected.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // A 300x400 green JPEG is written into the image cache directory under the uri's last path
        // segment, the way a camera app would fill the output, before RESULT_OK is sent back.
        try (FileOutputStream out = new FileOutputStream(new File(new ImageCacheManager(activity).getDefaultFilePath(""), output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle(1);
    }

    @Test
    public void checkOutAtTheDrawnThresholdAsksForTheWorkersLocationAndUploadsIt() throws Exception {
        ActivityController<TimesActivity> controller = checkOutToLocation(301);
        TimesActivity activity = controller.get();
        // openedClassName shows which fragment the screen switched to: the location form right
        // after the threshold checkout.
        assertEquals(WorkerLocationFragment.class.getName(), Constants.openedClassName);

        capture(activity);
        // Saving the location returns to the checkout fragment, clears showWorkerLocation to ""
        // and leaves one pending location row for the upload job.
        activity.findViewById(R.id.imageView1).performClick();
        idle(3);

        assertEquals(CheckOutFragment.class.getName(), Constants.openedClassName);
        assertEquals("", Storage.get(Constants.showWorkerLocation, ""));
        assertEquals(1, databaseManager.workerLocationsDao().getPending(Sync.Pending.ordinal()));
        CapoTestSupport.runJobs(UploadWorkerLocationTask.TAG);
        assertEquals(0, databaseManager.workerLocationsDao().getPending(Sync.Pending.ordinal()));

        // A save whose screen is gone within its delay is not made.
        ActivityController<TimesActivity> next = checkOutToLocation(302);
        // The second worker saves and the screen is destroyed before the 3 s of clock run, so the
        // delayed save never writes a row.
        capture(next.get());
        next.get().findViewById(R.id.imageView1).performClick();
        next.pause().stop().destroy();
        idle(3);
        assertEquals(0, databaseManager.workerLocationsDao().getPending(Sync.Pending.ordinal()));
    }

    @Test
    public void leavingWithinTheCheckOutDelayLeavesTheRowOpen() throws Exception {
        checkIn(401);
        ActivityController<TimesActivity> controller = open("checkOut");

        controller.newIntent(tag(401, true));
        // One second is inside the checkout delay. Destroying the screen then and running 3 more
        // seconds must leave the row open.
        idle(1);
        controller.pause().stop().destroy();
        idle(3);

        assertNotNull(databaseManager.workerTimesDao().getOpenTask(401));
    }

    @Test
    public void statusListShowsTodaysRowsAndItsSyncIconExportsTheDatabaseAndUploads() throws Exception {
        // The two workers are stored locally for the worker search field asserted below.
        for (String name : new String[]{"Alem", "Sara"}) {
            Workers worker = new Workers();
            worker.setFirstName(name);
            worker.setLastName("Bekele");
            databaseManager.workersDao().insert(worker);
        }
        checkIn(401);
        checkIn(402);
        // 401 stays open and 402 is checked out through the view model, so today's list has rows
        // in both states before the screen opens.
        new TimesViewModel(RuntimeEnvironment.getApplication()).makeCheckOut(mac(402), 402, 0, 0);
        TimesActivity activity = open(null).get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ImageBadgeView sync = activity.findViewById(R.id.imageView4);

        // Rows of other tests' workers come back open from the server at login.
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 2 && sync.getBadgeValue() == 2);
        idle(2);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each visible row's counter shows a two-digit hh:mm:ss form.
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.textViewCounter)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        }
        // The worker search field's adapter is asserted to hold three entries.
        assertEquals(3, ((AutoCompleteTextView) activity.findViewById(R.id.textInputEditTextWorker)).getAdapter().getCount());

        // Tapping the sync icon writes a copy of the database into Downloads under the app
        // directory. Its name ends with "_" and the database name, and it must not be empty.
        sync.performClick();

        File[] copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Constants.appDirectory).listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().endsWith("_" + Constants.databaseName) && copies[0].length() > 0);
        // The same tap also leaves the pending rows to the upload job, which the test runs to find
        // none left.
        CapoTestSupport.runJobs(UploadWorkerTimeTask.TAG);
        assertEquals(0, App.get().getDatabase().workerTimesDao().getPending(Sync.Pending.ordinal()));
    }

    @Test
    public void scansAreTakenAgainAfterAScanOnTheStatusScreenAndAnEmptyCard() throws Exception {
        ActivityController<TimesActivity> controller = open(null);
        controller.newIntent(tag(501, true));
        // move(2, null) is called right after a card arrives and before any idling, which is the
        // case under test.
        controller.get().move(2, null);
        idle(1);

        // An empty card comes next, then 501 again. Its open row proves scans are still taken
        // after both.
        controller.newIntent(tag(502, false));
        idle(2);
        controller.newIntent(tag(501, true));
        idle(3);

        assertNotNull(databaseManager.workerTimesDao().getOpenTask(501));
    }
}

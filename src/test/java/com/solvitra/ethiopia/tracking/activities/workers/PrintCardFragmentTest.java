/*
 * Checks that a card held to the phone on the print screen fills the worker form. A worker is
 * created on the server with an NFC tag derived from a random tag id, and a photo is uploaded for
 * that worker directly through NetworkManager. The worker's local row is then joined into a
 * pipe-separated record, encrypted, and delivered to the activity in an NDEF text record under the
 * same tag id. The assertions compare the form's fields with the local names, the server's
 * temporary code and the photo's width.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HrManagerTestBase;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UploadPictureCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.EncryptionHandler;
import com.solvitra.ethiopia.tracking.web.NetworkManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrintCardFragmentTest extends HrManagerTestBase {

    private static String text(WorkersActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardReadOnThePrintScreenFillsTheFormWithTemporaryCodeAndPhoto() throws Exception {
        DatabaseManager db = App.get().getDatabase();
        byte[] id = new byte[7];
        // Random tag bytes make the derived MAC differ between runs, so it does not clash with
        // tags already stored on the server.
        new Random().nextBytes(id);
        // The NFC intent is built only to obtain its Tag, from which Constants.getMAC derives the
        // value stored as the worker's tag.
        String mac = Constants.getMAC((Tag) nfcIntent(id, null, new ArrayList<>()).getParcelableExtra(NfcAdapter.EXTRA_TAG));
        Workers worker = serverWorker("P" + System.nanoTime(), "Hirut", mac);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        AtomicBoolean uploaded = new AtomicBoolean();
        // The photo is uploaded directly, without the form's resize, so the form can later
        // recognize it by its width of 600.
        new NetworkManager(App.get()).uploadImage(photo.toByteArray(), worker.getId(), worker.getId() + ".jpg", new UploadPictureCallBack() {
            @Override
            public void onImageUpload() {
                uploaded.set(true);
            }

            @Override
            public void onImageUploadError(String errorMessage) {
                // An upload error fails the test through an AssertionError, and the wait below
                // never ends with uploaded set.
                throw new AssertionError(errorMessage);
            }
        });
        await(uploaded::get);
        ActivityController<WorkersActivity> controller = openWorkers();
        WorkersActivity activity = controller.get();
        Workers card = db.workersDao().get(worker.getId());
        // The record holds 22 fields taken from the local row in a fixed order, joined by "|".
        // Nullable values go through String.valueOf, which turns a null into the text "null".
        String record = String.join("|", String.valueOf(card.getLocalId()), String.valueOf(card.getId()), card.getCode(), card.getFirstName(),
                card.getLastName(), String.valueOf(card.getMotherName()), String.valueOf(card.getGender()), card.getDateOfBirth(),
                String.valueOf(card.getMobile()), String.valueOf(card.getAddress()), String.valueOf(card.getJobTitle()),
                String.valueOf(card.getWorkerTypeId()), String.valueOf(card.getCampId()), card.getEmploymentDate(), card.getIssueDate(),
                card.getExpiryDate(), String.valueOf(card.getAgencyName()), card.getPath(), String.valueOf(card.getGrandfatherName()),
                card.getCity(), String.valueOf(card.getUnitFarmId()), String.valueOf(card.getEnrolType()));
        // The record is encrypted and prefixed with "*", and it is delivered under the same tag id
        // whose MAC is stored as the worker's NFC tag.
        Intent held = nfcIntent(id, new NdefMessage(NdefRecord.createTextRecord(null,
                "*" + EncryptionHandler.getInstance().getEncryptedData(record))), new ArrayList<>());

        activity.findViewById(R.id.imageView2).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrintCardFragment);
        // The card arrives as a new intent while the print screen is open, in the way the system
        // delivers an NFC read to a running activity.
        controller.newIntent(held);
        ImageView picture = activity.findViewById(R.id.imageView);
        // The wait needs both a temporary code and a 600-pixel-wide bitmap, because the code and
        // the photo are filled in separately.
        await(() -> !text(activity, R.id.textInputEditTextTemporaryCode).isEmpty() && picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 600);

        assertEquals(mac, text(activity, R.id.textInputEditTextNFC));
        assertEquals("Hirut", text(activity, R.id.textInputEditTextFirstName));
        assertEquals(activity.getString(R.string.female), text(activity, R.id.textInputEditTextGender));
        // The card holds ids, but the form shows names, so each field is compared with the name
        // the local table gives for the expected id.
        assertEquals(db.campsDao().getName(1), text(activity, R.id.textInputEditTextCampNo));
        assertEquals(db.workerTypesDao().getName(2), text(activity, R.id.textInputEditTextWorkType));
        assertEquals(db.unitFarmsDao().getName(2), text(activity, R.id.textInputEditTextUnitFarm));
        for (JsonElement onServer : serverList("workers")) {
            if (onServer.getAsJsonObject().get("id").getAsInt() == worker.getId()) {
                // The temporary code shown must equal the one the server holds for this worker id.
                assertEquals(onServer.getAsJsonObject().get("temporaryCode").getAsString(), text(activity, R.id.textInputEditTextTemporaryCode));
            }
        }
        assertEquals(600, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}

/*
 * Drives the worker form of WorkersActivity as an HR manager, against the server that the base
 * class provides. The private helpers open either an empty form or a stored worker, read and type
 * text by view id, and look a worker up by code in the server's list. Each test starts from one of
 * these openers, acts through the form's buttons, and then compares the local row with the
 * server's JSON. Codes end with System.nanoTime() so that they never collide with workers left on
 * the server by earlier runs.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HrManagerTestBase;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Workers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class EditWorkerFragmentTest extends HrManagerTestBase {

    private static DatabaseManager db() {
        return App.get().getDatabase();
    }

    /**
     * The visible screen is whichever fragment sits in R.id.container; tests poll it to see when
     * the form or the list has replaced the other.
     */
    private static Fragment screen(WorkersActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The end icon is not exposed by its own layout id, so it is found inside the TextInputLayout
     * by Material's text_input_end_icon id. In these tests, clicking it on the code layout checks
     * the code.
     */
    private static void clickEndIcon(Activity activity, int layoutId) {
        ((TextInputLayout) activity.findViewById(layoutId)).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
    }

    /**
     * A linear scan of the server's workers by exact code. It returns null when no worker matches,
     * which lets a test prove that nothing reached the server.
     */
    private static JsonObject onServer(String code) throws Exception {
        for (JsonElement worker : serverList("workers")) {
            if (worker.getAsJsonObject().get("code").getAsString().equals(code)) {
                return worker.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The add button of the list opens an empty form, filled here but for the first name and code.
     */
    private static WorkersActivity openNewForm() throws Exception {
        // The last name, the city and the unit farm are filled in here. The first name and the
        // code are left to each test, so that one test can leave the first name empty.
        WorkersActivity activity = openWorkers().get();
        activity.findViewById(R.id.imageView1).performClick();
        await(() -> screen(activity) instanceof EditWorkerFragment);
        type(activity, R.id.textInputEditTextLastName, "Bekele");
        type(activity, R.id.textInputEditTextCity, "Ziway");
        UnitFarms farm = db().unitFarmsDao().get().get(1);
        AutoCompleteTextView unitFarm = activity.findViewById(R.id.textInputEditTextUnitFarm);
        // Passing false to setText keeps the dropdown from filtering. The item click listener is
        // then called directly, as a tap in the dropdown would call it, so that the form reacts to
        // the chosen farm.
        unitFarm.setText(farm.getName(), false);
        unitFarm.getOnItemClickListener().onItemClick(null, null, 2, 2);
        // Picking a farm prefills the code with that farm's code and a slash; a farm coded X gives
        // "X/", and callers append their own suffix to it.
        assertEquals(farm.getCode() + "/", text(activity, R.id.textInputEditTextCode));
        return activity;
    }

    private static WorkersActivity openWorker(Workers worker) throws Exception {
        WorkersActivity activity = openWorkers().get();
        ((WorkersFragment) screen(activity)).onWorkerSelect(db().workersDao().get(worker.getId()));
        await(() -> screen(activity) instanceof EditWorkerFragment);
        return activity;
    }

    @Test
    public void createsAWorkerOnServerAndPhoneThenUploadsItsPhoto() throws Exception {
        WorkersActivity activity = openNewForm();
        // The code keeps the farm prefix from openNewForm and adds nanoTime, so the availability
        // check below finds it free.
        String code = text(activity, R.id.textInputEditTextCode) + System.nanoTime();
        type(activity, R.id.textInputEditTextFirstName, "Tigist");
        type(activity, R.id.textInputEditTextCode, code);
        ((AutoCompleteTextView) activity.findViewById(R.id.textInputEditTextWorkType)).setText(db().workerTypesDao().get().get(1).getName(), false);
        ((AutoCompleteTextView) activity.findViewById(R.id.textInputEditTextCampNo)).setText(db().campsDao().get().get(1).getName(), false);
        type(activity, R.id.textInputEditTextDateOfBirth, "Monday 05, March 2001");
        clickEndIcon(activity, R.id.textInputLayoutCode);
        // The end icon's check must report success before saving. Without it, the save is refused
        // with the check-code message shown in the taken-code test.
        await(() -> text(activity, R.id.textViewCode).equals(activity.getString(R.string.create_user_success_code)));

        activity.findViewById(R.id.imageView1).performClick();
        // The wait holds until exactly one local worker has the code and the screen is no longer
        // blocked.
        await(() -> db().workersDao().search(code).size() == 1 && !blocked(activity));
        JsonObject created = onServer(code);
        Workers local = db().workersDao().search(code).get(0);
        // The id given by the server is stored on the local row, so both sides refer to the same
        // worker.
        assertEquals(created.get("id").getAsInt(), local.getId().intValue());
        // The form's display date "Monday 05, March 2001" reaches the server as the ISO date
        // 2001-03-05.
        assertEquals("2001-03-05", created.get("dateOfBirth").getAsString());
        assertEquals(db().unitFarmsDao().get().get(1).getUnitFarmId().intValue(), created.get("unitFarmId").getAsInt());
        assertEquals(db().workerTypesDao().get().get(1).getId().intValue(), created.get("workerTypeId").getAsInt());
        assertEquals(db().campsDao().get().get(1).getId().intValue(), created.get("campId").getAsInt());

        // A photo from the gallery is resized to 864x1152 and uploaded.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 600x800 image has the same 3:4 ratio as the expected 864x1152 output; both sides are
        // scaled by 1.44, since 600 × 1.44 = 864 and 800 × 1.44 = 1152.
        Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The shadow content resolver is told which bytes to return for the content URI, so the
        // form can open the picked image without a real media store.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo.toByteArray()));
        activity.findViewById(R.id.buttonSelect).performClick();
        // The picker intent is captured so that its result can be fed back to the activity by
        // hand.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        ImageView preview = activity.findViewById(R.id.imageView);
        // The drawable is saved before the result arrives, so the wait can tell the loaded photo
        // apart from the image shown before.
        Drawable placeholder = preview.getDrawable();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> preview.getDrawable() != null && preview.getDrawable() != placeholder);
        activity.findViewById(R.id.buttonUpload).performClick();
        // The uploaded bytes are stored locally under the worker's local id, not under the server
        // id.
        await(() -> db().workersDao().getImage(local.getLocalId()) != null && !blocked(activity));

        byte[] image = db().workersDao().getImage(local.getLocalId());
        Bitmap uploaded = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(864, uploaded.getWidth());
        assertEquals(1152, uploaded.getHeight());
        // The server's path for the photo ends with the worker's server id followed by .jpg.
        assertTrue(onServer(code).get("path").getAsString().endsWith(local.getId() + ".jpg"));
    }

    @Test
    public void takenCodeIsShownAndTheWorkerIsNotSaved() throws Exception {
        Workers taken = serverWorker("T" + System.nanoTime(), "Abel", null);
        WorkersActivity activity = openNewForm();
        type(activity, R.id.textInputEditTextFirstName, "Tigist");
        type(activity, R.id.textInputEditTextCode, taken.getCode());
        clickEndIcon(activity, R.id.textInputLayoutCode);
        // The check reports that the code exists because the worker created above already holds
        // it.
        await(() -> text(activity, R.id.textViewCode).equals(activity.getString(R.string.create_user_error_code_exist)));

        activity.findViewById(R.id.imageView1).performClick();
        await(() -> text(activity, R.id.textViewCode).equals(activity.getString(R.string.create_user_error_check_code)) && !blocked(activity));
        // The only match for the code is still the worker created above.
        assertEquals(1, db().workersDao().search(taken.getCode()).size());
    }

    @Test
    public void emptyFirstNameShowsTheErrorAndSavesNothing() throws Exception {
        WorkersActivity activity = openNewForm();
        String code = text(activity, R.id.textInputEditTextCode) + System.nanoTime();
        type(activity, R.id.textInputEditTextCode, code);

        activity.findViewById(R.id.imageView1).performClick();
        TextInputLayout firstName = activity.findViewById(R.id.textInputLayoutFirstName);
        // Saving without a first name sets an error on its TextInputLayout rather than showing a
        // dialog.
        await(() -> firstName.getError() != null && !blocked(activity));
        assertEquals(activity.getString(R.string.create_worker_error_enter_first_name), firstName.getError().toString());
        // The check looks on both sides: no local worker has the code, and onServer finds none
        // either.
        assertEquals(0, db().workersDao().search(code).size());
        assertNull(onServer(code));
    }

    @Test
    public void editChangesTheWorkerOnServerAndPhone() throws Exception {
        Workers worker = serverWorker("E" + System.nanoTime(), "Selam", null);
        WorkersActivity activity = openWorker(worker);

        type(activity, R.id.textInputEditTextLastName, "Haile");
        activity.findViewById(R.id.imageView1).performClick();
        // The wait polls the local row by server id until the new last name appears.
        await(() -> "Haile".equals(db().workersDao().get(worker.getId()).getLastName()) && !blocked(activity));

        JsonObject edited = onServer(worker.getCode());
        assertEquals("Haile", edited.get("lastName").getAsString());
        // Fields the test did not touch keep their values on the server: the first name Selam and
        // gender 2.
        assertEquals("Selam", edited.get("firstName").getAsString());
        assertEquals(2, edited.get("gender").getAsInt());
    }

    @Test
    public void lostCardIsReportedAndTheLocalTagCleared() throws Exception {
        // The worker starts with a non-null NFC tag, so clearing it can be observed.
        Workers worker = serverWorker("K" + System.nanoTime(), "Lily", "0A1B2C3D" + System.nanoTime());
        WorkersActivity activity = openWorker(worker);

        activity.findViewById(R.id.imageView2).performClick();
        // The sheet is added to the form's child fragment manager under this tag, and it is only
        // reachable through that tag.
        await(() -> screen(activity).getChildFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment") != null);
        Dialog sheet = ((LostBottomSheetFragment) screen(activity).getChildFragmentManager()
                .findFragmentByTag("Bottom Sheet Dialog Fragment")).getDialog();
        ((AutoCompleteTextView) sheet.findViewById(R.id.textInputEditTextNFCCardStatus)).setText(db().nfcCardStatusDao().get().get(1).getName(), false);
        ((TextView) sheet.findViewById(R.id.textInputEditTextComment)).setText("Lost in the field");
        sheet.findViewById(R.id.buttonYes).performClick();
        // Confirming the sheet sets the local tag to null.
        await(() -> db().workersDao().get(worker.getId()).getNfcTag() == null && !blocked(activity));

        // On the server the tag becomes an empty string, and the form's NFC field is emptied too.
        assertEquals("", onServer(worker.getCode()).get("nfcTag").getAsString());
        assertEquals("", text(activity, R.id.textInputEditTextNFC));
    }

    @Test
    public void aLostCardSheetThatTheSystemRecreatesFindsItsWorker() throws Exception {
        Workers worker = serverWorker("R" + System.nanoTime(), "Rahel", "0A1B2C3E" + System.nanoTime());
        ActivityController<WorkersActivity> controller = openWorkers();
        WorkersActivity activity = controller.get();
        ((WorkersFragment) screen(activity)).onWorkerSelect(db().workersDao().get(worker.getId()));
        await(() -> screen(activity) instanceof EditWorkerFragment);
        activity.findViewById(R.id.imageView2).performClick();
        await(() -> screen(activity).getChildFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment") != null);

        Bundle state = new Bundle();
        // The saved state captures the open sheet before the activity goes through pause, stop and
        // destroy.
        controller.saveInstanceState(state).pause().stop().destroy();
        // A new process starts with the sheet's static fields empty.
        LostBottomSheetFragment.newInstance(null, null);
        // The new activity is built from the saved bundle, as the system would rebuild it after
        // the process was killed.
        WorkersActivity restored = Robolectric.buildActivity(WorkersActivity.class).setup(state).get();
        // The restored activity must show the workers list even though the sheet has no worker to
        // refer to.
        await(() -> screen(restored) instanceof WorkersFragment);

        assertTrue(screen(restored) instanceof WorkersFragment);
    }
}

/*
 * Provides shared setup and helpers for the Robolectric tests of the HR manager screens. Before
 * each test it switches to TestBackend and logs in through NetworkManager. It then waits with
 * await, which every server-bound helper here also uses: it pumps the main looper until a callback
 * sets a flag. Other helpers create workers and users on the server with the stored token, read
 * server lists over plain HTTP, and build NFC intents whose writes are captured. Dialog text is
 * read and dialog buttons are clicked by walking view trees with collect.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.login.LoginCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.WorkersActivity;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.CreateWorkerCallBack;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.interfaces.CreateCapoCallBack;
import com.solvitra.ethiopia.tracking.web.NetworkManager;
import com.solvitra.ethiopia.tracking.web.TestBackend;
import com.solvitra.ethiopia.tracking.web.URL;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The HR manager's screens run logged in as the seed HR manager against the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class HrManagerTestBase {

    @Before
    public void logIn() throws Exception {
        // TestBackend.use() must come before the login call so that the request below goes to it.
        TestBackend.use();
        AtomicBoolean done = new AtomicBoolean();
        // Only success sets done. A failure throws an AssertionError from the callback and leaves
        // done false, so the test fails even if that throw does not reach the test thread, because
        // await then ends with "timed out".
        new NetworkManager(App.get()).login("hr", "hr1234", new LoginCallBack() {
            @Override
            public void onLoginSuccess(int userType) {
                done.set(true);
            }

            @Override
            public void onLoginFailure(int responseCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        await(done::get);
    }

    /**
     * Lets the main looper's time run on, as on a device, until done holds (the server answers on
     * other threads), and fails if it does not within 20 s.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 400 rounds, and the condition is checked before each one, so a
        // condition that is already true costs no idling. Each round advances the main looper's
        // clock by 100 ms and sleeps 50 ms of real time. Four hundred rounds therefore give at
        // least 400 × 50 ms = 20 s of wall time and 40 s of looper time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is read once more after the loop, so one that turned true during the last
        // round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Creates a worker on the server only, as another device would.
     */
    protected static Workers serverWorker(String code, String firstName, String nfcTag) throws InterruptedException {
        // All personal and card fields are fixed except the code, the first name and the NFC tag.
        // The id is filled only by the success callback, so the returned worker carries it only
        // because await has already seen done.
        Workers worker = new Workers();
        worker.setCode(code);
        worker.setFirstName(firstName);
        worker.setLastName("Girma");
        worker.setGender(2);
        worker.setWorkerTypeId(2);
        worker.setCampId(1);
        worker.setUnitFarmId(2);
        worker.setUserTypeId(0);
        worker.setEnrolType(0);
        worker.setCity("Ziway");
        worker.setDateOfBirth("1990-03-05");
        worker.setEmploymentDate("2020-01-01");
        worker.setIssueDate("2020-01-01");
        worker.setExpiryDate("2030-01-01");
        worker.setNfcTag(nfcTag);
        AtomicBoolean done = new AtomicBoolean();
        // The token comes from the local accounts table at call time, so this helper only works
        // after logIn has run.
        new NetworkManager(App.get()).createWorker(worker, App.get().getDatabase().accountsDao().getToken(), new CreateWorkerCallBack() {
            @Override
            public void onCreateWorkerSuccess(int workerId, int workerCardDateId) {
                worker.setId(workerId);
                done.set(true);
            }

            @Override
            public void onCreateWorkerFailure(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        await(done::get);
        return worker;
    }

    /**
     * Creates a female capo of the seed unit farm manager, with the second worker type, on the
     * server and in the local table.
     */
    protected static Users serverUser(String username, String firstName) throws InterruptedException {
        // Unlike serverWorker, no id is put on the returned user, because the success callback
        // carries none.
        Users user = new Users();
        user.setUsername(username);
        user.setPassword("pass1234");
        user.setFirstName(firstName);
        user.setLastName("Tadesse");
        user.setCode("U-" + username);
        user.setGender(2);
        user.setUserTypeId(2);
        user.setWorkerTypeId(2);
        user.setParentUserId(3);
        user.setEmploymentDate("2021-06-01");
        AtomicBoolean done = new AtomicBoolean();
        // The same token lookup as serverWorker is used, and the same await waits for the callback
        // to set done.
        new NetworkManager(App.get()).createUser(user, App.get().getDatabase().accountsDao().getToken(), new CreateCapoCallBack() {
            @Override
            public void onCreateCapoSuccess() {
                done.set(true);
            }

            @Override
            public void onCreateCapoError(int responseCode, String message) {
                throw new AssertionError(message);
            }
        });
        await(done::get);
        return user;
    }

    /**
     * Opens the workers list, which fills the empty local tables from the server.
     */
    protected static ActivityController<WorkersActivity> openWorkers() throws InterruptedException {
        // setup() runs create, start and resume. The await then requires at least one stored user,
        // an attached adapter and an unblocked window, so callers receive a list that has finished
        // loading.
        ActivityController<WorkersActivity> controller = Robolectric.buildActivity(WorkersActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        await(() -> App.get().getDatabase().usersDao().getUsersCount() > 0 && list.getAdapter() != null && !blocked(controller.get()));
        return controller;
    }

    /**
     * Whether the screen ignores touches, as it does while it waits for the server.
     */
    protected static boolean blocked(Activity activity) {
        // FLAG_NOT_TOUCHABLE is masked out of the window's flags, and any nonzero result means the
        // window ignores touches.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    /**
     * A card held to the phone, as Android delivers it: an NDEF tag with the given content (null for
     * a blank card) whose writes land in written.
     */
    protected static Intent nfcIntent(byte[] id, NdefMessage content, List<NdefMessage> written) {
        // This bundle holds the extras that Ndef reads from the tag: a 4096-byte maximum, the
        // read-write card state, NDEF type 2 and the current message, which is null for a blank
        // card.
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 4096);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, content);
        // A dynamic proxy answers every INfcTag call. For ndefWrite it stores args[1], the message
        // being written, in written. Methods returning boolean get true, methods returning int get
        // 0, and all others get null.
        INfcTag card = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class}, (proxy, method, args) -> {
            if (method.getName().equals("ndefWrite")) {
                written.add((NdefMessage) args[1]);
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
        });
        // The Tag has exactly one technology, NDEF, paired with the extras bundle above, and the
        // proxy serves as its tag service.
        Tag tag = new Tag(id, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 1, 0, card);
        // Robolectric's connect() does not reach the tag, which Ndef checks before it writes.
        tag.setConnectedTechnology(TagTechnology.NDEF);
        // The intent has the shape of a tag discovery, with both the tag and its id attached.
        // EXTRA_NDEF_MESSAGES is added only when content is non-null, so the intent for a blank
        // card has no message array.
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
        if (content != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{content});
        }
        return intent;
    }

    /**
     * What the server holds under workers/get or users/get, asked with the stored token.
     */
    protected static JsonArray serverList(String name) throws Exception {
        // For example, a name of "workers" requests the server URL followed by
        // "workers/get?page=1&size=1000", a single page of up to 1000 entries. The array is then
        // read from the same "workers" key of the JSON object in the reply.
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(URL.getServerURL() + name + "/get?page=1&size=1000").openConnection();
        // The stored token is sent as the Authorization header exactly as stored, with no prefix
        // added.
        connection.setRequestProperty("Authorization", App.get().getDatabase().accountsDao().getToken());
        // try-with-resources closes the stream. An HTTP error status makes getInputStream throw,
        // and that exception propagates to the test.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray(name);
        }
    }

    /**
     * All the texts of the dialogs showing now, one after the other.
     */
    protected static String dialogText() {
        StringBuilder text = new StringBuilder();
        // getShownDialogs can include dialogs that were shown earlier, so isShowing limits the
        // result to dialogs still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // The null visitor means only text is gathered, with each visible TextView's text
                // followed by a newline.
                collect(dialog.getWindow().getDecorView(), text, null);
            }
        }
        return text.toString();
    }

    /**
     * Searches the visible TextViews of the showing dialogs for a clickable one whose text equals
     * label exactly. A later match overwrites an earlier one, so the last match in walk order is
     * clicked. With no match, button[0] stays null and performClick throws. After the click the
     * main looper is idled so the work the click posts has run when the method returns.
     */
    protected static void clickDialogButton(String label) {
        // A one-element array lets the lambda store the match it finds.
        View[] button = new View[1];
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), new StringBuilder(), view -> {
                    if (label.contentEquals(((TextView) view).getText()) && view.isClickable()) {
                        button[0] = view;
                    }
                });
            }
        }
        button[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Visitor {
        void visit(View view);
    }

    /**
     * Walks the view tree depth first. A TextView that isShown, meaning it and all its ancestors
     * are visible, adds its text and a newline and is passed to the visitor. A ViewGroup then
     * recurses into its children in index order, so the text comes out in layout order. Subclasses
     * of TextView such as Button count as text too.
     */
    private static void collect(View view, StringBuilder text, Visitor visitor) {
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
            if (visitor != null) {
                visitor.visit(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, visitor);
            }
        }
    }
}

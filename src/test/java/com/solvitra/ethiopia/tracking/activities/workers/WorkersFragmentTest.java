/*
 * Tests the HR manager's workers screen against the test back end, from the first fetch of the
 * server's workers through search, page size, manual sync, deletion, a refused token and writing a
 * worker's record to an NFC card. Each test seeds workers with the base class helpers, opens
 * WorkersActivity, then drives its views or calls the fragment's callbacks directly. The screen
 * works asynchronously, so every test polls with await until the screen is no longer blocked or
 * the expected dialog appears. Only then does it check the local WorkersDao and the server's
 * "workers" list.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HrManagerTestBase;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.daos.WorkersDao;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.EncryptionHandler;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WorkersFragmentTest extends HrManagerTestBase {

    /**
     * Read from the App singleton's database on every call, so each poll inside await sees the
     * latest rows.
     */
    private static WorkersDao workersDao() {
        return App.get().getDatabase().workersDao();
    }

    /**
     * The activity hosts the fragment in R.id.container; the cast fails if any other fragment sits
     * there.
     */
    private static WorkersFragment fragment(WorkersActivity activity) {
        return (WorkersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Linear scan of the server's worker list by its "id" field; null means the server no longer
     * has that worker, which the deletion test relies on.
     */
    private static JsonElement onServer(int workerId) throws Exception {
        for (JsonElement worker : serverList("workers")) {
            if (worker.getAsJsonObject().get("id").getAsInt() == workerId) {
                return worker;
            }
        }
        return null;
    }

    @Test
    public void firstOpenFetchesTheServersWorkersThenSearchAndSyncWork() throws Exception {
        // The nanoTime prefix keeps the codes unique across tests that share the back end, so a
        // search for it matches exactly the two workers seeded here.
        String code = "L" + System.nanoTime();
        serverWorker(code + "-1", "Almaz", null);
        serverWorker(code + "-2", "Almaz", null);
        WorkersActivity activity = openWorkers().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The total counts every worker the server holds, not only the two seeded here, and the
        // local table and total field must both equal it.
        int total = serverList("workers").size();
        assertEquals(total, workersDao().getWorkersCount());
        assertEquals(String.valueOf(total), ((TextView) activity.findViewById(R.id.textInputEditTextTotal)).getText().toString());
        // The first page holds at most 25 rows: 30 workers on the server give 25 items, 10 give
        // 10.
        assertEquals(Math.min(total, 25), list.getAdapter().getItemCount());

        EditText search = activity.findViewById(R.id.textInputEditTextSearch);
        search.setText(code);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search runs asynchronously, so the test polls until the adapter holds just the two
        // workers matching the code.
        await(() -> list.getAdapter().getItemCount() == 2);

        // A page size picked from the list is kept, and the page goes back to 1.
        Storage.save("lswp", 2);
        AutoCompleteTextView size = activity.findViewById(R.id.textInputEditTextSize);
        // Page 2 was saved first so that the reset to page 1 can be seen; position 1 of the size
        // drop-down is the entry expected to store 50.
        size.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(50, Storage.get("lsws", 0));
        assertEquals(1, Storage.get("lswp", 0));

        // This worker exists only on the server until the sync below fetches it.
        serverWorker(code + "-3", "Almaz", null);
        activity.findViewById(R.id.imageView4).performClick();
        // Waiting for the count alone is not enough: the screen must also be unblocked before the
        // next assertion touches the database.
        await(() -> workersDao().getWorkersCount() == total + 1 && !blocked(activity));
        assertEquals(1, workersDao().search(code + "-3").size());
    }

    @Test
    public void firstOpenWithTheServerUnreachableShowsTheErrorAndUnblocks() throws Exception {
        // With the back end stopped, the first fetch fails and the screen must still unblock.
        TestBackend.stop();
        WorkersActivity activity = Robolectric.buildActivity(WorkersActivity.class).setup().get();

        await(() -> !blocked(activity));
        assertFalse(blocked(activity));
        // The error dialog is recognised by the workers label it contains.
        assertTrue(dialogText().contains(activity.getString(R.string.tasks_textview_workers)));
    }

    @Test
    public void refusedTokenOffersToLogOut() throws Exception {
        // Without a stored token the back end refuses the request, which brings up the log-out
        // offer.
        App.get().getDatabase().accountsDao().clearToken();
        WorkersActivity activity = Robolectric.buildActivity(WorkersActivity.class).setup().get();

        await(() -> dialogText().contains(activity.getString(R.string.message_invalid_token_and_logout)));
        clickDialogButton(activity.getString(R.string.yes));

        // Confirming starts another activity whose "logout" extra is true.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("logout", false));
    }

    @Test
    public void deleteAfterConfirmRemovesTheWorkerFromServerAndList() throws Exception {
        Workers worker = serverWorker("D" + System.nanoTime(), "Dawit", null);
        WorkersActivity activity = openWorkers().get();

        // The worker is read back from the local table by its server id, as a list row would hand
        // it to the fragment.
        fragment(activity).onWorkerRemoveSelect(workersDao().get(worker.getId()));
        await(() -> dialogText().contains(activity.getString(R.string.delete_worker_confirm)));
        clickDialogButton(activity.getString(R.string.yes));
        await(() -> !blocked(activity));

        // Both the local row and the server's record must be gone.
        assertNull(workersDao().get(worker.getId()));
        assertNull(onServer(worker.getId()));
    }

    @Test
    public void deletingAWorkerNeverUploadedUnblocksTheScreen() throws Exception {
        serverWorker("D" + System.nanoTime(), "Dawit", null);
        WorkersActivity activity = openWorkers().get();
        // This worker is only inserted locally and never gets a server id, so deletion has nothing
        // to send to the server.
        Workers offline = new Workers();
        offline.setFirstName("Offline");
        offline.setGender(1);
        offline.setWorkerTypeId(1);
        // The row id that insert returns is narrowed to int and set on the object so that the
        // fragment can locate the row.
        int localId = (int) workersDao().insert(offline);
        offline.setLocalId(localId);

        fragment(activity).onWorkerRemoveSelect(offline);
        await(() -> dialogText().contains(activity.getString(R.string.delete_worker_confirm)));
        clickDialogButton(activity.getString(R.string.yes));
        await(() -> !blocked(activity));

        // A worker without a server id is looked up by its local id.
        assertNull(workersDao().getWorker(localId));
        assertFalse(blocked(activity));
    }

    @Test
    public void blankCardGetsTheEncryptedRecordAndAUsedCardIsRefused() throws Exception {
        Workers worker = serverWorker("N" + System.nanoTime(), "Nardos", null);
        ActivityController<WorkersActivity> controller = openWorkers();
        WorkersActivity activity = controller.get();
        // A random 7-byte tag id gives each run a fresh card, and from it the MAC the worker is
        // expected to receive.
        byte[] id = new byte[7];
        new Random().nextBytes(id);
        // Messages written to the fake card collect here so the test can read back what was
        // written.
        List<NdefMessage> written = new ArrayList<>();
        Intent blank = nfcIntent(id, null, written);
        String mac = Constants.getMAC((Tag) blank.getParcelableExtra(NfcAdapter.EXTRA_TAG));

        // Selecting the worker arms the screen for a card, and the card then arrives as a new
        // intent.
        fragment(activity).onNFCSelect(workersDao().get(worker.getId()));
        controller.newIntent(blank);
        await(() -> mac.equals(workersDao().get(worker.getId()).getNfcTag()) && !blocked(activity));

        byte[] payload = written.get(0).getRecords()[0].getPayload();
        // In an NDEF text record the first payload byte is a status byte, and its low six bits
        // give the language code length. A status of 0x02 with "en", for example, puts the text at
        // offset 3, running for length minus 3 bytes.
        String record = new String(payload, 1 + (payload[0] & 0x3f), payload.length - 1 - (payload[0] & 0x3f), StandardCharsets.UTF_8);
        // A leading "*" marks the encrypted form, and the rest is handed to the decrypter.
        assertTrue(record.startsWith("*"));
        // The limit of -1 keeps trailing empty fields, so the record always splits into exactly 22
        // fields.
        String[] fields = EncryptionHandler.getInstance().getDecryptedData(record.substring(1)).split("\\|", -1);
        assertEquals(22, fields.length);
        assertEquals(String.valueOf(worker.getId()), fields[1]);
        assertEquals("2", fields[20]);
        assertEquals("0", fields[21]);
        // The server must hold the same MAC as the local row.
        assertEquals(mac, onServer(worker.getId()).getAsJsonObject().get("nfcTag").getAsString());

        // The same card id, now carrying the record just written, is presented again and must be
        // refused as already assigned.
        controller.newIntent(nfcIntent(id, new NdefMessage(NdefRecord.createTextRecord(null, record)), written));
        await(() -> dialogText().contains(activity.getString(R.string.worker_message_already_assign_nfc)));
    }

    @Test
    public void aReadOnlyCardShowsTheErrorAndUnblocks() throws Exception {
        Workers worker = serverWorker("O" + System.nanoTime(), "Obse", null);
        ActivityController<WorkersActivity> controller = openWorkers();
        WorkersActivity activity = controller.get();
        byte[] id = new byte[7];
        new Random().nextBytes(id);
        // The card starts with no message, and its NDEF extras are then switched to read-only
        // before it is delivered.
        Intent card = nfcIntent(id, null, new ArrayList<>());
        ((Tag) card.getParcelableExtra(NfcAdapter.EXTRA_TAG)).getTechExtras(TagTechnology.NDEF).putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY);

        fragment(activity).onNFCSelect(workersDao().get(worker.getId()));
        controller.newIntent(card);
        await(() -> !blocked(activity));

        assertFalse(blocked(activity));
        assertTrue(dialogText().contains(activity.getString(R.string.worker_message_no_nfc_tag)));
        // A refused card leaves the worker without a tag.
        assertNull(workersDao().get(worker.getId()).getNfcTag());
    }
}

/*
 * Hosts the worker-management screens in one container and shows one fragment at a time through
 * move. It sends each NFC tag intent to the screen named by Constants.openedClassName. On the
 * workers list, a blank tag starts a server check. write then encodes the selected worker as an
 * encrypted, "*"-prefixed line and writes it to the tag, and on success the view model links the
 * tag MAC to the worker and answers through onChangeWorkerNFCSuccess or onChangeWorkerNFCFailure.
 * The print-card screen decodes a tag into a Worker, and the change-NFC screen hands a near-empty
 * tag's MAC over as the worker's new tag. onNewIntent sets intent and canWrite, which the later
 * write depends on, and the UI stays locked with the progress HUD until one of the result paths
 * unlocks it.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.ChangeWorkerNFCCallBack;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.ActivityWorkersBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.EncryptionHandler;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.wrapper.Worker;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.romellfudi.fudinfc.gear.NfcAct;
import com.romellfudi.fudinfc.gear.interfaces.OpCallback;
import com.romellfudi.fudinfc.gear.interfaces.TaskCallback;
import com.romellfudi.fudinfc.util.async.WriteCallbackNfc;
import com.romellfudi.fudinfc.util.exceptions.InsufficientCapacityException;
import com.romellfudi.fudinfc.util.exceptions.ReadOnlyTagException;
import com.romellfudi.fudinfc.util.exceptions.TagNotPresentException;
import com.romellfudi.fudinfc.util.interfaces.NfcReadUtility;
import com.romellfudi.fudinfc.util.interfaces.NfcWriteUtility;
import com.romellfudi.fudinfc.util.sync.NfcReadUtilityImpl;

import java.util.Objects;

public class WorkersActivity extends NfcAct implements ChangeWorkerNFCCallBack {
    private static final String TAG = "HomeActivity";
    private ActivityWorkersBinding binding;
    private KProgressHUD progressHUD;
    private WorkersFragment workersFragment;
    private PrintPreviewFragment printPreviewFragment;
    private EditWorkerFragment editWorkerFragment;
    private WorkersViewModel mViewModel;
    /**
     * Last NFC intent received, and the write path writes to the tag named by this intent.
     * onNewIntent must set it before write runs.
     */
    private Intent intent;
    private PrintCardFragment printCardFragment;
    private NfcReadUtility mNfcReadUtility;
    /**
     * Cleared on every new intent and set again only on the blank-tag path or in write(Workers).
     * performWrite writes, and its catch unlocks the UI, only while this is true.
     */
    private boolean canWrite = false;
    private boolean isApplicationBusy = false;
    private WorkerNFCFragment changeNFCFragment;
    private TaskCallback mTaskCallback;
    /**
     * Holds only the worker put in by setWorker, because setWorker clears it first.
     */
    private Bundle bundle = new Bundle();
    /**
     * MAC of the last tag read on the workers list, used again to link the tag after a good write
     * and in the success message. The print-card and change-NFC paths use their own local variable
     * and leave this field unchanged.
     */
    private String nfcMac = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWorkersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
        Storage.save("lswp", 1);
        Storage.save("lsws", 25);
        mNfcReadUtility = new NfcReadUtilityImpl();
        progressHUD = DialogUtils.createKProgressHUD(this);
        Bundle b = getIntent().getExtras();
        // A true changeNFC extra opens the change-NFC screen (index 4). No extras, or a false or
        // absent flag, opens the workers list.
        if (b != null) {
            if (b.getBoolean("changeNFC")) {
                move(4, null);
            } else {
                move(0, null);
            }
        } else {
            move(0, null);
        }
        // Made the current activity. onDestroy clears it only if it still points to this instance,
        // so a newer activity that has taken over is left in place.
        Constants.activity = this;
        mViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);
        // Back presses go through backPressed, which picks where to go from the screen that is
        // open.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backPressed();
            }
        });
    }

    public void setWorker(Worker worker) {
        // Any earlier content is dropped, so the bundle holds just this worker under the key
        // "worker".
        bundle.clear();
        this.bundle.putParcelable("worker", worker);
    }

    // 0 (or any unknown index): workers list, 1: print card, 2: edit worker, 3: print preview, 4: change worker NFC
    public void move(int index, Bundle bundle) {
        // Each branch drops the references to the other screens, so only the fragment on screen
        // can be reached from here, and then replaces the container's content. The bundle becomes
        // the fragment's arguments only when it is non-null, and the list screen never uses it.
        switch (index) {
            default:
                changeNFCFragment = null;
                printPreviewFragment = null;
                printCardFragment = null;
                editWorkerFragment = null;
                workersFragment = new WorkersFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, workersFragment).commit();
                break;
            case 4:
                printPreviewFragment = null;
                editWorkerFragment = null;
                workersFragment = null;
                printCardFragment = null;
                changeNFCFragment = new WorkerNFCFragment();
                if (bundle != null)
                    changeNFCFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, changeNFCFragment).commit();
                break;
            case 3:
                changeNFCFragment = null;
                editWorkerFragment = null;
                workersFragment = null;
                printCardFragment = null;
                printPreviewFragment = new PrintPreviewFragment();
                if (bundle != null)
                    printPreviewFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, printPreviewFragment).commit();
                break;
            case 2:
                changeNFCFragment = null;
                printPreviewFragment = null;
                workersFragment = null;
                printCardFragment = null;
                editWorkerFragment = new EditWorkerFragment();
                if (bundle != null)
                    editWorkerFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, editWorkerFragment).commit();
                break;
            case 1:
                changeNFCFragment = null;
                printPreviewFragment = null;
                editWorkerFragment = null;
                workersFragment = null;
                printCardFragment = new PrintCardFragment();
                if (bundle != null)
                    printCardFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, printCardFragment).commit();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        // Reset first, so a write can only start from the blank-tag path below.
        canWrite = false;
        // Workers-list path, which runs only while the list's NFC mode is on.
        if (Constants.openedClassName.equalsIgnoreCase(WorkersFragment.class.getName()) && workersFragment.isNFCEnabled()) {
            Tag tag = Objects.requireNonNull(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
            nfcMac = Constants.getMAC(tag);
            String nfcContent = "";
            // Only the first value in the tag map is used, and a loop that breaks after one pass
            // reads it. A leading "*" marks encrypted text, which is decrypted after the "*" is
            // removed.
            if (!Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values().isEmpty()) {
                for (String content : Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values()) {
                    if (content.startsWith("*")) {
                        nfcContent = EncryptionHandler.getInstance().getDecryptedData(content.substring(1));
                    } else {
                        nfcContent = content;
                    }
                    break;
                }
            }
            // Any content means the tag is in use, so an error is shown and nothing is written. An
            // empty map or an empty first value leads to the write.
            if (!nfcContent.equalsIgnoreCase("")) {
                workersFragment.showError();
            } else {
                canWrite = true;
                workersFragment.dismissBottomSheetMaterialDialog();
                // Locks the UI and shows the HUD. The no-connection branch below unlocks them, and
                // otherwise the write result paths do.
                DialogUtils.disable(WorkersActivity.this);
                progressHUD.show();
                InternetConnection.hasServerConnected(WorkersActivity.this, new InternetConnectedCallBack() {
                    @Override
                    public void onConnected(boolean connected) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With a connection, the worker selected on the list is written to
                                // the tag held in intent.
                                if (connected) {
                                    Workers workers = workersFragment.getWorker();
                                    write(workers);
                                } else {
                                    DialogUtils.show(WorkersActivity.this, getString(R.string.home_button_workers), getString(R.string.message_internet_unavailable));
                                    DialogUtils.enable(WorkersActivity.this);
                                    progressHUD.dismiss();
                                }
                            }
                        });

                    }
                });
            }
        }
        // Print-card path. A "*"-prefixed value is decrypted, parsed with Worker.toWorker and
        // shown with the tag MAC. A blank first value or an empty map shows the NFC prompt
        // instead, and a failure to decrypt or parse is only logged.
        if (Constants.openedClassName.equalsIgnoreCase(PrintCardFragment.class.getName())) {
            Tag tag = Objects.requireNonNull(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
            String nfcMac = Constants.getMAC(tag);
            if (!Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values().isEmpty()) {
                for (String content : Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values()) {
                    if (!content.trim().equalsIgnoreCase("")) {
                        try {
                            if (content.startsWith("*")) {
                                content = EncryptionHandler.getInstance().getDecryptedData(content.substring(1));
                            }
                            Worker worker = new Worker().toWorker(content);
                            printCardFragment.showWorker(worker, nfcMac);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        printCardFragment.showNFC(true);
                    }
                    break;
                }
            } else {
                printCardFragment.showNFC(true);
            }
        }
        // Change-NFC path, which acts only while the fragment's NFC mode is on.
        if (Constants.openedClassName.equalsIgnoreCase(WorkerNFCFragment.class.getName())) {
            if (changeNFCFragment.isNFCOn()) {
                Tag tag = Objects.requireNonNull(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
                String nfcMac = Constants.getMAC(tag);
                if (!Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values().isEmpty()) {
                    for (String content : Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values()) {
                        // A first value longer than 10 characters after trimming counts as an
                        // in-use tag. A 5-character value, or a tag with no records, passes the
                        // MAC to changeWorkerNFC.
                        if (content.trim().length() > 10) {
                            changeNFCFragment.showError();
                        } else
                            changeNFCFragment.changeWorkerNFC(nfcMac);
                        break;
                    }
                } else {
                    changeNFCFragment.changeWorkerNFC(nfcMac);
                }
            }
        }
    }

    /**
     * Builds 22 fields in a fixed order, joined by "|". A null local id is written as 0, and any
     * other null object field goes through StringBuilder.append and becomes the text "null". For
     * example, a null local id and an id of 7 start the line as "0|7|". The print-card path gives
     * the text read back from a tag to Worker.toWorker.
     */
    public void write(Workers workers) {
        canWrite = true;
        StringBuilder data = new StringBuilder();
        data.append(workers.getLocalId() == null ? 0 : workers.getLocalId().intValue());
        data.append("|");
        data.append(workers.getId());
        data.append("|");
        data.append(workers.getCode());
        data.append("|");
        data.append(workers.getFirstName());
        data.append("|");
        data.append(workers.getLastName());
        data.append("|");
        data.append(workers.getMotherName());
        data.append("|");
        data.append(workers.getGender());
        data.append("|");
        data.append(workers.getDateOfBirth());
        data.append("|");
        data.append(workers.getMobile());
        data.append("|");
        data.append(workers.getAddress());
        data.append("|");
        data.append(workers.getJobTitle());
        data.append("|");
        data.append(workers.getWorkerTypeId());
        data.append("|");
        data.append(workers.getCampId());
        data.append("|");
        data.append(workers.getEmploymentDate());
        data.append("|");
        data.append(workers.getIssueDate());
        data.append("|");
        data.append(workers.getExpiryDate());
        data.append("|");
        data.append(workers.getAgencyName());
        data.append("|");
        data.append(workers.getPath());
        data.append("|");
        data.append(workers.getGrandfatherName());
        data.append("|");
        data.append(workers.getCity());
        data.append("|");
        data.append(workers.getUnitFarmId());
        data.append("|");
        data.append(workers.getEnrolType());
        // The "*" prefix is what onNewIntent checks to decide whether to decrypt.
        String encryptedLine = "*" + EncryptionHandler.getInstance().getEncryptedData(data.toString());
        write(encryptedLine);
    }

    private void write(String line) {
        // Runs the write through WriteCallbackNfc. performWrite gets a write utility and writes to
        // the stored intent's tag.
        new WriteCallbackNfc(mTaskCallback, new OpCallback() {

            @Override
            public boolean performWrite(NfcWriteUtility mNfcWriteUtility)
                    throws ReadOnlyTagException, InsufficientCapacityException,
                    TagNotPresentException, FormatException {
                boolean response = false;
                try {
                    // Writes only on the list or change-NFC screen, and only while canWrite holds.
                    // Otherwise it returns false and leaves the tag alone.
                    if ((Constants.openedClassName.equalsIgnoreCase(WorkersFragment.class.getName()) || Constants.openedClassName.equalsIgnoreCase(WorkerNFCFragment.class.getName())) && canWrite) {
                        response = mNfcWriteUtility.writeTextToTagFromIntent(line, intent);
                        // On success the list's selected worker is linked to nfcMac, and the
                        // answer comes back through the ChangeWorkerNFCCallBack methods. After
                        // move(4), workersFragment is null, so nothing more happens here on the
                        // change-NFC screen.
                        if (response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (workersFragment != null) {
                                        Workers worker = workersFragment.getWorker();
                                        mViewModel.changeWorkerNFC(worker.getId(), nfcMac, WorkersActivity.this);
                                    }
                                }
                            });
                        } else {
                            // A false result shows the no-tag error and unlocks the UI, again only
                            // while the list fragment exists.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (workersFragment != null) {
                                        workersFragment.showErrorNoTag();
                                        progressHUD.dismiss();
                                        DialogUtils.enable(WorkersActivity.this);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // A write that fails on the workers list (no tag, a read-only or too small
                    // tag, a format error) unlocks the UI here.
                    if (Constants.openedClassName.equalsIgnoreCase(WorkersFragment.class.getName()) && canWrite) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressHUD.dismiss();
                                workersFragment.showErrorNoTag();
                                DialogUtils.enable(WorkersActivity.this);
                            }
                        });
                    }
                    e.printStackTrace();
                }
                // Stays false when the write was skipped or threw.
                return response;
            }
        }).executeWriteOperation();
    }

    public View getPopUpAnchor() {
        // Needs the list screen to be showing, since move sets workersFragment to null for every
        // other screen.
        return workersFragment.getAnchor();
    }

    /**
     * Edit and print card go back to the list, and print preview goes back to print card with the
     * preview's bundle. The list and change-NFC screens open the HR manager home and finish this
     * activity.
     */
    public void backPressed() {
        if (Constants.openedClassName.equalsIgnoreCase(EditWorkerFragment.class.getName()))
            move(0, null);
        if (Constants.openedClassName.equalsIgnoreCase(PrintCardFragment.class.getName()))
            move(0, null);
        if (Constants.openedClassName.equalsIgnoreCase(PrintPreviewFragment.class.getName()))
            move(1, printPreviewFragment.getBundle());
        if (Constants.openedClassName.equalsIgnoreCase(WorkersFragment.class.getName()) || Constants.openedClassName.equalsIgnoreCase(WorkerNFCFragment.class.getName())) {
            Intent i = new Intent(this, HRManagerHomeActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onChangeWorkerNFCSuccess(Workers workers) {
        workersFragment.showSuccess(nfcMac);
        DialogUtils.enable(WorkersActivity.this);
        progressHUD.dismiss();
    }

    @Override
    public void onChangeWorkerNFCFailure(int errorCode, String errorText) {
        DialogUtils.show(WorkersActivity.this, getString(R.string.tasks_textview_workers), errorText);
        DialogUtils.enable(WorkersActivity.this);
        progressHUD.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }
}

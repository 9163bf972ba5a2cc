/*
 * Hosts one of four fragments (check-out, check-in, worker location or task status) in a single
 * container and passes them worker records read from a scanned QR code or a tapped NFC tag.
 * onCreate picks the first screen from the intent extras through move. move keeps a reference only
 * to the fragment on screen. Scan results arrive in onActivityResult and tag taps in onNewIntent.
 * Each splits a '|'-separated worker record and hands it to the check-in or check-out fragment,
 * chosen by comparing its class name with Constants.openedClassName. The operationStarted flag
 * makes onNewIntent ignore new tags until resetOperation or move clears it.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.databinding.ActivityTimesBinding;
import com.solvitra.ethiopia.tracking.interfaces.CheckInOutCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.EncryptionHandler;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.romellfudi.fudinfc.gear.NfcAct;
import com.romellfudi.fudinfc.util.interfaces.NfcReadUtility;
import com.romellfudi.fudinfc.util.sync.NfcReadUtilityImpl;

import java.util.Objects;

public class TimesActivity extends NfcAct {

    private TimesViewModel mViewModel;
    private CheckInFragment checkInFragment;
    private CheckOutFragment checkOutFragment;
    private TasksStatusFragment tasksStatusFragment;
    private WorkerLocationFragment workerLocationFragment;
    /**
     * These come from the launching intent's extras. onCreate tests them in the order checkIn,
     * checkOut, workerLocation, so the first true flag decides the screen.
     */
    private boolean checkIn = false, checkOut = false, workerLocation = false;
    private NfcReadUtility mNfcReadUtility;
    /**
     * MAC of the last card handled, taken from the QR text before '*' or from the tapped tag. It
     * is passed on to the fragment's checkIn or checkOut call.
     */
    private String nfcMac = "";
    private ActivityTimesBinding binding;
    private boolean canWrite = false;
    /**
     * Set while a tag read is being handled, so onNewIntent skips later tags. It is cleared one
     * second after resetOperation, or at once when move opens the location or status screen.
     */
    private boolean operationStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTimesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Objects.requireNonNull(getSupportActionBar()).hide();

        mNfcReadUtility = new NfcReadUtilityImpl();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            checkIn = b.getBoolean("checkIn", false);
            checkOut = b.getBoolean("checkOut", false);
            workerLocation = b.getBoolean("workerLocation", false);
        }

        // Extras map to move directions: checkIn gives 2, checkOut gives 1, and workerLocation
        // gives 3 with the whole extras bundle as fragment arguments. With no flag set, the task
        // status screen (0) opens.
        if (checkIn)
            move(2, null);
        else if (checkOut)
            move(1, null);
        else if (workerLocation)
            move(3, b);
        else
            move(0, null);

        // Published statically so other classes can reach this activity. onDestroy clears it only
        // while it still points at this instance.
        Constants.activity = this;

        // Activity-scoped view model, used by onNewIntent to check whether a card is listed as
        // unavailable.
        mViewModel = new ViewModelProvider(this).get(TimesViewModel.class);

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back is swallowed while the worker-location screen is open. From any other
                // screen it opens HomeActivity and finishes this activity.
                if (Constants.openedClassName.equalsIgnoreCase(WorkerLocationFragment.class.getName()))
                    return;
                Intent intent = new Intent(TimesActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Starts the ZXing scanner limited to QR codes, with a beep on success, the torch on only when
     * asked, and rotation allowed. The result comes back through onActivityResult.
     */
    public void startQRCodeScanner(boolean flashLightShouldBeOn) {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setTorchEnabled(flashLightShouldBeOn);
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setPrompt(getString(R.string.camera_scan_qr_code));
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner. A scan
        // with no contents also falls through to the superclass.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null && intentResult.getContents() != null) {
            try {
                String rawResult = intentResult.getContents();
                // The scanned text is the tag MAC, a '*', then the worker record. For example,
                // 'M1*a|7|N9|First|Last' gives nfcMac 'M1', workerId 7, name 'First Last' and nfc
                // 'N9'. With no '*', indexOf returns -1, substring throws, and the catch reports
                // it.
                nfcMac = rawResult.substring(0, rawResult.indexOf("*"));

                rawResult = rawResult.substring(rawResult.indexOf("*") + 1);
                String[] worker = rawResult.split("\\|");

                int workerId = 0;
                String workerName = "", nfc = "";

                // Field 1 is the worker id, field 2 the nfc value, and fields 3 and 4 are joined
                // with a space as the name. A record with fewer fields or a non-numeric id throws
                // into the catch below.
                if (worker.length > 0) {
                    workerId = Integer.parseInt(worker[1]);
                    workerName = worker[3] + " " + worker[4];
                    nfc = worker[2];
                }

                // Only the fragment whose class name is recorded as open receives the scan. The
                // callbacks passed here do nothing.
                if (Constants.openedClassName.equalsIgnoreCase(CheckInFragment.class.getName()))
                    checkInFragment.checkIn(nfcMac, workerId, workerName, nfc, new CheckInOutCallBack() {
                        @Override
                        public void onCheckInOutResult(boolean addOtherContact) {
                        }
                    });

                if (Constants.openedClassName.equalsIgnoreCase(CheckOutFragment.class.getName()))
                    checkOutFragment.checkOut(nfcMac, workerId, workerName, nfc, new CheckInOutCallBack() {
                        @Override
                        public void onCheckInOutResult(boolean addOtherContact) {
                        }
                    });

            } catch (Exception e) {
                // Any parse or fragment failure is printed and its message is shown through
                // DialogUtils, so a bad scan does not crash the activity.
                e.printStackTrace();
                DialogUtils.show(this, "TimesActivity", e.getMessage());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces the container content: 1 is check-out, 2 is check-in, 3 is worker location with b
     * as arguments, and any other value is task status. The other fragment fields are set to null,
     * so only the shown fragment's field is non-null. commitNow attaches the fragment at once, so
     * the new reference can be used straight away.
     */
    public void move(int direction, Bundle b) {
        switch (direction) {
            case 1:
                checkInFragment = null;
                tasksStatusFragment = null;
                workerLocationFragment = null;
                checkOutFragment = new CheckOutFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, checkOutFragment).commitNow();
                break;

            case 2:
                checkOutFragment = null;
                tasksStatusFragment = null;
                workerLocationFragment = null;
                checkInFragment = new CheckInFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, checkInFragment).commitNow();
                break;

            case 3:
                checkInFragment = null;
                checkOutFragment = null;
                tasksStatusFragment = null;
                workerLocationFragment = new WorkerLocationFragment();
                workerLocationFragment.setArguments(b);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, workerLocationFragment).commitNow();
                operationStarted = false;
                break;

            default:
                checkInFragment = null;
                checkOutFragment = null;
                workerLocationFragment = null;
                tasksStatusFragment = new TasksStatusFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, tasksStatusFragment).commitNow();
                operationStarted = false;
                break;
        }
    }

    /**
     * Clears operationStarted after a 1000 ms delay on the calling thread's looper. Tag intents
     * arriving within that second are therefore still ignored.
     */
    public void resetOperation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                operationStarted = false;
            }
        }, 1000);
    }

    /**
     * Returns the id in field 1 of a split record, or null when there are fewer than five fields
     * or that field is not an integer. For example, 'a|42|N|F|L' gives 42 and 'a|x|N|F|L' gives
     * null. Callers read fields 2 to 4 only after a non-null result.
     */
    private Integer parseWorkerId(String[] worker) {
        if (worker.length < 5)
            return null;
        try {
            return Integer.parseInt(worker[1]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        canWrite = false;
        if(!operationStarted) {
            // Only the check-in and check-out screens handle tags, so only they hold the flag.
            operationStarted = (Constants.openedClassName.equalsIgnoreCase(CheckInFragment.class.getName())
                    && checkInFragment.isNFCEnabled())
                    || (Constants.openedClassName.equalsIgnoreCase(CheckOutFragment.class.getName())
                    && checkOutFragment.isNFCOn());
            // Stays empty unless the tag yields a value. An empty value leads to the error
            // branches below.
            String data = "";
            if (Constants.openedClassName.equalsIgnoreCase(CheckInFragment.class.getName())
                    && checkInFragment.isNFCEnabled()) {
                // requireNonNull throws if the intent carries no tag. Check-in also needs a
                // non-empty MAC that is not listed as unavailable, or it shows the unavailable
                // message.
                nfcMac = Constants.getMAC(Objects.requireNonNull(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)));

                if (!nfcMac.equalsIgnoreCase("") && mViewModel.isCardAvailable(nfcMac)) {
                    // Only the first value read from the tag is used. A tag with no values just
                    // releases the guard and shows no message.
                    if (!Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values().isEmpty()) {
                        for (String value : Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values()) {
                            data = value;
                            break;
                        }
                        // A leading '*' marks an encrypted payload. The marker is stripped and the
                        // rest is decrypted before splitting.
                        if (data.startsWith("*")) {
                            data = data.substring(1);
                            data = EncryptionHandler.getInstance().getDecryptedData(data);
                        }
                        if (!data.equalsIgnoreCase("")) {
                            String[] worker = data.split("\\|");
                            Integer workerId = parseWorkerId(worker);
                            // On success the guard is not released here. The check-in call gets a
                            // null callback.
                            if (workerId != null) {
                                String workerName = worker[3] + " " + worker[4];
                                checkInFragment.checkIn(nfcMac, workerId, workerName, worker[2], null);
                            } else {
                                checkInFragment.showError(getString(R.string.nfc_dialog_message));
                                resetOperation();
                            }
                        } else {
                            checkInFragment.showError(getString(R.string.nfc_dialog_message));
                            resetOperation();
                        }
                    } else {
                        resetOperation();
                    }
                } else {
                    checkInFragment.showError(getString(R.string.nfc_dialog_message_unavailable));
                    resetOperation();
                }
            }

            // Check-out repeats the same read, decrypt and parse steps but skips the
            // card-availability check.
            if (Constants.openedClassName.equalsIgnoreCase(CheckOutFragment.class.getName())
                    && checkOutFragment.isNFCOn()) {
                nfcMac = Constants.getMAC(Objects.requireNonNull(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)));
                if (!Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values().isEmpty()) {
                    for (String value : Objects.requireNonNull(mNfcReadUtility.readFromTagWithMap(intent)).values()) {
                        data = value;
                        break;
                    }
                    if (data.startsWith("*")) {
                        data = data.substring(1);
                        data = EncryptionHandler.getInstance().getDecryptedData(data);
                    }
                    if (!data.equalsIgnoreCase("")) {
                        String[] worker = data.split("\\|");
                        Integer workerId = parseWorkerId(worker);
                        if (workerId != null) {
                            String workerName = worker[3] + " " + worker[4];
                            checkOutFragment.checkOut(nfcMac, workerId, workerName, worker[2], null);
                        } else {
                            checkOutFragment.showError(getString(R.string.nfc_dialog_message));
                            resetOperation();
                        }
                    } else {
                        checkOutFragment.showError(getString(R.string.nfc_dialog_message));
                        resetOperation();
                    }
                } else {
                    resetOperation();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only when no newer instance has replaced it, so a later
        // activity's registration survives this one's destruction.
        if (Constants.activity == this) Constants.activity = null;
        super.onDestroy();
    }
}

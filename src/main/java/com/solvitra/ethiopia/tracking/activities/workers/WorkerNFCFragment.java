/*
 * Lets a user search workers by name, pick one from a list and assign that worker a new NFC card.
 * Submitting a name runs a delayed view-model lookup, and its callback fills the adapter. Tapping
 * a row opens a scan dialog and sets the NFC-on flag. changeWorkerNFC then sends the chosen
 * worker's id and the given tag to the view model; on success the matching local record, or the
 * returned worker, goes to the activity's write method. showSuccess, showError and showErrorNoTag
 * close the dialogs. Both the search and the change set FLAG_NOT_TOUCHABLE on the window, and each
 * result path dismisses the progress HUD and clears that flag.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.ChangeWorkerNFCCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkersNFCCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.SelectNFCCallBack;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.FragmentChangeNfcBinding;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.web.response.WorkerNFC;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.BottomSheetMaterialDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives three kinds of callback: lookup results, row selection and the result of the card
 * change.
 */
public class WorkerNFCFragment extends Fragment implements GetWorkersNFCCallBack, SelectNFCCallBack, ChangeWorkerNFCCallBack {

    private FragmentChangeNfcBinding binding;
    private WorkersViewModel mViewModel;
    private KProgressHUD progressHUD;
    private WorkerNFCAdapter workerNFCAdapter;
    /**
     * Handed to the adapter at construction; later lookup results reach the adapter through its
     * set method, not through this field.
     */
    private List<WorkerNFC> nfcList = new ArrayList<>();
    private BottomSheetMaterialDialog nfcBottomSheetMaterialDialog;
    /**
     * The worker whose row was tapped. It is cleared on cancel, and changeWorkerNFC reads it, so a
     * row must be selected before a tag is applied.
     */
    private WorkerNFC workerNFC;
    private WorkersActivity workersActivity;
    private Handler handler;
    private Workers worker;
    /**
     * True from a row tap until the scan dialog is cancelled or the change request returns; it can
     * be read through isNFCOn.
     */
    private boolean isNFCOn = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a WorkersActivity, or this cast throws ClassCastException; the
        // reference is later used to write the updated worker.
        workersActivity = (WorkersActivity) context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentChangeNfcBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores this fragment's class name in a shared static field in Constants.
        Constants.openedClassName = WorkerNFCFragment.class.getName();

        // Passing the fragment, not the activity, scopes the view model to this fragment.
        mViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.title_change_worker_card));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.change_nfc));

        // Row taps are routed to onChangeNFC, which starts the card-change flow.
        workerNFCAdapter = new WorkerNFCAdapter(requireActivity(), nfcList, this::onChangeNFC);
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(workerNFCAdapter);

        initializeObservables();
    }

    private void initializeObservables() {
        binding.textInputEditTextName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent key) {
                // Hardware key events other than ACTION_DOWN are consumed without searching, so a
                // single Enter press does not search twice. A null event, as sent by a
                // soft-keyboard action, continues.
                if (key != null && key.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                String name = binding.textInputEditTextName.getText().toString().trim();
                // A name that is empty after trimming shows an error dialog instead of searching.
                if (!name.equalsIgnoreCase("")) {
                    // Touches stay blocked until one of the lookup callbacks clears this flag.
                    requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                    progressHUD.show();

                    // The lookup runs on the main thread 500 ms after the HUD is shown; it uses
                    // the trimmed name captured here.
                    handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewModel.getWorkersForNFC(name, WorkerNFCFragment.this);
                        }
                    }, 500);
                } else {
                    DialogUtils.show(requireActivity(), getString(R.string.home_button_workers), getString(R.string.error_change_nfc_enter_name));
                }
                return true;
            }
        });
    }

    @Override
    public void onGetWorkersForNFCSuccess(List<WorkerNFC> response) {
        // The list is given to the adapter before the size check; a result of size 0 also shows a
        // not-found dialog.
        workerNFCAdapter.set(response);
        if (response.size() == 0) {
            DialogUtils.show(requireActivity(), getString(R.string.home_button_workers), getString(R.string.error_change_nfc_workers_not_found));
        }

        if (progressHUD != null) {
            progressHUD.dismiss();
        }

        if (requireActivity() != null)
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onGetWorkersForNFCFailure(int code, String message) {
        // On failure only the HUD and the touch block are cleared; no dialog is shown.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (requireActivity() != null)
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onChangeNFC(WorkerNFC workerNFC) {
        // The flag is set before the scan dialog opens and is reset by Cancel or by either change
        // callback.
        setNFCOn(true);
        this.workerNFC = workerNFC;
        nfcBottomSheetMaterialDialog = DialogUtils.showCancel(requireActivity(), getString(R.string.nfc_text_view_scan_nfc), getString(R.string.worker_new_nfc, workerNFC.getName()), getString(R.string.cancel), new CancelClickedCallBack() {
            @Override
            public void onDialogCancelClicked(DialogInterface dialogInterface) {
                // Cancel clears both the flag and the selected worker, so a later tag cannot be
                // applied to the old selection.
                setNFCOn(false);
                WorkerNFCFragment.this.workerNFC = null;
                dialogInterface.dismiss();
            }
        });
    }

    public void changeWorkerNFC(String newNFCTag) {
        // Touches are blocked until a change callback or one of the show methods clears the flag.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (nfcBottomSheetMaterialDialog != null) {
            nfcBottomSheetMaterialDialog.dismiss();
        }
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.show();

        // workerNFC must be non-null here, which requires a prior onChangeNFC with no cancel
        // since; otherwise getWorkerId throws a NullPointerException.
        mViewModel.changeWorkerNFC(workerNFC.getWorkerId(), newNFCTag, WorkerNFCFragment.this);
    }

    /**
     * Reports that the tag already belongs to another worker, then releases the HUD and the touch
     * block.
     */
    public void showError() {
        if (nfcBottomSheetMaterialDialog != null) {
            nfcBottomSheetMaterialDialog.dismiss();
        }
        DialogUtils.show(requireActivity(), getString(R.string.nfc_dialog_title), getString(R.string.worker_message_already_assign_nfc));
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (requireActivity() != null)
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onChangeWorkerNFCSuccess(Workers worker) {
        setNFCOn(false);

        // Looks up a local worker by the returned id, converted with intValue. If one exists, only
        // its tag is updated. Otherwise the returned worker is marked as not deleted, with
        // operation None and both sync states Uploaded.
        Workers w = mViewModel.get(worker.getId().intValue());
        if (w != null) {
            w.setNfcTag(worker.getNfcTag());
        } else {
            worker.setOperation(Operation.None.ordinal());
            worker.setIsSynced(Sync.Uploaded.ordinal());
            worker.setIsSyncedPicture(Sync.Uploaded.ordinal());
            worker.setDeleted(false);
            w = worker;
        }

        this.worker = w;

        // The record passed to the activity is the local one when it exists, carrying the new tag.
        workersActivity.write(w);

        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (requireActivity() != null)
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void showSuccess() {
        // Wrapped in runOnUiThread so that it can be called from a thread other than the UI
        // thread.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nfcBottomSheetMaterialDialog != null) {
                    nfcBottomSheetMaterialDialog.dismiss();
                }
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (requireActivity() != null)
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /**
     * Reports that no tag was found, again posting its work to the UI thread.
     */
    public void showErrorNoTag() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nfcBottomSheetMaterialDialog != null) {
                    nfcBottomSheetMaterialDialog.dismiss();
                }
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                DialogUtils.show(requireActivity(), getString(R.string.nfc_dialog_title), getString(R.string.worker_message_no_nfc_tag));
                if (requireActivity() != null)
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    @Override
    public void onChangeWorkerNFCFailure(int code, String message) {
        setNFCOn(false);

        // The message from the failure callback is shown unchanged in the dialog.
        DialogUtils.show(requireActivity(), getString(R.string.nfc_dialog_title), message);
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (requireActivity() != null)
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public boolean isNFCOn() {
        return isNFCOn;
    }

    public void setNFCOn(boolean NFCOn) {
        isNFCOn = NFCOn;
    }
}

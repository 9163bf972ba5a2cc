/*
 * Shows a bottom sheet that asks the user to confirm a worker's NFC card as lost or damaged, with
 * a card status picked from a dropdown and an optional comment. setupDialog builds the view, reads
 * the worker from the arguments and fills the dropdown from the view model's status list. On Yes,
 * a server connectivity check runs first. If it passes, the activity's input is disabled, a
 * progress HUD is shown and the view model is asked to record the card, which answers through
 * onDamageLostCardSuccess or onDamageLostCardError. Success forwards the worker id to the callback
 * given to newInstance and closes the sheet.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ixnoza.loadingbutton.LoadingButton;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.DamageLostCardCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerDamageLostCardCallBack;
import com.solvitra.ethiopia.tracking.database.models.NFCCardStatus;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class LostBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener, DamageLostCardCallBack {
    private WorkersViewModel mViewModel;
    private LoadingButton buttonYes;
    private LoadingButton buttonNo;
    private MaterialTextView textView;
    private TextInputEditText textInputEditTextComment;
    private AutoCompleteTextView autoCompleteTextViewNFCCardStatus;
    /**
     * Worker and callback live in static fields, so every newInstance call overwrites them for all
     * instances of this sheet. A sheet reads its worker back from its arguments.
     */
    private static WorkerDamageLostCardCallBack workerDamageLostCardCallBack;
    private static Workers worker;
    private KProgressHUD progressHUD;
    /**
     * Starts empty and is replaced in setupDialog by the view model's list; the dropdown and the
     * name-to-id lookup both read it, so they stay in step.
     */
    private List<NFCCardStatus> cardStatusList = new ArrayList<>();;

    /**
     * The worker goes into the arguments bundle under "worker", the same key setupDialog reads
     * back, so both places must use the same key.
     */
    public static LostBottomSheetFragment newInstance(Workers worker, WorkerDamageLostCardCallBack workerDamageLostCardCallBack) {
        LostBottomSheetFragment.workerDamageLostCardCallBack = workerDamageLostCardCallBack;
        LostBottomSheetFragment.worker = worker;
        LostBottomSheetFragment fragment = new LostBottomSheetFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("worker", worker);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is cleared only when the fragment is destroyed for good; during a
        // configuration change the reference is kept for the recreated sheet.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            workerDamageLostCardCallBack = null;
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View view = View.inflate(getContext(), R.layout.fragment_lost_bottom_sheet, null);
        textView = view.findViewById(R.id.textView);
        autoCompleteTextViewNFCCardStatus = view.findViewById(R.id.textInputEditTextNFCCardStatus);
        textInputEditTextComment = view.findViewById(R.id.textInputEditTextComment);
        // The HUD is created on the hosting activity, not on the sheet's own view.
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());

        buttonYes = view.findViewById(R.id.buttonYes);
        buttonNo = view.findViewById(R.id.buttonNo);

        buttonYes.setOnClickListener(this);
        buttonNo.setOnClickListener(this);

        dialog.setTitle(getString(R.string.lost_damage_card_title));
        dialog.setContentView(view);

        // After setContentView the inflated view has a parent supplied by the dialog; clearing
        // that parent's background lets the layout's own background show.
        View parent = (View) view.getParent();
        parent.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent));

        // The view model is scoped to this fragment, and the status list is taken once as returned
        // here; the dropdown is not refilled later.
        mViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);
        cardStatusList = mViewModel.getNFCCardStatus();

        // The arguments also hold the worker, for a sheet that the system recreates.
        worker = requireArguments().getParcelable("worker");

        textView.setText(String.format(getString(R.string.lost_damage_card_description), String.format("%s %s", worker.getFirstName(), worker.getLastName())));

        fillNFCCardStatus();
    }

    /**
     * Builds display names in list order and preselects the first, so the status list needs at
     * least one entry.
     */
    private void fillNFCCardStatus() {
        List<String> nfcCardStatus = new ArrayList<>();
        for (NFCCardStatus nfcCardStatu : cardStatusList) {
            nfcCardStatus.add(nfcCardStatu.getName());
        }
        ArrayAdapter<String> adapterNfcCardStatus = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, nfcCardStatus);
        autoCompleteTextViewNFCCardStatus.setAdapter(adapterNfcCardStatus);
        autoCompleteTextViewNFCCardStatus.setText(nfcCardStatus.get(0), false);
    }

    /**
     * Maps the dropdown text back to a status id by case-insensitive name match, first match
     * winning; for example, text "lost" matches a status named "Lost". If no name matches, 0 is
     * returned and sent on as the status id.
     */
    private int getNFCCardStatus() {
        String status = autoCompleteTextViewNFCCardStatus.getText().toString();
        for (NFCCardStatus nfcCardStatu : cardStatusList) {
            if (nfcCardStatu.getName().equalsIgnoreCase(status)) {
                return nfcCardStatu.getId();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == buttonYes.getId()) {
            // The connectivity result arrives through a callback, so the UI work is posted to the
            // main thread with runOnUiThread.
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean status) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status) {
                                String comment = textInputEditTextComment.getText().toString().trim();
                                // Disabling input and showing the HUD before the request stops a
                                // second submit while the view model works; both result callbacks
                                // undo this.
                                DialogUtils.disable(requireActivity());
                                progressHUD.show();
                                int nfcCardStatusId = getNFCCardStatus();
                                mViewModel.lostWorkerCard(worker.getId(), worker.getNfcTag(), comment, nfcCardStatusId, LostBottomSheetFragment.this);
                            } else {
                                DialogUtils.show(requireActivity(), getString(R.string.lost_damage_card_title), getString(R.string.message_internet_unavailable));
                            }
                        }
                    });

                }
            });
        }
        // Each button id is checked separately, and a click matches at most one of them.
        if (v.getId() == buttonNo.getId()) {
            dismiss();
        }
    }

    @Override
    public void onDamageLostCardSuccess(int workerId, int nfcCardStatus) {
        // Only the worker id is passed on; the status id in the result is not forwarded.
        workerDamageLostCardCallBack.onWorkerDamageLostCard(workerId);
        DialogUtils.enable(requireActivity());
        progressHUD.dismiss();
        dismiss();
    }

    @Override
    public void onDamageLostCardError(int status, String error) {
        // On error the sheet stays open with the user's choices kept, so they can try again, and
        // the error text is shown in a dialog.
        DialogUtils.enable(requireActivity());
        progressHUD.dismiss();
        DialogUtils.show(requireActivity(), getString(R.string.lost_damage_card_title), error);
    }
}

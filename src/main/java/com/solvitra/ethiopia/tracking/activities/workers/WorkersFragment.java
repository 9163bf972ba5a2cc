/*
 * Shows a paged list of workers kept in the local database, with header actions to add a worker,
 * open the NFC screen, search and sync. Page size and page number are kept in Storage under "lsws"
 * and "lswp"; the page dropdown is rebuilt from the local count, and refreshRecyclerView loads
 * that page from the view model. When the local table is empty, or on sync, the view model fetches
 * page 1 and reports back through onGetWorkersSuccess or onGetWorkersError. Row callbacks for
 * edit, remove, NFC and print switch screens through WorkersActivity.move. A pending NFC
 * assignment lives in isNFCOn and worker, which the showSuccess, showError and showErrorNoTag
 * methods use.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.budiyev.android.imageloader.ImageLoader;
import com.budiyev.android.imageloader.LoadCallback;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.NFCSelectCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.RemoveWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerPrintCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerRemoveSelectCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerSelectCallBack;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.FragmentWorkersBinding;
import com.solvitra.ethiopia.tracking.enumerations.Operation;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.GetWorkersCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.utilities.UIUtils;
import com.solvitra.ethiopia.tracking.wrapper.Worker;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.BottomSheetMaterialDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the row callback target for WorkersAdapter and as the result callback for the view
 * model's fetch and remove calls. Most actions disable the activity and show a HUD. The matching
 * completion callback enables the activity and dismisses the HUD again.
 */
public class WorkersFragment extends Fragment implements View.OnClickListener,
        WorkerSelectCallBack, WorkerRemoveSelectCallBack,
        NFCSelectCallBack,
        WorkerPrintCallBack, GetWorkersCallBack,
        RemoveWorkerCallBack {
    /**
     * Scoped to this fragment in onViewCreated. It holds the worker data and the LiveData for
     * token expiry and the pending count.
     */
    private WorkersViewModel mViewModel;
    private FragmentWorkersBinding binding;
    /**
     * The list the adapter shows: either the current page or, after a search, the search results.
     * Each refresh with refreshWorker true replaces it.
     */
    private List<Workers> workers = new ArrayList<>();
    private WorkersActivity workersActivity;
    private BroadcastReceiver broadcastReceiver;
    private KProgressHUD progressHUD;
    private Handler handler;
    private WorkersAdapter workersAdapter;
    /**
     * True from onNFCSelect until the sheet is cancelled, dismiss() is called or the fragment is
     * destroyed. isNFCEnabled reports this flag.
     */
    private boolean isNFCOn = false;
    /**
     * The worker waiting for an NFC tag. showSuccess writes the scanned tag into it, so it must be
     * set before that call.
     */
    private Workers worker;
    /**
     * Created only in onNFCSelect. The methods that dismiss it need onNFCSelect to have run first.
     */
    BottomSheetMaterialDialog nfcBottomSheetMaterialDialog;
    /**
     * Page numbers as strings, "1" up to the page count, rebuilt by calculatePages.
     */
    ArrayList<String> pageArray = new ArrayList<>();
    /**
     * Fixed page-size choices. The size listener parses the chosen entry and saves it as "lsws".
     */
    ArrayList<String> sizeArray = new ArrayList<>();
    private ArrayAdapter<String> sizeAdapter;
    private ArrayAdapter<String> pageAdapter;

    public WorkersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a WorkersActivity. Every screen
        // switch goes through this reference.
        this.workersActivity = (WorkersActivity) context;
        // Registered here and unregistered in onDetach, so the receiver lives as long as the
        // fragment is attached.
        registerReceiver();
    }

    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sync service sends the count of records inside a bundle under
                // WORKERS_INTENT. A broadcast without that bundle leaves the badge unchanged.
                Bundle bundle = intent.getBundleExtra(ServiceManagement.WORKERS_INTENT);

                if (bundle != null) {
                    int recordsCount = bundle.getInt("count");
                    binding.headerLayout.imageView4.setBadgeValue(recordsCount);
                }
            }
        };

        // The receiver export flags exist from API 33. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (broadcastReceiver != null) {
            // Removes the receiver registered in onAttach. A broadcast arriving later would
            // otherwise reach a fragment that has no view.
            requireActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait, in either sensor orientation.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentWorkersBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the shared static in Constants to this fragment's class name when its view is
        // shown.
        Constants.openedClassName = WorkersFragment.class.getName();
        mViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);
        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.home_button_workers));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.worker));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.add));
        binding.headerLayout.imageView2.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView2.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.nfc));
        binding.headerLayout.imageView3.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView3.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.search));
        binding.headerLayout.imageView4.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView4.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.sync));
        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.headerLayout.imageView2.setOnClickListener(this);
        binding.headerLayout.imageView3.setOnClickListener(this);
        binding.headerLayout.imageView4.setOnClickListener(this);
        // The page sizes offered in the size dropdown. A saved "lsws" value is expected to be one
        // of these.
        sizeArray.add("25");
        sizeArray.add("50");
        sizeArray.add("75");
        sizeArray.add("100");
        sizeAdapter =
                new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, sizeArray);
        binding.textInputEditTextSize.setAdapter(sizeAdapter);
        // Shows the saved page size, 25 by default. Passing false to setText keeps the dropdown
        // from filtering its list against the new text.
        binding.textInputEditTextSize.setText(String.valueOf(Storage.get("lsws", 25)), false);
        // Blocks the activity and shows a HUD while the first page is prepared. Each branch below
        // must undo both.
        DialogUtils.disable(requireActivity());
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.show();
        // With no local rows, the first page is fetched using the current size. The fetch
        // callbacks then rebuild the pages, enable the activity and dismiss the HUD. With local
        // rows, the list is built straight away.
        if (mViewModel.getWorkerCountLocal() == 0) {
            mViewModel.fetchWorkers(1, Storage.get("lsws", 25), this);
        } else {
            calculatePages();
            refreshRecyclerView(false, true);
            progressHUD.dismiss();
            DialogUtils.enable(requireActivity());
        }
        // The observers use getViewLifecycleOwner, so they are registered again each time a view
        // is created.
        initializeObservables();
        // Keeps the same fragment instance across configuration changes, so fields such as the
        // pending worker survive them.
        setRetainInstance(true);
    }

    /**
     * The page count is the local count divided by the page size, rounded up. For example, 130
     * workers at size 25 gives 5 full pages plus a remainder of 5, so 6 pages, "1" to "6". With 0
     * workers the page list is empty.
     */
    private void calculatePages() {
        int workerCount = mViewModel.getWorkerCountLocal();
        int pages = workerCount / Storage.get("lsws", 25);
        if (workerCount % Storage.get("lsws", 25) > 0) {
            pages++;
        }
        pageArray.clear();
        // The total field shows the full local count, not the number of rows on the current page.
        binding.textInputEditTextTotal.setText(String.valueOf(workerCount));

        for (int i = 0; i < pages; i++) {
            pageArray.add(String.valueOf(i + 1));
        }
        pageAdapter =
                new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, pageArray);
        binding.textInputEditTextPage.setAdapter(pageAdapter);
        // Shows the saved page, 1 by default, without filtering the dropdown.
        binding.textInputEditTextPage.setText(String.valueOf(Storage.get("lswp", 1)), false);
    }

    /**
     * showProgressDialog decides whether this call shows and later dismisses the HUD.
     * refreshWorker decides whether the saved page is reloaded into workers or the current list,
     * such as search results, is kept.
     */
    private void refreshRecyclerView(boolean showProgressDialog, boolean refreshWorker) {
        if (showProgressDialog) {
            progressHUD.show();
        }

        if (refreshWorker) {
            // Loads the rows of page "lswp" with page size "lsws" from the view model.
            this.workers = mViewModel.getWorkers(Storage.get("lswp", 1), Storage.get("lsws", 25));
        }

        // The adapter and layout manager are rebuilt on every call after a 500 ms delay, and the
        // divider is added once.
        // The HUD is dismissed only when this call showed it.
        binding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment is passed for every callback parameter, so row taps end up in
                // onWorkerSelect, onWorkerRemoveSelect, onNFCSelect and onWorkerPrint.
                workersAdapter = new WorkersAdapter(requireActivity(), workers, WorkersFragment.this, WorkersFragment.this, WorkersFragment.this, WorkersFragment.this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
                DividerItemDecoration dividerItemDecoration =
                        new DividerItemDecoration(requireActivity(),
                                linearLayoutManager.getOrientation());
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                // The layout manager is replaced on each refresh but the decoration stays on the
                // view. This check stops dividers from stacking up.
                if (binding.recyclerView.getItemDecorationCount() == 0) {
                    binding.recyclerView.addItemDecoration(dividerItemDecoration);
                }
                binding.recyclerView.setAdapter(workersAdapter);
                if (showProgressDialog) {
                    progressHUD.dismiss();
                }
            }
        }, 500);
    }

    private void initializeObservables() {
        // When the token expires, the user can return to the home screen with a logout flag, or
        // stay on this screen.
        mViewModel.getTokenExpired().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean logout) {
                if (logout) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }

                    DialogUtils.enable(requireActivity());
                    DialogUtils.show(requireActivity(), getString(R.string.title_session_expired),
                            getString(R.string.message_invalid_token_and_logout),
                            getString(R.string.yes), new OkClickedCallBack() {
                                @Override
                                public void onDialogOkClicked(DialogInterface dialogInterface) {
                                    // HRManagerHomeActivity receives "logout" set to true. This
                                    // fragment's activity is finished so the user cannot go back
                                    // to it.
                                    Intent intent =
                                            new Intent(requireActivity(),
                                                    HRManagerHomeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("logout", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                    requireActivity().finish();
                                }
                            }, getString(R.string.no), new CancelClickedCallBack() {
                                @Override
                                public void onDialogCancelClicked(DialogInterface dialogInterface) {
                                    // LiveData hands its last value to each new observer.
                                    // Resetting the flag to false stops the dialog from
                                    // reappearing when the view is recreated.
                                    mViewModel.setTokenExpired(false);
                                    dialogInterface.dismiss();
                                }
                            });
                }
            }
        });
        // The view model's pending count also sets the sync badge, alongside the service broadcast
        // handled in registerReceiver.
        mViewModel.getPendingLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer pendingRecords) {
                if (pendingRecords != null) {
                    binding.headerLayout.imageView4.setBadgeValue(pendingRecords);
                }
            }
        });
        binding.headerLayout.textInputEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Searches only when the trimmed text is longer than 2 characters. For example,
                // "ab" is ignored and "abe" searches. The query passed on is the untrimmed text.
                if (binding.headerLayout.textInputEditTextSearch.getText().toString().trim().length() > 2) {
                    workers = mViewModel.search(binding.headerLayout.textInputEditTextSearch.getText().toString());
                    // Shows the search results without reloading the page, so refreshWorker is
                    // false. The results are not split into pages.
                    refreshRecyclerView(false, false);
                    UIUtils.hideKeyboard(requireActivity(),
                            binding.headerLayout.textInputEditTextSearch);
                }

                // Returning true consumes the editor action even when the query is too short to
                // search.
                return true;
            }
        });
        // The end icon clears the search, reloads the saved page and hides the search field.
        binding.headerLayout.textInputLayoutSearch.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshRecyclerView(false, true);
                binding.headerLayout.textInputEditTextSearch.setText("");
                binding.headerLayout.textInputLayoutSearch.setVisibility(View.GONE);
                UIUtils.hideKeyboard(requireActivity(),
                        binding.headerLayout.textInputEditTextSearch);
            }
        });
        binding.textInputEditTextPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Saves the chosen page, then reloads it behind the HUD.
                int page = Integer.parseInt(pageArray.get(position));
                Storage.save("lswp", page);
                refreshRecyclerView(true, true);
            }
        });
        binding.textInputEditTextSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int size = Integer.parseInt(sizeArray.get(position));
                // The page resets to 1 because the old page may not exist at the new size. For
                // example, 130 workers on page 6 at size 25 would have only 2 pages at size 100.
                // The pages are rebuilt before the list is reloaded.
                Storage.save("lswp", 1);
                Storage.save("lsws", size);
                calculatePages();
                refreshRecyclerView(true, true);
            }
        });
    }

    /**
     * Hiding the search field clears the query, rebuilds the pages and reloads the saved page.
     * Showing it focuses the field and opens the keyboard.
     */
    public void toggleSearch() {
        if (binding.headerLayout.textInputLayoutSearch.getVisibility() == View.VISIBLE) {
            binding.headerLayout.textInputEditTextSearch.setText("");
            binding.headerLayout.textInputLayoutSearch.setVisibility(View.GONE);
            calculatePages();
            refreshRecyclerView(false, true);
            UIUtils.hideKeyboard(requireActivity(),
                    binding.headerLayout.textInputEditTextSearch);
        } else {
            binding.headerLayout.textInputLayoutSearch.setVisibility(View.VISIBLE);
            binding.headerLayout.textInputEditTextSearch.requestFocus();
            UIUtils.showKeyboard(requireActivity(),
                    binding.headerLayout.textInputEditTextSearch);
        }
    }

    @Override
    public void onClick(View view) {
        // Add uses screen 2 with no bundle. Edit in onWorkerSelect uses the same screen with a
        // worker bundle. The switch runs after 500 ms and the HUD closes at 1500 ms.
        if (view.getId() == binding.headerLayout.imageView1.getId()) {
            // A new HUD replaces the field each time. The 1500 ms runnable dismisses whatever HUD
            // the field holds when it runs.
            progressHUD = DialogUtils.createKProgressHUD(requireActivity());
            progressHUD.show();
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNFCOn = false;
                    worker = null;
                    workersActivity.move(2, null);
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressHUD.dismiss();
                }
            }, 1500);
        }

        // Clears any pending NFC assignment before switching to screen 1.
        if (view.getId() == binding.headerLayout.imageView2.getId()) {
            isNFCOn = false;
            worker = null;
            workersActivity.move(1, null);
        }

        // Clears any pending NFC assignment, then shows or hides the search field.
        if (view.getId() == binding.headerLayout.imageView3.getId()) {
            isNFCOn = false;
            worker = null;
            toggleSearch();
        }

        // Goes to the home screen without the logout extra and finishes this activity.
        if (view.getId() == binding.headerLayout.imageViewTitle.getId()) {
            Intent intent =
                    new Intent(requireActivity(), HRManagerHomeActivity.class);
            startActivity(intent);
            requireActivity().finish();
        }

        // Sync needs a server connection. The check reports back through a callback, so the result
        // is handled on the UI thread.
        if (view.getId() == binding.headerLayout.imageView4.getId()) {
            DialogUtils.disable(requireActivity());
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean status) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page resets to 1 and the adapter is detached before deleteAll,
                            // so the list never shows deleted rows. The fetch callbacks enable the
                            // activity and dismiss the HUD.
                            if (status) {
                                isNFCOn = false;
                                worker = null;
                                Storage.save("lswp", 1);
                                progressHUD.show();
                                binding.recyclerView.setAdapter(null);
                                mViewModel.deleteAll();
                                mViewModel.fetchWorkers(1, Storage.get("lsws", 25), WorkersFragment.this);
                            } else {
                                DialogUtils.show(requireActivity(),
                                        getString(R.string.home_button_workers),
                                        getString(R.string.message_internet_unavailable));
                                // No connection: the activity is enabled again because the fetch
                                // callbacks will not run.
                                DialogUtils.enable(requireActivity());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * After 500 ms, the tapped worker is passed as the "worker" parcelable to screen 2, the add
     * and edit screen. The HUD closes at 1500 ms.
     */
    @Override
    public void onWorkerSelect(Workers worker) {
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.show();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                isNFCOn = false;
                // Clears the fragment's pending NFC worker. The parameter with the same name is
                // the row that was tapped.
                WorkersFragment.this.worker = null;
                bundle.putParcelable("worker", worker);
                workersActivity.move(2, bundle);
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressHUD.dismiss();
            }
        }, 1500);
    }

    /**
     * Removing a worker needs a server connection. After confirmation, the activity is disabled
     * and the HUD shown until onRemoveWorkerSuccess or onRemoveWorkerFailure runs. If the worker
     * is null, the activity is enabled and nothing else happens.
     */
    @Override
    public void onWorkerRemoveSelect(Workers worker) {
        DialogUtils.disable(requireActivity());
        InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
            @Override
            public void onConnected(boolean status) {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status) {
                            DialogUtils.enable(requireActivity());
                            if (worker != null) {
                                isNFCOn = false;
                                WorkersFragment.this.worker = null;
                                DialogUtils.show(requireActivity(),
                                        getString(R.string.worker_text_view_remove_worker),
                                        getString(R.string.delete_worker_confirm),
                                        getString(R.string.yes), new OkClickedCallBack() {
                                            @Override
                                            public void onDialogOkClicked(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                                DialogUtils.disable(requireActivity());
                                                progressHUD.show();
                                                mViewModel.removeWorker(worker, WorkersFragment.this);
                                            }
                                        }, getString(R.string.no), new CancelClickedCallBack() {
                                            @Override
                                            public void onDialogCancelClicked(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                            }
                        } else {
                            DialogUtils.show(requireActivity(),
                                    getString(R.string.home_button_workers),
                                    getString(R.string.message_internet_unavailable));
                            DialogUtils.enable(requireActivity());
                        }
                    }
                });
            }
        });
    }

    /**
     * True while an NFC assignment is pending. onNFCSelect sets it, and cancel, dismiss(), the
     * header actions, row actions and onDestroy clear it.
     */
    public boolean isNFCEnabled() {
        return this.isNFCOn == true;
    }

    public Workers getWorker() {
        return this.worker;
    }

    /**
     * Closes the NFC scan sheet that onNFCSelect created.
     */
    public void dismissBottomSheetMaterialDialog() {
        nfcBottomSheetMaterialDialog.dismiss();
    }

    /**
     * Reports that the tag is already assigned. The scan sheet and the pending worker are left as
     * they are.
     */
    public void showError() {
        DialogUtils.show(requireActivity(), getString(R.string.nfc_dialog_title),
                getString(R.string.worker_message_already_assign_nfc));
        DialogUtils.enable(requireActivity());
    }

    /**
     * Saves the scanned tag on the pending worker and stores the sync status and operation as enum
     * ordinals. The row is updated directly through the DAO on the calling thread, and the views
     * are touched too, so this must run on the main thread.
     */
    public void showSuccess(String tag) {
        worker.setNfcTag(tag);
        worker.setIsSynced(Sync.Uploaded.ordinal());
        worker.setOperation(Operation.Update.ordinal());
        App.get().getDatabase().workersDao().update(worker);
        workersAdapter.notifyDataSetChanged();
        nfcBottomSheetMaterialDialog.dismiss();
        DialogUtils.show(requireActivity(), getString(R.string.nfc_dialog_title),
                getString(R.string.worker_message_assign_nfc_success,
                        worker.getFirstName() + " " + worker.getLastName()));
        DialogUtils.enable(requireActivity());
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    public void showErrorNoTag() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nfcBottomSheetMaterialDialog.dismiss();
                DialogUtils.show(requireActivity(), getString(R.string.nfc_dialog_title),
                        getString(R.string.worker_message_no_nfc_tag));
                DialogUtils.enable(requireActivity());
            }
        });
    }

    /**
     * The scan sheet opens when the worker has no photo path or already has image bytes. A worker
     * with a path but no bytes gets its photo downloaded and stored instead, and the user must tap
     * NFC again. For example, a null path scans, while a set path with null image downloads.
     */
    @Override
    public void onNFCSelect(Workers dbWorker) {
        if ((dbWorker.getPath() == null || dbWorker.getPath().equalsIgnoreCase("")) || (dbWorker.getImage() != null)) {
            if (dbWorker != null) {
                isNFCOn = true;
                this.worker = dbWorker;
                nfcBottomSheetMaterialDialog = DialogUtils.showCancel(requireActivity(), getString(R.string.nfc_text_view_scan_nfc),
                        getString(R.string.worker_new_nfc, dbWorker.getFirstName() + " " + dbWorker.getLastName()),
                        getString(R.string.cancel), new CancelClickedCallBack() {
                            @Override
                            public void onDialogCancelClicked(DialogInterface dialogInterface) {
                                isNFCOn = false;
                                worker = null;
                                dialogInterface.dismiss();
                            }
                        });
            }
        } else {
            // With no server connection, nothing happens and no message is shown.
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean status) {
                    if (status) {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(requireActivity(),
                                        getString(R.string.worker_picture_not_available),
                                        Toast.LENGTH_SHORT).show();
                                ImageLoader.with(App.get()).
                                        from(dbWorker.getPath()).onLoaded(new LoadCallback() {
                                            @Override
                                            public void onLoaded(Bitmap bitmap) {
                                                requireActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The downloaded bitmap is compressed to JPEG at
                                                        // quality 100. The bytes are set on the entity and
                                                        // saved by local id, so the next tap passes the
                                                        // photo check.
                                                        ByteArrayOutputStream stream =
                                                                new ByteArrayOutputStream();
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG,
                                                                100, stream);
                                                        dbWorker.setImage(stream.toByteArray());
                                                        App.get().getDatabase().workersDao().updateImage(dbWorker.getLocalId(), stream.toByteArray());
                                                    }
                                                });
                                            }
                                        }).load();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Clears only the NFC flag. The pending worker stays set.
     */
    public void dismiss() {
        this.isNFCOn = false;
    }

    /**
     * Printing needs Wi-Fi to be on and connected and a photo, either stored bytes or a non-empty
     * path. With only a path, the photo is downloaded first and nothing is printed on this tap.
     * With bytes, a Worker wrapper is built and passed to screen 3.
     */
    @Override
    public void onWorkerPrint(Workers dbWorker) {
        if (InternetConnection.checkWifiOnAndConnected(requireActivity())) {
            if (dbWorker.getImage() != null || (dbWorker.getPath() != null && (!dbWorker.getPath().equalsIgnoreCase("")))) {
                if (dbWorker.getImage() == null && dbWorker.getPath() != null && (!dbWorker.getPath().equalsIgnoreCase(""))) {
                    InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                        @Override
                        public void onConnected(boolean status) {
                            if (status) {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(requireActivity(),
                                                getString(R.string.worker_picture_not_available),
                                                Toast.LENGTH_SHORT).show();
                                        ImageLoader.with(App.get()).
                                                from(dbWorker.getPath()).onLoaded(new LoadCallback() {
                                                    @Override
                                                    public void onLoaded(Bitmap bitmap) {
                                                        requireActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ByteArrayOutputStream stream =
                                                                        new ByteArrayOutputStream();
                                                                bitmap.compress(Bitmap.CompressFormat.JPEG,
                                                                        100, stream);
                                                                dbWorker.setImage(stream.toByteArray());
                                                                App.get().getDatabase().workersDao().updateImage(dbWorker.getLocalId(), stream.toByteArray());
                                                            }
                                                        });
                                                    }
                                                }).load();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Copies the entity into the Worker wrapper, turning dates, gender and lookup
                    // ids into display strings.
                    Worker worker = new Worker();
                    worker.setId(dbWorker.getLocalId());
                    worker.setCode(dbWorker.getCode());
                    worker.setFirstName(dbWorker.getFirstName());
                    worker.setLastName(dbWorker.getLastName());
                    worker.setMotherName(dbWorker.getMotherName());
                    worker.setGrandfatherName(dbWorker.getGrandfatherName());
                    worker.setCity(dbWorker.getCity());
                    try {
                        // Dates stored as "yyyy-MM-dd" are reformatted with the weekday and month
                        // name spelled out. A date that fails to parse becomes an empty string.
                        worker.setDateOfBirth(DateTimeUtils.format(
                                "EEEE dd, MMMM yyyy",
                                DateTimeUtils.parse("yyyy-MM-dd", dbWorker.getDateOfBirth())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        worker.setDateOfBirth("");
                    }
                    worker.setEmail(dbWorker.getEmail());
                    worker.setMobile(dbWorker.getMobile());
                    worker.setJobTitle(dbWorker.getJobTitle());
                    worker.setAddress(dbWorker.getAddress());
                    // Gender codes 0, 1 and 2 map to none, male and female. Any other code leaves
                    // the gender unset.
                    if (dbWorker.getGender() == 0) {
                        worker.setGender(getString(R.string.none));
                    }

                    if (dbWorker.getGender() == 1) {
                        worker.setGender(getString(R.string.male));
                    }

                    if (dbWorker.getGender() == 2) {
                        worker.setGender(getString(R.string.female));
                    }
                    worker.setUserType(mViewModel.getUserTypeName(dbWorker.getUserTypeId()));
                    worker.setWorkerType(mViewModel.getWorkerTypeName(dbWorker.getWorkerTypeId()));
                    // A null unit farm id leaves the unit farm unset. For the camp, both null and
                    // 0 show the none string.
                    if (dbWorker.getUnitFarmId() != null) {
                        worker.setUnitFarm(mViewModel.getUnitFarmName(dbWorker.getUnitFarmId()));
                    }

                    if (dbWorker.getCampId() != null && dbWorker.getCampId() != 0) {
                        worker.setCamp(mViewModel.getCampName(dbWorker.getCampId()));
                    } else {
                        worker.setCamp(getString(R.string.none));
                    }
                    worker.setNfcTag(dbWorker.getNfcTag());
                    try {
                        worker.setEmploymentDate(DateTimeUtils.format(
                                "EEEE dd, MMMM yyyy",
                                DateTimeUtils.parse("yyyy-MM-dd",
                                        dbWorker.getEmploymentDate())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        worker.setEmploymentDate("");
                    }

                    try {
                        worker.setIssueDate(DateTimeUtils.format(
                                "EEEE dd, MMMM yyyy",
                                DateTimeUtils.parse("yyyy-MM-dd",
                                        dbWorker.getIssueDate())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        worker.setIssueDate("");
                    }

                    try {
                        worker.setExpiryDate(DateTimeUtils.format(
                                "EEEE dd, MMMM yyyy",
                                DateTimeUtils.parse("yyyy-MM-dd",
                                        dbWorker.getExpiryDate())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        worker.setExpiryDate("");
                    }
                    worker.setAgencyName(dbWorker.getAgencyName());
                    worker.setPath(dbWorker.getPath());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("worker", worker);
                    // The NFC tag is also passed separately as "mac", next to the worker
                    // parcelable.
                    bundle.putString("mac", dbWorker.getNfcTag());
                    workersActivity.move(3, bundle);
                }
            } else {
                // Neither image bytes nor a path exists, so the photo was never uploaded and
                // nothing can be printed.
                DialogUtils.show(requireActivity(),
                        getString(R.string.task_radio_workers),
                        getString(R.string.worker_picture_not_uploaded));
            }
        } else {
            DialogUtils.show(requireActivity(),
                    getString(R.string.tasks_textview_workers),
                    getString(R.string.message_network_unavailable));
        }
    }

    /**
     * Returns the add icon from the header.
     */
    public View getAnchor() {
        return binding.headerLayout.imageView1;
    }

    /**
     * Fetch callbacks may come from another thread, so the work is posted to the UI thread. The
     * pages are rebuilt from the new local count and the saved page is reloaded.
     */
    @Override
    public void onGetWorkersSuccess() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calculatePages();
                refreshRecyclerView(false, true);
                DialogUtils.enable(requireActivity());
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Shows the fetch error and releases the activity and the HUD. The list is left as it was.
     */
    @Override
    public void onGetWorkersError(int errorCode, String error) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.show(requireActivity(),
                        getString(R.string.tasks_textview_workers), error);
                DialogUtils.enable(requireActivity());
                progressHUD.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Clears the view references in each attached holder. Any exception, such as a null
            // holder for a position that is not laid out, ends the loop silently.
            for (int i = 0; i < binding.recyclerView.getChildCount(); i++) {
                WorkersAdapter.ViewHolder holder =
                        (WorkersAdapter.ViewHolder) binding.recyclerView.findViewHolderForAdapterPosition(i);
                holder.textViewIdNumber = null;
                holder.textViewWorkerName = null;
                holder.textViewWorkerType = null;
                holder.imageView = null;
                holder.imageViewGender = null;
                holder.buttonDelete = null;
                holder.buttonEdit = null;
                holder.buttonNFC = null;
                holder.buttonPrint = null;
            }
        } catch (Exception e) {

        }
        // Detaching the adapter drops the adapter's link to the recycler view and its rows.
        binding.recyclerView.setAdapter(null);

        if (mViewModel != null) {
            if (mViewModel.getPendingLive().hasObservers()) {
                mViewModel.getPendingLive().removeObservers(this);
            }
        }
        // System.gc only asks the runtime to collect. The runtime may ignore it.
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shown list and clears any pending NFC assignment when the fragment itself is
        // destroyed.
        workers.clear();
        isNFCOn = false;
        worker = null;
        System.gc();
    }

    @Override
    public void onRemoveWorkerSuccess(int workerId) {
        Toast.makeText(requireActivity(), getString(R.string.remove_worker_success),
                Toast.LENGTH_SHORT).show();
        // The local count has dropped, so the pages are rebuilt before the saved page is reloaded.
        // This callback touches views on the calling thread without posting to the UI thread.
        calculatePages();
        refreshRecyclerView(false, true);
        progressHUD.dismiss();
        DialogUtils.enable(requireActivity());
    }

    @Override
    public void onRemoveWorkerFailure(int errorCode, String error) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD.dismiss();
                DialogUtils.enable(requireActivity());
                // Error codes 409 to 412 are treated as an expired session. Setting the flag
                // triggers the token observer's dialog. Any other code shows the server's message.
                if (errorCode == 409 || errorCode == 410 ||
                        errorCode == 411 || errorCode == 412) {
                    mViewModel.setTokenExpired(true);
                } else {
                    DialogUtils.show(requireActivity(),
                            getString(R.string.tasks_textview_workers), error);
                }
            }
        });
    }
}

/*
 * Shows the user's task list, filtered by all tasks, by one crop or by one unit farm, with header
 * actions to add a task, search and go home. onViewCreated sets up the header, view model,
 * progress overlay and main-thread handler, wires the observers and listeners, then loads every
 * task. The fields cropId and unitFarmId hold the active filter; the radio group and spinner
 * change them and call refresh. refresh and search query the view model after a 500 ms delay and
 * rebuild the list adapter, passing this fragment in as its callbacks. Deleting runs from a
 * confirm dialog to removeTask, whose success reloads the current filter and whose failure can
 * raise the session-expired dialog through the tokenExpired observer.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.DeleteTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.SelectDeleteTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.SelectTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.databinding.FragmentTasksBinding;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.UIUtils;
import com.solvitra.ethiopia.tracking.wrapper.Task2;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection SpellCheckingInspection
 */
public class TasksFragment extends Fragment implements View.OnClickListener, SelectTaskCallBack, SelectDeleteTaskCallBack, DeleteTaskCallBack {
    /**
     * Set in onCreateView and read by the broadcast receiver, observers and delayed runnables, so
     * those assume the view exists when they run.
     */
    private FragmentTasksBinding binding;
    private TasksViewModel mViewModel;
    /**
     * Host activity that switches pages through move; the cast in onAttach throws
     * ClassCastException if the fragment is hosted by any other activity.
     */
    private TasksActivity tasksActivity;
    /**
     * Replaced by each refresh or search; it is the list the adapter was built from.
     */
    private List<Task2> tasks = new ArrayList<>();
    private List<UnitFarms> unitFarms = new ArrayList<>();
    private List<Crops> crops = new ArrayList<>();
    /**
     * Zero means no crop filter. Each radio branch zeroes the other id, so at most one of cropId
     * and unitFarmId is nonzero at a time.
     */
    private int cropId = 0;
    private int unitFarmId = 0;
    private int selectedWorkerId = 0;
    /**
     * Created in onViewCreated; every show or dismiss call below assumes it is non-null.
     */
    private KProgressHUD progressHUD;
    /**
     * Main-looper handler that runs the delayed refresh and search work; onDestroyView clears its
     * queue.
     */
    private Handler handler;
    private TasksAdapter tasksAdapter;
    /**
     * Kept in a field so onDetach can unregister the same instance.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    @SuppressWarnings({"Deprecation", "deprecation"})
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.tasksActivity = (TasksActivity) context;
        // Registered here so the badge listener lives from attach to detach, longer than the view.
        registerReceiver();
    }

    /**
     * Listens for the service broadcast and copies the "count" int from the bundle stored under
     * TASKS_INTENT onto the header badge. Intents without that bundle are ignored.
     */
    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {
                Bundle bundle = intent.getBundleExtra(ServiceManagement.TASKS_INTENT);
                if (bundle != null) {
                    // Bundle.getInt returns 0 when "count" is absent, so the badge is set to 0 in
                    // that case.
                    int count = bundle.getInt("count");
                    binding.headerLayout.imageView4.setBadgeValue(count);
                }
            }
        };
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach; the null check covers a detach without a
        // completed registration.
        if (broadcastReceiver != null) {
            requireActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending refresh or search runnables so they do not touch the binding after the
        // view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // If the view is torn down mid-load, the overlay is dismissed and the activity is
        // re-enabled, matching the disable call made before showing it.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
            DialogUtils.enable(requireActivity());
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTasksBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Constants.openedClassName = TasksFragment.class.getName();

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.home_button_tasks));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.task));

        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.add));

        binding.headerLayout.imageView3.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView3.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.search));

        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.headerLayout.imageView3.setOnClickListener(this);
        binding.headerLayout.imageViewTitle.setOnClickListener(this);

        // Scoped to this fragment, so the view model lives as long as the fragment instance.
        mViewModel = new ViewModelProvider(this).get(TasksViewModel.class);

        this.progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        this.handler = new Handler(Looper.getMainLooper());

        // Keeps this fragment instance across configuration changes, so fields such as the filter
        // ids and task list survive a rotation.
        this.setRetainInstance(true);
        initializeObservable();

        // Initial load with no filter; this call does not go through the radio listener, so cropId
        // and unitFarmId stay 0.
        refresh(binding.radioButtonAll.getId());
    }

    private void initializeObservable() {

        // Only true acts. Yes sends the user to the unit manager home with logout=true and
        // finishes this activity. No resets the flag to false, which this observer then ignores.
        mViewModel.getTokenExpired().observe(getViewLifecycleOwner(), status -> {
            if (status) {
                if (progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                DialogUtils.enable(requireActivity());
                DialogUtils.show(requireActivity(), getString(R.string.title_session_expired), getString(R.string.message_invalid_token_and_logout), getString(R.string.yes), new OkClickedCallBack() {
                    @Override
                    public void onDialogOkClicked(@NonNull DialogInterface dialog) {
                        Intent intent = new Intent(requireActivity(), UnitManagerHomeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("logout", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                        requireActivity().finish();
                    }
                }, getString(R.string.no), new CancelClickedCallBack() {
                    @Override
                    public void onDialogCancelClicked(@NonNull DialogInterface dialog) {
                        mViewModel.setTokenExpired(false);
                        dialog.dismiss();
                    }
                });
            }
        });

        // Pending count from the view model drives the same badge as the broadcast; null values
        // are skipped.
        mViewModel.getPendingLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    binding.headerLayout.imageView4.setBadgeValue(integer);
                }
            }
        });

        // Each branch sets the spinner and the filter ids for the chosen mode, and every change
        // ends in a refresh for that mode.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == binding.radioButtonAll.getId()) {
                    binding.spinnerCropsUnitFarms.setVisibility(View.GONE);
                    cropId = 0;
                    unitFarmId = 0;
                }
                // Crop mode loads the crops into the spinner and, when there is at least one,
                // preselects the first crop as the filter.
                if (checkedId == binding.radioButtonCrop.getId()) {
                    binding.spinnerCropsUnitFarms.setVisibility(View.VISIBLE);
                    crops = mViewModel.getCrops();
                    binding.spinnerCropsUnitFarms.setHint(getString(R.string.task_radio_crops));
                    binding.spinnerCropsUnitFarms.setItem(crops);
                    binding.spinnerCropsUnitFarms.setSearchHeaderText(getString(R.string.search_crops));
                    // When the crop list has entries, the first one is preselected as the
                    // filter.
                    if (!crops.isEmpty()) {
                        cropId = crops.get(0).getId();
                        binding.spinnerCropsUnitFarms.setSelection(0, true);
                    }
                    // Clearing the unit farm side keeps the fallback order in toggleSearch and
                    // onDeleteTaskSuccess correct, since those check cropId before unitFarmId.
                    unitFarms.clear();
                    unitFarmId = 0;
                }
                if (checkedId == binding.radioButtonUnitFarm.getId()) {
                    binding.spinnerCropsUnitFarms.setVisibility(View.VISIBLE);
                    unitFarms = mViewModel.getUnitFarms();
                    binding.spinnerCropsUnitFarms.setHint(getString(R.string.tasks_textview_other_unit_farms));
                    binding.spinnerCropsUnitFarms.setSearchHeaderText(getString(R.string.search_unit_farms));
                    binding.spinnerCropsUnitFarms.setItem(unitFarms);
                    // When the unit farm list has entries, the first one is preselected.
                    if (!unitFarms.isEmpty()) {
                        unitFarmId = unitFarms.get(0).getUnitFarmId();
                        binding.spinnerCropsUnitFarms.setSelection(0, true);
                    }
                    crops.clear();
                    cropId = 0;
                }
                refresh(checkedId);
            }
        });

        binding.headerLayout.textInputEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // Search starts only when the trimmed text is longer than 2 characters: "ab " is
                // ignored, "abc" searches. The untrimmed text is what gets passed on.
                if (binding.headerLayout.textInputEditTextSearch.getText().toString().trim().length() > 2) {
                    search(binding.headerLayout.textInputEditTextSearch.getText().toString());
                    UIUtils.hideKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
                }
                // Returning true consumes the action even when the text is too short, so the
                // editor does not fall back to its default action.
                return true;
            }
        });

        // Clearing the search restores the list for the active filter, checking cropId first, then
        // unitFarmId, then showing all tasks.
        binding.headerLayout.textInputLayoutSearch.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cropId > 0) {
                    refresh(binding.radioButtonCrop.getId());
                } else if (unitFarmId > 0) {
                    refresh(binding.radioButtonUnitFarm.getId());
                } else {
                    refresh(binding.radioButtonAll.getId());
                }
                binding.headerLayout.textInputEditTextSearch.setText("");
                binding.headerLayout.textInputLayoutSearch.setVisibility(View.GONE);
                UIUtils.hideKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
            }
        });

        binding.spinnerCropsUnitFarms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int i, long l) {
                // The index is looked up in whichever list matches the checked radio button, since
                // the spinner holds crops or unit farms depending on mode.
                if (i >= 0) {
                    if (binding.radioButtonCrop.isChecked()) {
                        cropId = crops.get(i).getId();
                        refresh(binding.radioButtonCrop.getId());
                    }
                    if (binding.radioButtonUnitFarm.isChecked()) {
                        unitFarmId = unitFarms.get(i).getUnitFarmId();
                        refresh(binding.radioButtonUnitFarm.getId());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Blocks input and shows the overlay, then after 500 ms picks the view model query by radio
     * id. An id that matches none of the three leaves tasks unchanged but still rebuilds the
     * adapter.
     */
    private void refresh(int checkedId) {
        DialogUtils.disable(requireActivity());
        progressHUD.show();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkedId == binding.radioButtonAll.getId()) {
                    tasks = mViewModel.getTasks();
                }
                if (checkedId == binding.radioButtonCrop.getId()) {
                    // Uses the cropId at run time, not at post time, so a selection made during
                    // the delay is picked up.
                    tasks = mViewModel.getCropTasks(cropId);
                }
                if (checkedId == binding.radioButtonUnitFarm.getId()) {
                    tasks = mViewModel.getUnitFarmTasks(unitFarmId);
                }
                // A new adapter is built on every refresh, with this fragment passed three times
                // as the select, select-delete and delete callbacks.
                tasksAdapter = new TasksAdapter(requireActivity(), tasks, TasksFragment.this, TasksFragment.this, TasksFragment.this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), linearLayoutManager.getOrientation());
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                // Add the divider only once so repeated refreshes don't stack spacing
                if (binding.recyclerView.getItemDecorationCount() == 0) {
                    binding.recyclerView.addItemDecoration(dividerItemDecoration);
                }
                binding.recyclerView.setAdapter(tasksAdapter);
                // Input is re-enabled before the overlay is dismissed; the null check guards the
                // overlay only.
                DialogUtils.enable(requireActivity());
                if (progressHUD != null) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                }
            }
        }, 500);
    }

    /**
     * Same pipeline as refresh, but the list comes from a text search in the view model instead of
     * a filter.
     */
    private void search(String characterSearch) {
        DialogUtils.disable(requireActivity());
        progressHUD.show();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tasks = mViewModel.searchTasks(characterSearch);
                tasksAdapter = new TasksAdapter(requireActivity(), tasks, TasksFragment.this, TasksFragment.this, TasksFragment.this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), linearLayoutManager.getOrientation());
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                // Same single-divider check as in refresh, since both methods share the one
                // RecyclerView.
                if (binding.recyclerView.getItemDecorationCount() == 0) {
                    binding.recyclerView.addItemDecoration(dividerItemDecoration);
                }
                binding.recyclerView.setAdapter(tasksAdapter);
                DialogUtils.enable(requireActivity());
                if (progressHUD != null) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Add opens page 1 of the host with no bundle after a 1 second overlay; onSelectTask opens
        // the same page with a task bundle.
        if (v.getId() == binding.headerLayout.imageView1.getId()) {
            DialogUtils.disable(requireActivity());
            progressHUD.show();
            // Posted on the view, not on handler, so onDestroyView's handler cleanup does not
            // remove this runnable.
            binding.headerLayout.imageView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.enable(requireActivity());
                    progressHUD.dismiss();
                    tasksActivity.move(1, null);
                }
            }, 1000);
        }
        // Moves the host to page 2 with no bundle.
        if (v.getId() == binding.headerLayout.imageView2.getId()) {
            tasksActivity.move(2, null);
        }
        if (v.getId() == binding.headerLayout.imageView3.getId()) {
            toggleSearch();
        }
        // Goes to the unit manager home without the logout extra and finishes this activity.
        if (v.getId() == binding.headerLayout.imageViewTitle.getId()) {
            startActivity(new Intent(requireActivity(), UnitManagerHomeActivity.class));
            requireActivity().finish();
        }
    }

    /**
     * Closing the search clears the text, hides the field and reloads the list using the cropId,
     * unitFarmId, all fallback. Opening it shows the field, focuses it and shows the keyboard.
     */
    public void toggleSearch() {
        if (binding.headerLayout.textInputLayoutSearch.getVisibility() == View.VISIBLE) {
            binding.headerLayout.textInputEditTextSearch.setText("");
            binding.headerLayout.textInputLayoutSearch.setVisibility(View.GONE);
            if (cropId > 0) {
                refresh(binding.radioButtonCrop.getId());
            } else if (unitFarmId > 0) {
                refresh(binding.radioButtonUnitFarm.getId());
            } else {
                refresh(binding.radioButtonAll.getId());
            }
            UIUtils.hideKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
        } else {

            binding.headerLayout.textInputLayoutSearch.setVisibility(View.VISIBLE);
            binding.headerLayout.textInputEditTextSearch.requestFocus();
            UIUtils.showKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
        }
    }

    /**
     * Passes the chosen task to page 1 under the key "task", after the same 1 second overlay used
     * by the add button.
     */
    @Override
    public void onSelectTask(Task2 task) {
        DialogUtils.disable(requireActivity());
        progressHUD.show();
        binding.headerLayout.imageView1.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("task", task);
                DialogUtils.enable(requireActivity());
                progressHUD.dismiss();
                tasksActivity.move(1, bundle);
            }
        }, 1000);
    }

    /**
     * Runs the dialog on the UI thread, so this callback can be invoked from any thread; a null
     * task does nothing.
     */
    @Override
    public void onSelectDeleteTask(Task2 task) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    DialogUtils.show(requireActivity(), getString(R.string.task_text_view_remove_task), getString(R.string.delete_task_confirm), getString(R.string.yes), new OkClickedCallBack() {
                        @Override
                        public void onDialogOkClicked(@NonNull dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog) {
                            dialog.dismiss();
                            // The overlay stays up until removeTask reports back through
                            // onDeleteTaskSuccess or onDeleteTaskFailure on this fragment.
                            DialogUtils.disable(requireActivity());
                            progressHUD.show();
                            mViewModel.removeTask(task.getTaskId(), TasksFragment.this);
                        }
                    }, getString(R.string.no), new CancelClickedCallBack() {
                        @Override
                        public void onDialogCancelClicked(@NonNull dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDeleteTaskSuccess() {
        Toast.makeText(requireActivity(), getString(R.string.remove_task_success), Toast.LENGTH_SHORT).show();
        progressHUD.dismiss();
        DialogUtils.enable(requireActivity());
        if (cropId > 0) {
            refresh(binding.radioButtonCrop.getId());
        } else if (unitFarmId > 0) {
            refresh(binding.radioButtonUnitFarm.getId());
        } else {
            refresh(binding.radioButtonAll.getId());
        }
    }

    @Override
    public void onDeleteTaskFailure(int errorCode, String message) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD.dismiss();
                DialogUtils.enable(requireActivity());
                // Codes 409 to 412 are treated as an expired session: setting the flag makes the
                // tokenExpired observer show the logout dialog. Any other code shows the server
                // message in a plain dialog.
                if (errorCode == 409 || errorCode == 410 || errorCode == 411 || errorCode == 412) {
                    mViewModel.setTokenExpired(true);
                } else {
                    DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_tasks), message);
                }
            }
        });
    }
}

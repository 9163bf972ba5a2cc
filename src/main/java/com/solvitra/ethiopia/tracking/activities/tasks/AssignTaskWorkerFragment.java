/*
 * Lets the user pick a worker and a mode, lists tasks as switches that show whether that worker
 * already holds each task, and saves changed switches as worker-task links. onViewCreated loads
 * crops and workers into dropdowns, registers listeners and calls refreshTasks. refreshTasks reads
 * the mode in type and, in crop mode, the crop named in the crop field, then asks TasksViewModel
 * for matching crop tasks and rebuilds the rows through fillTasks. Each row's tag is a
 * TaskSelection recording the state the row was loaded with, and save compares switches against
 * these tags on a single background thread, posting progress and completion back to the main
 * looper. A pending-count LiveData pushes its value to the CropTaskTabFragment, which must be
 * supplied through setCropTaskTabFragment before a count arrives.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.FragmentAssignTaskWorkerBinding;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssignTaskWorkerFragment extends Fragment implements View.OnClickListener {

    private FragmentAssignTaskWorkerBinding binding;
    private TasksViewModel mViewModel;
    private CropTaskTabFragment cropTaskTabFragment;

    private List<TaskSelection> tasks = new ArrayList<>();
    private List<Crops> crops = new ArrayList<>();
    private List<Workers> workers = new ArrayList<>();
    /**
     * Last worker name and crop name picked from the dropdowns; item clicks compare against these,
     * ignoring case, so picking the same entry again does not rebuild the task rows.
     */
    private String preWorkerName = "";
    private String preCropName = "";
    /**
     * workerId starts as the first worker's id from fillWorkers and changes only on a worker pick;
     * cropId is recomputed from the crop field text by refreshTasks in crop mode.
     */
    private int workerId = 0;
    private int cropId = 0;
    /**
     * Mode 0 (button1, checked by default) lists tasks for crop id 0 and hides the crop field;
     * mode 1 (button2) lists tasks for the selected crop.
     */
    private int type = 0;

    // Custom progress dialog.
    private KProgressHUD progressHUD;

    /**
     * Created in onViewCreated and shut down in onDestroyView; because it has one thread, queued
     * saves run one after another.
     */
    private ExecutorService executor;
    private Handler handler;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentAssignTaskWorkerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProvider(this) scopes the ViewModel to this fragment rather than to its
        // activity.
        mViewModel = new ViewModelProvider(this).get(TasksViewModel.class);

        binding.buttonToggleGroup.setSingleSelection(true);
        binding.buttonToggleGroup.check(R.id.button1);

        // The lists must be loaded before fillWorkers and fillCrops, which read them and set
        // workerId and cropId from the first entry.
        crops = mViewModel.getCrops();
        workers = mViewModel.getWorkers();
        fillWorkers();
        fillCrops();
        initializeObservables();

        // Runs with type 0, so the first rows are the crop-id-0 tasks for the first worker.
        refreshTasks();

        binding.buttonSave.setOnClickListener(this);
        binding.button1.setOnClickListener(this);
        binding.button2.setOnClickListener(this);

        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        executor.shutdown();
    }

    private void initializeObservables() {
        binding.textInputEditTextWorkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dropdown positions match indices in workers because fillWorkers built the
                // adapter in the same order.
                String preWorkerName = AssignTaskWorkerFragment.this.workers.get(position).getFirstName() + " " + AssignTaskWorkerFragment.this.workers.get(position).getLastName();
                if (!preWorkerName.equalsIgnoreCase(AssignTaskWorkerFragment.this.preWorkerName)) {
                    workerId = AssignTaskWorkerFragment.this.workers.get(position).getId();
                    AssignTaskWorkerFragment.this.preWorkerName = preWorkerName;
                    refreshTasks();
                }
            }
        });

        binding.textInputEditTextCrops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cropId is not set here; refreshTasks reads it back from the crop field text
                // through getSelectedCropId. In mode 0 the crop field is hidden, and the refresh
                // lists the same crop-id-0 tasks.
                String preCropName = AssignTaskWorkerFragment.this.crops.get(position).getName();
                if (!preCropName.equalsIgnoreCase(AssignTaskWorkerFragment.this.preCropName)) {
                    AssignTaskWorkerFragment.this.preCropName = preCropName;
                    refreshTasks();
                }
            }
        });

        // Observed with the view lifecycle owner, so updates stop after onDestroyView.
        mViewModel.getWorkerTaskPendingLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    cropTaskTabFragment.setCounter(integer);
                }
            }
        });
    }

    /**
     * Pulls the pending count synchronously, while the observer above pushes it on change; both
     * forward it to the tab fragment.
     */
    public void setCounter() {
        cropTaskTabFragment.setCounter(mViewModel.getWorkerTaskPending());
    }

    public void setCropTaskTabFragment(CropTaskTabFragment cropTaskTabFragment) {
        this.cropTaskTabFragment = cropTaskTabFragment;
    }

    /**
     * Builds "first last" labels in list order and preselects the first worker, both in the field
     * text and in workerId. Passing false to setText fills the field without filtering the
     * dropdown down to that name.
     */
    private void fillWorkers() {
        List<String> workerList = new ArrayList<>();
        for (int i = 0; i < workers.size(); i++) {
            workerList.add(workers.get(i).getFirstName() + " " + workers.get(i).getLastName());
            if (i == 0) {
                workerId = workers.get(i).getId();
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.autolayout_item, workerList);
        binding.textInputEditTextWorkers.setAdapter(adapter);
        binding.textInputEditTextWorkers.setText(workerList.get(0), false);
    }

    /**
     * Works like fillWorkers, for crops; the cropId set here is overwritten by refreshTasks
     * whenever crop mode is active.
     */
    private void fillCrops() {
        List<String> cropList = new ArrayList<>();
        for (int i = 0; i < crops.size(); i++) {
            cropList.add(crops.get(i).getName());
            if (i == 0) {
                cropId = crops.get(i).getId();
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.autolayout_item, cropList);
        binding.textInputEditTextCrops.setAdapter(adapter);
        binding.textInputEditTextCrops.setText(cropList.get(0), false);
    }

    /**
     * Only types 0 and 1 rebuild the rows; any other value leaves the current rows in place.
     */
    private void refreshTasks() {
        if (type == 0) {
            binding.textInputLayoutCrops.setVisibility(View.GONE);
            tasks = mViewModel.getCropTask(0);
            fillTasks();
        }

        if (type == 1) {
            binding.textInputLayoutCrops.setVisibility(View.VISIBLE);
            cropId = getSelectedCropId();
            tasks = mViewModel.getCropTask(cropId);
            fillTasks();
        }
    }

    /**
     * Returns the id of the first crop whose name equals the field text, ignoring case, or 0 when
     * nothing matches, for example after the text is edited to a name not in the list. In that
     * case getCropTask receives 0, the same id mode 0 uses.
     */
    private int getSelectedCropId() {
        int cropId = 0;
        String text = binding.textInputEditTextCrops.getText().toString();
        for (int j = 0; j < AssignTaskWorkerFragment.this.crops.size(); j++) {
            if (text.equalsIgnoreCase(AssignTaskWorkerFragment.this.crops.get(j).getName())) {
                cropId = AssignTaskWorkerFragment.this.crops.get(j).getId();
                break;
            }
        }
        return cropId;
    }

    /**
     * A row's switch is checked when getWorkerTask returns a positive id for the current worker,
     * task and crop task. The tag stores 1 or 0 for that state, which is the baseline save
     * compares against, plus the ids save needs to create or delete the link. Rows are rebuilt
     * from scratch, so unsaved toggles are lost on every refresh.
     */
    private void fillTasks() {
        binding.linearLayoutTasks.removeAllViews();
        for (int i = 0; i < tasks.size(); i++) {
            View assignView = getLayoutInflater().inflate(R.layout.assign_item, null);
            SwitchCompat sw = assignView.findViewById(R.id.switchCompat);
            sw.setText(mViewModel.getTaskByTaskId(tasks.get(i).getTaskId()).getName());
            int workerTaskId = mViewModel.getWorkerTask(workerId, tasks.get(i).getTaskId(), tasks.get(i).getCropTaskId());
            sw.setChecked(workerTaskId > 0);
            TaskSelection taskSelection = new TaskSelection(tasks.get(i).getTaskId(), workerTaskId > 0 ? 1 : 0, tasks.get(i).getCropTaskId(), tasks.get(i).getCropId());
            sw.setTag(taskSelection);
            binding.linearLayoutTasks.addView(assignView);
        }
    }

    /**
     * Writes one create or delete for each row whose switch differs from its tag, then updates the
     * tag so a second save of the same rows writes nothing. Example: a row loaded checked has tag
     * selection 1. If it is unchecked at the tap, 0 differs from 1, so the tag becomes 0 and
     * deleteWorkerTask runs with the row's cropTaskId in mode 1, or with 0 in mode 0.
     */
    public void save() {
        // Rows, switch states, mode and worker are read here on the main thread, as they were at
        // the tap.
        final List<SwitchCompat> switches = new ArrayList<>();
        final List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < binding.linearLayoutTasks.getChildCount(); i++) {
            View item = binding.linearLayoutTasks.getChildAt(i);
            if (item != null) {
                SwitchCompat sw = item.findViewById(R.id.switchCompat);
                switches.add(sw);
                checks.add(sw.isChecked());
            }
        }
        final int saveType = type;
        final int saveWorkerId = workerId;
        // The database work runs off the main thread. The two handler posts run on the main looper
        // in the order they were posted, so the progress dialog is shown before the dismiss that
        // follows it.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // UI Thread work here
                handler.post(new Runnable() {
                    public void run() {
                        // FLAG_NOT_TOUCHABLE blocks taps on the window until the completion post
                        // clears it.
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        progressHUD = DialogUtils.createKProgressHUD(getActivity());
                        progressHUD.show();

                    }
                });

                // status records whether any row was written; only then are the toast and the
                // upload job triggered.
                boolean status = false;
                if (switches.size() > 0) {
                    for (int i = 0; i < switches.size(); i++) {
                        SwitchCompat sw = switches.get(i);
                        boolean checked = checks.get(i);
                        if (sw != null) {
                            AssignTaskWorkerFragment.TaskSelection taskSelection = (AssignTaskWorkerFragment.TaskSelection) sw.getTag();
                            if (taskSelection.isSelection() != (checked ? 1 : 0)) {
                                taskSelection.setSelection(checked ? 1 : 0);
                                sw.setTag(taskSelection);

                                // Workers Tasks
                                if (checked) {
                                    // Mode 0 links the task with crop task and crop ids of 0; mode
                                    // 1 uses the row's own ids.
                                    if (saveType == 0) {
                                        mViewModel.createWorkerTask(taskSelection.getTaskId(), saveWorkerId, 0, 0);
                                    } else {
                                        mViewModel.createWorkerTask(taskSelection.getTaskId(), saveWorkerId, taskSelection.getCropTaskId(), taskSelection.getCropId());
                                    }
                                } else {
                                    if (saveType == 0) {
                                        mViewModel.deleteWorkerTask(taskSelection.getTaskId(), saveWorkerId, 0);
                                    } else {
                                        mViewModel.deleteWorkerTask(taskSelection.getTaskId(), saveWorkerId, taskSelection.getCropTaskId());
                                    }
                                }
                                status = true;
                            }
                        }
                    }
                }

                // Copied into an effectively final local so the anonymous Runnable can read it.
                boolean finalStatus = status;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // These null checks cover the fragment being detached while the save ran.
                        if (getActivity() != null)
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        progressHUD.dismiss();

                        if (finalStatus) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getActivity().getString(R.string.message_task_assigned_worker), Toast.LENGTH_LONG).show();

                            // Pending jobs with this tag are cancelled first, leaving a single
                            // upload_worker_task job that starts immediately.
                            JobManager.instance().cancelAllForTag("upload_worker_task");
                            new JobRequest.Builder("upload_worker_task")
                                    .startNow()
                                    .build()
                                    .schedule();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Save, button1 and button2 share this listener; the id checks choose the action.
        if (view.getId() == binding.buttonSave.getId()) {
            save();
        }

        if (view.getId() == binding.button1.getId()) {
            type = 0;
            refreshTasks();
        }

        if (view.getId() == binding.button2.getId()) {
            type = 1;
            refreshTasks();
        }
    }

    private void selectTask() {

    }

    /**
     * Row tag: taskId, cropTaskId and cropId identify the link to write, and selection is 1 or 0
     * for the state last loaded or saved. isSelection returns that int, not a boolean.
     */
    public static class TaskSelection {
        private int taskId;
        private int selection;
        private int cropTaskId;
        private int cropId;

        public TaskSelection(int taskId, int selection, int cropTaskId, int cropId) {
            this.taskId = taskId;
            this.selection = selection;
            this.cropTaskId = cropTaskId;
            this.cropId = cropId;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int isSelection() {
            return selection;
        }

        public void setSelection(int selection) {
            this.selection = selection;
        }

        public int getCropId() {
            return cropId;
        }

        public void setCropId(int cropId) {
            this.cropId = cropId;
        }

        public int getCropTaskId() {
            return cropTaskId;
        }

        public void setCropTaskId(int cropTaskId) {
            this.cropTaskId = cropTaskId;
        }
    }
}

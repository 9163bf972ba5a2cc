/*
 * Edits which crops and which workers are linked to one task: the task dropdown drives two columns
 * of switches, and the check icon saves the differences. onViewCreated fills the task dropdown and
 * sets taskId to the first task, builds one switch per crop and one per worker, then turns on the
 * switches already linked to that task through selectCropsWorkers. Each switch tag is a
 * TaskSelection holding a crop or worker id and the state loaded for it. Picking another task
 * resets every tag and switch to off before marking the new task's links. Saving writes one create
 * or delete for each switch that differs from its tag, starts an upload job when anything was
 * written, and calls tasksActivity.move(0, null).
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.CropTasks;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.FragmentAssignTasksBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

public class AssignTasksFragment extends Fragment implements View.OnClickListener {

    private FragmentAssignTasksBinding binding;
    /**
     * Set in onAttach, which casts the context; a host that is not a TasksActivity makes the cast
     * throw ClassCastException. The same reference is also stored in Constants.activity.
     */
    private TasksActivity tasksActivity;
    private TasksViewModel mViewModel;

    /**
     * The task whose links are shown and saved; set to the first task by fillTasks, then changed
     * by dropdown picks.
     */
    private int taskId = 0;
    private List<Tasks> tasks = new ArrayList<>();
    private List<Crops> crops = new ArrayList<>();
    private List<Workers> workers = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tasksActivity = (TasksActivity) context;
        Constants.activity = tasksActivity;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentAssignTasksBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records this fragment as the open screen in the shared Constants field.
        Constants.openedClassName = AssignTasksFragment.class.getName();

        mViewModel = new ViewModelProvider(this).get(TasksViewModel.class);

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.imageViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.dialog_assign_title));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.back));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.check));

        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);

        // fillTasks must run before selectCropsWorkers because it sets taskId. fillCrops and
        // fillWorkers must run before it too, because selection looks for their switches.
        tasks = mViewModel.get();
        crops = mViewModel.getCrops();
        workers = mViewModel.getWorkers();
        fillTasks();
        fillCrops();
        fillWorkers();
        initializeObservables();
        selectCropsWorkers(taskId);
    }

    private void initializeObservables() {

        binding.textInputEditTextTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every switch and tag first means neither the switch states nor the
                // loaded baseline carry over from the previous task; unsaved toggles are
                // discarded.
                unSelectCrops();
                unSelectWorkers();
                // Walks tasks counting positions because the dropdown was filled in the same
                // order; the break stops at the picked task.
                int i = 0;
                for (Tasks task : tasks) {
                    if (i == position) {
                        taskId = task.getTaskId();
                        selectCropsWorkers(taskId);
                        break;
                    }
                    i++;
                }
            }
        });
    }

    private void fillTasks() {
        List<String> taskList = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            taskList.add(tasks.get(i).getName());
            if (i == 0) {
                taskId = tasks.get(i).getTaskId();
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.autolayout_item, taskList);
        binding.textInputEditTextTasks.setAdapter(adapter);
        binding.textInputEditTextTasks.setText(taskList.get(0), false);
    }

    /**
     * Turns on crop switches for each CropTasks row of the task and worker switches for each
     * WorkerTasks row; ids without a matching switch change nothing.
     */
    private void selectCropsWorkers(int taskId) {
        List<CropTasks> cropTasks = mViewModel.getCropTasksByTaskId(taskId);
        for (CropTasks cropTask : cropTasks) {
            selectCrop(cropTask.getCropId());
        }

        List<WorkerTasks> workerTasks = mViewModel.getWorkerTasksByTaskId(taskId);
        for (WorkerTasks workerTask : workerTasks) {
            selectWorker(workerTask.getWorkerId());
        }
    }

    /**
     * Child i is paired with crops.get(i), which holds because fillCrops adds one row per crop in
     * list order. The matching switch is checked and its tag replaced with selection true, so save
     * treats that crop as already linked. Only the first matching row changes.
     */
    private void selectCrop(int cropId) {
        for (int i = 0; i < crops.size(); i++) {
            View item = binding.linearLayoutCrops.getChildAt(i);
            if (item != null) {
                SwitchCompat sw = item.findViewById(R.id.switchCompat);
                if (sw != null) {
                    TaskSelection taskSelection = (TaskSelection) sw.getTag();
                    if (taskSelection.getId() == cropId) {
                        sw.setChecked(true);
                        Crops crop = crops.get(i);
                        sw.setTag(new TaskSelection(crop.getId(), true));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same matching as selectCrop, over the worker rows.
     */
    private void selectWorker(int workerId) {
        for (int i = 0; i < workers.size(); i++) {
            View item = binding.linearLayoutWorkers.getChildAt(i);
            if (item != null) {
                SwitchCompat sw = item.findViewById(R.id.switchCompat);
                if (sw != null) {
                    TaskSelection taskSelection = (TaskSelection) sw.getTag();
                    if (taskSelection.getId() == workerId) {
                        sw.setChecked(true);
                        Workers worker = workers.get(i);
                        sw.setTag(new TaskSelection(worker.getId(), true));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rows start off with tag selection false; selectCropsWorkers later turns on the linked ones.
     */
    private void fillCrops() {
        for (int i = 0; i < crops.size(); i++) {
            View assignView = getLayoutInflater().inflate(R.layout.assign_item, null);
            SwitchCompat sw = assignView.findViewById(R.id.switchCompat);
            sw.setText(crops.get(i).getName());
            sw.setTag(new TaskSelection(crops.get(i).getId(), false));
            binding.linearLayoutCrops.addView(assignView);
        }
    }

    /**
     * Resets each crop row's tag and switch together, so an off switch is not counted as a change.
     */
    private void unSelectCrops() {
        for (int i = 0; i < crops.size(); i++) {
            View item = binding.linearLayoutCrops.getChildAt(i);
            if (item != null) {
                SwitchCompat sw = item.findViewById(R.id.switchCompat);
                sw.setTag(new TaskSelection(crops.get(i).getId(), false));
                sw.setChecked(false);
            }
        }
    }

    private void fillWorkers() {
        for (int i = 0; i < workers.size(); i++) {
            View assignView = getLayoutInflater().inflate(R.layout.assign_item, null);
            SwitchCompat sw = assignView.findViewById(R.id.switchCompat);
            sw.setText(workers.get(i).getFirstName() + " " + workers.get(i).getLastName());
            sw.setTag(new TaskSelection(workers.get(i).getId(), false));
            binding.linearLayoutWorkers.addView(assignView);
        }
    }

    private void unSelectWorkers() {
        for (int i = 0; i < workers.size(); i++) {
            View item = binding.linearLayoutWorkers.getChildAt(i);
            if (item != null) {
                SwitchCompat sw = item.findViewById(R.id.switchCompat);
                sw.setTag(new TaskSelection(workers.get(i).getId(), false));
                sw.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon leaves without saving.
        if (view.getId() == binding.headerLayout.imageViewTitle.getId()) {
            tasksActivity.move(0, null);
        }

        // This is the check icon. A crop or worker switch that differs from its tag creates or
        // deletes the link for the current taskId.
        if (view.getId() == binding.headerLayout.imageView1.getId()) {
            // Example: task T loaded with crop 5 linked has tag (5, true). If the user switches it
            // off, false differs from true and deleteCropTask(T, 5) runs.
            boolean status = false;
            for (int i = 0; i < binding.linearLayoutCrops.getChildCount(); i++) {
                View item = binding.linearLayoutCrops.getChildAt(i);
                if (item != null) {
                    SwitchCompat sw = item.findViewById(R.id.switchCompat);
                    TaskSelection taskSelection = (TaskSelection) sw.getTag();
                    if (taskSelection.isSelection() != sw.isChecked()) {

                        if (sw.isChecked()) {
                            mViewModel.createCropTask(taskId, taskSelection.getId());
                        } else {
                            mViewModel.deleteCropTask(taskId, taskSelection.getId());
                        }
                        status = true;
                    }
                }
            }

            // Worker links are written with 0 for the crop task and crop ids, the same form
            // AssignTaskWorkerFragment uses in its mode 0.
            for (int i = 0; i < binding.linearLayoutWorkers.getChildCount(); i++) {
                View item = binding.linearLayoutWorkers.getChildAt(i);
                if (item != null) {
                    SwitchCompat sw = item.findViewById(R.id.switchCompat);
                    TaskSelection taskSelection = (TaskSelection) sw.getTag();
                    if (taskSelection.isSelection() != sw.isChecked()) {

                        if (sw.isChecked()) {
                            mViewModel.createWorkerTask(taskId, taskSelection.getId(), 0, 0);
                        } else {
                            mViewModel.deleteWorkerTask(taskId, taskSelection.getId(), 0);
                        }
                        status = true;
                    }
                }
            }
            // Any pending upload_crop_task jobs are cancelled so only the new one runs, and its id
            // is stored in Storage under the key ctjbid.
            if (status) {
                Toast.makeText(getActivity(), getString(R.string.message_uploading_task_started), Toast.LENGTH_LONG).show();
                JobManager.instance().cancelAllForTag("upload_crop_task");

                int jobId = new JobRequest.Builder("upload_crop_task")
                        .startNow()
                        .build()
                        .schedule();

                Storage.save("ctjbid", jobId);
            }

            // Runs whether or not anything was written.
            tasksActivity.move(0, null);
        }
    }

    /**
     * Row tag for crop and worker switches: id is the crop or worker id, and selection is the
     * state loaded for the current task.
     */
    private class TaskSelection {
        private int id;
        private boolean selection;

        public TaskSelection(int id, boolean selection) {
            this.id = id;
            this.selection = selection;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isSelection() {
            return selection;
        }

        public void setSelection(boolean selection) {
            this.selection = selection;
        }
    }
}

/*
 * Lets the user pick a task from a dropdown and switch crops on or off for it. On view creation it
 * loads tasks and crops from TasksViewModel, adds one switch per crop tagged with a TaskSelection
 * holding the crop id and its last saved state, then checks the switches of the current task's
 * crops. Save compares each switch with its tag on a single-thread executor, creates or deletes
 * crop tasks for the differences, and then, on the main thread, removes the progress dialog and
 * reschedules the "upload_crop_task" job if anything changed. Pending counts from the view model
 * are pushed to a CropTaskTabFragment that must first be set with setCropTaskTabFragment.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.database.models.CropTasks;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.databinding.FragmentAssignTaskCropBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssignTaskCropFragment extends Fragment implements View.OnClickListener {

    /**
     * Held in dropdown order, so a clicked position indexes straight into this list.
     */
    private List<Tasks> tasks = new ArrayList<>();
    /**
     * Held in the same order as the children of linearLayoutCrops; selectCrop and unSelectCrops
     * rely on index i matching both.
     */
    private List<Crops> crops = new ArrayList<>();
    /**
     * The task whose crops are shown and saved; it is 0 until fillTasks picks the first task.
     */
    private int taskId = 0;

    private TasksViewModel mViewModel;

    private FragmentAssignTaskCropBinding binding;

    /**
     * Set by casting the host in onAttach, so this fragment only works inside TasksActivity.
     */
    private TasksActivity tasksActivity;

    /**
     * A single thread runs saves one at a time in click order; created in onViewCreated and shut
     * down in onDestroyView.
     */
    private ExecutorService executor;
    private Handler handler;

    /**
     * Shown by the first runnable a save posts and dismissed by the second; both go through the
     * same handler, so they run in that order.
     */
    private KProgressHUD progressHUD;
    private CropTaskTabFragment cropTaskTabFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        tasksActivity = (TasksActivity) context;
        Constants.activity = tasksActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAssignTaskCropBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.buttonSave.setOnClickListener(this);
        mViewModel = new ViewModelProvider(this).get(TasksViewModel.class);
        // The order matters: fillTasks sets taskId from the loaded tasks, and the crop switches
        // must exist before selectCropsWorkers can check them. With no tasks, taskId stays 0 and
        // crop tasks are queried for 0.
        tasks = mViewModel.get();
        crops = mViewModel.getCrops();
        fillTasks();
        fillCrops();
        selectCropsWorkers(taskId);
        initializeObservables();
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown lets a save that has already started finish but refuses new ones.
        executor.shutdown();
    }

    private void initializeObservables(){
        binding.textInputEditTextTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every switch and tag is cleared first; otherwise the previous task's checks
                // would remain and be saved against the new task.
                unSelectCrops();
                // The walk stops at the clicked index, so position 2 selects the third task.
                int i = 0;
                for(Tasks tasks: tasks){
                    if(i == position){
                        taskId = tasks.getTaskId();
                        selectCropsWorkers(tasks.getTaskId());
                        break;
                    }
                    ++i;
                }
            }
        });

        mViewModel.getCropTaskPendingLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer pending) {
                // cropTaskTabFragment is used without a null check, so it must be set before a
                // pending value arrives.
                if(pending != null){
                    cropTaskTabFragment.setCounter(pending);
                }

            }
        });
    }

    public void setCounter(){
        // Reads the pending count on the calling thread and pushes it to the tab.
        cropTaskTabFragment.setCounter(mViewModel.getCropTaskPending());
    }

    private void fillTasks(){
        List<String> taskName = new ArrayList<>();
        for(int i=0; i < tasks.size(); ++i){
            taskName.add(tasks.get(i).getName());
            // taskId is set to the first task, matching the text shown by default.
            if(i == 0){
                taskId = tasks.get(i).getTaskId();
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(requireActivity(), R.layout.autolayout_item, taskName);
        binding.textInputEditTextTasks.setAdapter(adapter);
        // Shows the first task, if there is one.
        if (!taskName.isEmpty()) {
            // Passing false stops the dropdown from filtering its list on the inserted text.
            binding.textInputEditTextTasks.setText(taskName.get(0), false);
        }
    }

    private void fillCrops(){

        for(int i=0; i < crops.size(); ++i){
            SwitchCompat switchCompat;
            View item = getLayoutInflater().inflate(R.layout.assign_item, null);
            switchCompat = item.findViewById(R.id.switchCompat);
            switchCompat.setText(crops.get(i).getName());
            // The tag records the saved state so that save can tell a user change from the loaded
            // state.
            switchCompat.setTag(new TaskSelection(crops.get(i).getId(), false));
            binding.linearLayoutCrops.addView(item);
        }
    }

    private void selectCropsWorkers(int taskId){
        // Each crop task of the given task checks the switch of its crop.
        List<CropTasks> cropTasksList = mViewModel.getCropTasksByTaskId(taskId);
        for(CropTasks cropTasks: cropTasksList){
            selectCrop(cropTasks.getCropId());
        }
    }

    /**
     * Searches the switches linearly for the crop id and stops at the first match; an id with no
     * switch changes nothing. The tag is set to selected as well, so save does not see a loaded
     * assignment as a change.
     */
    private void selectCrop(int cropId){
        for(int i=0; i < crops.size(); ++i){
            View view = binding.linearLayoutCrops.getChildAt(i);
            if(view != null) {
                SwitchCompat switchCompat;
                switchCompat = view.findViewById(R.id.switchCompat);
                if(switchCompat != null) {
                    TaskSelection taskSelection = (TaskSelection) switchCompat.getTag();
                    if (taskSelection.getId() == cropId) {
                        switchCompat.setChecked(true);
                        switchCompat.setTag(new TaskSelection(crops.get(i).getId(), true));
                        break;
                    }
                }
            }

        }
    }

    private void unSelectCrops(){
        for(int i=0; i < crops.size(); ++i){
            View view = binding.linearLayoutCrops.getChildAt(i);
            if(view != null) {
                SwitchCompat switchCompat;
                switchCompat = view.findViewById(R.id.switchCompat);
                // Tags are reset together with the check marks so that switches the user leaves
                // alone are not saved as removals.
                switchCompat.setTag(new TaskSelection(crops.get(i).getId(), false));
                switchCompat.setChecked(false);
            }
        }
    }

    public void setCropTaskTabFragment(CropTaskTabFragment cropTaskTabFragment) {
        this.cropTaskTabFragment = cropTaskTabFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.buttonSave.getId()){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // run executes on the executor thread, so UI work is posted to the main
                    // thread; FLAG_NOT_TOUCHABLE blocks touches while the save runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                            progressHUD.show();

                        }
                    });

                    boolean isChanged = false;
                    for(int i=0; i < binding.linearLayoutCrops.getChildCount(); ++i){
                        View view = binding.linearLayoutCrops.getChildAt(i);
                        if(view != null) {
                            SwitchCompat switchCompat = view.findViewById(R.id.switchCompat);
                            TaskSelection taskSelection = (TaskSelection) switchCompat.getTag();
                            // Example: a switch tagged false but now checked creates a crop task,
                            // one tagged true but now unchecked deletes it, and a matching one is
                            // skipped. The tag is updated so a second save does not repeat the
                            // change.
                            if (taskSelection.isSelection() != switchCompat.isChecked()) {
                                isChanged = true;
                                taskSelection.setSelection(switchCompat.isChecked());
                                switchCompat.setTag(taskSelection);
                                if (switchCompat.isChecked()) {
                                    mViewModel.createCropTask(taskId, taskSelection.getId());
                                } else {
                                    mViewModel.deleteCropTask(taskId, taskSelection.getId());
                                }
                            }
                        }
                    }
                    // The result is copied to an effectively final local so the posted runnable
                    // can read it.
                    boolean finalStatus = isChanged;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(tasksActivity!= null){
                                tasksActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                            progressHUD.dismiss();
                            if(finalStatus) {
                                Toast.makeText(tasksActivity, tasksActivity.getString(R.string.message_task_assigned_crop), Toast.LENGTH_LONG).show();
                                // Any queued upload job under the tag is cancelled before a new
                                // one is scheduled to start now, so only one stays pending.
                                JobManager.instance().cancelAllForTag("upload_crop_task");
                                JobRequest jobRequest = new JobRequest.Builder("upload_crop_task").startNow().build();
                                jobRequest.schedule();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Holds a crop id and whether that crop was assigned to the current task at the last load or
     * save; it is mutated in place during save.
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

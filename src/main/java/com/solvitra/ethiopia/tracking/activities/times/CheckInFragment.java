/*
 * Runs a check-in screen where a task is chosen, listed either under a crop or under a unit farm,
 * and a worker is then checked in to it. The view is filled from TimesViewModel lists and the last
 * checked-in task is restored after a short delay. Listeners keep the crop or unit-farm spinner,
 * the task spinner and the torch setting in step. The public checkIn validates the selection,
 * refuses a worker already working, records the check-in with a location and starts an immediate
 * upload job. The sync badge is fed both by a broadcast and by the view model's pending count.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.birjuvachhani.locus.Locus;
import com.birjuvachhani.locus.LocusResult;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.databinding.FragmentCheckInBinding;
import com.solvitra.ethiopia.tracking.interfaces.CheckInOutCallBack;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Must be attached to a TimesActivity, because onAttach casts the context to it; any other host
 * throws ClassCastException.
 */
public class CheckInFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView; every listener, receiver and delayed runnable reaches the views
     * through it.
     */
    private FragmentCheckInBinding binding;
    private TimesViewModel mViewModel;

    /**
     * Shown while the screen loads and while a check-in runs; the delayed runnables dismiss it.
     */
    private KProgressHUD progressHUD;
    /**
     * Main-looper handler used for the delayed restore and check-in steps; onDestroy empties its
     * queue.
     */
    private Handler handler;

    /**
     * Replaced whenever the crop or unit farm changes, so spinner positions and selectTask always
     * refer to the current task list.
     */
    private List<Tasks> tasks = new ArrayList<>();
    private List<UnitFarms> unitFarms = new ArrayList<>();
    private List<Crops> crops = new ArrayList<>();

    /**
     * Stay 0.0 until a location result arrives; a later check-in reuses the last fix if no new one
     * comes in time.
     */
    private double latitude;
    private double longitude;
    /**
     * Ids use 0 for "none"; the fill methods zero the id of whichever mode is not in use.
     */
    private int workerId = 0;
    private int taskId;
    private int unitFarmId = 0;
    private TimesActivity timesActivity;
    /**
     * Becomes true only once onViewCreated has set up the screen; isNFCEnabled reports it.
     */
    private boolean isNFCOn = false;
    private int cropId = 0;
    private String code = "";
    /**
     * Mirrors the "enableTorch" value in Storage and is passed to the QR scanner.
     */
    private boolean torchOn = false;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        timesActivity = (TimesActivity) context;

        // Registered at attach and unregistered in onDetach, so it follows the fragment's
        // attachment rather than its view.
        registerReceiver();
    }

    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts carrying a bundle under TIMES_INTENT change the badge, using its
                // "count" entry; others are ignored.
                Bundle b = intent.getBundleExtra(ServiceManagement.TIMES_INTENT);
                if (b != null) {
                    int pendingCount = b.getInt("count");
                    binding.headerLayout.imageView4.setBadgeValue(pendingCount);
                }
            }
        };
        // From Android 13 the not-exported flag is passed, so only broadcasts from this app reach
        // the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(broadcastReceiver,
                    new IntentFilter(ServiceManagement.SERVICE_INTENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Guards the case where no receiver was created.
        if (broadcastReceiver != null) {
            requireActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCheckInBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Publishes this fragment's class name in a static field of Constants.
        Constants.openedClassName = CheckInFragment.class.getName();

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.home_button_check_in));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.check_in));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView4.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.camera));
        binding.headerLayout.imageView4.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.sync));

        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.buttonScanQRCode.setOnClickListener(this);
        binding.headerLayout.imageView4.setOnClickListener(this);

        mViewModel = new ViewModelProvider(this).get(TimesViewModel.class);

        // The HUD and the disabled input stay in place until the delayed restore runnable ends.
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        DialogUtils.disable(requireActivity());
        progressHUD.show();

        crops = mViewModel.getCrops();
        unitFarms = mViewModel.getUnitFarms();

        // Restores the saved torch choice; checking a button also fires the torch listener, which
        // saves the same value back.
        torchOn = Storage.get("enableTorch", false);
        if (torchOn) {
            binding.toggleGroupTorch.check(R.id.buttonTorchOn);
        } else {
            binding.toggleGroupTorch.check(R.id.buttonTorchOff);
        }

        // Requires at least one crop. The screen starts with the first crop and its first task;
        // with no tasks, taskId keeps its old value (0 at first).
        cropId = crops.get(0).getId();
        unitFarmId = 0;
        binding.spinnerCropsUnitFarms.setItem(crops);
        binding.spinnerCropsUnitFarms.setSelection(0, true);
        tasks = mViewModel.getTasks(cropId);
        binding.spinnerTasks.setItem(tasks);
        if (!tasks.isEmpty()) {
            binding.spinnerTasks.setSelection(0, true);
            taskId = tasks.get(0).getTaskId();
        }

        isNFCOn = true;
        handler = new Handler(Looper.getMainLooper());

        initializeObservables();

        // After 500 ms, the task of the last successful check-in is restored. "lciti" is written
        // with taskId after makeCheckIn; 0 means nothing is stored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int tId = Storage.get(Constants.taskCheckInTaskId, 0);
                if (tId > 0) {
                    Tasks task = mViewModel.getTask(tId);
                    if (task != null) {
                        // getUnitFarmId is an Integer and is checked for null before unboxing.
                        // Checking the unit-farm button also fires the radio group listener, which
                        // fills the same data. Switching first replaces tasks with that farm's
                        // list, so selectTask can find the saved id.
                        if (task.getUnitFarmId() != null && task.getUnitFarmId() > 0) {
                            binding.radioButtonUnitFarm.setChecked(true);
                            fillUnitFarmData();
                        }
                        // A second 500 ms wait lets the task spinner take its new list first, so
                        // the task is selected about 1 s after the view is created.
                        binding.spinnerTasks.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectTask(tId);
                            }
                        }, 500);
                    }
                }

                // Runs whether or not a task was restored, so loading always ends here.
                progressHUD.dismiss();
                DialogUtils.enable(requireActivity());
            }
        }, 500);
    }

    /**
     * Linear search that keeps the position in step with the loop. For ids [4, 9, 12] and taskId 9
     * it selects position 1; an id not in the list changes nothing.
     */
    private void selectTask(int taskId) {
        int position = 0;
        for (Tasks task : tasks) {
            if (task.getTaskId() == taskId) {
                this.taskId = taskId;
                binding.spinnerTasks.setSelection(position, true);
                break;
            }
            position++;
        }
    }

    /**
     * Crop mode: sets the hints and restarts at the first crop with taskId reset to 0 and then set
     * to its first task, if any. Requires crops to be non-empty.
     */
    private void fillCropData() {
        binding.spinnerCropsUnitFarms.setHint(getString(R.string.tasks_textview_crops));
        binding.spinnerCropsUnitFarms.setSearchHint(getString(R.string.tasks_textview_crops));
        binding.spinnerCropsUnitFarms.setSearchHeaderText(getString(R.string.tasks_textview_crops));
        binding.spinnerCropsUnitFarms.setItem(crops);

        cropId = crops.get(0).getId();
        unitFarmId = 0;
        taskId = 0;

        binding.spinnerCropsUnitFarms.setSelection(0, true);

        tasks = mViewModel.getTasks(cropId);
        binding.spinnerTasks.setItem(tasks);
        if (!tasks.isEmpty()) {
            binding.spinnerTasks.setSelection(0, true);
            taskId = tasks.get(0).getTaskId();
        }
    }

    /**
     * Unit-farm mode, the mirror of fillCropData, with tasks loaded by unit farm. Requires
     * unitFarms to be non-empty.
     */
    private void fillUnitFarmData() {
        binding.spinnerCropsUnitFarms.setHint(getString(R.string.worker_edit_text_unit_farm));
        binding.spinnerCropsUnitFarms.setSearchHint(getString(R.string.worker_edit_text_unit_farm));
        binding.spinnerCropsUnitFarms.setSearchHeaderText(getString(R.string.worker_edit_text_unit_farm));
        binding.spinnerCropsUnitFarms.setItem(unitFarms);

        unitFarmId = unitFarms.get(0).getUnitFarmId();
        cropId = 0;
        taskId = 0;

        binding.spinnerCropsUnitFarms.setSelection(0, true);
        tasks = mViewModel.getTasksOfUnitFarm(unitFarmId);
        binding.spinnerTasks.setItem(tasks);
        if (!tasks.isEmpty()) {
            binding.spinnerTasks.setSelection(0, true);
            taskId = tasks.get(0).getTaskId();
        }
    }

    private void initializeObservables() {
        // Bound to the view lifecycle, so badge updates stop when the view is destroyed.
        mViewModel.getPendingLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                binding.headerLayout.imageView4.setBadgeValue(integer);
            }
        });

        // Each radio change reloads the spinner lists and resets the chosen ids through the
        // matching fill method.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioButtonCrop) {
                    fillCropData();
                }
                if (checkedId == R.id.radioButtonUnitFarm) {
                    fillUnitFarmData();
                }
            }
        });

        binding.spinnerCropsUnitFarms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Treats the group's first child as the crop option, and position indexes crops or
                // unitFarms to match. taskId is not updated here; isValid reads the selected task
                // when a check-in happens.
                if (((RadioButton) binding.radioGroup.getChildAt(0)).isChecked()) {
                    cropId = crops.get(position).getId();

                    tasks = mViewModel.getTasks(cropId);
                    binding.spinnerTasks.setItem(tasks);
                } else {
                    unitFarmId = unitFarms.get(position).getUnitFarmId();

                    tasks = mViewModel.getTasksOfUnitFarm(unitFarmId);
                    binding.spinnerTasks.setItem(tasks);
                }
                // An empty list leaves the task spinner with no selection, so isValid later finds
                // no task and shows its error.
                if (!tasks.isEmpty()) {
                    binding.spinnerTasks.setSelection(0, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The toggle group also reports buttons being unchecked; only checked events change and
        // save the setting.
        binding.toggleGroupTorch.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                if (checkedId == R.id.buttonTorchOn && isChecked) {
                    torchOn = true;
                    Storage.save("enableTorch", torchOn);
                }
                if (checkedId == R.id.buttonTorchOff && isChecked) {
                    torchOn = false;
                    Storage.save("enableTorch", torchOn);
                }
            }
        });
    }

    /**
     * False until onViewCreated has run.
     */
    public boolean isNFCEnabled() {
        return isNFCOn;
    }

    /**
     * Id 0 means no crop and maps to the "none" string; any other id is looked up through the view
     * model.
     */
    public String getCropName(int cropId) {
        if (cropId == 0) {
            return getString(R.string.none);
        }
        return mViewModel.getCropName(cropId);
    }

    public void showError(String messageText) {
        DialogUtils.show(requireActivity(),
                getString(R.string.nfc_dialog_title),
                messageText);
    }

    /**
     * Takes the task from the spinner rather than the cached field. A null item or task id 0 shows
     * the select-task dialog and returns false.
     */
    private boolean isValid() {
        Tasks task = (Tasks) binding.spinnerTasks.getSelectedItem();
        if (task != null) {
            taskId = task.getTaskId();
        } else {
            taskId = 0;
        }
        if (taskId == 0) {
            DialogUtils.show(requireActivity(),
                    getString(R.string.title_check_in),
                    getString(R.string.task_text_view_error_select_task));
            return false;
        }
        return true;
    }

    /**
     * Each early exit resets the activity's operation and reports false to the callback, which may
     * be null. A valid call disables input, requests a location and finishes 2 s later in the
     * handler.
     */
    public void checkIn(String nfcCode, int workerId, String workerName, String code, CheckInOutCallBack checkInOutCallBack) {
        this.workerId = workerId;
        this.code = code;

        if (!isValid()) {
            timesActivity.resetOperation();
            if (checkInOutCallBack != null) {
                checkInOutCallBack.onCheckInOutResult(false);
            }
            return;
        }

        // A worker who is still working is refused before any location request or record is made.
        if (mViewModel.isWorkerWorking(workerId)) {
            DialogUtils.show(requireActivity(),
                    getString(R.string.title_check_in),
                    getString(R.string.dialog_worker_already_working));
            timesActivity.resetOperation();
            if (checkInOutCallBack != null) {
                checkInOutCallBack.onCheckInOutResult(false);
            }
            return;
        }

        DialogUtils.disable(requireActivity());
        progressHUD.show();

        // fetch the location with call back listener
        Locus.INSTANCE.getCurrentLocation(requireActivity(), new Function1<LocusResult, Unit>() {
            @Override
            public Unit invoke(LocusResult locusResult) {
                if (locusResult != null && locusResult.getLocation() != null) {
                    Location location = locusResult.getLocation();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }

                return null;
            }
        });

        // The 2000 ms delay gives the location callback time to arrive. The selected crop or unit
        // farm is then read again, so the saved ids match the spinner at this moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (binding.radioButtonCrop.isChecked()) {
                        Crops crop = (Crops) binding.spinnerCropsUnitFarms.getSelectedItem();
                        cropId = crop.getId();
                        unitFarmId = 0;
                    } else {
                        UnitFarms unitFarm = (UnitFarms) binding.spinnerCropsUnitFarms.getSelectedItem();
                        cropId = 0;
                        unitFarmId = unitFarm.getUnitFarmId();
                    }

                    mViewModel.makeCheckIn(
                            nfcCode,
                            workerName,
                            code,
                            workerId,
                            cropId,
                            taskId,
                            unitFarmId,
                            latitude,
                            longitude);
                    // Saved after the record is made, so the next time this screen opens it
                    // restores this task.
                    Storage.save(Constants.taskCheckInTaskId, taskId);

                    Toast.makeText(requireActivity(),
                            getString(R.string.message_task_started),
                            Toast.LENGTH_SHORT).show();

                    // Cancelling by tag before scheduling leaves one pending upload job under that
                    // tag.
                    JobManager.instance().cancelAllForTag("upload_worker_time_task");
                    new JobRequest.Builder("upload_worker_time_task")
                            .startNow()
                            .build()
                            .schedule();

                    progressHUD.dismiss();
                    // When this returns true, the callback gets false and the activity moves to
                    // screen 3. Its bundle holds type 0, the value passed here, plus the task and
                    // worker. Otherwise the operation is reset and the callback gets true.
                    boolean timerRunning = Constants.askWorkerLocation(requireActivity(),
                            0,
                            workerId,
                            workerName,
                            code,
                            taskId);
                    DialogUtils.enable(requireActivity());

                    if (timerRunning) {

                        if (checkInOutCallBack != null) {
                            checkInOutCallBack.onCheckInOutResult(false);
                        }

                        Bundle b = new Bundle();
                        b.putInt("type", 0);
                        b.putInt("taskId", taskId);
                        b.putInt("workerId", workerId);
                        b.putString("workerName", workerName);
                        b.putString("workerCode", code);
                        timesActivity.move(3, b);
                    } else {
                        timesActivity.resetOperation();
                        if (checkInOutCallBack != null) {
                            checkInOutCallBack.onCheckInOutResult(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressHUD.dismiss();
                    DialogUtils.enable(requireActivity());
                    Toast.makeText(requireActivity(),
                            "Could not check-in. Please check task and continue. " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    timesActivity.resetOperation();
                    if (checkInOutCallBack != null) {
                        checkInOutCallBack.onCheckInOutResult(false);
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        // Upload is offered only when the badge shows pending items; a badge of 0 does nothing.
        if (view.getId() == binding.headerLayout.imageView4.getId()) {
            if (binding.headerLayout.imageView4.getBadgeValue() > 0) {
                InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                    @Override
                    public void onConnected(boolean hasConnection) {
                        if (hasConnection) {
                            // runOnUiThread shows the toast on the main thread whatever thread the
                            // connection callback arrives on.
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(requireActivity(),
                                            getString(R.string.message_uploading_task_started),
                                            Toast.LENGTH_LONG).show();
                                }
                            });

                            // Same cancel-then-schedule pattern as checkIn, so one upload job is
                            // pending.
                            JobManager.instance().cancelAllForTag("upload_worker_time_task");
                            new JobRequest.Builder("upload_worker_time_task")
                                    .startNow()
                                    .build()
                                    .schedule();
                        } else {
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-enables input before showing the no-connection dialog.
                                    DialogUtils.enable(requireActivity());
                                    DialogUtils.show(requireActivity(),
                                            getString(R.string.login_text_view_title),
                                            getString(R.string.message_internet_unavailable));
                                }
                            });
                        }
                    }
                });
            }
        }

        // Both the header camera icon and the scan button open the scanner with the current torch
        // setting.
        if (view.getId() == binding.headerLayout.imageView1.getId()) {
            timesActivity.startQRCodeScanner(torchOn);
        }

        if (view.getId() == binding.buttonScanQRCode.getId()) {
            timesActivity.startQRCodeScanner(torchOn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the pending restore and check-in runnables so they do not run after the fragment
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Empties and releases the lists, HUD and activity reference; any exception is only
        // printed.
        try {
            tasks.clear();
            unitFarms.clear();
            crops.clear();
            tasks = null;
            unitFarms = null;
            crops = null;
            progressHUD = null;
            timesActivity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain holder for a task choice; the constructor stores id as taskId and sets the name
     * through setTaskName.
     */
    public static class TaskSelection {
        private int taskId;
        private int cropId = 0;
        private int cropTaskId = 0;
        private String taskName = "";

        public TaskSelection(int id, String name, int cropTaskId, int cropId) {
            taskId = id;
            setTaskName(name);
            this.cropTaskId = cropTaskId;
            this.cropId = cropId;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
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

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
    }
}

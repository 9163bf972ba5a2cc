/*
 * Runs a form for assigning a task to a capo, built from three searchable spinners (capo, crop or
 * unit farm, task) whose lists come from AssignCapoTaskViewModel. The chosen ids are kept in
 * fields as the spinners change. A radio group switches the middle spinner between crops and unit
 * farms, and each switch reloads the task list. The check button first confirms server
 * connectivity, then validates and calls insertCapoTask with this fragment as the callback. The
 * success or error result is posted to the main thread, where it dismisses the progress HUD and
 * re-enables dialogs. onViewCreated must have run before any click, since it creates the HUD and
 * the handler.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.databinding.FragmentEditAssignCapoTaskBinding;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.CreateCapoTaskCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener for the two header icons and as the CreateCapoTaskCallBack for
 * the insert request.
 */
public class EditAssignCapoTaskFragment extends Fragment implements View.OnClickListener, CreateCapoTaskCallBack {

    private FragmentEditAssignCapoTaskBinding binding;
    private AssignCapoTaskViewModel mViewModel;
    /**
     * Host activity, used to navigate back with move(0); it is set by the cast in onAttach.
     */
    private AssignCapoTaskActivity assignCapoTaskActivity;
    private KProgressHUD kProgressHUD;
    private ExecutorService executor;
    private Handler handler;
    private List<Users> users = new ArrayList<>();
    private List<Crops> crops = new ArrayList<>();
    private List<UnitFarms> unitFarms = new ArrayList<>();
    private List<Tasks> tasks = new ArrayList<>();
    /**
     * Selected ids sent to insertCapoTask. In crop mode unitFarmId is reset to 0, and in unit farm
     * mode cropId is reset to 0. taskId stays 0 when the current task list is empty.
     */
    private int cropId = 0;
    private int unitFarmId = 0;
    private int taskId = 0;
    private int capoId = 0;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // AssignCapoTaskActivity.
        assignCapoTaskActivity = (AssignCapoTaskActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentEditAssignCapoTaskBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Passing the fragment as owner scopes the view model to this fragment, so its instance is
        // separate from any the host activity holds.
        mViewModel = new ViewModelProvider(this).get(AssignCapoTaskViewModel.class);

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.assign_button_task_to_capo));
        binding.headerLayout.textViewTitle.setSelected(true);
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.back));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.check));

        users = mViewModel.getCapos();
        crops = mViewModel.getCrops();
        unitFarms = mViewModel.getUnitFarms();
        // get(0) throws IndexOutOfBoundsException if there are no capos or crops, so each of those
        // lists must have at least one entry.
        capoId = users.get(0).getUserId();
        cropId = crops.get(0).getId();
        // The screen opens in crop mode, matching the crop list loaded into the middle spinner
        // below, so no unit farm id may be carried.
        unitFarmId = 0;
        binding.spinnerCapos.setItem(users);
        binding.spinnerCropsUnitFarms.setItem(crops);
        binding.spinnerCapos.setSelection(0, true);
        binding.spinnerCropsUnitFarms.setSelection(0, true);
        // Tasks are looked up by the first crop's id. If that crop has no tasks, taskId keeps its
        // previous value, 0 on first load.
        tasks = mViewModel.getTasks(cropId);
        binding.spinnerTasks.setItem(tasks);

        if (tasks.size() > 0) {

            binding.spinnerTasks.setSelection(0, true);
            taskId = tasks.get(0).getTaskId();
        }

        // Listeners are attached only after the spinners and ids above are filled, so each handler
        // can index into lists that are already set.
        initializeObservables();

        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);

        // The handler is bound to the main looper so that insert callbacks can be posted back to
        // the UI thread.
        kProgressHUD = DialogUtils.createKProgressHUD(getActivity());
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
    }

    private void initializeObservables() {

        // Each mode branch does the same steps: swap the hint texts, load the matching list,
        // select its first entry and reload tasks for that entry. For example, switching to unit
        // farm mode with a first farm whose id is 7 sets unitFarmId to 7, cropId to 0, and tasks
        // to the tasks of farm 7.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioButtonCrop) {

                    binding.spinnerCropsUnitFarms.setHint(getString(R.string.tasks_textview_crops));
                    binding.spinnerCropsUnitFarms.setSearchHint(getString(R.string.tasks_textview_crops));
                    binding.spinnerCropsUnitFarms.setSearchHeaderText(getString(R.string.tasks_textview_crops));
                    binding.spinnerCropsUnitFarms.setItem(crops);
                    cropId = crops.get(0).getId();
                    unitFarmId = 0;
                    // taskId is cleared so that a task picked from the previous list cannot be
                    // submitted when the new list turns out empty.
                    taskId = 0;
                    binding.spinnerCropsUnitFarms.setSelection(0, true);
                    tasks = mViewModel.getTasks(cropId);
                    binding.spinnerTasks.setItem(tasks);

                    if (tasks.size() > 0) {

                        binding.spinnerTasks.setSelection(0, true);
                        taskId = tasks.get(0).getTaskId();
                    }
                }

                if (checkedId == R.id.radioButtonUnitFarm) {

                    binding.spinnerCropsUnitFarms.setHint(getString(R.string.worker_edit_text_unit_farm));
                    binding.spinnerCropsUnitFarms.setSearchHint(getString(R.string.worker_edit_text_unit_farm));
                    binding.spinnerCropsUnitFarms.setSearchHeaderText(getString(R.string.worker_edit_text_unit_farm));
                    binding.spinnerCropsUnitFarms.setItem(unitFarms);
                    // Like crops.get(0), this throws if there are no unit farms, so switching to
                    // this mode needs at least one farm.
                    unitFarmId = unitFarms.get(0).getUnitFarmId();
                    cropId = 0;
                    taskId = 0;
                    binding.spinnerCropsUnitFarms.setSelection(0, true);
                    tasks = mViewModel.getTasksOfUnitFarm(unitFarmId);
                    binding.spinnerTasks.setItem(tasks);

                    if (tasks.size() > 0) {

                        binding.spinnerTasks.setSelection(0, true);
                        taskId = tasks.get(0).getTaskId();
                    }
                }
            }
        });

        binding.spinnerCropsUnitFarms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The mode is read from the group's first child, so this check depends on the crop
                // radio button being child 0 in the layout. If the buttons were reordered, the two
                // branches would swap.
                if (((RadioButton) binding.radioGroup.getChildAt(0)).isChecked()) {

                    // position indexes the crops list because that is the list last set on this
                    // spinner in crop mode.
                    cropId = crops.get(position).getId();
                    unitFarmId = 0;
                    tasks = mViewModel.getTasks(cropId);
                    binding.spinnerTasks.setItem(tasks);
                }

                else {

                    unitFarmId = unitFarms.get(position).getUnitFarmId();
                    cropId = 0;
                    tasks = mViewModel.getTasksOfUnitFarm(unitFarmId);
                    binding.spinnerTasks.setItem(tasks);
                }

                if (tasks.size() > 0) {

                    binding.spinnerTasks.setSelection(0, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spinnerCapos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes users, the same list given to spinnerCapos in onViewCreated.
                capoId = users.get(position).getUserId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spinnerTasks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The tasks field is replaced on every reload together with setItem, so position
                // always refers to the list currently shown.
                taskId = tasks.get(position).getTaskId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Only the task spinner is checked, because the capo and crop or unit farm spinners are always
     * given a first selection. The old error is cleared first so that a corrected choice does not
     * keep a stale message.
     */
    private boolean isValid() {

        boolean isValidFlag = true;
        binding.spinnerTasks.setErrorText(null);

        if (binding.spinnerTasks.getSelectedItem() == null) {

            binding.spinnerTasks.setErrorText(getString(R.string.task_text_view_error_select_task));
            isValidFlag = false;
        }

        return isValidFlag;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == binding.headerLayout.imageViewTitle.getId()) {

            // The back icon asks the host activity to move to index 0.
            assignCapoTaskActivity.move(0);
        }

        if (v.getId() == binding.headerLayout.imageView1.getId()) {

            // The connectivity result is delivered through a callback, and the UI work inside it
            // is moved onto the main thread with runOnUiThread.
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {

                @Override
                public void onConnected(boolean status) {

                    requireActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            //Disable dialog.
                            DialogUtils.disable(getActivity());

                            //Show the progress dialog.
                            kProgressHUD.show();

                            // Dialogs are disabled and the HUD is shown before branching. Each
                            // branch that does not start the insert must undo both, while the
                            // insert branch leaves them for onCreateCapoTaskSuccess or
                            // onCreateCapoTaskError.
                            if (status) {

                                if (isValid()) {

                                    // The insert takes whichever of cropId and unitFarmId the
                                    // current mode left nonzero, and it reports back through this
                                    // fragment's callback methods.
                                    mViewModel.insertCapoTask(capoId, cropId, unitFarmId, taskId, EditAssignCapoTaskFragment.this);
                                }

                                else {

                                    kProgressHUD.dismiss();
                                    //Enable dialog.
                                    DialogUtils.enable(getActivity());
                                }
                            }

                            else {

                                kProgressHUD.dismiss();
                                //Enable dialog.
                                DialogUtils.enable(getActivity());
                                //Show the internet unavailable message.
                                DialogUtils.show(getActivity(), getString(R.string.login_text_view_title), getString(R.string.message_internet_unavailable));
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreateCapoTaskSuccess() {

        // The result is posted through the main-looper handler because the thread the view model
        // calls back on is not guaranteed to be the UI thread.
        handler.post(new Runnable() {

            @Override
            public void run() {

                //Enable dialog.
                DialogUtils.enable(getActivity());
                kProgressHUD.dismiss();
                // After a successful insert, the task spinner is reset to its first entry so the
                // form is ready for another assignment.
                binding.spinnerTasks.setSelection(0, true);
                //Show success message.
                DialogUtils.show(Constants.activity,
                        getString(R.string.assign_button_task_to_capo),
                        getString(R.string.assign_task_to_capo_success));
            }
        });
    }

    @Override
    public void onCreateCapoTaskError(int errorCode, String error) {

        handler.post(new Runnable() {

            @Override
            public void run() {

                //Enable dialog.
                DialogUtils.enable(getActivity());

                // Error codes 409 through 412 all lead to the session-expired dialog. Any other
                // code shows the error text passed in.
                switch (errorCode) {

                    case 409:
                    case 410:
                    case 411:
                    case 412:
                        // The HUD is dismissed before the dialog opens so it does not cover the
                        // yes and no choices.
                        kProgressHUD.dismiss();
                        //Show invalid token message.
                        DialogUtils.show(requireActivity(),
                                getString(R.string.title_session_expired),
                                getString(R.string.message_invalid_token_and_logout),
                                getString(R.string.yes),
                                new OkClickedCallBack() {

                                    @Override
                                    public void onDialogOkClicked(DialogInterface dialogInterface) {

                                        // Choosing yes opens UnitManagerHomeActivity with "logout"
                                        // set to true and finishes the current activity.
                                        Intent intent = new Intent(requireActivity(), UnitManagerHomeActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("logout", true);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        dialogInterface.dismiss();
                                        getActivity().finish();
                                    }
                                },
                                getString(R.string.no),
                                new CancelClickedCallBack() {

                                    @Override
                                    public void onDialogCancelClicked(DialogInterface dialogInterface) {

                                        // Choosing no clears the view model's token-expired flag,
                                        // re-enables dialogs and keeps the user on this screen.
                                        mViewModel.setTokenExpired(false);
                                        DialogUtils.enable(requireActivity());
                                        dialogInterface.dismiss();
                                    }
                                });
                        break;
                    // The default case shows the error string as received, titled with the assign
                    // label, and then dismisses the HUD.
                    default:
                        //Show error message.
                        DialogUtils.show(requireActivity(),
                                getString(R.string.assign),
                                error);
                        kProgressHUD.dismiss();
                }
            }
        });
    }
}

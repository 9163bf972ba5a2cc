/*
 * Form for creating a task, or editing one when a "task" parcelable is passed as an argument.
 * onViewCreated loads categories, units, crops and unit farms from the view model and fills the
 * category and unit fields with a leading "none" entry. When editing, it also preloads the fields
 * and selects the saved crop or unit farm. Two switches are kept opposite, so the request links a
 * task to either a crop or a unit farm. The check icon first checks that the server is reachable,
 * then validates the name and has the view model send an InsertTask or UpdateTask. The create and
 * update callbacks dismiss the progress overlay, re-enable the screen and handle session-expired
 * statuses.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.CreateTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.UpdateTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.models.Categories;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Units;
import com.solvitra.ethiopia.tracking.databinding.FragmentEditTaskBinding;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.web.requests.InsertTask;
import com.solvitra.ethiopia.tracking.web.requests.UpdateTask;
import com.solvitra.ethiopia.tracking.wrapper.Task2;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class EditTaskFragment extends Fragment implements View.OnClickListener, CreateTaskCallBack, UpdateTaskCallBack {

    private FragmentEditTaskBinding binding;
    private TasksViewModel mViewModel;
    /**
     * Either the parcel from the arguments when editing or a blank Task2 when creating; only an
     * edit reads its id and stored links.
     */
    private Task2 task;

    private List<Categories> categories = new ArrayList<>();
    private List<Units> units = new ArrayList<>();
    private List<Crops> crops = new ArrayList<>();
    private List<UnitFarms> unitFarms = new ArrayList<>();

    /**
     * Set in onCreate only when an argument parcel exists; it picks the title, whether fields are
     * preloaded and which request createTask sends.
     */
    private boolean isUpdate = false;

    /**
     * These hold the last values read from the form; createTask overwrites them before each
     * request.
     */
    private String name = "";
    private String code = "";
    private int unitId = 0;
    private int categoryId = 0;
    private int cropId = 0;
    private int unitFarmId = 0;

    private KProgressHUD progressHUD;
    private boolean isCropSwitchClicked = false,isUnitFarmSwitchClicked = false;

    private TasksActivity tasksActivity;

    @Override
    public void onAttach(@NonNull @org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a TasksActivity, whose move(0, null) is used to leave
        // this screen; any other host throws ClassCastException here.
        tasksActivity = (TasksActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.openedClassName = EditTaskFragment.class.getName();
        Bundle bundle = getArguments();
        if(bundle!=null){
            // The argument key is "task"; if the bundle or the key is missing, the form starts in
            // create mode.
            task = bundle.getParcelable("task");
        }
        if(task ==null){
            task = new Task2();
        }
        else {
            isUpdate = true;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentEditTaskBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull @org.jetbrains.annotations.NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(TasksViewModel.class);

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.task_text_view_create_task));
        if(isUpdate){
            binding.headerLayout.textViewTitle.setText(getString(R.string.task_text_view_edit_task));
        }

        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(),R.drawable.back));

        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(),R.drawable.check));

        binding.headerLayout.imageViewTitle.setOnClickListener(this);

        binding.headerLayout.imageView1.setOnClickListener(this);

        categories = mViewModel.getCategories();
        units = mViewModel.getUnits();

        fillCategories();
        fillUnits();

        crops = mViewModel.getCrops();
        unitFarms = mViewModel.getUnitFarms();

        // Defaults to the first crop and unit farm. get(0) throws if either list from the view
        // model is empty.
        cropId = crops.get(0).getId();
        unitFarmId = unitFarms.get(0).getUnitFarmId();

        binding.spinnerCrops.setItem(crops);
        binding.spinnerUnitFarms.setItem(unitFarms);

        binding.spinnerCrops.setSelection(0, true);
        binding.spinnerUnitFarms.setSelection(0, true);
        // The unit-farm spinner starts disabled because the crop link is the default choice.
        binding.spinnerUnitFarms.setEnabled(false);
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());

        if(isUpdate){
            binding.textInputEditTextName.setText(task.getName());
            binding.textInputEditTextCode.setText(task.getCode());

            // Both helpers fall back to "none" when the stored id matches no loaded entry.
            setCategory(task.getCategoryId());
            setUnit(task.getUnitId());

            cropId = task.getCropId();
            unitFarmId = task.getUnitFarmId();

            int index = 0;
            // A positive crop id turns the crop switch on and selects that crop by scanning for
            // its id. If it isn't found, the spinner stays at position 0. The switch listeners
            // aren't attached yet, so these setChecked calls don't trigger the cross-toggling.
            if(cropId > 0) {
                binding.switchCrops.setChecked(true);
                binding.switchUnitFarms.setChecked(false);
                binding.spinnerUnitFarms.setEnabled(false);
                index = 0;
                for (Crops crop : crops) {
                    if (crop.getId() == cropId) {
                        binding.spinnerCrops.setSelection(index,true);
                        break;
                    }
                    index++;
                }
            }
            // This runs after the crop block, so if both ids are positive the unit-farm link is
            // the one shown.
            if(unitFarmId > 0) {
                binding.switchUnitFarms.setChecked(true);
                binding.switchCrops.setChecked(false);
                binding.spinnerCrops.setEnabled(false);
                binding.spinnerUnitFarms.setEnabled(true);
                index = 0;
                for (UnitFarms unitFarm : unitFarms) {
                    if (unitFarm.getUnitFarmId() == unitFarmId) {
                        binding.spinnerUnitFarms.setSelection(index,true);
                        break;
                    }
                    index++;
                }
            }
        }

        // Attached only after the preload, so the programmatic switch changes above don't fire
        // these listeners.
        initializeObservable();

        // Pairs with DialogUtils.disable: onClick disables the screen, and each result path
        // re-enables it.
        DialogUtils.enable(requireActivity());
    }

    private void initializeObservable(){
        // Turning one switch on turns the other off and disables its spinner; turning one off
        // turns the other on and enables its spinner. For example, turning crops on while unit
        // farms is on makes the crop listener switch unit farms off. The unit-farm listener then
        // runs with false, finds crops already on (so no further callback fires) and enables the
        // crop spinner. Finally the crop listener disables the unit-farm spinner.
        binding.switchCrops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCropSwitchClicked = true;
                isUnitFarmSwitchClicked = false;
                if(isCropSwitchClicked){
                    if(b){
                        binding.switchUnitFarms.setChecked(false);
                        binding.spinnerUnitFarms.setEnabled(false);
                    }
                    else {
                        binding.switchUnitFarms.setChecked(true);
                        binding.spinnerUnitFarms.setEnabled(true);
                    }
                }
            }
        });
        binding.switchUnitFarms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCropSwitchClicked = false;
                isUnitFarmSwitchClicked = true;
                if(isUnitFarmSwitchClicked){
                    if(b){
                        binding.switchCrops.setChecked(false);
                        binding.spinnerCrops.setEnabled(false);
                    }
                    else {
                        binding.switchCrops.setChecked(true);
                        binding.spinnerCrops.setEnabled(true);
                    }
                }
            }
        });
    }

    private void fillCategories(){
        // This local list shadows the field. Its entry 0 is "none", so adapter positions are one
        // ahead of the model list.
        ArrayList<String> categories = new ArrayList<>();
        categories.add(getString(R.string.none));
        for(int i=0; i< this.categories.size(); i++){
            categories.add(this.categories.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.autolayout_item, categories);
        binding.textInputEditTextCategory.setAdapter(arrayAdapter);
        // Passing false sets the text without filtering, so no dropdown pops up while the field is
        // being initialised.
        binding.textInputEditTextCategory.setText(categories.get(0), false);
    }

    private void setCategory(int categoryId){
        binding.textInputEditTextCategory.setText(getString(R.string.none),false);
        for(int i=0; i< categories.size(); i++){
            Categories category = categories.get(i);
            if(category.getId() == categoryId){
                binding.textInputEditTextCategory.setText(category.getName(), false);
                break;
            }
        }
    }

    private void fillUnits(){
        ArrayList<String> units = new ArrayList<>();
        units.add(getString(R.string.none));
        for(int i=0; i< this.units.size(); i++){
            units.add(this.units.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.autolayout_item, units);
        binding.textInputEditTextUnit.setAdapter(arrayAdapter);
        binding.textInputEditTextUnit.setText(units.get(0), false);
    }

    private void setUnit(int unitId){
        binding.textInputEditTextUnit.setText(getString(R.string.none),false);
        for(int i=0; i< units.size(); i++){
            Units unit = units.get(i);
            if(unit.getId() == unitId){
                binding.textInputEditTextUnit.setText(unit.getName(), false);
                break;
            }
        }
    }

    /**
     * Only the name is required. The previous error is cleared first, and a name that is blank
     * after trimming shows an error and blocks submission.
     */
    public boolean isValid(){
        name = binding.textInputEditTextName.getText().toString().trim();

        binding.textInputLayoutName.setError(null);

        if(name.equalsIgnoreCase("")){
            binding.textInputLayoutName.setError(getString(R.string.edit_task_text_view_enter_name));
            return false;
        }
        return true;
    }

    public void createTask(){
        name = binding.textInputEditTextName.getText().toString().trim();
        code = binding.textInputEditTextCode.getText().toString().trim();
        // Unit and category ids are resolved from the displayed text through the view model, not
        // from adapter positions.
        unitId = mViewModel.getUnitId(binding.textInputEditTextUnit.getText().toString());
        categoryId = mViewModel.getCategoryId(binding.textInputEditTextCategory.getText().toString());

        // The checked switch decides which link id is sent and forces the other to 0. If neither
        // switch is on, the ids already held are sent unchanged.
        if(binding.switchCrops.isChecked()){
            unitFarmId = 0;
            cropId = mViewModel.getCropId(binding.spinnerCrops.getSelectedItem().toString());
        }
        if(binding.switchUnitFarms.isChecked()){
            cropId = 0;
            unitFarmId = mViewModel.getUnitFarmId(binding.spinnerUnitFarms.getSelectedItem().toString());
        }

        // An update carries the existing task id. Both request types are sent with status 1, and
        // the outcome arrives through this fragment's callbacks.
        if(isUpdate){
            UpdateTask updateTask = new UpdateTask();
            updateTask.setId(task.getTaskId());
            updateTask.setName(name);
            updateTask.setCode(code);
            updateTask.setUnitId(unitId);
            updateTask.setCropId(cropId);
            updateTask.setUnitFarmId(unitFarmId);
            updateTask.setStatus(1);
            mViewModel.updateTask(updateTask, EditTaskFragment.this);
        }
        else {

            InsertTask insertTask = new InsertTask();
            insertTask.setName(name);
            insertTask.setCode(code);
            insertTask.setUnitId(unitId);
            insertTask.setCropId(cropId);
            insertTask.setUnitFarmId(unitFarmId);
            insertTask.setStatus(1);

            mViewModel.createTask(insertTask, EditTaskFragment.this);
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon returns the host activity to page 0 without saving.
        if(view.getId()==binding.headerLayout.imageViewTitle.getId()){
            tasksActivity.move(0,null);
        }
        if(view.getId()==binding.headerLayout.imageView1.getId()){
            // Input is disabled before the asynchronous server check. Every failure branch
            // re-enables it, while a submitted request leaves that to the create or update
            // callbacks.
            DialogUtils.disable(requireActivity());
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean status) {
                    // The connectivity result may arrive off the main thread, so all view work is
                    // posted to the UI thread.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(status){
                                if(isValid()){
                                    progressHUD.show();
                                    createTask();
                                } else {
                                    DialogUtils.enable(requireActivity());
                                }
                            }
                            else {
                                DialogUtils.show(requireActivity(), getString(R.string.home_button_workers), getString(R.string.message_internet_unavailable));
                                DialogUtils.enable(requireActivity());
                                // The overlay has not been shown on this path; dismissing it just
                                // keeps the screen consistent.
                                progressHUD.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreateTaskSuccess(int taskID, int unitFarmTaskId, int cropTaskId) {
        progressHUD.dismiss();
        String text = getString(R.string.create_task_success);
        Toast.makeText(requireActivity(), text,Toast.LENGTH_SHORT).show();
        // After a create, the form is cleared for another entry and the screen stays open. Unit
        // and category are set to empty text rather than "none", and checking the crop switch
        // turns the unit-farm link off through the listener.
        binding.textInputEditTextName.setText("");
        binding.textInputEditTextCode.setText("");
        binding.textInputEditTextUnit.setText("",false);
        binding.textInputEditTextCategory.setText("",false);
        binding.switchCrops.setChecked(true);
        binding.spinnerCrops.setSelection(0,true);
        DialogUtils.enable(requireActivity());
    }

    @Override
    public void onCreateTaskFailure(int httpStatus, String errorMessage) {
        // 409-412: the session token is no longer valid
        if(httpStatus == 409 || httpStatus == 410 || httpStatus == 411 || httpStatus == 412){
            // While the dialog is open the screen stays disabled. "Yes" opens the home activity
            // with a logout flag and finishes this one, and "No" clears the view model's
            // token-expired flag and re-enables input.
            progressHUD.dismiss();
            DialogUtils.show(requireActivity(), getString(R.string.title_session_expired), getString(R.string.message_invalid_token_and_logout), getString(R.string.yes), new OkClickedCallBack() {
                @Override
                public void onDialogOkClicked(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialogInterface) {
                    Intent intent = new Intent(requireActivity(), UnitManagerHomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("logout",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialogInterface.dismiss();
                    requireActivity().finish();
                }
            }, getString(R.string.no), new CancelClickedCallBack() {
                @Override
                public void onDialogCancelClicked(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialogInterface) {
                    mViewModel.setTokenExpired(false);
                    DialogUtils.enable(requireActivity());
                    dialogInterface.dismiss();
                }
            });
        }
        else {
            // Any other status shows the server's message and returns the form to an editable
            // state with the entered values kept.
            DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_tasks), errorMessage);
            progressHUD.dismiss();
            DialogUtils.enable(requireActivity());
        }
    }

    @Override
    public void onUpdateTaskSuccess() {
        progressHUD.dismiss();
        DialogUtils.enable(requireActivity());
        String text = getString(R.string.update_task_success);
        Toast.makeText(requireActivity(), text,Toast.LENGTH_SHORT).show();
        // Unlike a create, a successful update leaves this screen and returns to page 0.
        tasksActivity.move(0,null);
    }

    @Override
    public void onUpdateTaskFailure(int httpStatus, String errorMessage) {
        // 409-412: the session token is no longer valid
        if(httpStatus == 409 || httpStatus == 410 || httpStatus == 411 || httpStatus == 412){
            // Handled the same way as a failed create: "Yes" logs out through the home activity,
            // and "No" clears the expired flag and re-enables the form.
            progressHUD.dismiss();
            DialogUtils.show(requireActivity(), getString(R.string.title_session_expired), getString(R.string.message_invalid_token_and_logout), getString(R.string.yes), new OkClickedCallBack() {
                @Override
                public void onDialogOkClicked(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialogInterface) {
                    Intent intent = new Intent(requireActivity(), UnitManagerHomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("logout",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialogInterface.dismiss();
                    requireActivity().finish();
                }
            }, getString(R.string.no), new CancelClickedCallBack() {
                @Override
                public void onDialogCancelClicked(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialogInterface) {
                    mViewModel.setTokenExpired(false);
                    DialogUtils.enable(requireActivity());
                    dialogInterface.dismiss();
                }
            });
        }
        else {
            DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_tasks), errorMessage);
            progressHUD.dismiss();
            DialogUtils.enable(requireActivity());
        }
    }
}

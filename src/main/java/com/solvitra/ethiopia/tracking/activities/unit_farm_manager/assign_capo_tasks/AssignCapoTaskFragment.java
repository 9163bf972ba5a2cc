/*
 * Lists capo task assignments from the local user_tasks table, filtered by the capo picked in a
 * spinner, and lets the manager unassign one through the server. onViewCreated loads the capos,
 * prepends an "all" entry with id 0 and fills the list; later spinner picks call refresh, which
 * rebuilds userTaskList, a list shared with CapoTaskAdapter. A row's delete action arrives at
 * onDeleteCapoTask, which checks the server, asks for confirmation and tells the view model to
 * delete. Results come back to onDeleteCapoTaskSuccess or onDeleteCapoTaskError, and error codes
 * 409 to 412 drive a session-expired dialog through the view model's tokenExpired LiveData.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.models.UserTasks;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.databinding.FragmentAssignCapoTaskBinding;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.DeleteCapoTaskCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.wrapper.UserTask;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AssignCapoTaskFragment extends Fragment implements View.OnClickListener, DeleteCapoTask, DeleteCapoTaskCallBack {
    private FragmentAssignCapoTaskBinding binding;
    private KProgressHUD progressHUD;
    private AssignCapoTaskViewModel mViewModel;
    private List<Users> users = new ArrayList<>();
    private List<UserTask> userTaskList = new ArrayList<>();
    private KProgressHUD kProgressHUD;
    /**
     * Id of the capo whose tasks are listed. The value 0 belongs to the "all" entry and means no
     * filter.
     */
    private int capoId = 0;
    /**
     * SQL suffix that refresh builds from capoId; it is empty when the list is unfiltered.
     */
    private String where = "";
    private CapoTaskAdapter capoTaskAdapter;
    /**
     * Host activity, captured in onAttach, used to switch to the edit screen.
     */
    private AssignCapoTaskActivity assignCapoTaskActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes this fragment is only ever attached to AssignCapoTaskActivity; any
        // other host throws ClassCastException here.
        assignCapoTaskActivity = (AssignCapoTaskActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = FragmentAssignCapoTaskBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider is scoped to this fragment, so the view model and its tokenExpired flag
        // live as long as the fragment does.
        mViewModel = new ViewModelProvider(this).get(AssignCapoTaskViewModel.class);

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.capo_text_view_assign_task));
        binding.headerLayout.textViewTitle.setSelected(true);
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.back));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.add));

        // The pseudo-entry added below sits at position 0, so spinner positions index straight
        // into users.
        users = mViewModel.getCapos();
        // Pseudo-capo with id 0 and the localized "all" label. refresh treats id 0 as no filter.
        Users allCapos = new Users();
        allCapos.setUserId(0);
        allCapos.setFirstName(getString(R.string.all));
        allCapos.setLastName("");
        users.add(0, allCapos);
        binding.spinnerCapos.setItem(users);
        binding.spinnerCapos.setSelection(0, true);
        // Start unfiltered and fill the list now: the spinner spends this first selection before
        // its listener below is attached, and the listener refreshes on later picks.
        capoId = users.get(0).getUserId();
        refresh();

        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);

        // Progress indicator shown while a delete request is in flight; each delete callback
        // dismisses it.
        progressHUD = DialogUtils.createKProgressHUD(getActivity());

        initializeObservables();
    }

    /**
     * Reloads the rows for the current capoId and pushes them to the list. The view model's name
     * getters run one DAO query per row on the calling thread.
     */
    private void refresh() {
        // Example: capoId 7 gives SELECT * FROM user_tasks WHERE userId = 7, while capoId 0 reads
        // every row. Only an int is ever concatenated into the query.
        if (capoId > 0) {
            where = " WHERE userId = " + capoId;
        } else {

            where = "";
        }

        List<UserTasks> list = mViewModel.get("SELECT * FROM user_tasks" + where);
        // userTaskList is the same list object the adapter holds, so clearing and refilling it
        // changes the adapter's data directly.
        userTaskList.clear();

        for (UserTasks userTasks : list) {
            UserTask userTask = new UserTask();
            userTask.setUserTaskId(userTasks.getUserTaskId());
            userTask.setUserId(userTasks.getUserId());
            // A null crop id or unit farm id becomes 0, which the checks below treat as absent.
            userTask.setCropId(userTasks.getCropId() == null ? 0 : userTasks.getCropId());
            userTask.setTaskId(userTasks.getTaskId());
            userTask.setUnitFarmId(userTasks.getUnitFarmId() == null ? 0 : userTasks.getUnitFarmId());
            userTask.setUserName(mViewModel.getUserName(userTasks.getUserId()));
            userTask.setTaskName(mViewModel.getTaskName(userTasks.getTaskId()));

            // An absent id gets an empty name. CapoTaskAdapter shows the crop name when it is
            // non-empty and otherwise shows the unit farm name.
            if (userTask.getCropId() > 0) {
                userTask.setCropName(mViewModel.getCropName(userTask.getCropId()));
            } else {
                userTask.setCropName("");
            }

            if (userTask.getUnitFarmId() > 0) {
                userTask.setUnitFarmName(mViewModel.getUnitFarmName(userTask.getUnitFarmId()));
            } else {
                userTask.setUnitFarmName("");
            }

            userTaskList.add(userTask);
        }

        // The first call builds the adapter and wires the RecyclerView once. Later calls only
        // notify, so the divider decoration is never added twice.
        if (capoTaskAdapter == null) {
            capoTaskAdapter = new CapoTaskAdapter(getActivity(), userTaskList, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), linearLayoutManager.getOrientation());
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.addItemDecoration(dividerItemDecoration);
            binding.recyclerView.setAdapter(capoTaskAdapter);
        } else {
            // This passes the same list back, so its only effect is a full notifyDataSetChanged
            // redraw.
            capoTaskAdapter.set(userTaskList);
        }
    }

    private void initializeObservables() {
        binding.spinnerCapos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes users, whose entry 0 is the "all" pseudo-capo, so picking that
                // entry clears the filter.
                capoId = users.get(position).getUserId();
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow returns to the unit manager home and closes this activity, instead of
        // popping a fragment.
        if (binding.headerLayout.imageViewTitle.getId() == view.getId()) {
            startActivity(new Intent(getActivity(), UnitManagerHomeActivity.class));
            Objects.requireNonNull(getActivity()).finish();
        }

        // The add icon asks the host to replace this fragment with the edit fragment.
        if (binding.headerLayout.imageView1.getId() == view.getId()) {
            assignCapoTaskActivity.move(1);
        }
    }

    /**
     * Called by the adapter's delete action. Input is disabled while the server check runs, and
     * the dialog work is posted with runOnUiThread because it touches views.
     */
    @Override
    public void onDeleteCapoTask(UserTask userTask) {
        DialogUtils.disable(getActivity());
        InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
            @Override
            public void onConnected(boolean status) {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // When the server is reachable, input is re-enabled and the user is asked
                        // to confirm; the request only starts after OK.
                        if (status) {
                            DialogUtils.enable(getActivity());
                            DialogUtils.show(getActivity(),
                                    getString(R.string.capo_text_view_unassign_task),
                                    getString(R.string.unassign_task_confirm),
                                    getString(R.string.ok),
                                    new OkClickedCallBack() {
                                        @Override
                                        public void onDialogOkClicked(@NonNull DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                            // Input stays disabled and the progress indicator
                                            // stays up until onDeleteCapoTaskSuccess or
                                            // onDeleteCapoTaskError runs.
                                            DialogUtils.disable(getActivity());
                                            progressHUD.show();
                                            // This fragment is the DeleteCapoTaskCallBack that
                                            // receives the result.
                                            mViewModel.deleteCapoTask(userTask.getUserTaskId(), AssignCapoTaskFragment.this);
                                        }
                                    },
                                    getString(R.string.cancel),
                                    new CancelClickedCallBack() {
                                        @Override
                                        public void onDialogCancelClicked(@NonNull DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                        } else {
                            // When the server is unreachable, the no-internet message is shown,
                            // input is re-enabled and nothing is sent.
                            DialogUtils.show(getActivity(),
                                    getString(R.string.capo),
                                    getString(R.string.message_internet_unavailable));
                            DialogUtils.enable(getActivity());
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles a completed delete: hides the progress indicator, re-reads user_tasks for the
     * current filter, reports success and re-enables input.
     */
    @Override
    public void onDeleteCapoTaskSuccess() {
        progressHUD.dismiss();
        refresh();
        DialogUtils.show(getActivity(),
                getString(R.string.capo_text_view_unassign_task),
                getString(R.string.delete_user_success));
        DialogUtils.enable(requireActivity());
    }

    @Override
    public void onDeleteCapoTaskError(int responseCode, String message) {
        // Codes 409 to 412 count as an expired session and raise the logout dialog through the
        // observer; any other code shows the server's message.
        progressHUD.dismiss();
        DialogUtils.enable(requireActivity());
        if (responseCode >= 409 && responseCode <= 412) {
            mViewModel.setTokenExpired(true);
        } else {
            DialogUtils.show(requireActivity(), getString(R.string.capo_text_view_unassign_task), message);
        }
        // Removing earlier observers first leaves one observer after each error. LiveData hands
        // the new observer the current value at once, so a true value set just above opens the
        // dialog right away.
        mViewModel.getTokenExpired().removeObservers(getViewLifecycleOwner());
        mViewModel.getTokenExpired().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean expired) {
                // The initial false value, or a later reset to false, does nothing.
                if (expired) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    DialogUtils.enable(requireActivity());
                    DialogUtils.show(requireActivity(),
                            getString(R.string.title_session_expired),
                            getString(R.string.message_invalid_token_and_logout),
                            getString(R.string.yes),
                            new OkClickedCallBack() {
                                @Override
                                public void onDialogOkClicked(@NonNull DialogInterface dialogInterface) {
                                    // "Yes" opens the home screen with a logout extra set to true
                                    // and finishes this activity.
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
                                public void onDialogCancelClicked(@NonNull DialogInterface dialogInterface) {
                                    // "No" resets the flag, so an observer attached later does not
                                    // receive a stale true.
                                    mViewModel.setTokenExpired(false);
                                    dialogInterface.dismiss();
                                }
                            });
                }
            }
        });
    }
}

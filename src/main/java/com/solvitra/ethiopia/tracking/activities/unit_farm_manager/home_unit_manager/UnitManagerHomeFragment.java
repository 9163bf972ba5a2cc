/*
 * Drives the unit manager home screen. It greets the stored supervisor, wires the navigation
 * buttons and header icons, and on view creation may start logout, then checks whether to re-query
 * app and backend versions and whether the login is old enough to warn about. Logout goes through
 * the view model and returns through onLogoutSuccess or onLogoutFailure, which dismiss the
 * progress HUD and re-enable input that DialogUtils.disable blocked. The version query returns
 * through onUpdateVersionSuccess, which stamps "uava" so later checks wait
 * Constants.checkVersionAfter minutes.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.tasks.TasksActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks.AssignCapoTaskActivity;
import com.solvitra.ethiopia.tracking.activities.users.UsersActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.databinding.FragmentUnitManagerHomeBinding;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.GetTasksCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.schedular.SyncData;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.BottomSheetMaterialDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The fragment implements the callback interfaces itself, so the view model reports logout, task
 * and version results straight back into it.
 */
public class UnitManagerHomeFragment extends Fragment implements View.OnClickListener, LogoutCallBack, GetTasksCallBack, UpdateVersionCallBack {

    private FragmentUnitManagerHomeBinding binding;
    private UnitManagerHomeViewModel mViewModel;
    /**
     * The HUD is shown before a confirmed logout and dismissed by every logout and task callback.
     */
    private KProgressHUD progressHUD;
    /**
     * The handler is bound to the main looper and is used to hop back onto the UI thread from the
     * executor.
     */
    private Handler handler;
    /**
     * A new single-thread executor is created in each onViewCreated and shut down in
     * onDestroyView.
     */
    private ExecutorService executor;
    private Supervisors supervisor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUnitManagerHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (executor != null)
            executor.shutdown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so it lives as long as the fragment does,
        // including across configuration changes.
        mViewModel = new ViewModelProvider(this).get(UnitManagerHomeViewModel.class);

        supervisor = mViewModel.getSupervisor();

        // If there is no supervisor row, the welcome text keeps the value set in the layout.
        if (supervisor != null) {
            // The full name is formatted into the string resource, and the result is parsed as
            // HTML so any markup in the resource is rendered.
            binding.textViewWelcome.setText(Html.fromHtml(getString(R.string.home_text_view_welcome, supervisor.getFirstName() + " " + supervisor.getLastName())));
        }

        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());

        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.home));
        binding.headerLayout.headerSeparator.setBackgroundColor(Color.DKGRAY);
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView2.setVisibility(View.VISIBLE);

        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.logout));
        binding.headerLayout.imageView2.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.profile));

        binding.buttonAssign.setOnClickListener(this);
        binding.buttonCapo.setOnClickListener(this);
        binding.buttonCrops.setOnClickListener(this);
        binding.buttonTasks.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.headerLayout.imageView3.setOnClickListener(this);

        // The HUD is created before the argument-triggered logout below, because onLogoutSuccess
        // and onLogoutFailure both dismiss it.
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());

        // When the activity passed the logout flag, logout starts with no confirmation dialog and
        // no pending-sync check.
        Bundle b = getArguments();
        if (b != null) {
            if (b.getBoolean("logout", false)) {
                logout();
            }
        }

        // A stored timestamp that fails to parse is rethrown as an unchecked RuntimeException
        // instead of being handled here.
        try {
            checkAppVersion();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        try {
            checkLogout();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the login timestamp from the accounts table, parses it as yyyy-MM-dd HH:mm:ss, and
     * shows a dialog once the elapsed whole days reach Constants.checkLoggedOutAfter. It only
     * shows a message and does not log out.
     */
    private void checkLogout() throws ParseException {
        String loggedInDateTime = App.get().getDatabase().accountsDao().getLoggedInDate();
        Date systemDate;
        systemDate = DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", loggedInDateTime);

        Date currentDate = new Date();

        long diff = currentDate.getTime() - systemDate.getTime();
        // toDays truncates, so 47 hours of difference counts as 1 day.
        long daysDifference = TimeUnit.MILLISECONDS.toDays(diff);

        if (daysDifference >= Constants.checkLoggedOutAfter) {
            DialogUtils.show(requireActivity(), getString(R.string.home_dialog_logout), getString(R.string.message_invalid_token_and_logout));
        }
    }

    /**
     * A version query is needed when "uava" is empty, meaning it has never been stamped, or when
     * at least Constants.checkVersionAfter whole minutes have passed. For example, with a limit of
     * 30, a stamp 29 minutes 59 seconds old gives 29 and no query.
     */
    private void checkAppVersion() throws ParseException {
        boolean check = false;
        String uavaDateTime = Storage.get("uava", "");
        if (!uavaDateTime.equalsIgnoreCase("")) {
            Date systemDate;
            systemDate = DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", uavaDateTime);

            Date currentDate = new Date();

            long diff = currentDate.getTime() - systemDate.getTime();
            long minutesDifference = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (minutesDifference >= Constants.checkVersionAfter) {
                check = true;
            }
        }

        if (uavaDateTime.equalsIgnoreCase("") || check) {
            // Server reachability is checked first. If the server is unreachable nothing is sent
            // and "uava" stays the same, so the next view creation checks again.
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean connected) {
                    if (connected) {
                        mViewModel.updateVersion(UnitManagerHomeFragment.this);
                    }
                }
            });
        }
    }

    /**
     * The executor thread only posts back to the main looper, so the view model's logout request
     * is started from the UI thread after a queue hop. Input is disabled just before it, and the
     * result arrives through LogoutCallBack.
     */
    private void logout() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disable(requireActivity());
                        mViewModel.logout(UnitManagerHomeFragment.this);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each navigation button starts its activity and finishes the host, so this screen is not
        // left on the back stack.
        if (v.getId() == binding.buttonAssign.getId()) {
            startActivity(new Intent(requireActivity(), AssignCapoTaskActivity.class));
            requireActivity().finish();
        }

        if (v.getId() == binding.buttonTasks.getId()) {
            startActivity(new Intent(requireActivity(), TasksActivity.class));
            requireActivity().finish();
        }

        if (v.getId() == binding.buttonCapo.getId()) {
            startActivity(new Intent(requireActivity(), UsersActivity.class));
            requireActivity().finish();
        }

        // Input is disabled while the server check runs. Every branch below either re-enables
        // input or, on confirmation, keeps it disabled until a logout callback re-enables it.
        if (v.getId() == binding.headerLayout.imageView1.getId()) {
            DialogUtils.disable(requireActivity());
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean connected) {
                    // The connectivity result is handled inside runOnUiThread because it updates
                    // views and shows dialogs.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (connected) {
                                DialogUtils.enable(requireActivity());
                                // Logout is offered only when no records are waiting to sync.
                                // Otherwise the count is shown as a badge on imageView4 and a sync
                                // notice appears.
                                int unSyncedRecords = SyncData.getUnSyncData();
                                if (unSyncedRecords == 0) {
                                    DialogUtils.show(requireActivity(), getString(R.string.home_dialog_logout), getString(R.string.home_dialog_logout_message),
                                            getString(R.string.yes), new OkClickedCallBack() {
                                                @Override
                                                public void onDialogOkClicked(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                    DialogUtils.disable(requireActivity());
                                                    // The HUD is shown before logout() so that either
                                                    // logout callback has something to dismiss.
                                                    progressHUD.show();

                                                    logout();
                                                }
                                            }, getString(R.string.no), new CancelClickedCallBack() {
                                                @Override
                                                public void onDialogCancelClicked(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                } else {
                                    binding.headerLayout.imageView4.setBadgeValue(unSyncedRecords);
                                    DialogUtils.show(requireActivity(), getString(R.string.dialog_title_sync), getString(R.string.dialog_content_sync));
                                    DialogUtils.enable(requireActivity());
                                }
                            } else {
                                DialogUtils.show(requireActivity(), getString(R.string.users), getString(R.string.message_internet_unavailable));
                                DialogUtils.enable(requireActivity());
                            }
                        }
                    });
                }
            });
        }

        if (v.getId() == binding.headerLayout.imageView3.getId()) {

        }

    }

    private void showLogout(Activity activity, String title, String contentText, String displayButtonText,
                            final OkClickedCallBack okClickedCallBack) {
        boolean showLogout = false;
        String lld = Storage.get("lld", "");
        if (!lld.equalsIgnoreCase("")) {
            Date systemDate;
            try {
                systemDate = DateTimeUtils.parse("yyyy-MM-dd", lld);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            Date currentDate = new Date();

            long diff = currentDate.getTime() - systemDate.getTime();
            long daysDifference = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (daysDifference >= 7) {
                showLogout = true;
            }
        }

        if (showLogout) {
            BottomSheetMaterialDialog mMaterialDialog = (BottomSheetMaterialDialog) new BottomSheetMaterialDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(contentText)
                    .setCancelable(false)
                    .setPositiveButton(displayButtonText, (dialogInterface, which) -> okClickedCallBack.onDialogOkClicked(dialogInterface))
                    .build();

            mMaterialDialog.show();
        }

    }

    @Override
    public void onLogoutSuccess() {
        // Order matters here: the HUD is dismissed, the token is cleared, input is enabled, and
        // only then is login opened and this activity finished.
        progressHUD.dismiss();
        mViewModel.clearToken();
        DialogUtils.enable(requireActivity());
        startActivity(new Intent(requireActivity(), LoginActivity.class));
        requireActivity().finish();
    }

    @Override
    public void onLogoutFailure(int status, String message) {
        // On failure the user stays on this screen with input re-enabled, and the message from the
        // server is shown in an error dialog.
        DialogUtils.enable(requireActivity());
        progressHUD.dismiss();
        DialogUtils.show(requireActivity(), getString(R.string.error), message);
    }

    @Override
    public void onTasksSuccess() {
        // This dismisses the HUD and re-enables input after showing a short refresh toast.
        progressHUD.dismiss();
        Toast.makeText(requireActivity(), getString(R.string.update_task_refreshed), Toast.LENGTH_SHORT).show();
        DialogUtils.enable(requireActivity());
    }

    @Override
    public void onTasksError(int code, String message) {
        // The error dialog is titled with the tasks label and shows the message from the server,
        // and then input is re-enabled.
        progressHUD.dismiss();
        DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_tasks), message);
        DialogUtils.enable(requireActivity());
    }

    @Override
    public void onUpdateVersionSuccess(final String backendVersion, final String appVersion) {
        // A screen already left shows nothing; the next one checks again.
        if (!isAdded()) {
            return;
        }
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Titles are chosen by comparing versions. If the stored backend version differs
                // and the app version is not "1.5.2", the combined message is used. If only the
                // backend differs, the backend message is used, and if only the app differs, the
                // app message is used. If both match, the title stays empty and no dialog is
                // shown.
                String title = "", message = "";
                String existingBackendVersion = App.get().getDatabase().accountsDao().getServerBackendVersion();
                if (!existingBackendVersion.equalsIgnoreCase(backendVersion) && !appVersion.equalsIgnoreCase("1.5.2")) {
                    title = getString(R.string.new_app_version);
                    message = getString(R.string.app_backend_version_update_message);
                } else if (!existingBackendVersion.equalsIgnoreCase(backendVersion)) {
                    title = getString(R.string.new_backend_version);
                    message = getString(R.string.backend_version_update_message);
                } else if (!appVersion.equalsIgnoreCase("1.5.2")) {
                    title = getString(R.string.version_update);
                    message = getString(R.string.app_version_update_message);
                }

                // The timestamp is saved whether or not a dialog is shown, which restarts the
                // throttle window that checkAppVersion measures.
                Storage.save("uava", DateTimeUtils.getCurrentUtcDateTime());

                // The dialog appears only when one of the three branches above set both strings.
                if (!title.equalsIgnoreCase("") && !message.equalsIgnoreCase("")) {
                    DialogUtils.show(requireActivity(), title, message);
                }
            }
        });
    }

    /**
     * No "uava" stamp is saved on failure, so the next view creation queries again.
     */
    @Override
    public void onUpdateVersionFailure(int code, String message) {

    }
}

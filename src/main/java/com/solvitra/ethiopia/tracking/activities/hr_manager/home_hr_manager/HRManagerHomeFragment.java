/*
 * Home screen for the HR manager role. It greets the stored supervisor and wires the header logout
 * icon and the workers, users and printer buttons. Each time its view is created, it runs a
 * throttled version check and a login-age check, then starts ServiceManagement. Logout passes a
 * server-reachability check, an unsynced-data check and a confirm dialog before
 * HRManagerHomeViewModel.logout answers through onLogoutSuccess or onLogoutFailure. Version
 * results arrive in onUpdateVersionSuccess, which saves the check time that checkAppVersion reads
 * to space out later requests.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.users.UsersActivity;
import com.solvitra.ethiopia.tracking.activities.workers.WorkersActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.databinding.FragmentHrManagerHomeBinding;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.schedular.SyncData;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.utilities.PermissionManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HRManagerHomeFragment extends Fragment implements View.OnClickListener, LogoutCallBack, UpdateVersionCallBack
{
    private FragmentHrManagerHomeBinding binding;
    private HRManagerHomeViewModel mViewModel;
    private Supervisors supervisor;

    private PermissionManager permissionManager;
    private ServiceManagement serviceManagement;

    /* Loader */
    private KProgressHUD progressHUD;

    /* Multi Threading */
    private ExecutorService executor;
    /**
     * Bound to the main looper, so runnables posted from the executor thread run on the UI thread.
     */
    private Handler handler;

    /* To Move Between Fragment */
    private HRManagerHomeActivity hrManagerHomeActivity;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The fragment relies on being hosted by HRManagerHomeActivity. Any other host makes this
        // cast throw ClassCastException.
        hrManagerHomeActivity = (HRManagerHomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.binding = FragmentHrManagerHomeBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment. Each new fragment built by the activity's
        // move(0) therefore gets its own view model.
        this.mViewModel = new ViewModelProvider(this).get(HRManagerHomeViewModel.class);

        this.supervisor = mViewModel.getSupervisor();

        // A new single-thread executor is made per view and shut down in onDestroyView.
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());

        // Without a stored supervisor, the greeting text is left as the layout sets it.
        if (this.supervisor != null)
        {
            // Html.fromHtml renders the markup in the string resource. The name is first name, a
            // space, then last name.
            this.binding.textViewWelcome.setText(Html.fromHtml(getString(
                    R.string.home_text_view_welcome, this.supervisor.getFirstName() + " " + this.supervisor.getLastName())
            ));
        }

        this.permissionManager = new PermissionManager(requireActivity(), this);

        /* Header */
        this.binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.home));
        this.binding.headerLayout.headerSeparator.setBackgroundColor(Color.DKGRAY);
        this.binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        this.binding.headerLayout.imageView2.setVisibility(View.VISIBLE);

        // imageView1 is the logout icon that onClick handles first.
        this.binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.logout));
        this.binding.headerLayout.imageView2.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.profile));
        this.binding.headerLayout.imageView1.setOnClickListener(this);
        this.binding.headerLayout.imageView2.setOnClickListener(this);
        /* Header-EOF */

        this.binding.buttonWorkers.setOnClickListener(this);
        this.binding.buttonUsers.setOnClickListener(this);
        this.binding.buttonPrinter.setOnClickListener(this);

        // The HUD is shown only on the Yes path of the logout dialog and is dismissed in both
        // logout callbacks.
        this.progressHUD = DialogUtils.createKProgressHUD(requireActivity());

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Set when the activity was launched with the logout extra. This path skips the
            // reachability, unsynced-data and confirm steps and calls logout directly.
            boolean logout = bundle.getBoolean("logout", false);
            if (logout)
            {
                logout();
            }
        }

        // Runs the version check first, then the login-age check. A ParseException from a
        // malformed stored date is rethrown unchecked, so onViewCreated itself fails.
        try
        {
            checkAppVersion();
        }
        catch (ParseException e)
        {
            throw new RuntimeException(e);
        }

        try
        {
            checkLogout();
        }
        catch (ParseException e)
        {
            throw new RuntimeException(e);
        }

        // Started on every view creation. Within this code it is stopped only in onLogoutSuccess.
        this.serviceManagement = new ServiceManagement(requireActivity());
        this.serviceManagement.start();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (this.executor != null)
        {
            // shutdown stops new tasks from being accepted, while tasks already queued still run.
            this.executor.shutdown();
        }
    }

    private void checkLogout() throws ParseException
    {
        String createdAt = App.get().getDatabase().accountsDao().getLoggedInDate();
        // The stored login time is parsed with the fixed "yyyy-MM-dd HH:mm:ss" pattern.
        Date createdDate = DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", createdAt);
        Date currentDate = new Date();
        long diff = currentDate.getTime() - createdDate.getTime();
        // toDays truncates. For example, a difference of 47 hours gives 1 day.
        long days = TimeUnit.MILLISECONDS.toDays(diff);

        // Once the login reaches Constants.checkLoggedOutAfter days, only an informational dialog
        // is shown. Nothing here logs the user out.
        if (days >= Constants.checkLoggedOutAfter)
        {
            DialogUtils.show(
                    requireActivity(),
                    getString(R.string.home_dialog_logout),
                    getString(R.string.message_invalid_token_and_logout)
            );
        }
    }

    private void checkAppVersion() throws ParseException
    {
        // An empty stored value means no check has been recorded, which forces a request below.
        String appVersionUpdateLastTime = Storage.get("uava", "");

        boolean checkUpdate = false;
        if (!appVersionUpdateLastTime.equalsIgnoreCase(""))
        {
            Date dateIn = DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", appVersionUpdateLastTime);
            Date dateOut = new Date();

            long diff = dateOut.getTime() - dateIn.getTime();
            // toMinutes truncates. With a threshold of 60, a stored time 59.9 minutes old gives 59
            // and does not trigger a request.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

            if (minutes >= Constants.checkVersionAfter)
            {
                checkUpdate = true;
            }
        }

        // The request goes out only if the server answers. Otherwise nothing is saved, so the next
        // view creation tries again.
        if (appVersionUpdateLastTime.equalsIgnoreCase("") || checkUpdate)
        {
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack()
            {
                @Override
                public void onConnected(boolean status)
                {
                    if (status)
                    {
                        // The result comes back to this fragment through onUpdateVersionSuccess or
                        // onUpdateVersionFailure.
                        mViewModel.updateVersion(HRManagerHomeFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == this.binding.headerLayout.imageView1.getId())
        {
            // DialogUtils.disable is called before the asynchronous server check. The No button,
            // the sync and unreachable branches and both logout callbacks call enable again.
            DialogUtils.disable(requireActivity());

            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack()
            {
                @Override
                public void onConnected(boolean status)
                {
                    // Switches to the UI thread before touching views, dialogs or SyncData
                    // results.
                    requireActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (status)
                            {
                                // Logout is offered only when the unsynced count is exactly zero.
                                int unSyncData = SyncData.getUnSyncData();
                                if (unSyncData == 0)
                                {
                                    DialogUtils.show(
                                            requireActivity(),
                                            getString(R.string.home_dialog_logout),
                                            getString(R.string.home_dialog_logout_message),
                                            getString(R.string.yes),
                                            new OkClickedCallBack()
                                            {
                                                @Override
                                                public void onDialogOkClicked(DialogInterface dialogInterface)
                                                {
                                                    dialogInterface.dismiss();
                                                    // The HUD appears before the request and is
                                                    // dismissed by whichever logout callback answers.
                                                    progressHUD.show();
                                                    logout();
                                                }
                                            },
                                            getString(R.string.no),
                                            new CancelClickedCallBack()
                                            {
                                                @Override
                                                public void onDialogCancelClicked(DialogInterface dialogInterface)
                                                {
                                                    dialogInterface.dismiss();
                                                    DialogUtils.enable(requireActivity());
                                                }
                                            }
                                    );
                                }
                                else
                                {
                                    // The header badge shows the pending count. For example, 3
                                    // unsynced records shows 3, and the user is asked to sync
                                    // first.
                                    binding.headerLayout.imageView4.setBadgeValue(unSyncData);
                                    DialogUtils.enable(requireActivity());
                                    DialogUtils.show(
                                            requireActivity(),
                                            getString(R.string.dialog_title_sync),
                                            getString(R.string.dialog_content_sync)
                                    );
                                }
                            }
                            else
                            {
                                // Re-enables the screen before showing the no-connection message,
                                // which uses the users title.
                                DialogUtils.enable(requireActivity());
                                DialogUtils.show(
                                        requireActivity(),
                                        getString(R.string.users),
                                        getString(R.string.message_internet_unavailable)
                                );
                            }
                        }
                    });
                }
            });
        }

        if (v.getId() == this.binding.buttonWorkers.getId())
        {
            // All three buttons check permissions first. When permissions are missing, they only
            // request them, so the user has to tap again after granting.
            if (permissionManager.isPermissionsGranted())
            {
                move(WorkersActivity.class, null);
            }
            else
            {
                permissionManager.requestPermission();
            }
        }

        if (v.getId() == this.binding.buttonUsers.getId())
        {
            if (permissionManager.isPermissionsGranted())
            {
                move(UsersActivity.class, null);
            }
            else
            {
                permissionManager.requestPermission();
            }
        }

        if (v.getId() == this.binding.buttonPrinter.getId())
        {
            if (permissionManager.isPermissionsGranted())
            {
                // The printer screen also needs Wi-Fi to be on and connected. It replaces this
                // fragment inside the same activity instead of finishing it.
                if (InternetConnection.checkWifiOnAndConnected(requireActivity()))
                {
                    hrManagerHomeActivity.move(1, false);
                }
                else
                {
                    DialogUtils.show(
                            requireActivity(),
                            getString(R.string.network),
                            getString(R.string.message_network_unavailable)
                    );
                }
            }
            else
            {
                permissionManager.requestPermission();
            }
        }
    }

    private void logout()
    {
        // Disabling here covers the argument-driven logout path, which never passes through
        // onClick.
        DialogUtils.disable(requireActivity());
        // The executor task only posts back to the main-thread handler. mViewModel.logout
        // therefore runs on the UI thread, after the executor has picked up the task.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mViewModel.logout(HRManagerHomeFragment.this);
                    }
                });
            }
        });
    }

    private void move(Class className, Bundle bundle)
    {
        // The bundle is optional. Both callers in this class pass null.
        Intent intent = new Intent(requireActivity(), className);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing the host means back from the new activity does not return to this home screen.
        requireActivity().finish();
    }

    @Override
    public void onLogoutSuccess()
    {
        // Dismisses the HUD, clears the stored token or account, and stops the service before
        // opening LoginActivity and finishing.
        this.progressHUD.dismiss();
        mViewModel.clearToken();
        this.serviceManagement.stop();
        DialogUtils.enable(requireActivity());
        startActivity(new Intent(requireActivity(), LoginActivity.class));
        requireActivity().finish();
    }

    @Override
    public void onLogoutFailure(int code, String message)
    {
        // The user stays on the home screen, re-enabled, and sees the server's message.
        DialogUtils.enable(requireActivity());
        this.progressHUD.dismiss();
        DialogUtils.show(requireActivity(), getString(R.string.error), message);
    }

    @Override
    public void onUpdateVersionSuccess(String backendVersion, String version)
    {
        // A screen already left shows nothing; the next one checks again.
        if (!isAdded())
        {
            return;
        }
        // Database reads, string lookups and the dialog run on the UI thread.
        requireActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Compares the backend version saved in the accounts table with the one the server
                // returned, and compares the server's app version with "1.5.2", the version string
                // updateVersion sends.
                String serverBackendVersion = App.get().getDatabase().accountsDao().getServerBackendVersion();

                String title = "";
                String message = "";

                // Only one dialog appears even if both differ. The first branch takes that case,
                // so the backend-only and app-only messages show only when exactly one of the two
                // differs.
                if (!serverBackendVersion.equalsIgnoreCase(backendVersion)
                        && !version.equalsIgnoreCase("1.5.2"))
                {
                    title = getString(R.string.new_app_version);
                    message = getString(R.string.app_backend_version_update_message);
                }
                else if (!serverBackendVersion.equalsIgnoreCase(backendVersion))
                {
                    title = getString(R.string.new_backend_version);
                    message = getString(R.string.backend_version_update_message);
                }
                else if (!version.equalsIgnoreCase("1.5.2"))
                {
                    title = getString(R.string.version_update);
                    message = getString(R.string.app_version_update_message);
                }

                // The check time is saved whether or not a dialog follows, which restarts the
                // throttling window for checkAppVersion.
                String now = DateTimeUtils.getCurrentUtcDateTime();
                Storage.save("uava", now);

                // When both versions match, title and message stay empty and no dialog is shown.
                if (!title.equalsIgnoreCase("") && !message.equalsIgnoreCase(""))
                {
                    DialogUtils.show(requireActivity(), title, message);
                }
            }
        });
    }

    /**
     * A failure leaves the saved check time unchanged, so the next view creation requests again.
     */
    @Override
    public void onUpdateVersionFailure(int code, String message)
    {

    }
}

/*
 * Drives the home screen: it greets the supervisor, wires the header icons and the check-in,
 * check-out and working buttons to one click handler, and shows a badge with the number of records
 * not yet synced. That number reaches the badge in two ways: from the view model's LiveData when
 * the view is created, and from broadcasts sent by ServiceManagement, which this fragment also
 * starts. Logout, manual sync and the version check each first ask InternetConnection for a server
 * connection and then do their UI work inside callbacks, wrapped in runOnUiThread where views are
 * touched. Every logout path goes ahead only when SyncData reports zero pending records. Logout
 * ends in onLogoutSuccess, which clears the token, stops the service and opens the login screen.
 */
package com.solvitra.ethiopia.tracking.activities.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.times.TimesActivity;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.SyncCallBack;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.databinding.FragmentHomeBinding;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateVersionCallBack;
import com.solvitra.ethiopia.tracking.printers.ManualConnectionTask;
import com.solvitra.ethiopia.tracking.schedular.SyncData;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.ImageCacheManager;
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

/**
 * The fragment is its own callback for clicks, logout results, sync completion and version checks,
 * so the view model and SyncData report back into the methods below.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, LogoutCallBack, SyncCallBack, UpdateVersionCallBack {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private HomeViewModel mViewModel;
    private FragmentHomeBinding binding;
    /**
     * Created in onViewCreated and shut down in onDestroyView; logout passes its work through it
     * to the main-thread handler.
     */
    private ExecutorService executor;
    private Handler handler;
    private Supervisors supervisor;
    private PermissionManager permissionManager;
    private HomeActivity homeActivity;
    private ImageCacheManager imageCacheManager;
    private ManualConnectionTask manualConnectionTask;
    private KProgressHUD progressHUD;
    /**
     * Started on every onViewCreated and stopped only in onLogoutSuccess.
     */
    ServiceManagement serviceManagement;
    /**
     * Registered in onAttach and unregistered in onDetach, so the receiver is tied to the
     * fragment's attachment rather than to its view.
     */
    private BroadcastReceiver broadcastReceiver;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HomeFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException here.
        homeActivity = (HomeActivity) context;

        registerReceiver();
    }

    /**
     * Listens for ServiceManagement.SERVICE_INTENT broadcasts and copies the "count" value from
     * the bundle stored under HOME_INTENT onto the sync icon's badge; a broadcast without that
     * bundle is ignored.
     */
    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getBundleExtra(ServiceManagement.HOME_INTENT);
                if (bundle != null) {
                    // Bundle.getInt returns 0 when "count" is absent, so such a broadcast sets the
                    // badge to 0.
                    int count = bundle.getInt("count");
                    binding.headerLayout.imageView4.setBadgeValue(count);
                }
            }
        };

        // Android 13 added the export flag for context-registered receivers; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= 33) {
            requireActivity().registerReceiver(broadcastReceiver
                    , new IntentFilter(ServiceManagement.SERVICE_INTENT)
                    , Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(broadcastReceiver
                    , new IntentFilter(ServiceManagement.SERVICE_INTENT));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The executor exists only after onViewCreated, so this null check covers a view destroyed
        // before that point.
        if (executor != null)
            executor.shutdown();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (broadcastReceiver != null)
            requireActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Records which screen is open in the static Constants.openedClassName.
        Constants.openedClassName = HomeFragment.class.getName();

        // Scoped to this fragment, so the view model and its pending-count LiveData survive
        // configuration changes but not the fragment itself.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());

        // May be null when no supervisor row exists; both the greeting and the Capo auto-logout
        // check below are skipped in that case.
        supervisor = mViewModel.getSupervisor();
        permissionManager = new PermissionManager(requireActivity(), this);

        if (supervisor != null) {
            binding.textViewWelcome.setText(Html.fromHtml(getString(R.string.home_text_view_welcome, supervisor.getFirstName() + " " + supervisor.getLastName())));
        }

        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.home));
        binding.headerLayout.headerSeparator.setBackgroundColor(Color.DKGRAY);

        // The header layout is shared between screens; here icons 1 (logout), 2 (profile) and 4
        // (sync, with the pending-count badge) are shown and routed to onClick.
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView2.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView4.setVisibility(View.VISIBLE);

        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.logout));
        binding.headerLayout.imageView2.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.profile));
        binding.headerLayout.imageView4.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.sync));

        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.headerLayout.imageView2.setOnClickListener(this);
        binding.headerLayout.imageView4.setOnClickListener(this);

        binding.buttonCheckIn.setOnClickListener(this);
        binding.buttonCheckOut.setOnClickListener(this);
        binding.buttonWorking.setOnClickListener(this);
        binding.buttonFiles.setOnClickListener(this);

        imageCacheManager = new ImageCacheManager(requireActivity());

        progressHUD = DialogUtils.createKProgressHUD(requireActivity());

        // Must run after mViewModel and progressHUD are set, because the version check and the
        // observer use them.
        initializeObservables();

        serviceManagement = new ServiceManagement(requireActivity());
        serviceManagement.start();

        // Only Capo users are signed out automatically. Any exception from the check, such as a
        // bad date or setting, is printed and leaves the user signed in.
        if (supervisor != null && supervisor.getUserTypeId() == UserType.Capo.ordinal()) {
            try {
                checkLogout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Compares the days since login (stored as yyyy-MM-dd HH:mm:ss) with the autoSignOutDay
     * setting. Example: a login 3 days and 5 hours ago with a limit of 3 gives toDays = 3, which
     * meets the limit, so the connection check runs. With no connection the user is told so; with
     * pending records the user is asked to sync first.
     */
    private void checkLogout() throws ParseException {
        String dayLimitation = mViewModel.getValue("autoSignOutDay");
        String loggedInDate = App.get().getDatabase().accountsDao().getLoggedInDate();

        Date date = DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", loggedInDate);

        Date now = new Date();

        //Calculate the difference in days
        long diff = now.getTime() - date.getTime();
        // toDays truncates, so 2 days and 23 hours counts as 2.
        long days = TimeUnit.MILLISECONDS.toDays(diff);

        // Integer.parseInt throws NumberFormatException if the setting is missing or not a number;
        // the caller catches it.
        if (days >= Integer.parseInt(dayLimitation)) {
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean connected) {
                    if (connected) {
                        int unSyncData = SyncData.getUnSyncData();

                        // Sign-out is offered only when nothing is waiting to upload; otherwise a
                        // dialog asks for a sync first.
                        if (unSyncData == 0) {
                            DialogUtils.showLogoutDialog(requireActivity(), getString(R.string.home_dialog_logout)
                                    , getString(R.string.message_invalid_token_and_logout)
                                    , getString(R.string.ok), new OkClickedCallBack() {
                                        @Override
                                        public void onDialogOkClicked(DialogInterface dialog) {
                                            // The HUD stays up until onLogoutSuccess or
                                            // onLogoutFailure dismisses it. The disable call below
                                            // is undone by enable in both of those callbacks.
                                            progressHUD.show();
                                            dialog.dismiss();

                                            DialogUtils.disable(requireActivity());

                                            logout();
                                        }
                                    });
                        } else {
                            DialogUtils.show(requireActivity(), getString(R.string.home_dialog_logout), getString(R.string.dialog_content_sync_logout));

                            DialogUtils.enable(requireActivity());
                        }

                    } else {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.enable(requireActivity());
                                DialogUtils.show(requireActivity()
                                        , getString(R.string.login_text_view_title)
                                        , getString(R.string.message_internet_unavailable));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Asks the server for version information at most once every Constants.checkVersionAfter
     * minutes, counted from the "uava" timestamp that onUpdateVersionSuccess saves. An empty
     * "uava" means no check has run yet, so one runs at once. Example: if the last check was 75
     * minutes ago and the threshold is 60, mins = 75 and a request is sent.
     */
    private void checkAppVersion() throws ParseException {
        boolean checkVersion = false;
        String lcv = Storage.get("uava", "");

        if (!lcv.equalsIgnoreCase("")) {
            Date date = DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", lcv);

            Date now = new Date();

            //Calculate the difference in minutes
            long diff = now.getTime() - date.getTime();
            long mins = TimeUnit.MILLISECONDS.toMinutes(diff);

            if (mins >= Constants.checkVersionAfter) {
                checkVersion = true;
            }
        }

        if (lcv.equalsIgnoreCase("") || checkVersion) {
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean connected) {
                    // Without a connection nothing is sent and "uava" keeps its old value, so the
                    // next view creation tries again.
                    if (connected) {
                        mViewModel.updateVersion(HomeFragment.this);
                    }
                }
            });
        }
    }

    /**
     * A ParseException from an unparseable "uava" value is rethrown unchecked and propagates out
     * of onViewCreated.
     */
    private void initializeObservables() {
        try {
            checkAppVersion();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // Bound to the view's lifecycle, so the observer stops with the view; getPendingData also
        // refreshes the value from SyncData before returning it.
        mViewModel.getPendingData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null)
                    binding.headerLayout.imageView4.setBadgeValue(integer);
            }
        });

    }

    /**
     * Passes through the single-thread executor and then posts back to the main thread, where the
     * view model starts the network logout with this fragment as callback. The result arrives in
     * onLogoutSuccess or onLogoutFailure.
     */
    private void logout() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disable(requireActivity());

                        mViewModel.logout(HomeFragment.this);
                    }
                });
            }
        });
    }

    /**
     * Reads the "hte" flag and shows a mandatory logout dialog when the flag is set and nothing is
     * pending. The flag is returned either way, so callers block navigation whenever it is set,
     * even while records are pending and no dialog appears.
     */
    private boolean isTokenExpired() {
        boolean tokenExpired = Storage.get("hte", false);

        if (tokenExpired && SyncData.getUnSyncData() == 0) {
            binding.headerLayout.imageView4.setBadgeValue(0);

            DialogUtils.showLogoutDialog(requireActivity(), getString(R.string.home_dialog_logout),
                    getString(R.string.home_dialog_must_logout_message), getString(R.string.ok), new OkClickedCallBack() {
                        @Override
                        public void onDialogOkClicked(DialogInterface dialog) {
                            dialog.dismiss();

                            progressHUD.show();

                            logout();
                        }
                    });
        }

        return tokenExpired;
    }

    @Override
    public void onClick(View v) {
        // Logout icon: needs a server connection and zero pending records. With records pending,
        // the badge is refreshed to the current count and the user is told to sync instead of
        // being logged out.
        if (v.getId() == (binding.headerLayout.imageView1.getId())) {
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean connected) {
                    if (connected) {
                        int count = SyncData.getUnSyncData();
                        requireActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (count == 0) {

                                    DialogUtils.show(requireActivity(), getString(R.string.home_dialog_logout)
                                            , getString(R.string.home_dialog_logout_message), getString(R.string.yes), new OkClickedCallBack() {
                                                @Override
                                                public void onDialogOkClicked(DialogInterface dialog) {
                                                    dialog.dismiss();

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
                                    binding.headerLayout.imageView4.setBadgeValue(count);

                                    DialogUtils.show(requireActivity(), getString(R.string.dialog_title_sync)
                                            , getString(R.string.dialog_content_sync));
                                }
                            }
                        });
                    } else {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.enable(requireActivity());
                                DialogUtils.show(requireActivity(), getString(R.string.login_text_view_title)
                                        , getString(R.string.message_internet_unavailable));
                            }
                        });
                    }
                }
            });
        }
        // Sync icon: permissions are required first. Input is disabled during the connection check
        // and re-enabled on each outcome below.
        if (v.getId() == (binding.headerLayout.imageView4.getId())) {
            if (permissionManager.isPermissionsGranted()) {
                DialogUtils.disable(requireActivity());

                InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                    @Override
                    public void onConnected(boolean connected) {
                        if (connected) {

                            // Each flag marks an upload already running. If any is set, no new
                            // SyncData is started and the user only sees the uploading toast.
                            boolean isWorkerTimesheetsSyncing = Storage.get("uwts", false);
                            boolean isWorkerLocationsSyncing = Storage.get("uwls", false);
                            boolean isUserTimesheetsSyncing = Storage.get("uuts", false);

                            if (!isWorkerTimesheetsSyncing && !isWorkerLocationsSyncing && !isUserTimesheetsSyncing) {
                                int countPending = SyncData.getUnSyncData();

                                if (countPending > 0) {
                                    // SyncData reports back through onSyncFinished, with this
                                    // fragment as its callback.
                                    new SyncData(requireActivity(), HomeFragment.this).start();

                                    requireActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(requireActivity(), getString(R.string.message_uploading_started), Toast.LENGTH_SHORT).show();

                                            DialogUtils.enable(requireActivity());
                                        }
                                    });
                                } else {
                                    // Nothing is pending, so the badge is reset to 0.
                                    requireActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.enable(requireActivity());

                                            binding.headerLayout.imageView4.post(() -> {
                                                binding.headerLayout.imageView4.setBadgeValue(0);
                                            });
                                        }
                                    });
                                }
                            } else {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.enable(requireActivity());

                                        Toast.makeText(requireActivity(), getString(R.string.message_uploading_started), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.enable(requireActivity());
                                    DialogUtils.show(requireActivity(), getString(R.string.login_text_view_title)
                                            , getString(R.string.message_internet_unavailable));
                                }
                            });
                        }
                    }
                });
            } else {
                permissionManager.requestPermission();
            }
        }
        // Check-in, check-out and working all open TimesActivity, passing "checkIn" or "checkOut"
        // as true, or no extras for working. An expired token or missing permissions stops them
        // first.
        if (v.getId() == (binding.buttonCheckIn.getId())) {
            if (!isTokenExpired()) {
                if (permissionManager.isPermissionsGranted()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("checkIn", true);

                    move(TimesActivity.class, bundle);
                } else {
                    permissionManager.requestPermission();
                }
            }
        }
        if (v.getId() == (binding.buttonCheckOut.getId())) {
            if (!isTokenExpired()) {
                if (permissionManager.isPermissionsGranted()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("checkOut", true);

                    move(TimesActivity.class, bundle);
                } else {
                    permissionManager.requestPermission();
                }
            }
        }
        if (v.getId() == (binding.buttonWorking.getId())) {
            if (!isTokenExpired()) {
                if (permissionManager.isPermissionsGranted()) {
                    move(TimesActivity.class, null);
                } else {
                    permissionManager.requestPermission();
                }
            }
        }
    }

    /**
     * Starts the target and finishes the host activity, so back navigation from the target does
     * not return to home.
     */
    private void move(Class name, Bundle bundle) {
        Intent intent = new Intent(requireActivity(), name);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * The HUD is dismissed and the token cleared before the service stops and the login screen
     * replaces this activity.
     */
    @Override
    public void onLogoutSuccess() {
        progressHUD.dismiss();

        mViewModel.clearToken();

        serviceManagement.stop();

        DialogUtils.enable(requireActivity());

        startActivity(new Intent(requireActivity(), LoginActivity.class));
        requireActivity().finish();
    }

    @Override
    public void onLogoutFailure(int statusCode, String error) {
        // The user stays signed in; input is re-enabled and the server's error text is shown.
        DialogUtils.enable(requireActivity());

        progressHUD.dismiss();

        DialogUtils.show(requireActivity(), getString(R.string.error), error);
    }


    /**
     * Switches to the UI thread before touching views. The isShowing check covers syncs started
     * without the HUD, as the sync icon starts them.
     */
    @Override
    public void onSyncFinished() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.enable(requireActivity());

                if (progressHUD != null) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Picks one of three messages by comparing the server's backend and app versions with the
     * locally stored backend version and the literal "1.5.2" that HomeViewModel.updateVersion also
     * sends. Example: a changed backend version with appVersion "1.5.2" selects the backend-update
     * message; if both match, the title stays empty and only the timestamp is saved.
     */
    @Override
    public void onUpdateVersionSuccess(String backendVersion, String appVersion) {
        // A screen already left shows nothing; the next one checks again.
        if (!isAdded()) {
            return;
        }
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String serverBackendVersion = App.get().getDatabase().accountsDao().getServerBackendVersion();
                String title = "";
                String message = "";

                if (!serverBackendVersion.equalsIgnoreCase(backendVersion) && !appVersion.equalsIgnoreCase("1.5.2")) {
                    title = getString(R.string.new_app_version);
                    message = getString(R.string.app_backend_version_update_message);
                } else if (!serverBackendVersion.equalsIgnoreCase(backendVersion)) {
                    title = getString(R.string.new_backend_version);
                    message = getString(R.string.backend_version_update_message);
                } else if (!appVersion.equalsIgnoreCase("1.5.2")) {
                    title = getString(R.string.version_update);
                    message = getString(R.string.app_version_update_message);
                }

                // Saving "uava" on success restarts the checkVersionAfter window in
                // checkAppVersion, whether or not a dialog is shown.
                Storage.save("uava", DateTimeUtils.getCurrentUtcDateTime());

                if (!title.equalsIgnoreCase("") && !message.equalsIgnoreCase(""))
                    DialogUtils.show(requireActivity(), title, message);
            }
        });
    }

    /**
     * No timestamp is saved on failure, so the check runs again on the next view creation.
     */
    @Override
    public void onUpdateVersionFailure(int statusCode, String error) {

    }
}

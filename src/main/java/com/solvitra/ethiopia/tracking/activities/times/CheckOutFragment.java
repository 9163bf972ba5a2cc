/*
 * Shows the check-out screen and records a worker's check-out. The header sync badge shows the
 * pending-upload count, which arrives from two sources: a broadcast registered while the fragment
 * is attached and the view model's live pending count. checkOut first asks the view model whether
 * the worker is working. If so, it requests the current location, waits 2000 ms on a main-thread
 * handler and stores the check-out with whatever coordinates have arrived by then. It then
 * schedules an immediate upload job and either moves the host activity to step 3 or resets the
 * operation. The camera icon and scan button open the QR scanner using the torch setting saved
 * under "enableTorch".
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.solvitra.ethiopia.tracking.databinding.FragmentCheckOutBinding;
import com.solvitra.ethiopia.tracking.interfaces.CheckInOutCallBack;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.kaopiz.kprogresshud.KProgressHUD;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Listens for clicks on the two header icons and the scan button, and routes all of them through
 * onClick.
 */
public class CheckOutFragment extends Fragment implements View.OnClickListener{
    private FragmentCheckOutBinding binding;
    private TimesActivity timesActivity;
    /**
     * Filled with an empty string only; inside checkOut the parameter with the same name shadows
     * this field.
     */
    private String code = "";
    private TimesViewModel mViewModel;
    /**
     * Set to true in onViewCreated and read through isNFCOn().
     */
    private boolean isNFCOn;
    private KProgressHUD progressHUD;
    private Handler handler;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Written by the location callback and read by the delayed check-out runnable. Both are 0.0
     * until the first location arrives. A check-out made before a fix arrives reuses the values
     * from an earlier lookup.
     */
    double latitude, longitude;
    /**
     * Mirrors the stored "enableTorch" preference and is passed to the QR scanner.
     */
    private boolean torchOn = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a TimesActivity, otherwise this cast throws ClassCastException.
        timesActivity = (TimesActivity) context;
        registerReceiver();
    }

    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sender puts the count in a Bundle stored under TIMES_INTENT. getInt returns
                // 0 when "count" is absent.
                Bundle bundle = intent.getBundleExtra(ServiceManagement.TIMES_INTENT);
                if (bundle != null) {
                    int count = bundle.getInt("count");
                    binding.headerLayout.imageView4.setBadgeValue(count);
                }
            }
        };
        // RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps' broadcasts from reaching
        // this receiver; older versions use the two-argument overload.
        if(Build.VERSION.SDK_INT >= 33) {
            requireActivity().registerReceiver(this.broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT), Context.RECEIVER_NOT_EXPORTED);
        }else {
            requireActivity().registerReceiver(this.broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so each attach/detach cycle registers exactly
        // one receiver and removes it again.
        if(broadcastReceiver != null) {
            requireActivity().unregisterReceiver(this.broadcastReceiver);
        }
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentCheckOutBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records this screen in shared static state as the one currently open.
        Constants.openedClassName = CheckOutFragment.class.getName();
        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.home_button_check_out));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.check_in_out));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView4.setVisibility(View.VISIBLE);

        binding.headerLayout.imageView1.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.camera));
        binding.headerLayout.imageView4.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.sync));

        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.headerLayout.imageView4.setOnClickListener(this);

        binding.buttonScanQRCode.setOnClickListener(this);

        // The view model is scoped to this fragment, so it is not the instance sibling fragments
        // obtain from their own providers.
        mViewModel = new ViewModelProvider(this).get(TimesViewModel.class);
        isNFCOn = true;
        this.setRetainInstance(true);
        initializeObservable();

        handler = new Handler(Looper.getMainLooper());

        // initializeObservable has already attached the toggle listener, so the check() calls
        // below fire it and save the same value back to Storage.
        torchOn = Storage.get("enableTorch", false);
        if(torchOn) {
            binding.toggleGroupTorch.check(R.id.buttonTorchOn);
        }else {
            binding.toggleGroupTorch.check(R.id.buttonTorchOff);
        }
    }

    private void initializeObservable() {
        // Observing with the view lifecycle owner stops badge updates once the view is destroyed.
        mViewModel.getPendingLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                binding.headerLayout.imageView4.setBadgeValue(integer);
            }
        });

        binding.toggleGroupTorch.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // The toggle group reports both the newly checked and the newly unchecked button.
                // The isChecked guard makes only the checked one write the preference.
                if(checkedId == R.id.buttonTorchOn && isChecked) {
                    torchOn = true;
                    Storage.save("enableTorch", torchOn);
                }
                if(checkedId == R.id.buttonTorchOff && isChecked) {
                    torchOn = false;
                    Storage.save("enableTorch", torchOn);
                }

            }
        });
    }
    /**
     * Shows message in a dialog that uses the NFC dialog title.
     */
    public void showError(String message) {
        DialogUtils.show(requireActivity(), getString(R.string.nfc_dialog_title), message);
    }

    /**
     * CompletedTasksAdapter uses this method and the next two to turn ids into display names while
     * binding rows.
     */
    public String getWorkerName(int id) {
        return mViewModel.getWorkerName(id);
    }

    public String getTaskName(int id) {
        return mViewModel.getTaskNameByWorkerTask(id);
    }

    public String getCropName(int id) {
        return  mViewModel.getCropNameByWorkerTask(id);
    }

    /**
     * Reports its outcome only through the callback. It passes false when the flow continues to
     * the location step or fails, and true when the check-out is complete. If the worker is not
     * working, the callback is never called.
     */
    public void checkOut(final String nfcTag, final int workerId, final String workerName, String code, final CheckInOutCallBack checkInOutCallBack) {
        if(mViewModel.isWorkerWorking(workerId)) {
            // Input stays disabled while the progress HUD shows. Both the success path and the
            // catch block re-enable it.
            DialogUtils.disable(requireActivity());
            progressHUD = DialogUtils.createKProgressHUD(requireActivity());
            progressHUD.show();

            // The lookup is asynchronous and updates the shared coordinates only when a non-null
            // location is present. Returning null satisfies Function1's Unit return type.
            Locus.INSTANCE.getCurrentLocation(requireActivity(), new Function1<LocusResult, Unit>() {
                @Override
                public Unit invoke(LocusResult locusResult) {
                    if(locusResult != null)
                        if(locusResult.getLocation() != null) {
                            Location location = locusResult.getLocation();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    return null;
                }
            });

            // Give the location lookup time to finish before checking out
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    try {
                        // The returned id is forwarded as "taskId" when the location step follows.
                        int id = mViewModel.makeCheckOut(nfcTag, workerId, latitude, longitude);
                        Toast.makeText(requireActivity(), getString(R.string.message_task_closed), Toast.LENGTH_SHORT).show();

                        // Cancelling by tag before scheduling leaves a single pending upload job
                        // with this tag. startNow asks for it to run right away.
                        JobManager.instance().cancelAllForTag("upload_worker_time_task");
                        JobRequest.Builder builder = new JobRequest.Builder("upload_worker_time_task");
                        builder.startNow().build().schedule();

                        progressHUD.dismiss();

                        // Decides whether step 3 must follow. The same 1 is passed here and stored
                        // as "type" in the bundle.
                        boolean show = Constants.askWorkerLocation(requireActivity(), 1, workerId, workerName,code, id);

                        DialogUtils.enable(requireActivity());
                        // When show is true, the callback gets false and the activity moves to
                        // page 3 carrying the worker, task id and code. Otherwise the operation is
                        // reset and the callback gets true.
                        if(show) {
                            if(checkInOutCallBack != null) {
                                checkInOutCallBack.onCheckInOutResult(false);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putInt("workerId", workerId);
                            bundle.putString("workerName", workerName);
                            bundle.putInt("taskId", id);
                            bundle.putString("workerCode", code);
                            timesActivity.move(3, bundle);
                        }else {
                            timesActivity.resetOperation();
                            if(checkInOutCallBack != null) {
                                checkInOutCallBack.onCheckInOutResult(true);
                            }
                        }
                    }catch (Exception e) {
                        // Any exception from the steps above ends the flow the same way: HUD
                        // dismissed, operation reset, input re-enabled and callback false.
                        e.printStackTrace();
                        progressHUD.dismiss();
                        timesActivity.resetOperation();
                        DialogUtils.enable(requireActivity());
                        if(checkInOutCallBack != null) {
                            checkInOutCallBack.onCheckInOutResult(false);
                        }
                    }
                }
            }, 2000);

        }else {
            // Shows a dialog and resets the operation without invoking the callback.
            DialogUtils.show(requireActivity(), getString(R.string.title_check_out), getString(R.string.dialog_worker_not_working));
            timesActivity.resetOperation();
        }
    }

    public boolean isNFCOn() {
        return isNFCOn;
    }

    /**
     * A check-out still waiting for its location is not made once the screen is gone, as in
     * CheckInFragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token matches every pending message, so every runnable posted through this
        // handler is removed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {
        // The sync icon does nothing while the badge is 0. When the badge is positive, an upload
        // starts only if the server is reachable. UI work inside the callback is posted with
        // runOnUiThread.
        if(v.getId() == binding.headerLayout.imageView4.getId()) {
            if(binding.headerLayout.imageView4.getBadgeValue() > 0) {
                InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                    @Override
                    public void onConnected(boolean success) {
                        if(success) {
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(requireActivity(), getString(R.string.message_uploading_task_started), Toast.LENGTH_LONG).show();
                                }
                            });
                            // Same cancel-then-schedule pattern as in checkOut, so repeated taps
                            // do not stack upload jobs.
                            JobManager.instance().cancelAllForTag("upload_worker_time_task");
                            JobRequest.Builder builder = new JobRequest.Builder("upload_worker_time_task");
                            builder.startNow().build().schedule();
                        }else {
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.enable(requireActivity());
                                    DialogUtils.show(requireActivity(), getString(R.string.login_text_view_title), getString(R.string.message_internet_unavailable));
                                }
                            });
                        }
                    }
                });
            }
        }

        // The camera icon and the scan button both open the scanner with the current torch
        // setting.
        if(v.getId() == binding.headerLayout.imageView1.getId()) {
            timesActivity.startQRCodeScanner(torchOn);
        }

        if(v.getId() == binding.buttonScanQRCode.getId()) {
            timesActivity.startQRCodeScanner(torchOn);
        }

    }
}

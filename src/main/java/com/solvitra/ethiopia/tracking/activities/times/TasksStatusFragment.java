/*
 * Shows check-in/check-out records in a TimesAdapter list that is refreshed from the view model's
 * LiveData. A worker dropdown lists "All" and then each worker's full name. The header sync badge
 * shows the pending count, which comes both from a broadcast registered while attached and from
 * the view model's live count. Tapping the sync icon first closes the database, copies it to
 * external storage under a timestamped name and reopens it. It then schedules an immediate upload
 * job, but only when the badge is positive.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.FragmentTasksStatusBinding;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.wrapper.CheckInOut;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class TasksStatusFragment extends Fragment implements View.OnClickListener{
    private FragmentTasksStatusBinding binding;
    private TimesActivity timesActivity;
    private TimesViewModel mViewModel;
    private List<Workers> workers = new ArrayList<>();
    /**
     * Starts empty and is replaced wholesale by each LiveData emission.
     */
    private List<CheckInOut> checkInOutList = new ArrayList<CheckInOut>();
    private KProgressHUD progressHUD;
    private BroadcastReceiver broadcastReceiver;
    private TimesAdapter timesAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a TimesActivity; the receiver is registered here and removed in
        // onDetach.
        timesActivity = (TimesActivity) context;
        registerReceiver();
    }


    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The count travels in a Bundle under TIMES_INTENT; getInt gives 0 if "count" is
                // missing.
                Bundle bundle = intent.getBundleExtra(ServiceManagement.TIMES_INTENT);
                if (bundle != null) {
                    int count = bundle.getInt("count");
                    binding.headerLayout.imageView4.setBadgeValue(count);
                }
            }
        };
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps other apps' broadcasts out. Older
        // versions use the plain overload.
        if(Build.VERSION.SDK_INT >= 33) {
            requireActivity().registerReceiver(this.broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT), Context.RECEIVER_NOT_EXPORTED);
        }else {
            requireActivity().registerReceiver(this.broadcastReceiver, new IntentFilter(ServiceManagement.SERVICE_INTENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(broadcastReceiver != null) {
            requireActivity().unregisterReceiver(this.broadcastReceiver);
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentTasksStatusBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Constants.openedClassName = TasksStatusFragment.class.getName();

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.title_completed_task));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.check_in_out));

        // Pins the sync icon to the header's end edge with no end margin. The params must be set
        // back for the change to take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)binding.headerLayout.imageView4.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMarginEnd(0);
        binding.headerLayout.imageView4.setLayoutParams(params);
        binding.headerLayout.imageView4.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView4.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.sync));
        binding.headerLayout.imageView4.setOnClickListener(this);

        mViewModel = new ViewModelProvider(this).get(TimesViewModel.class);
        // Keeps this fragment instance across configuration changes.
        this.setRetainInstance(true);

        // The adapter starts with the empty list and receives real data from the observer in
        // initializeObservable.
        timesAdapter = new TimesAdapter(requireActivity(), checkInOutList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(timesAdapter);

        // Workers are read once, synchronously, when the view is created; later changes to workers
        // do not refresh the dropdown.
        workers = mViewModel.getWorkers();
        fillWorker();

        initializeObservable();
    }

    private void initializeObservable() {
        // Each emission replaces the list and hands the new reference to the adapter, which
        // redraws it.
        mViewModel.get().observe(getViewLifecycleOwner(), new Observer<List<CheckInOut>>() {
            @Override
            public void onChanged(List<CheckInOut> results) {
                checkInOutList = results;
                timesAdapter.set(checkInOutList);
            }
        });

        mViewModel.getPendingLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                binding.headerLayout.imageView4.setBadgeValue(integer);
            }
        });

    }


    private void fillWorker() {
        List<String> workerNames = new ArrayList<>();
        // "All" occupies index 0, so worker i appears at index i+1; with two workers the list
        // holds three entries.
        workerNames.add(getString(R.string.all));
        for(int i = 0; i < workers.size(); i++) {
            workerNames.add(workers.get(i).getFirstName() + " " + workers.get(i).getLastName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, workerNames);
        binding.textInputEditTextWorker.setAdapter(adapter);
        // Passing false as the filter flag selects "All" without the dropdown filtering its
        // entries against that text.
        binding.textInputEditTextWorker.setText(workerNames.get(0), false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == binding.headerLayout.imageView4.getId()) {
            // Close the database so a consistent copy can be exported, then reopen it
            App.get().destroyInstance();
            // The copy's name is the current UTC timestamp, an underscore, then the database name.
            // Each tap therefore writes a new file rather than overwriting the last one.
            Constants.copyDbToExternalStorage(requireActivity(), DateTimeUtils.getCurrentUtcDateTimeDb() + "_" + Constants.databaseName);
            App.get().getDatabase();

            // The export above runs on every tap, while the upload below needs a positive badge.
            // Cancelling by tag first leaves one pending upload job.
            if(binding.headerLayout.imageView4.getBadgeValue() > 0) {
                Toast.makeText(requireActivity(), getString(R.string.message_uploading_task_started), Toast.LENGTH_LONG).show();
                JobManager.instance().cancelAllForTag("upload_worker_time_task");
                JobRequest.Builder builder = new JobRequest.Builder("upload_worker_time_task");
                builder.startNow().build().schedule();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the RecyclerView when the fragment is destroyed.
        binding.recyclerView.setAdapter(null);
    }
}

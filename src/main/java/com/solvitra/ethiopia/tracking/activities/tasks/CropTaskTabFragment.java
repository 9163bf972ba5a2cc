/*
 * Hosts a two-page pager under a header whose sync icon shows a badge with a pending count. The
 * crop-assignment page is at position 0 and the worker-assignment page at position 1. A broadcast
 * receiver is registered in onAttach and removed in onDetach; it sets that badge from bundles
 * carried by service broadcasts, and child pages can set it directly through setCounter. Tapping
 * the sync icon replaces any queued "upload_crop_task" job with one that starts now, but only when
 * the badge is above zero, the crop page is current and the view model reports pending crop tasks.
 * The adapter keeps references to the pages it creates so the tab listener can ask the crop page
 * to refresh its count.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.databinding.FragmentCropTaskTabBinding;
import com.solvitra.ethiopia.tracking.services.ServiceManagement;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.google.android.material.tabs.TabLayout;

public class CropTaskTabFragment extends Fragment implements View.OnClickListener {

    private FragmentCropTaskTabBinding binding;
    private AssignTaskCropFragment assignTaskCropFragment;
    private AssignTaskWorkerFragment assignTaskWorkerFragment;
    private TasksViewModel mViewModel;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Index of the page treated as current; onClick only starts an upload when this is 0.
     */
    private int fragmentIndex = 0;

    @Override
    public void onAttach(@NonNull @org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        // Registered at attach time so the badge listens for the whole attached lifetime; onDetach
        // unregisters the same receiver.
        registerReceiver();
    }

    private void registerReceiver(){
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter matches the SERVICE_INTENT action, but the count is read from the
                // CROP_TASK_INTENT bundle extra. Broadcasts without that bundle leave the badge
                // unchanged, and a bundle without "count" sets it to 0.
                Bundle bundle = intent.getBundleExtra(ServiceManagement.CROP_TASK_INTENT);
                if(bundle != null) {
                    int count = bundle.getInt("count");
                    binding.headerLayout.imageView4.setBadgeValue(count);
                }
            }
        };
        // From API 33 a receiver for non-system broadcasts must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(
                broadcastReceiver,
            new IntentFilter(ServiceManagement.SERVICE_INTENT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(
                broadcastReceiver,
                new IntentFilter(ServiceManagement.SERVICE_INTENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(broadcastReceiver != null){
            requireActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCropTaskTabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull @org.jetbrains.annotations.NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records this screen as the currently opened one in a shared static field that other code
        // can read.
        Constants.openedClassName = CropTaskTabFragment.class.getName();

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.dialog_assign_title));

        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(),R.drawable.crop));

        // Pins the sync icon to the header's end edge with no end margin; the cast requires the
        // icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.headerLayout.imageView4.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.setMarginEnd(0);

        binding.headerLayout.imageView4.setLayoutParams(layoutParams);

        binding.headerLayout.imageView4.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView4.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(),R.drawable.sync));

        binding.headerLayout.imageView4.setOnClickListener(this);

        mViewModel = new ViewModelProvider(this).get(TasksViewModel.class);

        TabPagerAdapter adapter = new TabPagerAdapter();
        // Swiping is off, so the page changes only through the tab listener below.
        binding.viewpager.setUserInputEnabled(false);
        binding.viewpager.setAdapter(adapter);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their displayed text against the crops label, ignoring case,
                // so selecting any other tab changes no page here.
                if(tab.getText().toString().equalsIgnoreCase(getString(R.string.tasks_textview_crops))){
                    if(!binding.viewpager.isSelected()){
                        // Clears the badge, then asks the crop page, if it has been created yet,
                        // to refresh its count before showing page 0.
                        binding.headerLayout.imageView4.setBadgeValue(0);
                        if(assignTaskCropFragment!=null){
                            assignTaskCropFragment.setCounter();
                        }
                        fragmentIndex = 0;
                        binding.viewpager.setCurrentItem(0);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }

    /**
     * Lets child pages set the badge; it dereferences binding, so it must only be called while the
     * view exists.
     */
    public void setCounter(int count){
        binding.headerLayout.imageView4.setBadgeValue(count);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==binding.headerLayout.imageView4.getId()){
            // The tap needs three things to start an upload: a non-zero badge, the crop page as
            // current page, and a positive pending count from the view model. Otherwise it does
            // nothing.
            if(binding.headerLayout.imageView4.getBadgeValue() > 0){
                if(fragmentIndex==0){
                    if(mViewModel.getCropTaskPending() > 0){
                        Toast.makeText(requireActivity(),getString(R.string.message_uploading_task_started),Toast.LENGTH_LONG).show();
                        // Cancelling by tag before scheduling keeps repeated taps from piling up
                        // several upload jobs under the same tag.
                        JobManager.instance().cancelAllForTag("upload_crop_task");
                        new JobRequest.Builder("upload_crop_task").startNow().build().schedule();
                    }
                }

            }
        }
    }

    /**
     * Bound to the child fragment manager and the view lifecycle, so pages are torn down with this
     * fragment's view and rebuilt through createFragment, which refreshes the stored page
     * references.
     */
    private class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter() {
            super(CropTaskTabFragment.this.getChildFragmentManager(), CropTaskTabFragment.this.getViewLifecycleOwner().getLifecycle());
        }

        @NonNull
        @org.jetbrains.annotations.NotNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 builds the crop page and any other position (only 1, given getItemCount)
            // builds the worker page. Each page receives a back-reference to this fragment.
            if(position==0){
                assignTaskCropFragment = new AssignTaskCropFragment();
                assignTaskCropFragment.setCropTaskTabFragment(CropTaskTabFragment.this);
                fragmentIndex = 0;
                return assignTaskCropFragment;
            }
            assignTaskWorkerFragment = new AssignTaskWorkerFragment();
            assignTaskWorkerFragment.setCropTaskTabFragment(CropTaskTabFragment.this);
            return assignTaskWorkerFragment;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}

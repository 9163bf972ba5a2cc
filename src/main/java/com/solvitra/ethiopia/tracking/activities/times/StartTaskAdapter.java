/*
 * Binds CheckInFragment.TaskSelection entries into RecyclerView rows that show the task name and a
 * crop name. The crop name is looked up through the CheckInFragment given by setStartTaskFragment,
 * which must be set before the first bind. set replaces the list and redraws all rows. The
 * constructor stores an NFCSelectCallBack for later use.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitra.ethiopia.tracking.activities.times.interfaces.NFCSelectCallBack;
import com.solvitra.ethiopia.tracking.databinding.StartTaskItemBinding;

import java.util.List;

public class StartTaskAdapter extends RecyclerView.Adapter<StartTaskAdapter.ViewHolder> {
    private Context context;
    private List<CheckInFragment.TaskSelection> tasks;
    /**
     * Rows and the item count are read from this list. Every assignment here points it at the same
     * list as tasks.
     */
    private List<CheckInFragment.TaskSelection> filteredTasks;
    private NFCSelectCallBack nfcSelectCallBack;
    private CheckInFragment checkInFragment;

    public StartTaskAdapter(Context context, List<CheckInFragment.TaskSelection> tasks, NFCSelectCallBack nfcSelectCallBack) {
        this.context = context;
        this.tasks = tasks;
        this.filteredTasks = tasks;
        this.nfcSelectCallBack = nfcSelectCallBack;
    }

    /**
     * Swaps in a new list reference and redraws every row with notifyDataSetChanged.
     */
    public void set(List<CheckInFragment.TaskSelection> tasks) {
        this.tasks = tasks;
        this.filteredTasks = tasks;
        notifyDataSetChanged();
    }
    public void setStartTaskFragment(CheckInFragment checkInFragment) {
        this.checkInFragment = checkInFragment;
    }

    @NonNull
    @Override
    public StartTaskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Requires the adapter's context to be a TimesActivity and inflates rows with its
        // inflater, without a parent.
        TimesActivity timesActivity = (TimesActivity)context;
        return new StartTaskAdapter.ViewHolder(StartTaskItemBinding.inflate(timesActivity.getLayoutInflater()));
    }

    @Override
    public void onBindViewHolder(@NonNull StartTaskAdapter.ViewHolder holder, int position) {
        CheckInFragment.TaskSelection taskSelection = filteredTasks.get(position);
        holder.binding.textViewTaskName.setText(taskSelection.getTaskName());
        // The task name comes from the selection itself, but the crop name needs the fragment to
        // resolve the crop id.
        holder.binding.textViewCropName.setText(checkInFragment.getCropName(taskSelection.getCropId()));
    }

    @Override
    public int getItemCount() {
        return filteredTasks.size();
    }

    /**
     * Holds the row binding so bind calls skip view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private StartTaskItemBinding binding;
        public ViewHolder(StartTaskItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void onClick(View v) {

        }
    }
}

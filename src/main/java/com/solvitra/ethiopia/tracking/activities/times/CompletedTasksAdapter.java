/*
 * Binds completed WorkerTimes records into RecyclerView rows. Task, worker and crop ids are turned
 * into names through the CheckOutFragment given by set(CheckOutFragment), while start time and
 * completed hours come straight from the record. That fragment must be set before the first bind,
 * because onBindViewHolder calls it unconditionally.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.databinding.CompletedTaskItemBinding;

import java.util.List;

public class CompletedTasksAdapter extends RecyclerView.Adapter<CompletedTasksAdapter.ViewHolder> {
    private Context context;
    private List<WorkerTimes> workerTimesList;
    /**
     * Rows are read from this list. Every assignment in this class points it at the same list as
     * workerTimesList.
     */
    private List<WorkerTimes> filteredWorkerTimesList;
    private CheckOutFragment checkOutFragment;

    public CompletedTasksAdapter(Context context, List<WorkerTimes> workerTimesList) {
        this.context = context;
        this.workerTimesList = workerTimesList;
        this.filteredWorkerTimesList = workerTimesList;
    }

    public void set(CheckOutFragment checkOutFragment) {
        this.checkOutFragment = checkOutFragment;
    }
    /**
     * Replaces both lists with the new reference and redraws every row, since notifyDataSetChanged
     * gives no per-item changes.
     */
    public void set(List<WorkerTimes> workerTimesList) {
        this.workerTimesList = workerTimesList;
        this.filteredWorkerTimesList = workerTimesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CompletedTasksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context must be a TimesActivity, whose inflater is used for the rows.
        TimesActivity timesActivity = (TimesActivity)context;
        // Inflating without a parent means the item root's layout_* attributes are not resolved
        // against the RecyclerView.
        return new ViewHolder(CompletedTaskItemBinding.inflate(timesActivity.getLayoutInflater()));
    }

    @Override
    public void onBindViewHolder(@NonNull CompletedTasksAdapter.ViewHolder holder, int position) {
        // Position indexes filteredWorkerTimesList, which is also the list getItemCount counts.
        WorkerTimes workerTimes = filteredWorkerTimesList.get(position);
        holder.binding.textViewTaskName.setText(checkOutFragment.getTaskName(workerTimes.getTaskId()));
        holder.binding.textViewWorkerName.setText(checkOutFragment.getWorkerName(workerTimes.getWorkerId()));
        holder.binding.textViewCropName.setText(checkOutFragment.getCropName(workerTimes.getCropId()));
        holder.binding.textViewStartedAt.setText(workerTimes.getStartedAt());
        holder.binding.textViewCounter.setText(workerTimes.getCompletedHours());
    }

    @Override
    public int getItemCount() {
        return filteredWorkerTimesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CompletedTaskItemBinding binding;
        public ViewHolder(CompletedTaskItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

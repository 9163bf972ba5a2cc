/*
 * Binds check-in/out records to list rows, showing task, worker with code, crop or unit farm,
 * start time, duration and an upload status icon. Open records get a per-row CountDownTimer that
 * recomputes the elapsed time every second. Closed records show the fixed span from start to
 * completion. Each ViewHolder owns its timer. The timer is cancelled when the holder is bound to
 * another open record or is recycled.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.databinding.CheckInItemBinding;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.wrapper.CheckInOut;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class TimesAdapter extends RecyclerView.Adapter<TimesAdapter.ViewHolder> {

    /**
     * Must be a TimesActivity, because onCreateViewHolder casts it to borrow that activity's
     * layout inflater.
     */
    private Context context;
    private List<CheckInOut> checkInOutList;
    /**
     * Rows are read from this list. Both the constructor and set point it at the same list as
     * checkInOutList.
     */
    private List<CheckInOut> filteredCheckInOutList;

    public TimesAdapter(Context context, List<CheckInOut> checkInOutList) {
        this.context = context;
        this.checkInOutList = checkInOutList;
        this.filteredCheckInOutList = checkInOutList;
    }

    /**
     * Swaps both list references to the given list and redraws every row, because
     * notifyDataSetChanged gives no finer change information.
     */
    public void set(List<CheckInOut> checkInOutList) {
        this.checkInOutList = checkInOutList;
        this.filteredCheckInOutList = checkInOutList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(CheckInItemBinding.inflate(((TimesActivity) context).getLayoutInflater()));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CheckInOut checkInOut = filteredCheckInOutList.get(position);

        holder.binding.textViewTaskName.setText(checkInOut.getTaskName());
        holder.binding.textViewWorkerName.setText(checkInOut.getWorkerName() + " (" + checkInOut.getWorkerCode() + ")");
        // Uses the unit farm name when the crop name is null or empty.
        if (checkInOut.getCropName() == null || checkInOut.getCropName().equalsIgnoreCase(""))
            holder.binding.textViewCropName.setText(checkInOut.getUnitFarmName());
        else
            holder.binding.textViewCropName.setText(checkInOut.getCropName());
        holder.binding.textViewStartedAt.setText(checkInOut.getStartedAt());

        // A record with no completion time counts as open and gets a red, live counter.
        if (checkInOut.getCompletedAt() == null || checkInOut.getCompletedAt().equalsIgnoreCase("")) {
            holder.binding.textViewCounter.setTextColor(ContextCompat.getColor(context, R.color.red));

            // A recycled holder may still own a timer from its previous row. Cancelling it stops
            // that timer writing into this row.
            if (holder.countDownTimer != null)
                holder.countDownTimer.cancel();

            // Shows the running duration since check-in, refreshed every second
            holder.countDownTimer = new CountDownTimer(86400000, 1000) {

                // millisUntilFinished is ignored. Each tick recomputes the span from startedAt to
                // now, so the 86400000 ms (24 h) total only limits how long the counter keeps
                // updating. If the start time fails to parse, the text stays as it was.
                public void onTick(long millisUntilFinished) {
                    try {
                        String time = DateTimeUtils.getUtcTime(
                                DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", checkInOut.getStartedAt()),
                                new Date());
                        holder.binding.textViewCounter.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                public void onFinish() {
                }
            }.start();

        } else {
            // Closed records show the span between the two stored times in the primary colour. If
            // either time fails to parse, only the stack trace is printed.
            try {
                String time = DateTimeUtils.getUtcTime(
                        DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", checkInOut.getStartedAt()),
                        DateTimeUtils.parse("yyyy-MM-dd HH:mm:ss", checkInOut.getCompletedAt()));
                holder.binding.textViewCounter.setText(time);
                holder.binding.textViewCounter.setTextColor(ContextCompat.getColor(context, R.color.primaryColor));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Uploaded records get a success icon, a separate one while the record is still open.
        // Pending and any other status clear the icon.
        if (checkInOut.getUploaded() == Sync.Uploaded.ordinal()) {
            if (checkInOut.getCompletedAt() == null || checkInOut.getCompletedAt().equalsIgnoreCase("")) {
                holder.binding.imageViewStatus.setBackgroundResource(R.drawable.upload_success_2);
            } else {
                holder.binding.imageViewStatus.setBackgroundResource(R.drawable.upload_success);
            }
        } else if (checkInOut.getUploaded() == Sync.Pending.ordinal()) {
            // pending
            holder.binding.imageViewStatus.setBackground(null);
        } else {
            holder.binding.imageViewStatus.setBackground(null);
        }

        // Auto-checked-out records get a leading '-' before the task name, replacing the text set
        // at the top of this method.
        if (checkInOut.getAutoCheckOut() == 1) {
            holder.binding.textViewTaskName.setText(String.format("%s %s", "-", checkInOut.getTaskName()));
        }
    }

    @Override
    public int getItemCount() {
        return filteredCheckInOutList.size();
    }

    /**
     * Cancels and drops the row's timer when its view is recycled, so it stops ticking and cannot
     * write into a reused view.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckInItemBinding binding;
        private CountDownTimer countDownTimer;

        public ViewHolder(CheckInItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.textViewWorkerName.setSelected(true);
        }

        @Override
        public void onClick(View v) {
        }
    }
}

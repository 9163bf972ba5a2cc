/*
 * Lists workers' NFC entries, one row per entry with name, code and photo, and reports taps on a
 * row's NFC icon through the callback. Photos load synchronously on one background thread shared
 * by every adapter and are then posted back to the row's view. Each row's image view is tagged
 * with the bound entry, so a photo arriving after the row was rebound to another entry is dropped.
 * set replaces the list and redraws every row.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.imageloader.ImageLoader;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.SelectNFCCallBack;
import com.solvitra.ethiopia.tracking.databinding.WorkerNfcItemBinding;
import com.solvitra.ethiopia.tracking.web.response.WorkerNFC;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WorkerNFCAdapter extends RecyclerView.Adapter<WorkerNFCAdapter.ViewHolder> {

    private Context context;
    private List<WorkerNFC> nfcList;
    private Executor executor;
    private SelectNFCCallBack changeNFCCallBack;

    // One background thread shared by every adapter instance.
    private static final Executor PHOTO_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * context must be a WorkersActivity, because onCreateViewHolder casts it to get the inflater.
     */
    public WorkerNFCAdapter(Context context, List<WorkerNFC> nfcList, SelectNFCCallBack changeNFCCallBack) {
        this.context = context;
        this.nfcList = nfcList;
        this.changeNFCCallBack = changeNFCCallBack;
        executor = PHOTO_EXECUTOR;
    }

    /**
     * Keeps the given list reference itself; it must not be null, since getItemCount calls size on
     * it.
     */
    public void set(List<WorkerNFC> nfcList) {
        this.nfcList = nfcList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        WorkerNfcItemBinding binding = WorkerNfcItemBinding.inflate(((WorkersActivity) context).getLayoutInflater());

        return new ViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // A null entry leaves the row showing whatever it was last bound to.
        final WorkerNFC workerNFC = nfcList.get(position);

        if (workerNFC != null) {

            holder.binding.textViewWorkerName.setText(workerNFC.getName());

            holder.binding.textViewIdNumber.setText(workerNFC.getCode());

            // Both tags hold the bound entry: the NFC tag feeds the click handler, and the image
            // tag drives the stale-photo check.
            holder.binding.imageViewNFC.setTag(workerNFC);
            holder.binding.imageView.setTag(workerNFC);

            if ((workerNFC.getPath() != null) &&
                    (!workerNFC.getPath().equalsIgnoreCase(""))) {

                // Loads are never cancelled, so each bind queues its own load even when rows
                // scroll past quickly.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                    try {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();

                            final Bitmap bitmap = ImageLoader.with(App.get())
                                    .from(workerNFC.getPath())
                                    .loadSync();

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            // Views may only be touched on the UI thread
                            holder.binding.imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Identity comparison: if the row was rebound meanwhile, the
                                    // tag is a different entry and this older photo is skipped.
                                    if (holder.binding.imageView.getTag() == workerNFC) {
                                        holder.binding.imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    }
                });

            } else {
                // Clearing the image stops a recycled row from showing the previous entry's photo.
                holder.binding.imageView.setImageDrawable(null);
            }

        }

    }

    @Override
    public int getItemCount() {
        return nfcList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private WorkerNfcItemBinding binding;

        public ViewHolder(WorkerNfcItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.imageViewNFC.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Only the NFC icon has this listener; its tag is the entry bound most recently to
            // this row.
            if (view.getId() == R.id.imageViewNFC) {
                WorkerNFC tag = (WorkerNFC)view.getTag();
                changeNFCCallBack.onChangeNFC(tag);
            }

        }

    }

}

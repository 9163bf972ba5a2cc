/*
 * Binds worker records to swipeable rows whose swipe menus hold delete, edit, print and NFC
 * buttons. Each button hands the worker at the tapped position to its own callback. set replaces
 * the whole list and redraws it, and each bind looks up the worker-type name in the database. A
 * worker without an NFC tag gets a red name and a visible NFC button, and a tagged worker gets a
 * black name with the button hidden.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.NFCSelectCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerPrintCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerRemoveSelectCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerSelectCallBack;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.github.nikartm.button.FitButton;
import com.omega_r.libs.omegarecyclerview.OmegaRecyclerView;
import com.omega_r.libs.omegarecyclerview.swipe_menu.SwipeViewHolder;

import java.util.List;

public class WorkersAdapter extends OmegaRecyclerView.Adapter<WorkersAdapter.ViewHolder> {
    /**
     * Holds the list that was passed in by reference, and set swaps the reference.
     */
    private List<Workers> filteredWorkers;
    private Context context;
    private WorkerSelectCallBack workerSelectCallBack;
    private WorkerRemoveSelectCallBack workerRemoveSelectCallBack;
    private NFCSelectCallBack nfcSelectCallBack;
    private WorkerPrintCallBack workerPrintCallBack;

    public WorkersAdapter(Context context, List<Workers> workers, WorkerSelectCallBack workerSelectCallBack, WorkerRemoveSelectCallBack workerRemoveSelectCallBack, NFCSelectCallBack nfcSelectCallBack, WorkerPrintCallBack workerPrintCallBack) {
        this.context = context;
        this.filteredWorkers = workers;
        this.workerSelectCallBack = workerSelectCallBack;
        this.workerRemoveSelectCallBack = workerRemoveSelectCallBack;
        this.nfcSelectCallBack = nfcSelectCallBack;
        this.workerPrintCallBack = workerPrintCallBack;
    }

    public void set(List<Workers> workers) {
        filteredWorkers = workers;
        notifyDataSetChanged();
    }

    private String getWorkerType(int workerTypeID) {
        // Runs one DAO lookup by type id, and updateView calls it for every row bound.
        return App.get().getDatabase().workerTypesDao().getName(workerTypeID);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateView(filteredWorkers.get(position));
    }

    @Override
    public int getItemCount() {
        return filteredWorkers.size();
    }

    @Override
    public boolean isDividerAllowedBelow(int position) {
        // Allows a divider only below even positions (0, 2, 4…) and only where the base adapter
        // also allows one, so positions 1 and 3 never get one.
        return super.isDividerAllowedBelow(position) && position % 2 == 0;
    }

    class ViewHolder extends SwipeViewHolder implements View.OnClickListener {
        public TextView textViewWorkerName;
        public TextView textViewIdNumber;
        public TextView textViewWorkerType;
        public ImageView imageViewGender;
        public ImageView imageView;
        public FitButton buttonDelete, buttonEdit, buttonPrint, buttonNFC;

        public ViewHolder(ViewGroup parent) {
            // Inflates the row together with its left and right swipe-menu layouts. All four
            // buttons share this holder as their listener, and onClick tells them apart by view
            // id.
            super(parent, R.layout.worker_item, R.layout.worker_item_left_swipe_menu, R.layout.worker_item_right_swipe_menu);
            textViewWorkerName = (TextView) findViewById(R.id.textViewWorkerName);
            textViewIdNumber = (TextView) findViewById(R.id.textViewIdNumber);
            textViewWorkerType = (TextView) findViewById(R.id.textViewWorkerType);
            imageViewGender = (ImageView) findViewById(R.id.imageViewGender);
            imageView = (ImageView) findViewById(R.id.imageView);
            buttonDelete = (FitButton) findViewById(R.id.buttonDelete);
            buttonEdit = (FitButton) findViewById(R.id.buttonEdit);
            buttonPrint = (FitButton) findViewById(R.id.buttonPrint);
            buttonNFC = (FitButton) findViewById(R.id.buttonNFC);
            buttonDelete.setOnClickListener(this);
            buttonEdit.setOnClickListener(this);
            buttonPrint.setOnClickListener(this);
            buttonNFC.setOnClickListener(this);
        }

        void updateView(Workers worker) {
            // The name is first plus last name, with the grandfather name added when it is
            // non-null. For example, "A B" becomes "A B C".
            textViewWorkerName.setText(String.format("%s %s", worker.getFirstName(), worker.getLastName()));
            if (worker.getGrandfatherName() != null)
                textViewWorkerName.setText(String.format("%s %s", textViewWorkerName.getText(), worker.getGrandfatherName()));
            textViewIdNumber.setText(worker.getCode());
            textViewWorkerType.setText(getWorkerType(worker.getWorkerTypeId()));
            // Tags the image view with the row position at bind time.
            imageView.setTag(getAdapterPosition());
            // Gender code 2 picks the female icon, and any other value gets the male icon.
            if (worker.getGender() == 2) {
                imageViewGender.setBackgroundResource(R.drawable.female);
            } else {
                imageViewGender.setBackgroundResource(R.drawable.male);
            }
            // A null and an empty nfcTag both count as untagged.
            if (worker.getNfcTag() != null && worker.getNfcTag().length() != 0){
                textViewWorkerName.setTextColor(Color.BLACK);
                buttonNFC.setVisibility(View.GONE);
            }
            else {
                buttonNFC.setVisibility(View.VISIBLE);
                textViewWorkerName.setTextColor(Color.RED);
            }
        }

        @Override
        public void onClick(View view) {
            // Ignores taps while the row has no adapter position, so filteredWorkers.get is never
            // called with NO_POSITION.
            if (getAdapterPosition() == OmegaRecyclerView.NO_POSITION) return;
            if (buttonDelete.getId() == view.getId()) {
                // Each button first closes the open swipe menu with smoothCloseMenu(1000), then
                // passes the worker at the current position to its callback.
                smoothCloseMenu(1000);
                workerRemoveSelectCallBack.onWorkerRemoveSelect(filteredWorkers.get(getAdapterPosition()));
            }
            if (buttonEdit.getId() == view.getId()) {
                smoothCloseMenu(1000);
                workerSelectCallBack.onWorkerSelect(filteredWorkers.get(getAdapterPosition()));
            }
            if (buttonPrint.getId() == view.getId()) {
                smoothCloseMenu(1000);
                workerPrintCallBack.onWorkerPrint(filteredWorkers.get(getAdapterPosition()));
            }
            if (buttonNFC.getId() == view.getId()) {
                smoothCloseMenu(1000);
                nfcSelectCallBack.onNFCSelect(filteredWorkers.get(getAdapterPosition()));
            }
        }
    }
}

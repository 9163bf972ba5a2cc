/*
 * Binds UserTask rows to swipeable list items that show the task, the capo and either the crop or
 * the unit farm name. A tap on the delete text is forwarded to a DeleteCapoTask listener. The list
 * reference is shared with the fragment, and set replaces it and redraws every row.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.wrapper.UserTask;
import com.omega_r.libs.omegarecyclerview.OmegaRecyclerView;
import com.omega_r.libs.omegarecyclerview.swipe_menu.SwipeViewHolder;

import java.util.List;

public class CapoTaskAdapter extends OmegaRecyclerView.Adapter<CapoTaskAdapter.ViewHolder> {
    private Context context;
    private List<UserTask> userTaskList;
    /**
     * Receives the row the user asked to delete; the fragment implements this.
     */
    private DeleteCapoTask deleteCapoTask;

    public CapoTaskAdapter(Context context, List<UserTask> userTaskList, DeleteCapoTask deleteCapoTask) {
        this.context = context;
        this.userTaskList = userTaskList;
        this.deleteCapoTask = deleteCapoTask;
    }

    /**
     * Replaces the list reference and redraws every row, without any diffing.
     */
    public void set(List<UserTask> userTaskList) {
        this.userTaskList = userTaskList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updateView(userTaskList.get(position));
    }

    @Override
    public int getItemCount() {
        return userTaskList.size();
    }

    public class ViewHolder extends SwipeViewHolder implements View.OnClickListener {

        private TextView taskName;
        private TextView capoName;
        private TextView cropUnitFarmName;
        private TextView deleteTextView;

        public ViewHolder(ViewGroup parent) {
            // Builds the row from the row layout plus the swipe menu layout. The delete text is
            // found and wired once per holder.
            super(parent, R.layout.crop_task_item, 0, R.layout.item_right_swipe_menu);
            this.taskName = this.findViewById(R.id.taskName);
            this.capoName = this.findViewById(R.id.capoName);
            this.cropUnitFarmName = this.findViewById(R.id.cropUnitFarmName);
            this.deleteTextView = this.findViewById(R.id.text_delete);
            this.deleteTextView.setOnClickListener(this);
        }


        void updateView(UserTask userTask) {
            this.taskName.setText(userTask.getTaskName());
            this.capoName.setText(userTask.getUserName());

            // An empty crop name, which means there was no crop id, falls back to the unit farm
            // name. If both names are empty, the field is blank.
            if (!userTask.getCropName().equalsIgnoreCase("")) {
                this.cropUnitFarmName.setText(userTask.getCropName());
            } else {
                this.cropUnitFarmName.setText(userTask.getUnitFarmName());
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.text_delete) {
                // getAdapterPosition returns NO_POSITION while a row is being removed or rebound.
                // The check skips such taps instead of indexing out of range.
                int position = getAdapterPosition();
                if (position != OmegaRecyclerView.NO_POSITION) {
                    deleteCapoTask.onDeleteCapoTask(userTaskList.get(position));
                }
            }
        }
    }
}

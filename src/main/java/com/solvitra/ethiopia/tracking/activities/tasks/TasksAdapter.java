/*
 * Supplies task rows to an OmegaRecyclerView, each with a right swipe menu holding edit and
 * delete. A row shows the task name, the unit, and the crop name, or the unit farm name when the
 * crop name is empty. Edit hands the task straight to the select callback. Delete first checks
 * that the server can be reached and only then calls the delete callback; otherwise it shows a
 * dialog. After construction and after each set(), tasks and filteredTasks point to the same list.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.SelectDeleteTaskCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.SelectTaskCallBack;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.wrapper.Task2;
import com.google.android.material.textview.MaterialTextView;
import com.omega_r.libs.omegarecyclerview.OmegaRecyclerView;
import com.omega_r.libs.omegarecyclerview.swipe_menu.SwipeViewHolder;

import java.util.List;

public class TasksAdapter extends OmegaRecyclerView.Adapter<TasksAdapter.ViewHolder> {

    private Context context;
    private List<Task2> tasks;
    private List<Task2> filteredTasks;

    private TasksFragment tasksFragment;
    private SelectTaskCallBack selectTaskCallBack;
    private SelectDeleteTaskCallBack selectDeleteTaskCallBack;


    public TasksAdapter(Context context,List<Task2> tasks, TasksFragment tasksFragment, SelectTaskCallBack selectTaskCallBack, SelectDeleteTaskCallBack selectDeleteTaskCallBack) {

        this.context = context;
        this.tasks = tasks;
        // The count comes from filteredTasks while binding reads tasks, so both start as the same
        // reference.
        this.filteredTasks = tasks;

        this.tasksFragment = tasksFragment;
        this.selectTaskCallBack = selectTaskCallBack;
        this.selectDeleteTaskCallBack = selectDeleteTaskCallBack;
    }

    /**
     * Swaps both references to the new list and redraws every row at once through
     * notifyDataSetChanged.
     */
    public void set(List<Task2> tasks) {
        this.tasks = tasks;
        this.filteredTasks = tasks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateView(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        return filteredTasks.size();
    }

    class ViewHolder extends SwipeViewHolder implements View.OnClickListener {

        // ViewHolder Views
        private MaterialTextView textViewTaskName = findViewById(R.id.textViewTaskName);
        private MaterialTextView textViewUnit = findViewById(R.id.textViewUnit);
        private MaterialTextView textViewCropUnitFarm = findViewById(R.id.textViewCropUnitFarm);

        private TextView editTextView = findViewById(R.id.text_edit);
        private TextView deleteTextView = findViewById(R.id.text_delete);


        /**
         * The field initializers above run right after this super call. That is why their
         * findViewById calls can reach the views of both task_item and task_item_right_swipe_menu.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.task_item, 0, R.layout.task_item_right_swipe_menu);
            editTextView.setOnClickListener(this);
            deleteTextView.setOnClickListener(this);
        }

        void updateView(Task2 task) {

            textViewTaskName.setText(task.getName());
            textViewUnit.setText(task.getUnitName());
            // For example, crop "Wheat" shows "Wheat", while crop "" shows the unit farm name
            // instead.
            if (!task.getCropName().equalsIgnoreCase(""))
                textViewCropUnitFarm.setText(task.getCropName());
            else
                textViewCropUnitFarm.setText(task.getUnitFarmName());
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer bound to an item, so the list lookup below is
            // skipped.
            if (getAdapterPosition() == OmegaRecyclerView.NO_POSITION) return;
            if (v.getId() == R.id.text_delete) {
                // The task is read before the asynchronous check, so the callback acts on the row
                // that was tapped.
                Task2 task = filteredTasks.get(getAdapterPosition());
                InternetConnection.hasServerConnected(context, new InternetConnectedCallBack() {
                    @Override
                    public void onConnected(boolean status) {
                        // When reachable, the menu closes over 1000 ms and the task goes to the
                        // delete callback. When not, the dialog is posted with runOnUiThread,
                        // which relies on context being an Activity.
                        if (status) {
                            smoothCloseMenu(1000);
                            selectDeleteTaskCallBack.onSelectDeleteTask(task);
                        } else
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.show((Activity) context,getString(R.string.tasks_textview_tasks), getString(R.string.message_internet_unavailable));
                                }
                            });
                    }
                });
            }

            // Editing needs no connection check and calls its callback right away.
            if(v.getId() == R.id.text_edit) {
                Task2 task = filteredTasks.get(getAdapterPosition());
                smoothCloseMenu(1000);
                selectTaskCallBack.onSelectTask(task);
            }
        }
    }
}

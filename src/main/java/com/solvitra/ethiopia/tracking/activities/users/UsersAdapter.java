/*
 * Binds a list of users to swipeable rows that show the full name, user type name and worker type
 * name. Each row's swipe menu has edit and delete views, and both clicks go to one handler. That
 * handler looks up the user at the row's current position and passes it to SelectUserCallBack (id
 * only) or DeleteUserCallBack (whole object). The list is supplied by the owner and replaced
 * through set.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.google.android.material.textview.MaterialTextView;
import com.omega_r.libs.omegarecyclerview.OmegaRecyclerView;
import com.omega_r.libs.omegarecyclerview.swipe_menu.SwipeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UsersAdapter extends OmegaRecyclerView.Adapter<UsersAdapter.ViewHolder>
{
    private List<Users> users = new ArrayList<>();
    private Context context;
    private SelectUserCallBack selectUserCallBack;
    private DeleteUserCallBack deleteUserCallBack;

    public UsersAdapter(Context context, List<Users> users, SelectUserCallBack selectUserCallBack, DeleteUserCallBack deleteUserCallBack)
    {
        this.context = context;
        this.users = users;
        this.selectUserCallBack = selectUserCallBack;
        this.deleteUserCallBack = deleteUserCallBack;
    }

    public void set(List<Users> users)
    {
        this.users = users;
        // Replaces the list reference and redraws every row, with no per-item change tracking.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.updateView(users.get(position));
    }

    @Override
    public int getItemCount()
    {
        return users.size();
    }

    public class ViewHolder extends SwipeViewHolder implements View.OnClickListener
    {
        /**
         * Field initializers run after the super constructor has inflated the row, so these
         * lookups find the views.
         */
        private MaterialTextView textViewName = findViewById(R.id.textViewName);
        private MaterialTextView textViewUsername = findViewById(R.id.textViewUsername);
        private MaterialTextView textViewWorkerType = findViewById(R.id.textViewWorkerType);

        private TextView editTextView;
        private TextView deleteTextView = findViewById(R.id.text_delete);

        public ViewHolder(ViewGroup parent)
        {
            // Inflates the user row together with the right swipe menu that holds the edit and
            // delete views.
            super(parent, R.layout.user_item, 0, R.layout.task_item_right_swipe_menu);
            editTextView = findViewById(R.id.text_edit);
            editTextView.setOnClickListener(this);
            deleteTextView.setOnClickListener(this);

            // Selecting the text views allows marquee scrolling if the layout enables it.
            textViewName.setSelected(true);
            textViewUsername.setSelected(true);
            textViewWorkerType.setSelected(true);
        }

        void updateView(Users user)
        {
            textViewName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
            // The view named for username shows the user type name. It and the next line each run
            // a database lookup every time a row is bound.
            textViewUsername.setText(App.get().getDatabase().userTypesDao().getName(user.getUserTypeId()));
            textViewWorkerType.setText(App.get().getDatabase().workerTypesDao().getName(user.getWorkerTypeId()));
        }

        @Override
        public void onClick(View v)
        {
            // Ignores clicks on a row that has no adapter position, such as one being removed, so
            // the list lookup below is not given -1.
            if (getAdapterPosition() == OmegaRecyclerView.NO_POSITION) return;
            if(v.getId() == R.id.text_edit)
                selectUserCallBack.onSelectUser(users.get(getAdapterPosition()).getUserId());
            if(v.getId() == R.id.text_delete)
                deleteUserCallBack.onDeleteUser(users.get(getAdapterPosition()));
        }
    }
}

/*
 * Shows the stored users, listed as capos for non-HR supervisors, in a paged RecyclerView, with
 * search, sync, add, select and delete actions in the header and rows. When the view is created it
 * reads the logged-in supervisor from UserViewModel. It then either fetches page 1 from the
 * server, if nothing is stored locally, or renders the local data at once. The selected page and
 * page size live in Storage, and calculatePages must run before refreshRecyclerView whenever the
 * user count or size changes. Server results come back through the GetWorkersCallBack and
 * DeleteCapoCallback methods, and error codes 409–412 on delete raise the view model's
 * token-expired flag, which the observer turns into a logout dialog.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.databinding.FragmentUsersBinding;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.DeleteCapoCallback;
import com.solvitra.ethiopia.tracking.interfaces.GetWorkersCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.utilities.UIUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for both the row adapter and the view model, so every network or row
 * action ends in one of the overridden methods below, which close the progress HUD and re-enable
 * input.
 */
public class UsersFragment extends Fragment implements View.OnClickListener, SelectUserCallBack, DeleteUserCallBack,
        DeleteCapoCallback, GetWorkersCallBack {

    private FragmentUsersBinding binding;

    /**
     * The list currently handed to the adapter: a stored page, the full list, or search results,
     * and set to null before a search toggle or a sync.
     */
    private List<Users> users = new ArrayList<>();
    private UserViewModel mViewModel;
    private UsersAdapter usersAdapter;
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * UsersActivity; its move(1, id) call is how add and select leave this screen.
     */
    private UsersActivity usersActivity;
    /**
     * Holds the page numbers as strings "1".."n", rebuilt by calculatePages, so a dropdown
     * position maps directly to a page number.
     */
    ArrayList<String> pageArray = new ArrayList<>();
    ArrayList<String> sizeArray = new ArrayList<>();
    private ArrayAdapter<String> pageAdapter;
    private ArrayAdapter<String> sizeAdapter;

    /**
     * One HUD shared by every loading path, created in onViewCreated, so any callback that
     * dismisses it needs the view to have been created first.
     */
    private KProgressHUD progressHUD;
    /**
     * The logged-in supervisor, whose user type decides whether the screen pages (HR manager) or
     * loads everything (unit farm manager).
     */
    private Supervisors supervisor;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        usersActivity = (UsersActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentUsersBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        supervisor = mViewModel.getSupervisor();

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat
                .getDrawable(requireActivity(), R.drawable.capos));

        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat
                .getDrawable(requireActivity(), R.drawable.add));

        binding.headerLayout.imageView3.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView3.setImageDrawable(ContextCompat
                .getDrawable(requireActivity(), R.drawable.search));

        binding.headerLayout.imageView4.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView4.setBackgroundDrawable(ContextCompat
                .getDrawable(requireActivity(), R.drawable.sync));

        sizeArray.add("25");
        sizeArray.add("50");
        sizeArray.add("75");
        sizeArray.add("100");

        // Only HR managers keep the pagination row and the sync icon; for everyone else the title
        // becomes capos and refreshRecyclerView loads the whole list without paging.
        if (supervisor.getUserTypeId() == UserType.HR_Manager.ordinal()) {
            binding.headerLayout.textViewTitle.setText(getString(R.string.users));
        } else {
            binding.linearLayoutPagination.setVisibility(View.GONE);
            binding.headerLayout.imageView4.setVisibility(View.INVISIBLE);
            binding.headerLayout.textViewTitle.setText(getString(R.string.capos));
        }

        sizeAdapter = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, sizeArray);
        binding.textInputEditTextSize.setAdapter(sizeAdapter);
        // Shows the saved page size, read with 25 as the second argument, and passes false so the
        // dropdown is not filtered down to that text.
        binding.textInputEditTextSize.setText(String.valueOf(Storage.get("lsss", 25)), false);

        setRetainInstance(true);

        // Input is disabled for the initial load; it is enabled again either in the else branch
        // here or in onGetWorkersSuccess or onGetWorkersError once the fetch returns.
        DialogUtils.disable(requireActivity());
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.show();

        // The server is asked for page 1, at the saved size, only when the local store is empty;
        // otherwise the stored rows are paged and shown directly.
        if (mViewModel.getUsersCountLocal() == 0) {
            mViewModel.fetchUsers(1, Storage.get("lsss", 25), this);
        } else {
            calculatePages();
            refreshRecyclerView(false, true);
            progressHUD.dismiss();
            DialogUtils.enable(requireActivity());
        }

        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.headerLayout.imageView3.setOnClickListener(this);
        binding.headerLayout.imageView4.setOnClickListener(this);


        initializeObservables();
    }

    private void initializeObservables() {

        mViewModel.getTokenExpired().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {

                // The Boolean is unboxed here, so a null value posted to the flag would throw.
                if (status) {

                    if(progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }

                    DialogUtils.enable(requireActivity());

                    DialogUtils.show(requireActivity(), getString(R.string.title_session_expired),
                            getString(R.string.message_invalid_token_and_logout),
                            getString(R.string.yes), new OkClickedCallBack() {
                                @Override
                                public void onDialogOkClicked(DialogInterface dialogInterface) {

                                    // The home screen depends on user type, and the logout extra
                                    // is set to true so that screen handles signing out after this
                                    // activity finishes.
                                    Class<?> activity = HRManagerHomeActivity.class;

                                    if (mViewModel.getSupervisor().getUserTypeId() == UserType.Unit_Farm_Manager.ordinal()) {
                                        activity = UnitManagerHomeActivity.class;
                                    }

                                    Intent intent = new Intent(requireActivity(), activity);

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("logout", true);

                                    intent.putExtras(bundle);


                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                    requireActivity().finish();

                                }
                            }, getString(R.string.no), new CancelClickedCallBack() {
                                @Override
                                public void onDialogCancelClicked(DialogInterface dialogInterface) {
                                    // Declining the logout resets the flag to false, so the
                                    // observer no longer sees it as true.
                                    mViewModel.setTokenExpired(false);
                                    dialogInterface.dismiss();
                                }
                            });


                }
            }

        });

        binding.headerLayout.textInputEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Searches only when the trimmed text is longer than two characters, so "ab" does
                // nothing and "abc" searches, though the untrimmed text is what is passed; the
                // action is consumed either way.
                if (binding.headerLayout.textInputEditTextSearch.getText().toString().trim().length() > 2) {
                    users = mViewModel.search(binding.headerLayout.textInputEditTextSearch.getText().toString());
                    // Passes false for refreshUsers so the search result just assigned is
                    // displayed instead of being replaced by the stored page.
                    refreshRecyclerView(false, false);
                    UIUtils.hideKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
                }


                return true;
            }
        });

        binding.headerLayout.textInputLayoutSearch.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing search from the end icon reloads the current page, then clears and hides
                // the field.
                refreshRecyclerView(false, true);
                binding.headerLayout.textInputEditTextSearch.setText("");
                binding.headerLayout.textInputLayoutSearch.setVisibility(View.GONE);
                UIUtils.hideKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
            }
        });

        binding.textInputEditTextPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Saves the chosen page number, then reloads that page with the HUD shown.
                Storage.save("lssp", Integer.parseInt(pageArray.get(position)));
                refreshRecyclerView(true, true);
            }
        });

        binding.textInputEditTextSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A new size resets the saved page to 1, since the old page may no longer exist,
                // and then rebuilds the page list before reloading.
                int pageSize = Integer.parseInt(sizeArray.get(position));
                Storage.save("lssp", 1);
                Storage.save("lsss", pageSize);
                calculatePages();
                refreshRecyclerView(true, true);
            }
        });
    }


    // "lssp" holds the selected page, "lsss" the page size
    private void calculatePages() {
        // Pages are found by ceiling division: for 130 users and size 50, 130 / 50 = 2 with
        // remainder 30, so 3 pages "1", "2", "3". With 0 users the list is empty.
        int usersTotal = mViewModel.getUsersCountLocal();
        int pages = usersTotal / Storage.get("lsss", 25);
        int remainder = usersTotal % Storage.get("lsss", 25);

        if (remainder > 0) {
            pages += 1;
        }
        pageArray.clear();
        binding.textInputEditTextTotal.setText(String.valueOf(usersTotal));

        for (int i = 0; i < pages; i++) {
            pageArray.add(String.valueOf(i + 1));
        }
        // A fresh adapter is created on every call because pageArray has been rebuilt; the old
        // adapter is dropped.
        pageAdapter = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, pageArray);
        binding.textInputEditTextPage.setAdapter(pageAdapter);
        // Shows the saved page without checking it against the new page count.
        binding.textInputEditTextPage.setText(String.valueOf(Storage.get("lssp", 1)), false);
    }

    /**
     * showProgressDialog shows the HUD here and dismisses it after the delayed rebuild.
     * refreshUsers reloads from the view model; without it, whatever users already holds (e.g.
     * search results) is displayed.
     */
    private void refreshRecyclerView(boolean showProgressDialog, boolean refreshUsers) {

        if (showProgressDialog) {
            progressHUD.show();
        }

        if (refreshUsers) {
            // Unit farm managers get the full list; everyone else gets the stored page at the
            // stored size.
            if (supervisor.getUserTypeId() == UserType.Unit_Farm_Manager.ordinal() ) {
                users = mViewModel.getUsers();
            } else {
                users = mViewModel.getUsers(Storage.get("lssp", 1), Storage.get("lsss", 25));
            }
        }

        // After a 500 ms delay the list is rebuilt from scratch with a new adapter, layout manager
        // and divider, reading users as it stands when the delay ends.
        binding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes this fragment for both callback parameters, so row taps and delete taps
                // return to onSelectUser and onDeleteUser.
                usersAdapter = new UsersAdapter(requireActivity(), users, UsersFragment.this, UsersFragment.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
                DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(),
                        layoutManager.getOrientation());
                binding.recyclerView.setLayoutManager(layoutManager);
                // Existing decorations are removed first so repeated refreshes do not stack extra
                // dividers.
                while (binding.recyclerView.getItemDecorationCount() > 0) {
                    binding.recyclerView.removeItemDecorationAt(0);
                }
                binding.recyclerView.addItemDecoration(itemDecoration);
                binding.recyclerView.setAdapter(usersAdapter);
                if (showProgressDialog) {
                    progressHUD.dismiss();
                }
            }
        }, 500);

    }

    @Override
    public void onClick(View view) {

        // Add makes the same move call onSelectUser makes, but with 0 in place of a user id, after
        // a one-second delay with the HUD shown.
        if (view.getId() == binding.headerLayout.imageView1.getId()) {

            progressHUD.show();
            binding.headerLayout.imageView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    usersActivity.move(1, 0);
                    progressHUD.dismiss();
                }
            }, 1000);
        }

        if (view.getId() == binding.headerLayout.imageView3.getId()) {
            // Clears the list reference before toggling; toggleSearch either reloads the page on
            // closing or leaves it until a search fills it.
            users = null;
            toggleSearch();
        }


        // The title icon returns to the user type's home screen and finishes this activity.
        if (view.getId() == binding.headerLayout.imageViewTitle.getId()) {

            Intent intent;

            Class<?> activity = HRManagerHomeActivity.class;

            if (supervisor.getUserTypeId() == UserType.Unit_Farm_Manager.ordinal()) {
                activity = UnitManagerHomeActivity.class;
            }

            intent = new Intent(requireActivity(), activity);
            startActivity(intent);
            requireActivity().finish();
        }

        if (view.getId() == binding.headerLayout.imageView4.getId()) {

            // Input stays disabled while server reachability is checked; each outcome re-enables
            // it, the success path through onGetWorkersSuccess or onGetWorkersError.
            DialogUtils.disable(requireActivity());

            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean status) {

                    // The connectivity callback may run off the main thread, so all view work is
                    // posted to the UI thread.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (status) {

                                users = null;

                                progressHUD.show();

                                // Sync resets to page 1, detaches the adapter so it does not show
                                // rows that are about to be deleted, clears the local store and
                                // then fetches page 1 again.
                                Storage.save("lssp", 1);
                                binding.recyclerView.setAdapter(null);
                                mViewModel.deleteAll();
                                mViewModel.fetchUsers(1, Storage.get("lsss", 25), UsersFragment.this);

                            } else {
                                DialogUtils.show(requireActivity(), getString(R.string.home_button_workers), getString(R.string.message_internet_unavailable));
                                DialogUtils.enable(requireActivity());
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * Toggles the search field; closing it also clears the text, recomputes pages and reloads the
     * stored page, while opening it focuses the field and shows the keyboard.
     */
    public void toggleSearch() {

        if (binding.headerLayout.textInputLayoutSearch.getVisibility() == View.VISIBLE) {
            binding.headerLayout.textInputEditTextSearch.setText("");
            binding.headerLayout.textInputLayoutSearch.setVisibility(View.GONE);
            calculatePages();
            refreshRecyclerView(false, true);
            UIUtils.hideKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
        } else {
            binding.headerLayout.textInputLayoutSearch.setVisibility(View.VISIBLE);
            binding.headerLayout.textInputEditTextSearch.requestFocus();
            UIUtils.showKeyboard(requireActivity(), binding.headerLayout.textInputEditTextSearch);
        }

    }


    /**
     * Checks server reachability before asking for confirmation. Input is re-enabled before the
     * dialog, so a null user just returns control, and confirming disables input again until
     * deleteCapo reports back through onDeleteCapoSuccess or onDeleteCapoError.
     */
    @Override
    public void onDeleteUser(Users user) {

        DialogUtils.disable(requireActivity());
        InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
            @Override
            public void onConnected(boolean status) {

                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status) {

                            DialogUtils.enable(requireActivity());

                            if (user != null) {

                                DialogUtils.show(requireActivity(), getString(R.string.user_text_view_remove_capo),
                                        getString(R.string.delete_capo_confirm),
                                        getString(R.string.yes),
                                        new OkClickedCallBack() {
                                            @Override
                                            public void onDialogOkClicked(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                                DialogUtils.disable(requireActivity());
                                                progressHUD.show();
                                                mViewModel.deleteCapo(user.getUserId(), UsersFragment.this);
                                            }
                                        }, getString(R.string.no), new CancelClickedCallBack() {
                                            @Override
                                            public void onDialogCancelClicked(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                            }

                        } else {
                            DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_tasks), getString(R.string.message_internet_unavailable));
                            DialogUtils.enable(requireActivity());

                        }
                    }
                });
            }
        });
    }


    /**
     * Shows the HUD and disables input, then after one second asks the activity to move with the
     * tapped user's id.
     */
    @Override
    public void onSelectUser(int userId) {

        progressHUD.show();
        DialogUtils.disable(requireActivity());
        binding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                usersActivity.move(1, userId);
                progressHUD.dismiss();
            }
        }, 1000);


    }

    /**
     * Recomputes pages, since the count has dropped, and reloads the stored page. Unlike the other
     * callbacks it touches views without runOnUiThread, so it has to be called on the main thread.
     */
    @Override
    public void onDeleteCapoSuccess() {
        calculatePages();
        refreshRecyclerView(false, true);
        progressHUD.dismiss();
        DialogUtils.enable(requireActivity());
    }

    @Override
    public void onDeleteCapoError(int code, String message) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD.dismiss();
                DialogUtils.enable(requireActivity());
                // Codes 409 to 412 are treated as an expired session and handled by the token
                // observer's dialog; any other code shows the server message.
                switch (code) {
                    case 409:
                    case 410:
                    case 411:
                    case 412:
                        mViewModel.setTokenExpired(true);
                        break;
                    default:
                        DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_workers), message);
                        break;
                }

            }
        });

    }

    /**
     * Runs after the initial fetch and after a sync: rebuilds the page list from the new local
     * count and shows the stored page on the UI thread.
     */
    @Override
    public void onGetWorkersSuccess() {

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calculatePages();
                refreshRecyclerView(false, true);
                DialogUtils.enable(requireActivity());
                progressHUD.dismiss();
            }
        });

    }

    /**
     * Every error code, including 409–412, just shows the message here; the token-expired flag is
     * not set on this path.
     */
    @Override
    public void onGetWorkersError(int code, String message) {

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_workers), message);
                DialogUtils.enable(requireActivity());
                progressHUD.dismiss();
            }
        });

    }
}

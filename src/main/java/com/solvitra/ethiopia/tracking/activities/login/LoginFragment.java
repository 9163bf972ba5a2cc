/*
 * Runs the login screen. On view creation it fills in the saved account when its save flag is
 * true. A button tap reads the trimmed credentials and asks InternetConnection whether the server
 * can be reached; on the UI thread, a reachable server and a non-empty username lead to login().
 * login() posts the screen lock and button animation to the main looper, then calls
 * LoginViewModel.login on a single-thread executor with this fragment as the LoginCallBack.
 * onLoginAccepted wipes the previous data. Then onLoginSuccess saves the credential flag and a
 * timestamp and opens the home activity for the user type, while onLoginFailure shows the message
 * and resets the button.
 */
package com.solvitra.ethiopia.tracking.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.databinding.FragmentLoginBinding;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginFragment extends Fragment implements View.OnClickListener, LoginCallBack {

    private FragmentLoginBinding binding;
    private LoginViewModel mViewModel;
    /**
     * Hold the values captured at the moment of the tap; login() sends these, not the current text
     * of the fields.
     */
    private String username = "", password = "";
    private boolean isSave = false;

    /**
     * A single thread, so queued logins run one at a time in order. It is created in onViewCreated
     * and shut down in onDestroyView.
     */
    private ExecutorService executor;
    /**
     * Bound to the main looper so the executor thread can post view changes.
     */
    private Handler handler;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        binding.headerLayout.headerSeparator.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));
        binding.buttonLogin.setOnClickListener(this);
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
        binding.headerLayout.textViewVersion.setVisibility(View.VISIBLE);
        // An asterisk is appended to the version text whenever Constants.backEndType is not 2.
        // Html.fromHtml renders any markup in the resource string.
        String versionText = getString(R.string.version, "1.5.2");
        if (Constants.backEndType != 2) {
            versionText += " *";
        }
        binding.headerLayout.textViewVersion.setText(Html.fromHtml(versionText));
        binding.headerLayout.imageViewTitle.setVisibility(View.GONE);
        Accounts account = mViewModel.getAccount();
        // A null save flag counts as not saved, so the fields are filled only when the flag is
        // Boolean true.
        if (account != null && account.getSave() != null && account.getSave()) {
            binding.textInputEditTextUsername.setText(account.getUsername());
            binding.textInputEditTextPassword.setText(account.getPassword());
            binding.switchSaveCredentials.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.buttonLogin.getId()) {
            // Both values are trimmed, so leading and trailing spaces are dropped from the
            // password as well.
            username = binding.textInputEditTextUsername.getText().toString().trim();
            password = binding.textInputEditTextPassword.getText().toString().trim();

            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean status) {
                    // Moved to the UI thread whatever thread the callback arrives on, because it
                    // shows dialogs and touches views.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status) {
                                // An invalid entry does nothing at all: no message is shown and no
                                // request is sent.
                                if (isValid()) {
                                    login();
                                }
                            } else {
                                DialogUtils.show(requireActivity(), getString(R.string.login_text_view_title), getString(R.string.message_internet_unavailable));
                            }
                        }
                    });
                }
            });
        }
    }

    private boolean isValid() {
        binding.textInputEditTextUsername.setError(null);
        binding.textInputEditTextPassword.setError(null);

        // Valid only when the trimmed username is non-empty; an empty password passes. Any earlier
        // field errors are cleared first.
        return username.equalsIgnoreCase("") ? false : true;
    }

    public void login() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The lock is only posted. mViewModel.login is called straight after on the
                // executor thread and does not wait for the post to run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disable(requireActivity());
                        binding.buttonLogin.start();
                    }
                });
                mViewModel.login(username, password, LoginFragment.this);
            }
        });
    }

    /**
     * The previous account's data is cleared only once the server has accepted this login.
     */
    @Override
    public void onLoginAccepted() {
        mViewModel.resetDatabase();
    }

    /*
     * Go to Home Page Except if user is an Unit / Farm Manager or UserType.HR_Manager
     * */

    @Override
    public void onLoginSuccess(int userType) {
        binding.buttonLogin.complete(true);
        // The switch state at the moment of success decides whether the credentials stay saved.
        mViewModel.updateSaveCredential(binding.switchSaveCredentials.isChecked());
        // Records the current UTC date under the "lld" key.
        Storage.save("lld", DateTimeUtils.getCurrentUtcDate());
        // Routing compares with enum ordinals, so reordering the UserType constants would send
        // users to the wrong home screen.
        if (userType == UserType.Unit_Farm_Manager.ordinal()) {
            startActivity(new Intent(requireActivity(), UnitManagerHomeActivity.class));
        } else if (userType == UserType.HR_Manager.ordinal()) {
            startActivity(new Intent(requireActivity(), HRManagerHomeActivity.class));
        } else {
            startActivity(new Intent(requireActivity(), HomeActivity.class));
        }
        // Finishing the activity means Back won't return to the login screen.
        requireActivity().finish();
        DialogUtils.enable(requireActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (executor != null) {
            // shutdown lets an already queued login finish but rejects new tasks.
            executor.shutdown();
        }
    }

    @Override
    public void onLoginFailure(int responseCode, String errorMessage) {
        // Marks the button as failed, shows the server's message, enables the screen again and
        // then cancels the button animation.
        binding.buttonLogin.complete(false);
        DialogUtils.show(requireActivity(), getString(R.string.login_text_view_title), errorMessage);
        DialogUtils.enable(requireActivity());
        binding.buttonLogin.cancel();
    }
}

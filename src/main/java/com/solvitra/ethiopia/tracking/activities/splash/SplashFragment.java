/*
 * Shows the splash layout, then on a background thread records the installed version, reads the
 * stored account and waits one second. It then opens a home screen chosen by the account's user
 * type, or the login screen when there is no account or token, and finishes the host activity. The
 * view model is the only state the thread shares with the fragment, and it is obtained before the
 * thread starts.
 */
package com.solvitra.ethiopia.tracking.activities.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.enumerations.UserType;

public class SplashFragment extends Fragment {

    private SplashViewModel mViewModel;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        // The database calls and the one-second pause run on a separate thread so they do not hold
        // up the main thread while the layout is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The version record is saved before the account is read, and both finish before
                // the delay starts.
                mViewModel.saveVersion();
                Accounts accounts = mViewModel.getAccount();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep leaves run as an unchecked exception, so neither
                    // navigation nor finish happens.
                    throw new RuntimeException(e);
                }
                // The fragment may have been detached during the pause, in which case getActivity
                // returns null; a host that is already finishing is also left alone.
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // An account with a null token counts as logged out and goes to login.
                if(accounts != null && accounts.getToken() != null) {
                    // The stored user type id is compared with enum ordinals, so ids must follow
                    // UserType's declaration order; for example, if Unit_Farm_Manager were
                    // declared third, a stored id of 2 would open UnitManagerHomeActivity.
                    if(accounts.getUserTypeId().intValue() == UserType.Unit_Farm_Manager.ordinal()) {
                        Intent intent = new Intent(activity, UnitManagerHomeActivity.class);
                        activity.startActivity(intent);
                    }else if(accounts.getUserTypeId().intValue() == UserType.HR_Manager.ordinal()){
                        Intent intent = new Intent(activity, HRManagerHomeActivity.class);
                        activity.startActivity(intent);
                    }else{
                        // Any other user type id, including one matching no enum constant, opens
                        // the general home screen.
                        Intent intent = new Intent(activity, HomeActivity.class);
                        activity.startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
                // Finishing the host removes the splash from the back stack, so Back from the next
                // screen does not return here.
                activity.finish();
            }
        }).start();
    }

}

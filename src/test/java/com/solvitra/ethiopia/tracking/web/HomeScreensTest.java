/*
 * For each role, logs in through LoginViewModel and opens that role's home activity. It waits for
 * the screen to store a value under "uava", then taps the header image and confirms the dialog. It
 * expects the login screen to start and no token to remain. setUp switches to TestBackend before
 * anything else. Each pass resets the database before logging in, so one role's data does not
 * carry into the next.
 */
package com.solvitra.ethiopia.tracking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.login.LoginCallBack;
import com.solvitra.ethiopia.tracking.activities.login.LoginViewModel;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The three home screens against the back-end replacement: the version check when they open and
 * the logout from their header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use();
    }

    /**
     * Resets the database, logs in and waits until onLoginSuccess sets the flag; the failure
     * callback does nothing, so only a success ends the wait.
     */
    private void logIn(String username, String password) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        LoginViewModel loginViewModel = new LoginViewModel(RuntimeEnvironment.getApplication());
        loginViewModel.resetDatabase();
        loginViewModel.login(username, password, new LoginCallBack() {
            @Override
            public void onLoginSuccess(int userType) {
                done.set(true);
            }

            @Override
            public void onLoginFailure(int responseCode, String errorMessage) {
            }
        });
        TestBackend.await(done::get);
    }

    @Test
    public void eachHomeScreenChecksTheVersionAndLogsOutToTheLoginScreen() throws Exception {
        // Each row holds a username, a password and the home activity class for that role.
        Object[][] homes = {
                {"hr", "hr1234", HRManagerHomeActivity.class},
                {"capo", "capo1234", HomeActivity.class},
                {"manager", "manager1234", UnitManagerHomeActivity.class}};
        for (Object[] home : homes) {
            logIn((String) home[0], (String) home[1]);
            // Removing "uava" first means the wait below can only end once the opened screen
            // writes it again.
            Storage.remove("uava");
            // The class comes out of an Object array, so the cast to an Activity subclass is
            // unchecked.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) home[2]).setup().get();

            TestBackend.await(() -> !Storage.get("uava", "").isEmpty());
            assertFalse(Storage.get("uava", "").isEmpty());

            // The click on the header image must bring up a dialog that is showing, which the next
            // line waits for.
            activity.findViewById(R.id.imageView1).performClick();
            TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Clicking the positive button confirms the logout.
            ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
            TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

            // getNextStartedActivity consumes the started intent that peekNextStartedActivity only
            // looked at.
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // After logout the stored token must be null.
            assertNull(App.get().getDatabase().accountsDao().getToken());
        }
    }
}

/*
 * Drives LoginActivity by filling its fields and clicking the login button. It then checks where
 * the activity navigates and what the database holds. TestBackend.use runs before each test.
 * Answers arrive asynchronously, so every check first waits through TestBackend.await for a
 * started activity, a dialog or a deadline. The cases cover the three roles, a wrong password, a
 * refused login after a good one, an empty username and remembered credentials.
 */
package com.solvitra.ethiopia.tracking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login screen against the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LoginScreenTest {

    private DatabaseManager databaseManager;

    @Before
    public void setUp() throws Exception {
        TestBackend.use();
        databaseManager = App.get().getDatabase();
    }

    /**
     * Builds a fresh LoginActivity, types the credentials, sets the remember switch and clicks
     * login. It returns before any answer arrives, so callers must wait for the outcome
     * themselves.
     */
    private LoginActivity logIn(String username, String password, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.textInputEditTextUsername)).setText(username);
        ((TextView) activity.findViewById(R.id.textInputEditTextPassword)).setText(password);
        ((CompoundButton) activity.findViewById(R.id.switchSaveCredentials)).setChecked(remember);
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    @Test
    public void eachRoleLandsOnItsHomeScreenWithTheTablesFilled() throws Exception {
        // Each row holds a username, a password, the expected home class name and the supervisor
        // id as text, parsed back with Integer.parseInt. For example, the capo row expects
        // HomeActivity and id 2.
        String[][] roles = {
                {"hr", "hr1234", HRManagerHomeActivity.class.getName(), "1"},
                {"capo", "capo1234", HomeActivity.class.getName(), "2"},
                {"manager", "manager1234", UnitManagerHomeActivity.class.getName(), "3"}};
        for (String[] role : roles) {
            LoginActivity activity = logIn(role[0], role[1], false);
            // Waits until the login has started the next activity before inspecting it.
            TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

            assertEquals(role[2], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(Integer.parseInt(role[3]), databaseManager.supervisorsDao().getId());
            // Every role must leave two crops in the database after login.
            assertEquals(2, databaseManager.cropsDao().get().size());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        LoginActivity activity = logIn("capo", "wrong", false);
        // A wrong password ends in a dialog instead of navigation.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the server's message text.
        assertEquals("Wrong username or password", ((TextView) dialog.findViewById(R.id.textView_message)).getText().toString());
        // Nothing is stored, no activity is started and the login screen does not finish.
        assertNull(databaseManager.accountsDao().get());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedLoginKeepsTheStoredAccountAndData() throws Exception {
        // The first, correct login stores the capo account and the crops.
        LoginActivity first = logIn("capo", "capo1234", false);
        TestBackend.await(() -> shadowOf(first).peekNextStartedActivity() != null);

        // The second attempt, with a wrong password, is awaited until its error dialog is showing.
        logIn("capo", "wrong", false);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The refused login must leave the earlier account and its two crops in place.
        assertEquals("capo", databaseManager.accountsDao().get().getUsername());
        assertEquals(2, databaseManager.cropsDao().get().size());
    }

    @Test
    public void emptyUsernameSendsNothing() throws Exception {
        LoginActivity activity = logIn("", "capo1234", false);
        // Long enough for the server check and a login to answer.
        long end = System.currentTimeMillis() + 1000;
        // The condition only becomes true once the deadline passes, so await works here as a
        // one-second pause.
        TestBackend.await(() -> System.currentTimeMillis() > end);

        // With an empty username no account is stored and no screen is started.
        assertNull(databaseManager.accountsDao().get());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void rememberedCredentialsArePrefilledOnTheNextStart() throws Exception {
        // Logging in with the remember switch on stores the credentials for the next start.
        LoginActivity first = logIn("hr", "hr1234", true);
        TestBackend.await(() -> shadowOf(first).peekNextStartedActivity() != null);

        // A new LoginActivity must come up with the fields and switch filled from the saved
        // account.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("hr", ((TextView) next.findViewById(R.id.textInputEditTextUsername)).getText().toString());
        assertEquals("hr1234", ((TextView) next.findViewById(R.id.textInputEditTextPassword)).getText().toString());
        assertTrue(((CompoundButton) next.findViewById(R.id.switchSaveCredentials)).isChecked());
    }
}

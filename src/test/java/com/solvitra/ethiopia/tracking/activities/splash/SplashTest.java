/*
 * Tests where the splash screen routes. With no stored account, or an account without a token, it
 * opens login. With a token it opens the home screen for the stored role. route seeds the accounts
 * table, confirms the manifest's launcher is SplashActivity, starts it and waits through
 * TestBackend.await for the first activity it starts. One test also reads the login screen's
 * version line for two values of Constants.backEndType.
 */
package com.solvitra.ethiopia.tracking.activities.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SplashTest {

    /**
     * Starts the launcher activity that the manifest names and returns the activity the splash
     * screen routes to.
     */
    private String route(String token, UserType userType) throws Exception {
        // A null userType stores no account row at all. Otherwise the role is stored as its enum
        // ordinal, so the order of UserType must match the role ids the app reads.
        if (userType != null) {
            Accounts accounts = new Accounts();
            accounts.setToken(token);
            accounts.setUserTypeId(userType.ordinal());
            App.get().getDatabase().accountsDao().insert(accounts);
        }
        // The launch intent comes from the package manager, so the test follows whatever the
        // manifest declares.
        Intent launcher = App.get().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] started = new Intent[1];
        // The lambda assigns while it tests, so the intent it finds is kept.
        // getNextStartedActivity removes what it returns, so it cannot simply be called again
        // afterwards.
        TestBackend.await(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    @Test
    public void withoutAnAccountTheSplashOpensLoginWithTheVersionLine() throws Exception {
        assertEquals(LoginActivity.class.getName(), route(null, null));
        // backEndType is set before each LoginActivity is built. The version line is expected
        // plain for 2 and with " *" appended for 0, and the test ends with the value at 0.
        Constants.backEndType = 2;
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Version 1.5.2", ((TextView) login.findViewById(R.id.textViewVersion)).getText().toString());
        Constants.backEndType = 0;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Version 1.5.2 *", ((TextView) login.findViewById(R.id.textViewVersion)).getText().toString());
    }

    @Test
    public void anAccountWithoutATokenOpensLogin() throws Exception {
        // The account row exists with the Capo role but a null token, which must still lead to
        // login.
        assertEquals(LoginActivity.class.getName(), route(null, UserType.Capo));
    }

    @Test
    public void anAccountWithATokenOpensItsRolesHomeScreen() throws Exception {
        assertEquals(HomeActivity.class.getName(), route("token", UserType.Capo));
    }

    @Test
    public void anHrManagersAccountOpensTheHrHome() throws Exception {
        assertEquals(HRManagerHomeActivity.class.getName(), route("token", UserType.HR_Manager));
    }

    @Test
    public void aUnitFarmManagersAccountOpensTheUnitManagerHome() throws Exception {
        assertEquals(UnitManagerHomeActivity.class.getName(), route("token", UserType.Unit_Farm_Manager));
    }
}

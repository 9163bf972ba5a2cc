/*
 * Calls NetworkManager directly against TestBackend. Its callbacks are turned into values in
 * AtomicReferences, which the test thread waits for through TestBackend.await. Role logins are
 * checked by what they store through the DAOs. Logout is checked by the old token being refused
 * afterwards. A bogus token is checked by the failure code passed to a delete callback. setUp
 * switches to TestBackend before building the manager.
 */
package com.solvitra.ethiopia.tracking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.interfaces.LogoutCallBack;
import com.solvitra.ethiopia.tracking.activities.login.LoginCallBack;
import com.solvitra.ethiopia.tracking.activities.tasks.interfaces.DeleteTaskCallBack;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.enumerations.UserType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NetworkManagerTest {

    /**
     * Manager under test, built per test with the Robolectric application.
     */
    private NetworkManager networkManager;
    private DatabaseManager databaseManager;

    @Before
    public void setUp() throws Exception {
        TestBackend.use();
        networkManager = new NetworkManager(RuntimeEnvironment.getApplication());
        databaseManager = App.get().getDatabase();
    }

    /**
     * Logs in and answers the user type, or the HTTP code and message as "code message".
     */
    private String login(String username, String password) throws InterruptedException {
        // The callbacks write into an AtomicReference, so a value set on the callback thread is
        // visible to the waiting test thread; null means no answer yet.
        AtomicReference<String> result = new AtomicReference<>();
        networkManager.login(username, password, new LoginCallBack() {
            @Override
            public void onLoginSuccess(int userType) {
                result.set(String.valueOf(userType));
            }

            @Override
            public void onLoginFailure(int responseCode, String errorMessage) {
                // A failure becomes the code and message joined by a space, which never equals a
                // plain user type number, so the assertion shows the whole failure.
                result.set(responseCode + " " + errorMessage);
            }
        });
        TestBackend.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void hrManagerLoginStoresTheAccountAndTheHrLists() throws Exception {
        // The user type is compared as the string of its ordinal, matching how login() reports
        // success.
        assertEquals(String.valueOf(UserType.HR_Manager.ordinal()), login("hr", "hr1234"));

        Accounts account = databaseManager.accountsDao().get();
        assertNotNull(account.getToken());
        assertEquals("hr", account.getUsername());
        assertEquals(Integer.valueOf(UserType.HR_Manager.ordinal()), account.getUserTypeId());
        // A direct login through NetworkManager stores the account with the save flag off.
        assertFalse(account.getSave());
        assertNotNull(account.getLoggedInAt());
        assertEquals("1.0.0", databaseManager.accountsDao().getServerBackendVersion());
        // The HR login gives supervisor id 1, and each of the four HR lists holds two entries.
        assertEquals(1, databaseManager.supervisorsDao().getId());
        assertEquals(2, databaseManager.campsDao().get().size());
        assertEquals(2, databaseManager.workerTypesDao().get().size());
        assertEquals(2, databaseManager.nfcCardStatusDao().get().size());
        assertEquals(2, databaseManager.unitFarmsDao().get().size());
    }

    @Test
    public void capoLoginStoresTasksUnitsAndSettings() throws Exception {
        assertEquals(String.valueOf(UserType.Capo.ordinal()), login("capo", "capo1234"));

        assertEquals(2, databaseManager.supervisorsDao().getId());
        // The capo login stores task 1 by name, and its settings come back as strings, e.g. "10"
        // for autoCheckOutHours.
        assertEquals("Harvesting", databaseManager.tasksDao().getTask(1).getName());
        assertEquals(2, databaseManager.cropsDao().get().size());
        assertEquals("7", databaseManager.settingsDao().get("autoSignOutDay"));
        assertEquals("10", databaseManager.settingsDao().get("autoCheckOutHours"));
    }


    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        login("manager", "manager1234");
        // The token is read before logout so the same value can be sent again afterwards.
        String token = databaseManager.accountsDao().getToken();
        AtomicReference<String> result = new AtomicReference<>();

        // Logout is addressed by the stored supervisor id.
        networkManager.logout(databaseManager.supervisorsDao().getId(), new LogoutCallBack() {
            @Override
            public void onLogoutSuccess() {
                result.set("ok");
            }

            @Override
            public void onLogoutFailure(int code, String message) {
                result.set(code + " " + message);
            }
        });
        TestBackend.await(() -> result.get() != null);
        assertEquals("ok", result.get());

        // The old token is refused now: the worker count answers the expired-session pair.
        AtomicReference<int[]> counts = new AtomicReference<>();
        // Requests page 1 with size 25 using the old token; the callback keeps only the worker and
        // user counts.
        networkManager.getWorkerCount(1, 25, token, (workers, users, page, size) -> counts.set(new int[]{workers, users}), null);
        TestBackend.await(() -> counts.get() != null);
        assertEquals(-1, counts.get()[0]);
        assertEquals(-1, counts.get()[1]);
    }

    @Test
    public void refusedTokenReachesTheCallerAsAnExpiredSession() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();

        // Task 1 is deleted with a token the back end cannot accept.
        networkManager.removeTask(1, "not-a-token", new DeleteTaskCallBack() {
            @Override
            public void onDeleteTaskSuccess() {
                // Success records 200, outside the 409 to 412 range, so a call that wrongly
                // succeeds fails the assertion.
                code.set(200);
            }

            @Override
            public void onDeleteTaskFailure(int id, String msg) {
                code.set(id);
            }
        });
        TestBackend.await(() -> code.get() != null);

        // The screens treat 409 to 412 as an expired session.
        assertTrue(code.get() >= 409 && code.get() <= 412);
    }
}

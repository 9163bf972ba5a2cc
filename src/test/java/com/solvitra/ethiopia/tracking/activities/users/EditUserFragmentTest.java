/*
 * Robolectric tests for creating and editing users through the users screen. The tests run on
 * HrManagerTestBase, whose await, blocked, dialogText, serverList and serverUser helpers they use.
 * Each test clears the local users, opens UsersActivity and waits for it to refill and unblock. It
 * then drives the EditUserFragment form and reads the result back from the server's "users" list
 * through onServer. The edit test also logs in as the edited user to show that the form left the
 * password unchanged.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HrManagerTestBase;
import com.solvitra.ethiopia.tracking.activities.login.LoginCallBack;
import com.solvitra.ethiopia.tracking.activities.login.LoginViewModel;
import com.solvitra.ethiopia.tracking.database.models.Users;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

public class EditUserFragmentTest extends HrManagerTestBase {

    /**
     * The fragment now in the container shows whether the screen is on the users list or on the
     * edit form.
     */
    private static Fragment screen(UsersActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static JsonObject onServer(String username) throws Exception {
        // This looks through the server's users for an exact username match and returns null when
        // none exists.
        for (JsonElement user : serverList("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The users list, filled from the server (with the unit farm managers the parent picker needs).
     */
    private static UsersActivity openUsers() throws Exception {
        // Local users are deleted first, so a user count above zero proves the list was filled
        // from the server again.
        App.get().getDatabase().usersDao().delete();
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class).setup().get();
        await(() -> App.get().getDatabase().usersDao().getUsersCount() > 0 && !blocked(activity));
        return activity;
    }

    @Test
    public void createsACapoAfterTheUsernameCheck() throws Exception {
        UsersActivity activity = openUsers();
        activity.findViewById(R.id.imageView1).performClick();
        await(() -> screen(activity) instanceof EditUserFragment);
        TextInputLayout username = activity.findViewById(R.id.textInputLayoutUsername);
        // "hr" is a username that already exists, so the end-icon check must show the
        // username-exists error before a fresh name is tried.
        type(activity, R.id.textInputEditTextUsername, "hr");
        username.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        await(() -> activity.getString(R.string.create_user_error_username_exist).equals(String.valueOf(username.getError())) && !blocked(activity));

        // The nanoTime suffix makes the name unique across runs, so the second check clears the
        // error.
        String name = "capo" + System.nanoTime();
        type(activity, R.id.textInputEditTextUsername, name);
        username.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        await(() -> !blocked(activity));
        assertNull(username.getError());
        AutoCompleteTextView userType = activity.findViewById(R.id.textInputEditTextUserType);
        userType.setText(App.get().getDatabase().userTypesDao().getName(2), false);
        // Setting the text alone does not count as a pick, so the item-click listener is fired by
        // hand at position 1 after the type name is written.
        userType.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ((AutoCompleteTextView) activity.findViewById(R.id.textInputEditTextGender)).setText(activity.getString(R.string.female), false);
        ((AutoCompleteTextView) activity.findViewById(R.id.textInputEditTextWorkType)).setText(App.get().getDatabase().workerTypesDao().getName(2), false);
        type(activity, R.id.textInputEditTextPassword, "pass1234");
        type(activity, R.id.textInputEditTextFirstName, "Yonas");
        type(activity, R.id.textInputEditTextLastName, "Mekonnen");
        type(activity, R.id.textInputEditTextCode, "CP-" + name);
        // imageView1 now submits the form. The test waits for the create-success dialog before
        // reading the server.
        activity.findViewById(R.id.imageView1).performClick();
        await(() -> dialogText().contains(activity.getString(R.string.create_user_success)));

        JsonObject created = onServer(name);
        assertEquals("Yonas", created.get("firstName").getAsString());
        assertEquals(2, created.get("userTypeId").getAsInt());
        // The created user is checked on the server for user type 2, parent user 3, gender 2 and
        // worker type 2, taken from the form's choices.
        assertEquals(3, created.get("parentUserId").getAsInt());
        assertEquals(2, created.get("gender").getAsInt());
        assertEquals(2, created.get("workerTypeId").getAsInt());
    }

    @Test
    public void editKeepsWhatTheUserDidNotChange() throws Exception {
        Users user = serverUser("edit" + System.nanoTime(), "Rahel");
        UsersActivity activity = openUsers();
        ((UsersFragment) screen(activity)).onSelectUser(user.getUserId());
        await(() -> screen(activity) instanceof EditUserFragment);

        type(activity, R.id.textInputEditTextFirstName, "Ruth");
        activity.findViewById(R.id.imageView1).performClick();
        // Saving returns to the list, and the wait also requires that the screen is no longer
        // blocked.
        await(() -> screen(activity) instanceof UsersFragment && !blocked(activity));

        JsonObject edited = onServer(user.getUsername());
        assertEquals("Ruth", edited.get("firstName").getAsString());
        // Only the first name was changed. Gender, worker type and parent must still hold their
        // stored values.
        assertEquals(2, edited.get("gender").getAsInt());
        assertEquals(2, edited.get("workerTypeId").getAsInt());
        assertEquals(3, edited.get("parentUserId").getAsInt());
        // No birth date was stored, so none is sent.
        assertEquals("", edited.get("dateOfBirth").getAsString());
        assertEquals("Ruth", App.get().getDatabase().usersDao().get(user.getUserId()).getFirstName());

        // The form sends no password: logging in as the login screen does, an empty one is still
        // refused and the one set at creation still works.
        LoginViewModel relogin = new LoginViewModel(App.get());
        // Starting at 0 and reset between attempts, so await waits for each answer. Success is
        // recorded as 200, a failure as its response code.
        AtomicInteger answer = new AtomicInteger();
        LoginCallBack login = new LoginCallBack() {
            @Override
            public void onLoginSuccess(int userType) {
                answer.set(200);
            }

            @Override
            public void onLoginFailure(int responseCode, String errorMessage) {
                answer.set(responseCode);
            }
        };
        // The local database is reset before each login, as the login screen does, so the previous
        // session does not carry over.
        relogin.resetDatabase();
        relogin.login(user.getUsername(), "", login);
        await(() -> answer.get() != 0);
        // An empty password is refused with 401, and the password set at creation still logs in.
        assertEquals(401, answer.get());
        answer.set(0);
        relogin.resetDatabase();
        relogin.login(user.getUsername(), user.getPassword(), login);
        await(() -> answer.get() != 0);
        assertEquals(200, answer.get());
    }
}

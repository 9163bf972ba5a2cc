/*
 * Robolectric tests for the unit/farm manager's capo-task assignment screen. Each test logs in as
 * the seed manager through UnitManagerSession, builds an AssignCapoTaskActivity and drives it by
 * clicking views, tapping dialog buttons by their text, and waiting on the main looper. Results
 * are checked in the local user_tasks table, in the list's rows, and in the activities the screen
 * starts. openWithCapos must run before assigning, because the capo spinner is filled from the
 * users that fetch stores.
 */
package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks;

import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.await;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.inDialog;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.progressShowing;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.tap;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.users.UserViewModel;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.UserTasks;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.interfaces.GetWorkersCallBack;
import com.solvitra.ethiopia.tracking.wrapper.UserTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AssignCapoTaskTest {

    /**
     * Read from App after the login in setUp. The tests query it directly to see what an
     * assignment stored.
     */
    private DatabaseManager database;

    @Before
    public void setUp() throws Exception {
        UnitManagerSession.login();
        database = App.get().getDatabase();
    }

    /**
     * The capos come in the way the unit/farm manager gets them: the Capo screen's fetch.
     */
    private AssignCapoTaskActivity openWithCapos() throws InterruptedException {
        AtomicBoolean fetched = new AtomicBoolean();
        // This fetches page 1 with 25 users per page, as the Capo screen does, and waits for the
        // callback. An error callback throws, which fails the test inside await.
        new UserViewModel(RuntimeEnvironment.getApplication()).fetchUsers(1, 25, new GetWorkersCallBack() {
            @Override
            public void onGetWorkersSuccess() {
                fetched.set(true);
            }

            @Override
            public void onGetWorkersError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        await(fetched::get);
        // The activity is built only after the fetch, so its capo spinner sees the stored users.
        return Robolectric.buildActivity(AssignCapoTaskActivity.class).setup().get();
    }

    private List<UserTasks> stored() {
        // This reads the rows back in table order. The first test relies on the crop assignment
        // coming first.
        return database.userTasksDao().get(new SimpleSQLiteQuery("SELECT * FROM user_tasks"));
    }

    private static int indexOf(SmartMaterialSpinner<?> spinner, int userId) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // The adapter position is found by user id rather than by display text, so the
            // selection does not depend on names. An id not in the adapter fails the test.
            if (((Users) spinner.getAdapter().getItem(i)).getUserId() == userId) {
                return i;
            }
        }
        throw new AssertionError("no user " + userId);
    }

    @Test
    public void assignsCropAndUnitFarmTasksListsThemByCapoAndDeletesOne() throws Exception {
        AssignCapoTaskActivity activity = openWithCapos();
        // The first click on imageView1 opens the form. The later clicks on the same view submit
        // it, each confirmed with OK.
        activity.findViewById(R.id.imageView1).performClick();
        SmartMaterialSpinner<?> capos = activity.findViewById(R.id.spinnerCapos);
        capos.setSelection(indexOf(capos, 2));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.imageView1).performClick();
        tap(activity.getString(R.string.ok));
        // The second assignment is the same capo with the unit/farm radio selected instead of a
        // crop.
        activity.findViewById(R.id.radioButtonUnitFarm).performClick();
        activity.findViewById(R.id.imageView1).performClick();
        tap(activity.getString(R.string.ok));

        List<UserTasks> assigned = stored();
        // The crop row holds user 2, task 1 and crop 1. The unit/farm row holds unit farm 1 and a
        // crop id of 0, not null.
        assertEquals(2, assigned.size());
        assertEquals(Integer.valueOf(2), assigned.get(0).getUserId());
        assertEquals(Integer.valueOf(1), assigned.get(0).getTaskId());
        assertEquals(Integer.valueOf(1), assigned.get(0).getCropId());
        assertEquals(Integer.valueOf(1), assigned.get(1).getUnitFarmId());
        assertEquals(Integer.valueOf(0), assigned.get(1).getCropId());

        // Back on the list, both show at once under "All", with their names, and under their capo.
        activity.findViewById(R.id.imageViewTitle).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        assertEquals("Abebe Kebede", ((TextView) list.getChildAt(0).findViewById(R.id.capoName)).getText().toString());
        assertEquals("Harvesting", ((TextView) list.getChildAt(0).findViewById(R.id.taskName)).getText().toString());
        assertEquals("Roses", ((TextView) list.getChildAt(0).findViewById(R.id.cropUnitFarmName)).getText().toString());
        assertEquals("Ziway Farm", ((TextView) list.getChildAt(1).findViewById(R.id.cropUnitFarmName)).getText().toString());
        SmartMaterialSpinner<?> filter = activity.findViewById(R.id.spinnerCapos);
        // After filtering by capo 2, the wait also requires that no adapter updates are pending,
        // so the count is read after the filtered list is applied.
        filter.setSelection(indexOf(filter, 2));
        await(() -> !list.hasPendingAdapterUpdates() && list.getChildCount() == 2);

        // The delete is confirmed with OK, and the success dialog shows before the test checks
        // that one row is left, both in the table and in the adapter.
        list.getChildAt(0).findViewById(R.id.text_delete).performClick();
        tap(activity.getString(R.string.ok));
        await(() -> inDialog(activity.getString(R.string.delete_user_success)) != null);
        assertEquals(1, stored().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedDeleteShowsTheErrorAndLeavesTheListUsable() throws Exception {
        // The screen is opened without fetching capos, since only the delete path is tested.
        AssignCapoTaskActivity activity = Robolectric.buildActivity(AssignCapoTaskActivity.class).setup().get();
        UserTask unknown = new UserTask();
        // Id 999999 is one the back end does not hold, so the delete request fails.
        unknown.setUserTaskId(999999);

        ((AssignCapoTaskFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onDeleteCapoTask(unknown);
        tap(activity.getString(R.string.ok));

        await(() -> inDialog(activity.getString(R.string.capo_text_view_unassign_task)) != null);
        // After the error dialog, no progress dialog may stay shown, and the window must be
        // touchable again (FLAG_NOT_TOUCHABLE cleared).
        assertFalse(progressShowing());
        assertTrue(usable(activity));
    }

    @Test
    public void anExpiredSessionOnAssignLogsOutFromTheUnitManagerHome() throws Exception {
        AssignCapoTaskActivity activity = openWithCapos();
        activity.findViewById(R.id.imageView1).performClick();
        // Clearing the stored token after the form opens makes the next submit find an expired
        // session.
        database.accountsDao().clearToken();

        activity.findViewById(R.id.imageView1).performClick();
        // Answering yes to the session dialog must start the unit manager home with a true
        // "logout" extra.
        tap(activity.getString(R.string.yes));

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnitManagerHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("logout", false));
    }

    @Test
    public void theHeaderIconOpensTheHomeOnce() throws Exception {
        AssignCapoTaskActivity activity = Robolectric.buildActivity(AssignCapoTaskActivity.class).setup().get();

        activity.findViewById(R.id.imageViewTitle).performClick();

        assertEquals(UnitManagerHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity returning null shows that the icon started exactly one
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

package com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager;

import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.await;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.login.LoginActivity;
import com.solvitra.ethiopia.tracking.activities.tasks.TasksActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks.AssignCapoTaskActivity;
import com.solvitra.ethiopia.tracking.activities.users.UsersActivity;
import com.solvitra.ethiopia.tracking.database.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UnitManagerHomeTest {

    private static String opened(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensTheListsChecksTheVersionAndLogsOut() throws Exception {
        UnitManagerSession.login();
        Activity activity = Robolectric.buildActivity(UnitManagerHomeActivity.class).setup().get();

        // The version check answers and its time is kept under "uava".
        await(() -> !Storage.get("uava", "").isEmpty());

        assertEquals(AssignCapoTaskActivity.class.getName(), opened(activity, R.id.buttonAssign));
        assertEquals(TasksActivity.class.getName(), opened(activity, R.id.buttonTasks));
        assertEquals(UsersActivity.class.getName(), opened(activity, R.id.buttonCapo));

        // Nothing waits for upload, so the logout is offered and ends on the login screen. Each
        // button above finished its home screen, so a new one logs out.
        Activity home = Robolectric.buildActivity(UnitManagerHomeActivity.class).setup().get();
        home.findViewById(R.id.imageView1).performClick();
        tap(home.getString(R.string.yes));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.get().getDatabase().accountsDao().get());
        // Back from the login screen doesn't return to this home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aVersionAnswerAfterTheHomeScreenIsGoneShowsNothing() throws Exception {
        UnitManagerSession.login();
        Robolectric.buildActivity(UnitManagerHomeActivity.class).setup().pause().stop().destroy();

        // Long enough for the server check and the version request to answer. The answer runs on
        // the main looper here, so a crash in it fails this test.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
    }
}

/*
 * Robolectric tests of HomeActivity for a logged-in capo: the pending-upload badge and the sync
 * tap, a sync tap while the upload flag is already set, and the jump to the worker location screen
 * when one is stored as due. Each test logs a capo in first, then sets up state through
 * TimesViewModel or Storage before building the activity, so the activity's setup sees that state.
 * Started activities are read from the Robolectric shadow instead of being launched, except where
 * a test builds the next one itself.
 */
package com.solvitra.ethiopia.tracking.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.times.TimesActivity;
import com.solvitra.ethiopia.tracking.activities.times.TimesViewModel;
import com.solvitra.ethiopia.tracking.activities.times.WorkerLocationFragment;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.schedular.CapoTestSupport;
import com.solvitra.ethiopia.tracking.schedular.UploadWorkerTimeTask;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.nikartm.support.ImageBadgeView;

/**
 * App is created as the application, so App.get() and its database are available to the
 * assertions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeTest {

    /**
     * Runs before each test so HomeActivity finds a logged-in capo; the welcome text checked below
     * expects the name this login sets.
     */
    @Before
    public void setUp() throws Exception {
        CapoTestSupport.loginCapo();
    }

    @Test
    public void capoHomeShowsTheWelcomeAndPendingCountThenSyncsAndOpensCheckIn() throws Exception {
        // This single check-in is what the badge value of 1 below counts as pending.
        new TimesViewModel(RuntimeEnvironment.getApplication()).makeCheckIn("04A10259", "Alem Bekele", "W-601",
                601, 1, 1, 0, CapoTestSupport.LATITUDE, CapoTestSupport.LONGITUDE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(((TextView) activity.findViewById(R.id.textViewWelcome)).getText().toString().contains("Abebe Kebede"));
        ImageBadgeView sync = activity.findViewById(R.id.imageView4);
        assertEquals(1, sync.getBadgeValue());

        // runJobs executes the upload jobs queued under UploadWorkerTimeTask.TAG; after that no
        // pending worker-time row may be left.
        sync.performClick();
        CapoTestSupport.runJobs(UploadWorkerTimeTask.TAG);
        assertEquals(0, App.get().getDatabase().workerTimesDao().getPending(Sync.Pending.ordinal()));

        activity.findViewById(R.id.buttonCheckIn).performClick();
        // getNextStartedActivity returns the intent the click started without launching it, so the
        // check is on its target class and its checkIn extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("checkIn", false));
    }

    @Test
    public void aSyncTapWhileAnUploadRunsStartsNoSecondUpload() throws Exception {
        new TimesViewModel(RuntimeEnvironment.getApplication()).makeCheckIn("04A10259", "Alem Bekele", "W-601",
                601, 1, 1, 0, CapoTestSupport.LATITUDE, CapoTestSupport.LONGITUDE);
        // Setting "uwts" to true before the activity starts marks an upload as already running,
        // the case this test covers.
        Storage.save("uwts", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        activity.findViewById(R.id.imageView4).performClick();
        // Waiting for the toast shows the tap was handled; only after that are the flag and the
        // job queue checked.
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);

        assertTrue(Storage.get("uwts", false));
        // The flag is still set and no job request exists for the upload tag, so the tap scheduled
        // no second upload.
        assertTrue(JobManager.instance().getAllJobRequestsForTag(UploadWorkerTimeTask.TAG).isEmpty());
    }

    @Test
    public void reopeningWithAWorkerLocationDueGoesStraightToThatScreen() {
        // The stored value's second field, 101, is the worker id the started intent has to carry.
        Storage.save(Constants.showWorkerLocation, "1|101|Alem Bekele|W-101|7");

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, next.getIntExtra("workerId", 0));
        // TimesActivity is built with the captured intent; after setup, Constants.openedClassName
        // has to name WorkerLocationFragment.
        Robolectric.buildActivity(TimesActivity.class, next).setup();
        assertEquals(WorkerLocationFragment.class.getName(), Constants.openedClassName);
    }
}

/*
 * Tests the task screens as the unit farm manager logged in through UnitManagerSession. It covers
 * the list with its filters, search and pending-upload badge, the create, edit and delete flow,
 * assigning a worker to a task, and the empty-name error. Each test starts a fresh TasksActivity
 * after the login. row reads the drawn list and stored reads the tasks table, and waits go through
 * UnitManagerSession.await so background loads finish before each check.
 */
package com.solvitra.ethiopia.tracking.activities.tasks;

import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.await;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.find;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.progressShowing;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.tap;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.enumerations.Sync;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.nikartm.support.ImageBadgeView;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TasksTest {

    private TasksActivity activity;
    private DatabaseManager database;

    @Before
    public void setUp() throws Exception {
        UnitManagerSession.login();
        database = App.get().getDatabase();
        activity = Robolectric.buildActivity(TasksActivity.class).setup().get();
    }

    /**
     * The list row showing name once the list is loaded and drawn, or null.
     */
    private View row(String name) throws InterruptedException {
        // The wait holds until no progress indicator shows, an adapter is attached, no layout is
        // pending and every item has a child view. A null result therefore means the name is
        // absent, not just not drawn yet. Rows are matched with find over each child's views.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> !progressShowing() && list.getAdapter() != null && !list.isLayoutRequested()
                && list.getChildCount() == list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scans the whole tasks table and returns the first task whose name equals name exactly, or
     * null when none does.
     */
    private Tasks stored(String name) {
        for (Tasks task : database.tasksDao().get()) {
            if (name.equals(task.getName())) {
                return task;
            }
        }
        return null;
    }

    @Test
    public void filtersSearchAndBadgeShowTheStoredTasks() throws Exception {
        // "Harvesting" must already be in the list loaded after the login.
        assertNotNull(row("Harvesting"));

        // The crop and unit farm filters both keep "Harvesting", and "All" is restored before the
        // search so the filter does not narrow it.
        activity.findViewById(R.id.radioButtonCrop).performClick();
        assertNotNull(row("Harvesting"));
        activity.findViewById(R.id.radioButtonUnitFarm).performClick();
        assertNotNull(row("Harvesting"));
        activity.findViewById(R.id.radioButtonAll).performClick();

        EditText search = activity.findViewById(R.id.textInputEditTextSearch);
        search.setText("xyz");
        // Each search is triggered through onEditorAction with IME_ACTION_SEARCH after the text
        // changes. "xyz" hides the row, while "harv" must show "Harvesting", so a partial match
        // that ignores case is expected.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(row("Harvesting"));
        search.setText("harv");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(row("Harvesting"));

        // A task waiting for upload shows on the badge.
        Tasks pending = new Tasks();
        pending.setName("Weeding");
        // The sync state is stored as the ordinal of Sync.Pending.
        pending.setIsSynced(Sync.Pending.ordinal());
        database.tasksDao().insert(pending);
        ImageBadgeView badge = activity.findViewById(R.id.imageView4);
        // The badge updates asynchronously after the insert, so the test waits for its value to
        // reach 1.
        await(() -> badge.getBadgeValue() == 1);
    }

    @Test
    public void createEditAndDeleteATask() throws Exception {
        // imageView1 opens the editor from the list and saves from inside the editor.
        activity.findViewById(R.id.imageView1).performClick();
        await(() -> activity.findViewById(R.id.textInputEditTextName) != null);
        ((EditText) activity.findViewById(R.id.textInputEditTextName)).setText("Pruning");
        ((EditText) activity.findViewById(R.id.textInputEditTextCode)).setText("T-9");
        ((AutoCompleteTextView) activity.findViewById(R.id.textInputEditTextUnit)).setText("Piece", false);
        ((SwitchMaterial) activity.findViewById(R.id.switchCrops)).setChecked(true);
        activity.findViewById(R.id.imageView1).performClick();
        await(() -> activity.getString(R.string.create_task_success).equals(ShadowToast.getTextOfLatestToast()));
        Tasks created = stored("Pruning");
        // With the crop switch on and unit "Piece" chosen, the stored task must hold crop id 1 and
        // unit id 2.
        assertEquals(Integer.valueOf(1), created.getCropId());
        assertEquals(Integer.valueOf(2), created.getUnitId());

        // Back on the list the new task shows; its edit moves it to the first unit farm.
        activity.findViewById(R.id.imageViewTitle).performClick();
        // row also waits for the list to redraw after imageViewTitle returns to it, and the edit
        // control in that row opens the editor for this task.
        row("Pruning").findViewById(R.id.text_edit).performClick();
        await(() -> activity.findViewById(R.id.switchUnitFarms) != null);
        ((EditText) activity.findViewById(R.id.textInputEditTextName)).setText("Pruning roses");
        ((SwitchMaterial) activity.findViewById(R.id.switchUnitFarms)).setChecked(true);
        activity.findViewById(R.id.imageView1).performClick();
        // The save returns to the list, which the reappearing radioGroup marks.
        await(() -> activity.findViewById(R.id.radioGroup) != null);
        Tasks edited = stored("Pruning roses");
        // Switching the task to unit farms must clear its crop id to 0 and set unit farm id 1.
        assertEquals(Integer.valueOf(0), edited.getCropId());
        assertEquals(Integer.valueOf(1), edited.getUnitFarmId());

        // Reopened, a unit-farm task can pick another unit farm.
        row("Pruning roses").findViewById(R.id.text_edit).performClick();
        await(() -> activity.findViewById(R.id.spinnerUnitFarms) != null);
        // The unit farm spinner must be enabled for a task that already belongs to a unit farm.
        assertTrue(activity.findViewById(R.id.spinnerUnitFarms).isEnabled());

        activity.findViewById(R.id.imageViewTitle).performClick();
        row("Pruning roses").findViewById(R.id.text_delete).performClick();
        // tap presses the "yes" button of the delete confirmation. The test then waits separately
        // for the row to leave the table and for the success toast.
        tap(activity.getString(R.string.yes));
        await(() -> stored("Pruning roses") == null);
        await(() -> activity.getString(R.string.remove_task_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWorkerSwitchedOnForATaskIsStoredForUpload() throws Exception {
        Workers worker = new Workers();
        worker.setFirstName("Almaz");
        worker.setLastName("Girma");
        worker.setGender(2);
        worker.setWorkerTypeId(2);
        worker.setId(901);
        database.workersDao().insert(worker);
        // commitNow attaches the fragment synchronously, so its worker switches exist for the
        // lines that follow.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new AssignTasksFragment()).commitNow();

        ((CompoundButton) find(activity.findViewById(R.id.linearLayoutWorkers), "Almaz Girma")).setChecked(true);
        activity.findViewById(R.id.imageView1).performClick();

        // The links of the first stored task must hold worker 901, inserted above, flagged as
        // pending upload.
        WorkerTasks link = database.workerTasksDao().getWorkerTasks(database.tasksDao().get().get(0).getTaskId()).get(0);
        assertEquals(Integer.valueOf(901), link.getWorkerId());
        assertEquals(Integer.valueOf(Sync.Pending.ordinal()), link.getIsSynced());
    }

    @Test
    public void anEmptyNameShowsTheErrorAndLeavesTheEditorUsable() throws Exception {
        // The activity is switched with move(1, null) and saved right away with the name field
        // untouched.
        activity.move(1, null);
        activity.findViewById(R.id.imageView1).performClick();

        TextInputLayout name = activity.findViewById(R.id.textInputLayoutName);
        await(() -> name.getError() != null);
        assertEquals(activity.getString(R.string.edit_task_text_view_enter_name), name.getError().toString());
        // The window must still accept touches after the failed save.
        assertTrue(usable(activity));
    }
}

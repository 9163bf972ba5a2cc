/*
 * Runs the HR manager's users list against the server that the base class provides. The single
 * test follows one user through four steps: a fresh fetch, a search, a delete, and a sync. Each
 * step waits until the screen is no longer blocked. Local counts are compared with the server's
 * list at each stage, and the final step checks the two stored paging values.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HrManagerTestBase;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.database.daos.UsersDao;
import com.solvitra.ethiopia.tracking.database.models.Users;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UsersFragmentTest extends HrManagerTestBase {

    @Test
    public void listFetchesTheServersUsersThenSearchDeleteAndSync() throws Exception {
        UsersDao usersDao = App.get().getDatabase().usersDao();
        String name = "Del" + System.nanoTime();
        // The name ends with nanoTime, so a search for it matches exactly one user even on a
        // server that has kept users from earlier runs.
        Users doomed = serverUser(name.toLowerCase(), name);
        // Emptying the local table forces the screen to fetch every user from the server, so the
        // count check below measures that fetch.
        usersDao.delete();
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && !blocked(activity));

        int total = serverList("users").size();
        assertEquals(total, usersDao.getUsersCount());
        // The list shows at most one page of 25 rows: 40 server users give 25 rows, and 10 give
        // 10.
        assertEquals(Math.min(total, 25), list.getAdapter().getItemCount());

        EditText search = activity.findViewById(R.id.textInputEditTextSearch);
        search.setText(name);
        // The search runs on the IME search action, not on text change, so setText alone would
        // leave the list as it was.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1);

        ((UsersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onDeleteUser(usersDao.get(doomed.getUserId()));
        // The delete goes through the fragment's own callback, which asks for confirmation in a
        // dialog before it removes anything.
        await(() -> dialogText().contains(activity.getString(R.string.delete_capo_confirm)));
        clickDialogButton(activity.getString(R.string.yes));
        // The user must be gone locally, and the loop below checks that no server entry keeps its
        // userId.
        await(() -> usersDao.get(doomed.getUserId()) == null && !blocked(activity));
        for (JsonElement user : serverList("users")) {
            assertNotEquals(doomed.getUserId().intValue(), user.getAsJsonObject().get("userId").getAsInt());
        }

        // Sync starts the users' paging over without touching the workers'.
        Storage.save("lssp", 2);
        Storage.save("lswp", 3);
        activity.findViewById(R.id.imageView4).performClick();
        // After the sync, the local count is one less than the count taken before the delete.
        await(() -> usersDao.getUsersCount() == total - 1 && !blocked(activity));
        // The first paging value is set back to 1 from 2, while the second keeps the 3 that was
        // saved before the sync.
        assertEquals(1, Storage.get("lssp", 0));
        assertEquals(3, Storage.get("lswp", 0));
    }
}

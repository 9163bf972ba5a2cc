/*
 * Runs a unit manager's session against the users screen and the capo-task form under Robolectric.
 * The one test first checks the list, then creates a capo through the same screen, and then reads
 * that capo back from the local database and from the capo-task spinner. Each step depends on the
 * one before it: the capo that is created is the second entry the spinner is expected to hold. The
 * username ends with System.nanoTime() so that repeated runs never try to reuse a taken username.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.await;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.find;
import static com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.UnitManagerSession;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.assign_capo_tasks.AssignCapoTaskActivity;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.enumerations.UserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UnitManagerUsersTest {

    @Test
    public void aUnitManagerListsAllCaposAndCreatesACapo() throws Exception {
        // The session is set before the activity is built, so the activity's setup already runs as
        // this unit manager.
        UnitManagerSession.login();
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class).setup().get();

        // All capos in one list, without paging.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The condition needs both an adapter and at least one child row. Without it, the lookups
        // below could run on an empty list, and the two assertNull checks would pass no matter
        // what the list held.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertNotNull(find(list, "Abebe Kebede"));
        // Only Abebe Kebede is expected here; the other two names must not appear in this
        // manager's list.
        assertNull(find(list, "Hana Tesfaye"));
        assertNull(find(list, "Meron Alemu"));
        // The pagination bar stays GONE because every capo arrives in a single list.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutPagination).getVisibility());

        // The new user is a capo of this manager: no type nor parent to pick.
        activity.findViewById(R.id.imageView1).performClick();
        await(() -> activity.findViewById(R.id.textInputEditTextFirstName) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.textInputLayoutUserType).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textInputLayoutParentUser).getVisibility());
        ((EditText) activity.findViewById(R.id.textInputEditTextFirstName)).setText("Dawit");
        ((EditText) activity.findViewById(R.id.textInputEditTextLastName)).setText("Girma");
        ((EditText) activity.findViewById(R.id.textInputEditTextCode)).setText("CP-002");
        ((EditText) activity.findViewById(R.id.textInputEditTextUsername)).setText("dawit" + System.nanoTime());
        ((EditText) activity.findViewById(R.id.textInputEditTextPassword)).setText("dawit1234");
        // The header button that opened the empty form now submits it.
        activity.findViewById(R.id.imageView1).performClick();
        // The success string is searched for in a dialog, so the wait ends only after the save has
        // reported back.
        await(() -> inDialog(activity.getString(R.string.create_user_success)) != null);

        // Scans every stored user and keeps the last one whose first name is Dawit. If none
        // matches, created stays null and the assertions below throw a NullPointerException.
        Users created = null;
        for (Users user : App.get().getDatabase().usersDao().get()) {
            if ("Dawit".equals(user.getFirstName())) {
                created = user;
            }
        }
        // The type is stored as the ordinal of UserType.Capo, and the parent id the test expects
        // is 3.
        assertEquals(Integer.valueOf(UserType.Capo.ordinal()), created.getUserTypeId());
        assertEquals(Integer.valueOf(3), created.getParentUserId());

        // The capo-task form offers this manager's capos only.
        AssignCapoTaskActivity tasks = Robolectric.buildActivity(AssignCapoTaskActivity.class).setup().get();
        tasks.findViewById(R.id.imageView1).performClick();
        SmartMaterialSpinner<?> capos = tasks.findViewById(R.id.spinnerCapos);
        // The spinner must hold exactly two capos in this order: the existing Abebe first, then
        // the new Dawit.
        assertEquals(2, capos.getAdapter().getCount());
        assertEquals("Abebe", ((Users) capos.getAdapter().getItem(0)).getFirstName());
        assertEquals("Dawit", ((Users) capos.getAdapter().getItem(1)).getFirstName());
    }
}

/*
 * Checks that users parsed from JSON with exposed fields only are stored and then listed in full,
 * split into capos and unit farm managers by type, paged, and resolved to a full name.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import static org.junit.Assert.assertEquals;

import com.google.gson.GsonBuilder;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.enumerations.UserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsersDaoTest {

    @Test
    public void usersStoredFromTheServerAreListedPagedAndSplitByType() {
        // The second user has no code or mobile, and the other two share user type 2.
        String json = "[{\"userId\":1,\"firstName\":\"Almaz\",\"lastName\":\"Bekele\",\"userTypeId\":2,\"code\":\"ID-1\",\"mobile\":\"0911\"},"
                + "{\"userId\":2,\"firstName\":\"Dawit\",\"lastName\":\"Haile\",\"userTypeId\":3},"
                + "{\"userId\":3,\"firstName\":\"Sara\",\"lastName\":\"Tadesse\",\"userTypeId\":2}]";
        Users[] received = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, Users[].class);
        UsersDao usersDao = App.get().getDatabase().usersDao();
        usersDao.insert(Arrays.asList(received));

        assertEquals(3, usersDao.get().size());
        // Type 2 gives the two capos, with Almaz first, who keeps her code and mobile.
        List<Users> capos = usersDao.getCabos();
        assertEquals(2, capos.size());
        assertEquals("ID-1", capos.get(0).getCode());
        assertEquals("0911", capos.get(0).getMobile());
        // The manager query takes the type as an argument, and Dawit alone has type 3.
        List<Users> managers = usersDao.getUnitFarmManagers(UserType.Unit_Farm_Manager.ordinal());
        assertEquals(1, managers.size());
        // toString joins the first and last names with a space.
        assertEquals("Dawit Haile", managers.get(0).toString());
        // get(limit, offset) over three users: (2, 0) gives 2 rows and (2, 2) gives the 1 row
        // left.
        assertEquals(2, usersDao.get(2, 0).size());
        assertEquals(1, usersDao.get(2, 2).size());
        assertEquals("Almaz Bekele", usersDao.getUserName(1));
    }
}

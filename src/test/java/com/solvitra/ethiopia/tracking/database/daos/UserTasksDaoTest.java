/*
 * Checks that UserTasksDao returns rows through a caller-supplied raw SQL query, both for the
 * whole table and filtered by user.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.UserTasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserTasksDaoTest {

    @Test
    public void capoTasksAreReadThroughTheScreensRawQuery() {
        UserTasksDao userTasksDao = App.get().getDatabase().userTasksDao();
        // Two rows for users 7 and 8, with user task ids 70 and 80.
        for (int userId = 7; userId <= 8; userId++) {
            UserTasks userTask = new UserTasks();
            userTask.setUserTaskId(userId * 10);
            userTask.setUserId(userId);
            userTask.setTaskId(3);
            userTask.setUnitFarmId(4);
            userTasksDao.insert(userTask);
        }

        // Any SQL wrapped in SimpleSQLiteQuery runs as is, so column names in the WHERE clause
        // must match the table.
        assertEquals(2, userTasksDao.get(new SimpleSQLiteQuery("SELECT * FROM user_tasks")).size());
        List<UserTasks> capoTasks = userTasksDao.get(new SimpleSQLiteQuery("SELECT * FROM user_tasks WHERE userId = 8"));
        assertEquals(1, capoTasks.size());
        assertEquals(Integer.valueOf(80), capoTasks.get(0).getUserTaskId());
        // A crop id that was never set comes back null.
        assertNull(capoTasks.get(0).getCropId());
    }
}

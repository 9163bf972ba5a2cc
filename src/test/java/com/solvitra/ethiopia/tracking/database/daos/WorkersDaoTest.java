package com.solvitra.ethiopia.tracking.database.daos;

import static org.junit.Assert.assertEquals;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.Workers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkersDaoTest {

    @Test
    public void storedWorkersArePagedByFirstNameAndFoundByNameOrCode() {
        WorkersDao workersDao = App.get().getDatabase().workersDao();
        List<Workers> page = new ArrayList<>();
        // The workers are inserted out of name order so that the ordering of the pages is tested.
        String[][] names = {{"Tigist", "W-3"}, {"Abebe", "W-1"}, {"Kebede", "W-2"}};
        for (int i = 0; i < names.length; i++) {
            Workers worker = new Workers();
            worker.setId(i + 1);
            worker.setFirstName(names[i][0]);
            worker.setLastName("Alemu");
            worker.setCode(names[i][1]);
            page.add(worker);
        }
        workersDao.insert(page);

        assertEquals(3, workersDao.getWorkersCount());
        // Sorted by first name the rows are Abebe, Kebede, Tigist, so a limit of 2 at offset 2
        // leaves only Tigist.
        List<Workers> second = workersDao.getWorkers(2, 2);
        assertEquals(1, second.size());
        assertEquals("Tigist", second.get(0).getFirstName());
        // The lower-case "abe" matches only Abebe's first name, and "w-2" matches Kebede's code
        // W-2.
        assertEquals("Abebe", workersDao.search("abe").get(0).getFirstName());
        assertEquals("Kebede", workersDao.search("w-2").get(0).getFirstName());
    }
}

/*
 * Checks that the printers table holds a single row, which is inserted when the table is empty and
 * afterwards updated in place rather than duplicated.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.Printers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintersDaoTest {

    @Test
    public void theOnePrinterRowIsInsertedOnceAndThenUpdated() {
        PrintersDao printersDao = App.get().getDatabase().printersDao();
        // On an empty table get returns null, which is the case that calls for an insert.
        assertNull(printersDao.get());
        Printers printers = new Printers();
        printers.setName("ZC300");
        printers.setSearchedAt("2024-01-01 08:00:00");
        printersDao.insert(printers);

        // The stored row is read back so that the update writes the object the database returned.
        printers = printersDao.get();
        printers.setIpAddress("127.0.0.1");
        printers.setPort(9100);
        printersDao.update(printers);

        Printers stored = printersDao.get();
        assertEquals("127.0.0.1", stored.getIpAddress());
        assertEquals(Integer.valueOf(9100), stored.getPort());
        // The search time set at insert survives the update because the whole re-read object is
        // written back.
        assertEquals("2024-01-01 08:00:00", stored.getSearchedAt());
        // A raw count confirms that the update did not add a second row.
        assertEquals(1, App.get().getDatabase().query("SELECT * FROM printers", null).getCount());
    }
}

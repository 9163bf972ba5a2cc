/*
 * Checks that a card status parsed from JSON and stored through UnavailableCardsDao is found by
 * its tag.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import static org.junit.Assert.assertEquals;

import com.google.gson.GsonBuilder;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.UnavailableCards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnavailableCardsDaoTest {

    @Test
    public void aTagReceivedAsUnavailableIsCountedByTheCardCheck() {
        // The Gson instance reads only fields marked @Expose, so the JSON keys must match exposed
        // fields of UnavailableCards.
        UnavailableCards[] received = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson("[{\"nfcTag\":\"04A1B2\",\"nfcCardStatusId\":2}]", UnavailableCards[].class);
        UnavailableCardsDao unavailableCardsDao = App.get().getDatabase().unavailableCardsDao();
        unavailableCardsDao.insert(Arrays.asList(received));

        // get returns a row count: 1 for the stored tag and 0 for a tag never received.
        assertEquals(1, unavailableCardsDao.get("04A1B2"));
        assertEquals(0, unavailableCardsDao.get("04FFFF"));
    }
}

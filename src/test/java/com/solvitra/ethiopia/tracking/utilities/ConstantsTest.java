/*
 * Checks two helpers on Constants under Robolectric. One is the hex form of an NFC tag id. The
 * other is the counter in Storage that decides when a worker-location prompt is stored. setUp
 * initialises Storage with the test application, so the counter, threshold and prompt persist from
 * one call to the next.
 */
package com.solvitra.ethiopia.tracking.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.nfc.Tag;

import com.solvitra.ethiopia.tracking.database.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Before
    public void setUp() {
        Storage.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void macIsTheTagIdInUppercaseHexKeepingLeadingZeros() {
        // Each of the four id bytes must become two uppercase hex digits, so the leading zero byte
        // still appears as 00.
        Tag tag = Tag.createMockTag(new byte[]{0x00, 0x04, (byte) 0xA1, 0x0f}, new int[0], new android.os.Bundle[0], 0L);
        assertEquals("0004A10F", Constants.getMAC(tag));
    }

    @Test
    public void askWorkerLocationStoresThePromptWhenTheCounterReachesTheThreshold() {
        // First call draws a threshold in 1..totalCheckInOut and resets the counter.
        assertFalse(Constants.askWorkerLocation(null, 1, 7, "Abebe", "UF-7", 3));
        // The drawn threshold is read back from Storage so the loop can make exactly that many
        // calls before the hit.
        int threshold = Storage.get(Constants.nextWorkerLocation, 0);
        assertTrue(threshold >= 1 && threshold <= Constants.totalCheckInOut);
        // With a threshold of 3, the drawing call and two more calls return false, and the next
        // call returns true.
        for (int i = 1; i < threshold; i++) {
            assertFalse(Constants.askWorkerLocation(null, 1, 7, "Abebe", "UF-7", 3));
        }
        // No prompt is stored before the threshold is reached.
        assertEquals("", Storage.get(Constants.showWorkerLocation, ""));
        assertTrue(Constants.askWorkerLocation(null, 1, 7, "Abebe", "UF-7", 3));
        // The stored prompt is the last five arguments joined by "|"; the null first argument is
        // not part of it.
        assertEquals("1|7|Abebe|UF-7|3", Storage.get(Constants.showWorkerLocation, ""));
        // The call after a hit starts a new cycle.
        assertFalse(Constants.askWorkerLocation(null, 1, 7, "Abebe", "UF-7", 3));
        // After the new cycle starts, the counter is back at 0.
        assertEquals(0, Storage.get(Constants.checkInOutCounter, -1));
    }
}

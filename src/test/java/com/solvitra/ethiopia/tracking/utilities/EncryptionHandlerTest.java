/*
 * Round-trips a pipe-separated card record through the EncryptionHandler singleton. The test
 * checks that the encrypted form hides the plain text. It also checks that altered text or text
 * that was never encrypted decrypts to an empty string rather than throwing.
 */
package com.solvitra.ethiopia.tracking.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionHandlerTest {

    // The pipe-separated worker record that WorkersActivity writes after "*".
    private static final String CARD_RECORD = "UF1-0042|42|3f2a9c0d|Abebe|Kebede|Tadesse|1|2|2001-03-05|2024-01-31|2900-12-31|Agency|null|Girma|Ziway|71";

    @Test
    public void cardRecordSurvivesEncryptionAndIsNotReadableOnTheCard() {
        String encrypted = EncryptionHandler.getInstance().getEncryptedData(CARD_RECORD);

        // Neither a name from the record nor its "|" separator may appear in the encrypted text.
        assertFalse(encrypted.contains("Abebe"));
        assertFalse(encrypted.contains("|"));
        assertEquals(CARD_RECORD, EncryptionHandler.getInstance().getDecryptedData(encrypted));
    }

    @Test
    public void alteredCardTextDecryptsToEmpty() {
        // The scan handlers show the read error for an empty result.
        String encrypted = EncryptionHandler.getInstance().getEncryptedData(CARD_RECORD);
        // The character at index 30 is swapped for 'A', or for 'B' if it already was 'A', so the
        // text always differs in exactly one place; this needs an encrypted string longer than 31
        // characters.
        char changed = encrypted.charAt(30) == 'A' ? 'B' : 'A';
        String altered = encrypted.substring(0, 30) + changed + encrypted.substring(31);

        assertEquals("", EncryptionHandler.getInstance().getDecryptedData(altered));
        // Text that was never produced by getEncryptedData must also yield "".
        assertEquals("", EncryptionHandler.getInstance().getDecryptedData("not a card"));
    }
}

// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): writes to the
// tag in an NFC intent.
package com.romellfudi.fudinfc.util.interfaces;

import android.content.Intent;
import android.nfc.FormatException;

import com.romellfudi.fudinfc.util.exceptions.InsufficientCapacityException;
import com.romellfudi.fudinfc.util.exceptions.ReadOnlyTagException;
import com.romellfudi.fudinfc.util.exceptions.TagNotPresentException;

public interface NfcWriteUtility {
    boolean writeTextToTagFromIntent(String text, Intent intent)
            throws FormatException, ReadOnlyTagException, InsufficientCapacityException, TagNotPresentException;
}

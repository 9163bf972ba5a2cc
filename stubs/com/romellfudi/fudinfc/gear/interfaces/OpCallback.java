// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): the write that a
// WriteCallbackNfc runs off the main thread with an NfcWriteUtility.
package com.romellfudi.fudinfc.gear.interfaces;

import android.nfc.FormatException;

import com.romellfudi.fudinfc.util.exceptions.InsufficientCapacityException;
import com.romellfudi.fudinfc.util.exceptions.ReadOnlyTagException;
import com.romellfudi.fudinfc.util.exceptions.TagNotPresentException;
import com.romellfudi.fudinfc.util.interfaces.NfcWriteUtility;

public interface OpCallback {
    boolean performWrite(NfcWriteUtility nfcWriteUtility)
            throws ReadOnlyTagException, InsufficientCapacityException, TagNotPresentException, FormatException;
}

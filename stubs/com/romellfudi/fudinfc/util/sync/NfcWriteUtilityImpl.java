// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): writes a text
// as one NDEF text record to the tag in an NFC intent, formatting the tag first if it has no NDEF
// yet. Returns false for a tag that can hold no NDEF data.
package com.romellfudi.fudinfc.util.sync;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;

import com.romellfudi.fudinfc.util.exceptions.InsufficientCapacityException;
import com.romellfudi.fudinfc.util.exceptions.ReadOnlyTagException;
import com.romellfudi.fudinfc.util.exceptions.TagNotPresentException;
import com.romellfudi.fudinfc.util.interfaces.NfcWriteUtility;

import java.io.IOException;

public class NfcWriteUtilityImpl implements NfcWriteUtility {

    @Override
    public boolean writeTextToTagFromIntent(String text, Intent intent)
            throws FormatException, ReadOnlyTagException, InsufficientCapacityException, TagNotPresentException {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            throw new TagNotPresentException("The intent carries no tag");
        }
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord(null, text));
        // Tag I/O fails with an IOException once the tag has left the field.
        try {
            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                ndef.connect();
                try {
                    if (!ndef.isWritable()) {
                        throw new ReadOnlyTagException("The tag is read-only");
                    }
                    if (ndef.getMaxSize() < message.getByteArrayLength()) {
                        throw new InsufficientCapacityException("The tag holds " + ndef.getMaxSize()
                                + " bytes, the message needs " + message.getByteArrayLength());
                    }
                    ndef.writeNdefMessage(message);
                    return true;
                } finally {
                    ndef.close();
                }
            }
            NdefFormatable formatable = NdefFormatable.get(tag);
            if (formatable != null) {
                formatable.connect();
                try {
                    formatable.format(message);
                    return true;
                } finally {
                    formatable.close();
                }
            }
            return false;
        } catch (IOException e) {
            throw new TagNotPresentException(e.getMessage());
        }
    }
}

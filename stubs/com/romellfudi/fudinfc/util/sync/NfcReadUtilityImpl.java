// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): the records of
// the NDEF messages an NFC intent carries, in order, keyed by their index. Text records give their
// text, other records their payload read as UTF-8; a tag without NDEF data gives an empty map.
package com.romellfudi.fudinfc.util.sync;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.romellfudi.fudinfc.util.interfaces.NfcReadUtility;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class NfcReadUtilityImpl implements NfcReadUtility {

    @Override
    public Map<Integer, String> readFromTagWithMap(Intent intent) {
        Map<Integer, String> result = new LinkedHashMap<>();
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return result;
        }
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                result.put(result.size(), read(record));
            }
        }
        return result;
    }

    // A text record's payload is a status byte (bit 7: UTF-16, bits 0-5: length of the language
    // code), the language code, then the text.
    private String read(NdefRecord record) {
        byte[] payload = record.getPayload();
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
            int languageLength = payload[0] & 0x3F;
            return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
        }
        return new String(payload, StandardCharsets.UTF_8);
    }
}

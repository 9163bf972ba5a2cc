// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): reads the NDEF
// records of the tag in an NFC intent.
package com.romellfudi.fudinfc.util.interfaces;

import android.content.Intent;

import java.util.Map;

public interface NfcReadUtility {
    Map<Integer, String> readFromTagWithMap(Intent intent);
}

// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): thrown by a
// write when the tag is read-only.
package com.romellfudi.fudinfc.util.exceptions;

public class ReadOnlyTagException extends Exception {
    public ReadOnlyTagException(String message) {
        super(message);
    }
}

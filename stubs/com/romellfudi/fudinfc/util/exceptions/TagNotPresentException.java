// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): thrown by a
// write when no tag is in the intent or the tag left the field.
package com.romellfudi.fudinfc.util.exceptions;

public class TagNotPresentException extends Exception {
    public TagNotPresentException(String message) {
        super(message);
    }
}

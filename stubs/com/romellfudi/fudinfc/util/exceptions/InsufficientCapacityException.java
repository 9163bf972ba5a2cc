// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): thrown by a
// write when the NDEF message is larger than the tag can hold.
package com.romellfudi.fudinfc.util.exceptions;

public class InsufficientCapacityException extends Exception {
    public InsufficientCapacityException(String message) {
        super(message);
    }
}

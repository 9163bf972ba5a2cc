// Stand-in for the Zebra card SDK (a vendor jar on no registry): an error the card printer
// reports.
package com.zebra.sdk.common.card.exceptions;

public class ZebraCardException extends Exception {

    public ZebraCardException(String message) {
        super(message);
    }
}

// Stand-in for the Zebra card SDK (a vendor jar on no registry): the error of a printer
// connection.
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}

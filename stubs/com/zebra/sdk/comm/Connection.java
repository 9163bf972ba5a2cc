// Stand-in for the Zebra card SDK (a vendor jar on no registry): the printer connection type.
// Only the members the app and this stand-in call.
package com.zebra.sdk.comm;

public interface Connection {

    void open() throws ConnectionException;

    void close() throws ConnectionException;

    /**
     * Sends the data and returns the answer once it ends with the terminator.
     */
    byte[] sendAndWaitForResponse(byte[] dataToSend, int initialResponseTimeout, int responseCompletionTimeout, String terminator) throws ConnectionException;
}

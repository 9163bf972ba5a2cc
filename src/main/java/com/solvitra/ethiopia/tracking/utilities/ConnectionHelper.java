/*
 * Releases a card printer and then its connection, either of which may be null, swallowing the
 * printer's ZebraCardException and the connection's ConnectionException so callers can use it in
 * cleanup paths.
 */
package com.solvitra.ethiopia.tracking.utilities;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;

public class ConnectionHelper {
    public static void cleanUpQuietly(ZebraCardPrinter zebraCardPrinter, Connection connection) {
        try {
            if (zebraCardPrinter != null) {
                zebraCardPrinter.destroy();
            }
        } catch (ZebraCardException e)  {
            // do nothing
        }
        // A separate try block lets the connection still close when destroying the printer failed.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (ConnectionException e) {
            // do nothing
        }
    }

}

// Stand-in for the Zebra card SDK (a vendor jar on no registry): gives the card printer on an
// open connection.
package com.zebra.sdk.common.card.printer;

import com.zebra.sdk.comm.Connection;

public class ZebraCardPrinterFactory {

    public static ZebraCardPrinter getInstance(Connection connection) {
        return new ZebraCardPrinter(connection);
    }
}

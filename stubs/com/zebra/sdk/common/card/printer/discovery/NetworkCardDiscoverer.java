// Stand-in for the Zebra card SDK (a vendor jar on no registry): network discovery of card
// printers. It asks each host of the setting zebra.printer.hosts (comma separated, default
// 127.0.0.1) on the port of zebra.printer.port (default 9100) with "DISCOVER" and reports every
// host that answers "MODEL <name>".
package com.zebra.sdk.common.card.printer.discovery;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NetworkCardDiscoverer {

    public static void findPrinters(DiscoveryHandler discoveryHandler) {
        String port = System.getProperty("zebra.printer.port", "9100");
        for (String host : System.getProperty("zebra.printer.hosts", "127.0.0.1").split(",")) {
            TcpConnection connection = new TcpConnection(host.trim(), Integer.parseInt(port));
            try {
                connection.open();
                String answer = new String(connection.sendAndWaitForResponse("DISCOVER\n".getBytes(StandardCharsets.UTF_8), 2000, 500, "\n"), StandardCharsets.UTF_8).trim();
                if (answer.startsWith("MODEL ")) {
                    Map<String, String> discoveryDataMap = new HashMap<>();
                    discoveryDataMap.put("ADDRESS", host.trim());
                    discoveryDataMap.put("PORT_NUMBER", port);
                    discoveryDataMap.put("MODEL", answer.substring("MODEL ".length()));
                    discoveryHandler.foundPrinter(new DiscoveredPrinter(host.trim(), discoveryDataMap));
                }
            } catch (ConnectionException e) {
                // this host did not answer
            } finally {
                try {
                    connection.close();
                } catch (ConnectionException e) {
                    // do nothing
                }
            }
        }
        discoveryHandler.discoveryFinished();
    }
}

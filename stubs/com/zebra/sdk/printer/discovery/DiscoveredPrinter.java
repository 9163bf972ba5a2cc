// Stand-in for the Zebra card SDK (a vendor jar on no registry): a printer found by discovery,
// with its discovery data (ADDRESS, PORT_NUMBER, MODEL).
package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.TcpConnection;

import java.util.Map;

public class DiscoveredPrinter {

    public final String address;
    private final Map<String, String> discoveryDataMap;

    public DiscoveredPrinter(String address, Map<String, String> discoveryDataMap) {
        this.address = address;
        this.discoveryDataMap = discoveryDataMap;
    }

    public Map<String, String> getDiscoveryDataMap() {
        return discoveryDataMap;
    }

    public Connection getConnection() {
        return new TcpConnection(address, Integer.parseInt(discoveryDataMap.get("PORT_NUMBER")));
    }
}

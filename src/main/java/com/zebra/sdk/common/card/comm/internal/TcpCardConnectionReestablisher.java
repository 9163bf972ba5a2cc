/*
 * Finds a TCP card printer again on the network and opens a fresh connection to it. The
 * constructor records the printer's serial number from the existing connection.
 * reestablishConnection then runs discovery until a printer with that serial, or any printer from
 * the subnet search, reports an address. It waits, polls with new TCP connections on the original
 * port until one opens, and passes a ZebraCardPrinter on an open connection to the caller's
 * handler. The inherited startTime and timeoutCheck bound the waiting, and the two inner handlers
 * return results to the polling thread through their public fields.
 */
package com.zebra.sdk.common.card.comm.internal;

import com.zebra.sdk.comm.CardConnectionReestablisher;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelTcpConnection;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.printer.ZebraCardPrinterFactory;
import com.zebra.sdk.common.card.printer.discovery.NetworkCardDiscoverer;
import com.zebra.sdk.common.card.printer.discovery.internal.SnmpDiscoveryA;
import com.zebra.sdk.printer.CardPrinterReconnectionHandler;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.Sleeper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Concrete CardConnectionReestablisher for TCP connections.
 * @see CardConnectionReestablisherBase for more information regarding reestablishing a connection.
 */
public class TcpCardConnectionReestablisher extends CardConnectionReestablisherBase implements CardConnectionReestablisher {
    /**
     * Null when the constructor could not read it; the serial-matching handler then never matches,
     * so only the subnet search can supply an address.
     */
    private String serialNumber;

    /**
     * Constructor that takes the connection to reestablish and the timeout to wait for it.
     *
     * @param connection                  - The Connection instance.
     * @param timeout                     - The amount of milliseconds to wait for the connection to be reestablished.
     */
    public TcpCardConnectionReestablisher(Connection connection, Long timeout) {
        super(connection, timeout);

        // Any exception is swallowed, so a failed serial lookup never stops construction.
        try {
            this.serialNumber = getConnectionSerialNumber();
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * A MultichannelTcpConnection is unwrapped to its printing channel. Any other connection type
     * yields "", and the Integer.parseInt call in getNewConnection then throws
     * NumberFormatException.
     */
    protected String getConnectionPortNumber() {
        Connection internalConnection;

        if (zebraPrinterConnection instanceof TcpConnection) {
            internalConnection = zebraPrinterConnection;
        } else if (zebraPrinterConnection instanceof MultichannelTcpConnection) {
            internalConnection = ((MultichannelTcpConnection) zebraPrinterConnection).getPrintingChannel();
        } else {
            return "";
        }

        return ((TcpConnection) internalConnection).getPortNumber();
    }

    /**
     * Uses the same unwrapping as the port lookup and reads the serialNumber field of the
     * underlying TcpConnection directly.
     */
    protected String getConnectionSerialNumber() {
        Connection internalConnection;

        if (zebraPrinterConnection instanceof TcpConnection) {
            internalConnection = zebraPrinterConnection;
        } else if (zebraPrinterConnection instanceof MultichannelTcpConnection) {
            internalConnection = ((MultichannelTcpConnection) zebraPrinterConnection).getPrintingChannel();
        } else {
            return "";
        }

        return ((TcpConnection) internalConnection).serialNumber;
    }

    /**
     * The port is read from the original connection on each call, so the new connection differs
     * from the old one only in its address.
     */
    protected Connection getNewConnection(String ipAddress) {
        String tcpPort = getConnectionPortNumber();
        return new TcpConnection(ipAddress, Integer.parseInt(tcpPort));
    }

    @Override
    public void reestablishConnection(CardPrinterReconnectionHandler printerReconnectionHandler) throws TimeoutException, ConnectionException, DiscoveryException, ZebraCardException {
        // Wait for printer to come online.
        String ipAddress = waitForPrinterToComeOnlineViaSnmpAndSubnetDiscovery(serialNumber);

        // Wait for port to open.
        Sleeper.sleep(2500);

        // Make the connection attempt.
        waitForConnectionToSucceed(ipAddress);

        // Connect to printer in the callback and do the necessary operations with the printer.
        Connection connection = getNewConnection(ipAddress);
        // This connection is not closed here; it stays open for the printer that is passed to the
        // handler.
        connection.open();

        ZebraCardPrinter printer = ZebraCardPrinterFactory.getInstance(connection);

        try {
            // A SettingsException raised while reading the firmware version is rethrown as a
            // ConnectionException, with the original kept as the cause.
            printerReconnectionHandler.printerOnline(printer, printer.getPrinterInformation().firmwareVersion);
        } catch (SettingsException e) {
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Each attempt builds a new connection and closes it whether or not the open succeeded,
     * because this only checks that the port accepts connections; errors from close are ignored.
     * The loop ends only when an open succeeds or timeoutCheck throws, since a failed open is
     * otherwise retried at once.
     */
    protected void waitForConnectionToSucceed(String ipAddress) throws TimeoutException {
        boolean connectionWorks = false;

        while (!connectionWorks) {
            Connection connection = getNewConnection(ipAddress);

            try {
                connection.open();
                connectionWorks = true;
            } catch (ConnectionException e) {
                timeoutCheck();
            } finally {
                try {
                    connection.close();
                } catch (ConnectionException e) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * Runs a network discovery that matches the printer serial number together with a search
     * of the connection's subnet, repeating both until one of them finds the printer or the
     * timeout expires.
     *
     * @param printerSerialNumber The serial number of the printer being searched for.
     * @return IP address of the printer that was found
     * @throws DiscoveryException if the connection's host cannot be resolved or discovery fails
     */
    protected String waitForPrinterToComeOnlineViaSnmpAndSubnetDiscovery(String printerSerialNumber) throws DiscoveryException, ConnectionException, TimeoutException {
        // startTime is an inherited field that is set here only; it is not set again before
        // waitForConnectionToSucceed, which calls timeoutCheck too.
        startTime = System.currentTimeMillis();
        FullSubnetDiscoveryHandler fullSubnetDiscoveryHandler = new FullSubnetDiscoveryHandler(printerSerialNumber);
        SinglePrinterDiscoveryHandler singlePrinterDiscoveryHandler = new SinglePrinterDiscoveryHandler();

        while (true) {
            timeoutCheck();

            // Both flags are cleared before each round, so the inner loop waits for this round's
            // searches and not for the previous round's completion.
            fullSubnetDiscoveryHandler.isFinished = false;
            singlePrinterDiscoveryHandler.isFinished = false;

            NetworkCardDiscoverer.findPrinters(fullSubnetDiscoveryHandler);

            try {
                // The original connection's host is resolved to a numeric address for the subnet
                // search; if it cannot be resolved, the wait ends with a DiscoveryException.
                InetAddress address = InetAddress.getByName(zebraPrinterConnection.getSimpleConnectionName());
                NetworkCardDiscoverer.subnetSearch(singlePrinterDiscoveryHandler, address.getHostAddress());
            } catch (UnknownHostException e) {
                throw new DiscoveryException("Unkown Host: " + e.getLocalizedMessage());
            }

            // Polls every 100 ms and returns as soon as either handler has finished with a result.
            // If both finish empty, the outer loop runs timeoutCheck and starts a new round.
            while (!(fullSubnetDiscoveryHandler.isFinished && singlePrinterDiscoveryHandler.isFinished)) {
                Sleeper.sleep(100);

                if (fullSubnetDiscoveryHandler.isFinished && fullSubnetDiscoveryHandler.address != null) {
                    return fullSubnetDiscoveryHandler.address;
                }

                if (singlePrinterDiscoveryHandler.isFinished && singlePrinterDiscoveryHandler.printer != null) {
                    return singlePrinterDiscoveryHandler.printer.address;
                }
            }
        }
    }

    /**
     * Handler for the network-wide discovery. It finishes with an address only when a found
     * printer's SERIAL_NUMBER entry equals the stored serial. It sets the static
     * SnmpDiscoveryA.cancelDiscovery flag to true on a match and to false when discovery ends or
     * errors.
     */
    private final class FullSubnetDiscoveryHandler implements DiscoveryHandler {
        private final String serialNumber;

        public String address;
        public boolean isFinished = false;

        public FullSubnetDiscoveryHandler(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        @Override
        public void discoveryError(String message) {
            this.isFinished = true;
            SnmpDiscoveryA.cancelDiscovery = false;
        }

        @Override
        public void discoveryFinished() {
            this.isFinished = true;
            SnmpDiscoveryA.cancelDiscovery = false;
        }

        @Override
        public void foundPrinter(DiscoveredPrinter printer) {
            Map<String, String> discoveryMap = printer.getDiscoveryDataMap();

            // When the serial is null the comparison is skipped, so this handler then finishes
            // only through discoveryFinished or discoveryError, with address still null.
            if (serialNumber != null && discoveryMap.get("SERIAL_NUMBER").equals(serialNumber)) {
                this.address = printer.address;
                this.isFinished = true;
                SnmpDiscoveryA.cancelDiscovery = true;
            }
        }
    }

    /**
     * Handler for the subnet search: unlike the serial handler, it takes the first printer
     * reported, without checking its serial, and finishes at once.
     */
    private final class SinglePrinterDiscoveryHandler implements DiscoveryHandler {
        public DiscoveredPrinter printer;
        public boolean isFinished = false;

        @Override
        public void discoveryError(String message) {
            this.isFinished = true;
            SnmpDiscoveryA.cancelDiscovery = false;
        }

        @Override
        public void discoveryFinished() {
            this.isFinished = true;
            SnmpDiscoveryA.cancelDiscovery = false;
        }

        @Override
        public void foundPrinter(DiscoveredPrinter discoveredPrinter) {
            this.printer = discoveredPrinter;
            this.isFinished = true;
            SnmpDiscoveryA.cancelDiscovery = true;
        }
    }

}

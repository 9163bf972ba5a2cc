// Stand-in for the Zebra card SDK (a vendor jar on no registry): a TCP connection to a card
// printer. It speaks the line protocol of the printer stand-in (stubs/printer/CardPrinterStandIn).
package com.zebra.sdk.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class TcpConnection implements Connection {

    private final String address;
    private final int port;
    private Socket socket;

    public TcpConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void open() throws ConnectionException {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(address, port), 2000);
        } catch (IOException e) {
            throw new ConnectionException("Could not connect to " + address + ":" + port, e);
        }
    }

    @Override
    public void close() throws ConnectionException {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage(), e);
        }
    }

    @Override
    public byte[] sendAndWaitForResponse(byte[] dataToSend, int initialResponseTimeout, int responseCompletionTimeout, String terminator) throws ConnectionException {
        try {
            socket.getOutputStream().write(dataToSend);
            socket.getOutputStream().flush();

            InputStream in = socket.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            socket.setSoTimeout(initialResponseTimeout);
            int b;
            while ((b = in.read()) != -1) {
                response.write(b);
                socket.setSoTimeout(responseCompletionTimeout);
                if (new String(response.toByteArray(), StandardCharsets.UTF_8).endsWith(terminator)) {
                    break;
                }
            }
            return response.toByteArray();
        } catch (SocketTimeoutException e) {
            throw new ConnectionException("No answer from " + address + ":" + port, e);
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage(), e);
        }
    }
}

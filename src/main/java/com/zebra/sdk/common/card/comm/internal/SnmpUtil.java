/*
 * SNMP helpers built on SNMP4J. A static parser folds a semicolon-separated device ID string into
 * a map under normalised keys. The instance get method sends one SNMPv1 GET over UDP and returns
 * the first value as text. The community name, retries and timeout set in the constructor are
 * reused by every get call, and each call opens and closes its own session.
 */
package com.zebra.sdk.common.card.comm.internal;

import java.io.IOException;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 *  Utility class for SNMP requests and parsing SNMP responses.
 */
public class SnmpUtil {
    private String communityName = "public";
    private int timeout = 1500;
    private int retries = 1;

    /**
     * Constructor.
     * @param communityName Community Name.
     * @param retries       Retries.
     * @param timeout       Timeout.
     */
    public SnmpUtil(String communityName, int retries, int timeout) {
        // A null or empty name leaves the default "public" in place; retries and timeout are taken
        // as given, with no range check.
        if (communityName != null && !communityName.isEmpty()) {
            this.communityName = communityName;
        }
        this.retries = retries;
        this.timeout = timeout;
    }

    /**
     * Each ";"-separated entry is split on ":", and only the first two pieces are used; the key
     * must match exactly (untrimmed, case-sensitive), and the value is trimmed. For "MDL:
     * X1;SN:42" the map gets MODEL="X1" and SERIAL_NUMBER="42". An entry " SN:42" with a leading
     * space matches nothing, "SN:4:2" stores "4", and entries without ":" are skipped. Long and
     * short keys map to the same target, so a later entry overwrites an earlier one.
     */
    public static void addDeviceIdArtributesToMap(Map<String, String> map, String deviceIdStr) {
        String[] deviceIdValueArray = deviceIdStr.split(";");
        for (String str: deviceIdValueArray) {
            String[] keyValue = str.split(":");

            if (keyValue.length > 1) {
                String key = keyValue[0];
                String value = keyValue[1].trim();

                if (key.equals("MANUFACTURER")) {
                    map.put("MFG", value);
                }

                if (key.equals("MFG")) {
                    map.put("MFG", value);
                }

                if (key.equals("MODEL")) {
                    map.put("MODEL", value);
                }

                if (key.equals("MDL")) {
                    map.put("MODEL", value);
                }

                if (key.equals("COMMAND SET")) {
                    map.put("CMD", value);
                }

                if (key.equals("CMD")) {
                    map.put("CMD", value);
                }

                if (key.equals("SERIAL NUMBER")) {
                    map.put("SERIAL_NUMBER", value);
                }

                if (key.equals("SN")) {
                    map.put("SERIAL_NUMBER", value);
                }
            }
        }
    }

    /**
     * GET an SNMP at an OID.
     *
     * @param ipAddress IP address to GET.
     * @param oid       OID to GET at.
     * @return empty string or string value of the requested OID.
     * @throws IOException in the event of a connection error.
     */
    public String get(String ipAddress, String oid) throws IOException {
        String retVal = "";
        Snmp snmp = null;

        try {
            final CommunityTarget target = new CommunityTarget();
            target.setCommunity(new OctetString(communityName));

            // Port 161 is appended in SNMP4J's "host/port" form; version 0 is SNMP4J's code for
            // SNMPv1, and timeout is in milliseconds.
            UdpAddress address = new UdpAddress(String.format("%s/%d", ipAddress, 161));
            target.setAddress(address);
            target.setVersion(0);
            target.setTimeout(timeout);
            target.setRetries(retries);

            // We only support GET
            int pduCommand = PDU.GET;

            PDU pdu = new PDU();
            VariableBinding vb = new VariableBinding(new OID(oid));

            pdu.add(vb);
            pdu.setType(pduCommand);

            DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping();
            snmp = new Snmp(transport);
            // listen starts the transport so that the reply to send can be received; send blocks
            // until a response arrives or the timeout and retries run out.
            snmp.listen();
            ResponseEvent response = snmp.send(pdu, target);
            PDU responsePDU = response.getResponse();

            // A null response means no reply arrived in time, and the method then returns ""
            // rather than throwing; an agent error status becomes an IOException carrying its
            // text. Only the first variable binding is read, since only one OID was requested.
            if (responsePDU != null) {
                if (responsePDU.getErrorStatus() == PDU.noError) {
                    retVal = responsePDU.get(0).getVariable().toString();
                } else {
                    throw new IOException(responsePDU.getErrorStatusText());
                }
            }
        } finally {
            // The finally block closes the session on every path, including the IOException path,
            // which releases its transport.
            if (snmp != null) {
                snmp.close();
            }
        }

        return retVal;
    }
}

package com.zebra.sdk.common.card.printer.discovery.internal;

import com.zebra.sdk.common.card.containers.DiscoveryConfiguration;
import com.zebra.sdk.common.card.enumerations.IPVersion;
import com.zebra.sdk.common.card.enumerations.PrinterType;
import com.zebra.sdk.common.card.printer.discovery.DiscoveredCardPrinterNetwork;
import com.zebra.sdk.common.card.utilities.internal.NetworkUtils;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;
import com.zebra.sdk.printer.discovery.DiscoveryPacketDecodeException;
import com.zebra.sdk.util.internal.Sleeper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.transport.UdpTransportMapping;

/**
 * Base class for SNMP based card printer discovery.
 * 
 */
public abstract class SnmpDiscoveryA {


	/**
	 * The number of miliseconds to wait before listening for discovery responses.
	 */
	private static final int SNMP_DISCOVERY_DELAY = 100;

	/**
	 * Class SnmpResponseListener 
	 * 
	 * Asynchronous listener for SNMP Response messages
	 * 
	 */
	class SnmpResponseListener implements ResponseListener {

		/**
		 * Constructor for SnmpResponseListener
		 * @param discoveryHandler		The discovery hander to handle discovery events for this listener
		 * @param discoveredPrinters	The map of discovered printers
		 */
		public SnmpResponseListener(DiscoveryHandler discoveryHandler, Map<String, String> discoveredPrinters) {
			this.discoveryHandler = discoveryHandler;
			this.discoveredPrinters = discoveredPrinters;
		}
		
		/**
		 * Indicates if the listener has finished, i.e. a request timed out.
		 */
		private boolean finished = false;

		/** The discovery handler. */
		private final DiscoveryHandler discoveryHandler;

		/** The map of discovered printers, keyed by address. */
		private final Map<String, String> discoveredPrinters;
		
		/**
		 * Process a PDU containing SNMP data.
		 * 
		 * @param event		The ResponseEvent instance
		 * @param pduPacket	The SNMP PDU packet 
		 * 
		 * @throws Exception
		 */
		private void processResponseData(ResponseEvent event, PDU pduPacket) throws Exception {
			
			// onResponse already holds this lock, and Java monitors are reentrant.
			synchronized (this) {
				
				String ip = event.getPeerAddress().toString();
				// Get the OID from the list of OIDs in the packet.
				String oid = pduPacket.get(0).getOid().toString();
				Variable vData = pduPacket.get(0).getVariable();
				String rawData = vData.toString();
				StringBuilder printerData = new StringBuilder(1000);
				int dataType = vData.getSyntax();
				// Only non-empty values of ASN.1 syntax 4 (OCTET STRING) are parsed. Any other
				// syntax is ignored.
				if ((!rawData.isEmpty())&&(dataType == 4)) {
					printerData.append(rawData);
					PrinterType printerType = null;
					// Printer type is taken from the OID returned in the response. If it matches
					// neither OID, printerType stays null.
					if (oid.contains(SnmpDiscoveryA.ZMOTIF_DISCOVERY_OID)) {
						printerType = PrinterType.ZMOTIF;
					} else if (oid.contains(SnmpDiscoveryA.ZXP_DISCOVERY_DEVICE_OID)) {
						printerType = PrinterType.ZXP;
					}
					// devices is keyed by peer address and cleared only at the start of
					// doDiscovery, so the first response from an address wins for the rest of the
					// run, across retries and adapters.
					if (!devices.containsKey(ip)) {
						devices.put(ip, printerData.toString());
						List<DiscoveredCardPrinterNetwork> printers = DiscoveredCardPrinterNetworkFactory.getDiscoveredNetworkPrinters(printerType,
								ip, printerData.toString());
						for (DiscoveredCardPrinterNetwork printer : printers) {
							// discoveredPrinters is never cleared, so each address reaches
							// foundPrinter at most once per instance. A missing MODEL entry is
							// stored as null, and containsKey still matches it.
							if (!discoveredPrinters.containsKey(printer.address)) {
								discoveryHandler.foundPrinter(printer);
								discoveredPrinters.put(printer.address, printer.getDiscoveryDataMap().get("MODEL"));
							}
						}
					}
				}
			}
		}

		/**
		 * Indicates if response listener is alive.
		 * 
		 * @return true if discovery listener is no longer active.
		 */
		public boolean isFinished() {
			return finished;
		}

		@Override
		/**
		 * Handles an SNMP response; a null response marks the end of discovery.
		 */
		public void onResponse(ResponseEvent event) {
			
			try {
				synchronized (this) {
					// Unpack the response
					PDU response = event.getResponse();
					// A null response indicates a time out
					if (response == null) {
						// The first timed-out request ends the wait for the whole attempt, even
						// when other requests from the same attempt are still pending.
						finished = true;
						((Snmp) event.getSource()).cancel(event.getRequest(), this);
						// This wakes getDiscoveryResponse. The waiter also polls every
						// SNMP_LISTENER_INTERVAL_MS, so a notify sent before it waits only delays
						// it by up to 100 ms.
						notify();
					} else if (response.getErrorStatus() == PDU.noError) {
						processResponseData(event, response);
					}
				}
			} catch (Exception e) {
				// Exceptions are reported to the handler rather than propagated into the SNMP4J
				// callback thread.
				discoveryHandler.discoveryError(e.getLocalizedMessage());
			}
		}
	}

	protected static String ZMOTIF_DISCOVERY_OID = "1.3.6."
		+ "1.4.1.10642."
		+ "8.12.0";
	protected static String ZXP_DISCOVERY_DEVICE_OID = "1.3.6."
		+ "1.4.1.10642."
		+ "8.1.1."
		+ "45.1";
	protected int DEFAULT_DISCOVERY_PORT = 161;
	protected int ZMOTIF_DISCOVERY_PORT = 9100;
	/**
	 * The number of miliseconds between SNMP response listener intervals.
	 */
	private static final int SNMP_LISTENER_INTERVAL_MS = 100;
	/**
	 * The multicast group address for IPv4.
	 */
	protected String IPV4_MULTICAST_GROUP_ADDRESS = "224.0.0.1";
	/**
	 * The multicast group address for IPv6.
	 */
	protected String IPV6_MULTICAST_GROUP_ADDRESS = "ff02::1";

	/**
	 * The local broadcast address.
	 */
	protected String LOCAL_BROADCAST_ADDRESS = "255.255.255.255";
	/**
	 * Indicates if discovery should be canceled.
	 */
	public static boolean cancelDiscovery = false;

	/**
	 * The list of broadcast IPs to use.
	 */
	protected InetAddress[] broadcastIpAddresses;
	/** The discovery handler. */
	protected DiscoveryHandler discoveryHandler;

	/**
	 * The current configuration that is being used for discovery, if it has
	 * been started. null otherwise.
	 */
	private DiscoveryConfiguration discoveryConfig = null;
	/**
	 * The SNMP response listener that was instantiated to process a responses,
	 * if discovery has been started. null otherwise.
	 */
	private SnmpResponseListener listener = null;

	/**
	 * Hash table keyed by the dot notation for ip addresses, where the
	 * values are the corresponding discovery data.
	 */
	private final Map<String, String> devices = new HashMap<String, String>();

	/**
	 * The Hash Map containing all the printers found through discovery, keyed
	 * by their address. 
	 */
	private final Map<String, String> discoveredPrinters;

	/**
	 * Returns a new SnmpDiscovery instance for discoverying CardPrinters.
	 * 
	 * @param discoveryConfig
	 *            The DiscoveryConfiguration for this discovery.
	 */
	protected SnmpDiscoveryA(DiscoveryConfiguration discoveryConfig) {
		this.discoveryConfig = discoveryConfig;
		discoveredPrinters = new HashMap<String, String>();
	}

	

	/**
	 * Waits until the response listener reports that discovery timed out.
	 * 
	 * @param snmp
	 * @throws IOException
	 * @throws DiscoveryPacketDecodeException
	 */
	private void getDiscoveryResponse(
			Snmp snmp) throws IOException,DiscoveryPacketDecodeException {
		
		try {
			// The listener's monitor must be held to call wait. It is released while waiting, so
			// onResponse can still run.
			synchronized (listener) {
				while (!listener.isFinished()) {
					listener.wait(SNMP_LISTENER_INTERVAL_MS);
				}
			}
		} catch (InterruptedException e) {

		}
	}

	/**
	 * This sends the actual discovery request out to the appropriate addresses.
	 * 
	 * @param snmp
	 * @param address
	 * @throws IOException
	 * @throws UnknownHostException
	 */
	private void sendDiscoveryRequest(Snmp snmp,
			UdpAddress address, PrinterType printerType) throws IOException,
			UnknownHostException {

		// Set up the target
		CommunityTarget target = new CommunityTarget();
		target.setCommunity(new OctetString("public"));
		target.setAddress(address);
		target.setVersion(SnmpConstants.version1);
		target.setTimeout(discoveryConfig.timeout);
		target.setRetries(discoveryConfig.retries);
		PDU pduPacket = new PDU();
		VariableBinding binding = null;
		// Any other printer type sends a GET with no variable bindings.
		if (printerType == PrinterType.ZXP) {
			binding = new VariableBinding(new OID(ZXP_DISCOVERY_DEVICE_OID));
			pduPacket.add(binding);
		} else if (printerType == PrinterType.ZMOTIF) {
			binding = new VariableBinding(new OID(ZMOTIF_DISCOVERY_OID));
			pduPacket.add(binding);
		}
		pduPacket.setType(PDU.GET);
		// The null user handle means responses are matched only through the listener.
		snmp.send(pduPacket, target, null, listener);
	}

	/**
	 * Starts SNMP discovery on a background thread and returns control
	 * immediately.
	 * 
	 */
	private void startDiscoveryInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean wasSuccessful = doDiscovery();
				// On failure, discoveryError has already been reported, so discoveryFinished is
				// sent only on success.
				if (wasSuccessful) {
					discoveryHandler.discoveryFinished();
				}
			}
		}).start();
	}

	/**
	 * Tries to initiate a discovery operation and returns immediately.
	 * 
	 * 
	 * @param discoveryHandler
	 *            The DiscoveryHandler object for receiving discovery events.
	 * @throws DiscoveryException
	 *             If no DiscoveryHandler is supplied.
	 */
	public void doBroadcast(DiscoveryHandler discoveryHandler)
			throws DiscoveryException {

		if (discoveryHandler == null) {
			throw new DiscoveryException("A DiscoveryHandler must be supplied");
		}

		// The handler is stored before the thread starts, so the new thread sees it.
		this.discoveryHandler = discoveryHandler;
		startDiscoveryInBackground();
	}

	/**
	 * Performs the discovery operation and returns once complete.
	 * @return true if discovery ran over all network adapters without error
	 */
	protected boolean doDiscovery() {
		
		Thread.currentThread().setName("SnmpDiscoveryA.doDiscovery"); //$NON-NLS-1$
		boolean anyDiscoveryError = false;
		UdpTransportMapping transport = null;
		Snmp snmp = null;

		try {
			List<String> addresses = NetworkUtils.getNetworkAdapters(discoveryConfig.internetProtocolVersions.contains(IPVersion.IPv6));

			// This exits with true, so the background thread still calls discoveryFinished.
			if (addresses == null) { //No network adapters in use by this VM
				return !anyDiscoveryError;
			}
			int retries = 1;

			// This loop falls back to 1 when retries is 0 or less, while the per-request SNMP
			// retries use the configured value directly.
			if (discoveryConfig.retries > 0) {
				retries = discoveryConfig.retries;
			}
			// Only devices is reset per run; discoveredPrinters persists across runs of this
			// instance.
			devices.clear();
			OUTERLOOP: 
			for (String adapterAddress : addresses) {
				// For example, 2 adapters and retries 3 give 6 attempts. With 2 printer types and
				// 2 broadcast addresses, each attempt sends 4 GET requests.
				for (int i = 0; i < retries; i++) {
					// Set up the transport to listen on
					if (!cancelDiscovery) {
						// Each attempt binds local port 1024 on this adapter again. The true flag
						// asks for address reuse so the rebind can follow the previous close.
						transport = new DefaultUdpTransportMapping(
								new UdpAddress(InetAddress
										.getByName(adapterAddress), 1024), true);
						snmp = new Snmp(transport);
						snmp.listen();
						// Instantiate the SnmpResponseListener
						listener = new SnmpResponseListener(discoveryHandler, discoveredPrinters);
						// Send the queries
						for (PrinterType printerType : discoveryConfig.printerTypes) {
							// broadcastIpAddresses must be set before discovery runs. If it is
							// null, the exception is reported as a discovery error.
							for (int j = 0; j < broadcastIpAddresses.length; j++) {
								sendDiscoveryRequest(snmp, new UdpAddress(
										String.format("%s/%d",
												broadcastIpAddresses[j]
														.getHostAddress(),
												DEFAULT_DISCOVERY_PORT)), printerType);
							}
						}

						// Give the printers that are supposed to respond, time to respond.
						Sleeper.sleep(SNMP_DISCOVERY_DELAY);
						// Listen for responses and process the devices.
						getDiscoveryResponse(snmp);
						// Close our transport resource.
						snmp.close();
						// Nulling these makes the finally block skip resources that are already
						// closed.
						snmp = null;
						transport.close();
						transport = null;
						// Wait before sending an additional broadcast if more than one is configured.
						Sleeper.sleep(20);
					} else {
						// cancelDiscovery is static, so it affects every instance. It is checked
						// only before each attempt, not while waiting for responses.
						break OUTERLOOP;
					}
				}
			} // For loop for multiple addresses.
			
		} catch (Exception e) {
			anyDiscoveryError = true;
			discoveryHandler.discoveryError(e.getLocalizedMessage());
		} finally {
			// This closes resources left open when an exception interrupted an attempt.
			try {
				if (snmp != null) {
					snmp.close();
					if (transport != null) {
						transport.close();
					}
				}
			} catch (IOException e) {
				discoveryHandler.discoveryError(e.getLocalizedMessage());
			}
		}
		// The result is true only when no exception escaped the adapter loop.
		return !anyDiscoveryError;
	}
}

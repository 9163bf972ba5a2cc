package com.zebra.sdk.zmotif.comm.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.enumerations.CalibrationTable;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.StringUtilities;
import com.zebra.sdk.zmotif.common.internal.Common;
import com.zebra.sdk.zmotif.common.internal.SecurityInfo;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCBackup;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCJobType;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class ZMTPrn extends ZMCBase {
	/**
	 * Holds one graphics object queued for the next print job, stored in grData under its index.
	 */
	public class GraphicsData {
		public CardSide side; //!< Card side.
		public PrintType printType; //!< Print type.
		public GraphicType graphicType; //!< Graphic type.
		public int fillColor; //!< Fill color.
		public int imgOpacity; //!< Graphics opacity.
		public boolean overprint; //!< Overprint traits.
		public int preheat; //!< Preheat value.
		public int xOffset; //!< X offset.
		public int yOffset; //!< Y offset.
		public short placement; //!< Placement.
		public int reference; //!< Reference.
		public int imageSize; //!< Size of the buffer.
		public byte[] imageData; //!< Data buffer.
	}
	
	private DeviceIO devIO = null;
	/**
	 * Static, so a change made through one instance applies to every ZMTPrn.
	 */
	private static int barcodeTimeout = 120000; //The time in milliseconds which the printer is given to complete the action.
	private static int readMagTimeout = 70000;
	private CommandHelperUtil helpers;
	private ZmotifJobVariables jobVariables;
	private int reservationToken = 0;
	private int objectCount = 0;
	/**
	 * 1 until set through setGraphicsClearedFlag.
	 */
	private int graphicsCleared = 1;	//1 by default
	public Map<Integer, GraphicsData> grData = new HashMap<Integer, GraphicsData>();	/* used when a job is sent */
		
	ZMTPrn() {
		super(null);
	}
	
	public ZMTPrn(DeviceIO io) {
		super(io);
		devIO = io;
	}
	
	@Override
	public void usePort80(boolean on) {
		super.usePort80(on);
	}
	
	@Override
	public void setHttpPort(short port) {
		super.setHttpPort(port);
	}
		
/*******************************************************************************
* Function Name  : cancelAction
* Description    : Aborts any job to the printer.
* Input          : jobID of job to be aborted
* Output         : Response object
* Return         : -
*******************************************************************************/
	public void cancelAction(int jobId, int payload, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {	
			byte[] receiveBuffer = new byte[4096];
			super.cancelAction(payload, jobId, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : clearError
* Description    : Clears the printer error.
* Input          : -
* Output         : Response 
* Return         : -
*******************************************************************************/
	public void clearError(Response r, CardError err) throws ConnectionException {
		if (isOpen()) {	
			byte[] receiveBuffer = new byte[4096];
			super.clearError(receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : deviceControl
* Description    : Send controller command to printer.
* Input          : dataToSend buffer to control data
* Output         : Response struct
* Return         : -
*******************************************************************************/	
	public void deviceControl(byte[] dataToSend, Response r, CardError err) throws ConnectionException {
		// No connection check here. dataToSend must be non-null because its length is read.
		byte[] receiveBuffer = new byte[4096];
		super.deviceControl(dataToSend, dataToSend.length, receiveBuffer, r, err);					
	}	

/*******************************************************************************
* Function Name  : deviceReservation
* Description    : Reserve the printer as the only host communication device.
* Input          : reservation token 
* Output         : Response struct
* Return         : -
*******************************************************************************/	
	public void deviceReservation(int resToken, int command, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {	
			byte[] receiveBuffer = new byte[4096];
			super.reserveDevice(resToken, command, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : displayOCPMessage
* Description    : Displays a message string on the OCP.
* Input          : Message string to show on OCP.
* Output         : Response struct
* Return         : -
*******************************************************************************/
	public void displayOCPMessage(byte[] dataToSend, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			byte[] receiveBuffer = new byte[4096];
			super.displayOCPMessage(dataToSend, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}

/*******************************************************************************
* Function Name  : endAction
* Description    : Signals the end of the current action.
* Input          : -
* Output         : Response struct
* Return         : -
*******************************************************************************/
	void endAction(Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			byte[] receiveBuffer = new byte[4096];
			super.endAction(receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : endJob
* Description    : Signals job data download end to enable data processing and printing.
* Input          : ACK or NACK
* Output         : Response struct
* Return         : -
*******************************************************************************/	
	void endJob(boolean ack, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			byte[] receiveBuffer = new byte[4096];
			super.endJob((byte)(ack ? 1 : 0), receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : getData
* Description    : Demand printer preprocessed data for card.
* Input          : dataOrigin
* Output         : data, response
* Return         : -
*******************************************************************************/	
	public void getData(int dataOrigin, byte[] data, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			super.getData(dataOrigin, data, data.length, r, err);	
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : getNonce
* Description    : Retrieves a nonce value from the printer.
* Input          : command
* Output         : nonce response buffer, Response struct
* Return         : -
*******************************************************************************/	
	public void getNonce(int cmd, byte[] nonceResponse, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			super.getNonce(cmd, nonceResponse, nonceResponse.length, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : getLog
* Description    : Retrieves the requested printer log in the requested format
* Output         : Log data, Response struct
* Return Value   : An error structure: errorID, errorCode, errorDesc
*******************************************************************************/	
	public void getLog(int option, boolean clearAfterRetrieval, byte[] data, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			super.getLog(option, (clearAfterRetrieval ? 1 : 0), data, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : processControlCmd
* Description    : Sends a process control command to the printer.
* Returns        : None.
* Return Value   : An error structure: errorID, errorCode, errorDesc
*******************************************************************************/		
	public void processControlCmd(int jobId, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			byte[] receiveBuffer = new byte[4096];
			super.processControl(jobId, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
	
/*******************************************************************************
* Function Name  : reprint
* Description    : Instructs the printer to perform a reprint job.
* Returns        : Response structure with Print Response information
* Return Value   : An error structure: errorID, errorCode, errorDesc
*******************************************************************************/			
	public void reprint(int printOption, Response r,  CardError err) throws ConnectionException {
		if (isOpen()) {
			byte[] receiveBuffer = new byte[4096];
			super.reprintLast(printOption, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : reset
* Description    : Demand ZMP printer reset.
* Input          : reset type
* Output         : Response 
* Return         : -
*******************************************************************************/	
	public void reset(int resetType, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {	
			byte[] receiveBuffer = new byte[4096];
			super.reset(resetType, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : testPrint
* Description    : Instructs the printer to perform a test print.
* Returns        : Response structure with Print Response information
* Return Value   : An error structure: errorID, errorCode, errorDesc
*******************************************************************************/		
	public void testPrint(byte action, int trtDurationMsecs, boolean turnOnPrintHead, Response r,  CardError err) throws ConnectionException {
		if (isOpen()) {
			// Splits the duration into two bytes. For example, 1000 ms gives high 3 and low 232,
			// since 3*256+232 = 1000. Durations over 65535 leave bits above the high byte.
			int trtHigh = trtDurationMsecs >> 8;
			int trtLow = trtDurationMsecs & 0XFF;
			super.testPrint(action, trtHigh, trtLow, (turnOnPrintHead ? 1 : 0), new byte[4096], r,  err);
		} else {
			err.ERRSET_ID(65001);
		}		
	}
	
/*******************************************************************************
* Function Name  : beginJob
* Description    : Signals the start of a job.
* Input          : -
* Output         : Response 
* Return         : -
*******************************************************************************/
	public void beginJob(int jobType, short encrypt, byte[] extData, boolean readResponse, Response r, CardError err) throws ConnectionException {
		
		if (isOpen()) {	
			
			byte[] receiveBuffer = new byte[4096];
			// extData must be non-null because its length is passed on.
			super.beginJob(readResponse, encrypt, (short)jobType, extData, extData.length, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
/*******************************************************************************
* Function Name  : sendGraphics
* Description    : Sends graphic data and places the data in specific placement location.
* Input          : Reference, encryption, graphic type, data, data size, flag indicating whether to read printer response
* Output         : Response struct
* Return         : -
*******************************************************************************/	
	void sendGraphics(int ref, short encrypt, int gType, byte[] imgData, int imageLen, boolean readResponse, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			byte[] receiveBuffer = new byte[4096];
			// The reference is cut to its low 16 bits by the short cast before swapShort.
			super.sendGraphics((byte)(readResponse ? 1 : 0), Common.swapShort((short)ref), encrypt, gType, imgData, receiveBuffer, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
	/***************************************************************************
	* Function Name  : sendJob
	* Description    : Sends a job to the printer.
	* Input          : Job type, data to send.
	* Output         : N/A
	* Return         : Additional info from the start action response
	***************************************************************************/	
	public int sendJob(int jobId, ZMCJobType jobType, byte[] dataToSend, CardError err) throws ConnectionException {
		
		return sendJob(jobId, jobType, dataToSend, err, null);
	}		
		
	/**
	 * Runs a whole job as one action: start action, begin job, graphics, end job, end action.
	 * Device failures are reported through err and the return value, not by throwing. Only a
	 * ConnectionException from the recovery endAction can escape.
	 */
	public int sendJob(int jobId, ZMCJobType jobType, byte[] dataToSend, CardError err, ProgressMonitor pm) throws ConnectionException {
		
		// Set once the action has been started, so that a failure still ends the action
		boolean endActionOnError = false;
		Exception ex = null;
		Response resp = new Response();
		int retVal = 0;
		     
		try {
			try {
				// The printer clock is set before each job, ahead of the security flag lookup.
				helpers.setCurrentTime(err);
				
				SecurityInfo securityinfo;
				securityinfo = helpers.getSecurityFlags(err);	// Determine if encryption and/or authentication is enabled
				CommandHelperUtil.checkForError(err, new Response(), true);
				boolean readResponse;
				readResponse = (jobVariables.readResponse ? true : false);
							
				int graphicsObjectCount = this.getGraphicsObjectCount();		
			    short encryptJobType = 0, encryptGraphicsType = 0;
			    startAction(securityinfo.authenticationEnabled, jobId, resp, err);
			    // Clears the key even when authentication is off, so a key is used for at most one
			    // action.
			    jobVariables.setHostAuthenticationKey(null);
			    if (err.getID() == 0) {
			    	retVal = resp.additionalInfo;
			    } else {
			    	// Prefers the device's own description and falls back to the error table when
			    	// that description is null or empty.
			    	throw new ZebraCardException(err.getID(), StringUtils.isNullOrEmpty(err.getDesc()) ? ZMTError.errorMap.get(err.getID()) : err.getDesc());
				}
			    endActionOnError = true;
			
				if (jobType != ZMCJobType.zZMCUpgradeFirmware) {
					//Set up the encryption type, only used if encryption is enabled on the printer.
					encryptJobType = 0;
					encryptGraphicsType = 0;
					if (securityinfo.encryptionEnabled && jobVariables.shouldEncryptJobControlData()) {
						encryptJobType = (short) jobVariables.encryptionType.getValue();
					}
			
					// Every job type other than a firmware upgrade begins as a print-type job.
					// Only the graphics loop below depends on jobType.
					beginJob(ZMCJobType.zZMCPrint.getValue(), encryptJobType, dataToSend, readResponse, resp, err);
			
					if(err.getID() != 0) {
						throw new ZebraCardException(err.getID(), ZMTError.errorMap.get(err.getID()));
					}
					
					if (jobType == ZMCJobType.zZMCPrint) {
						if (securityinfo.encryptionEnabled && jobVariables.shouldEncryptGraphicsData()) {
							encryptGraphicsType = (short) jobVariables.encryptionType.getValue();
						}
						// Entries are looked up by keys 0 to count-1. If a key is missing, get
						// returns null and the field access throws. That exception is then
						// reported as error 0xFFFF.
						for (int g = 0; g < graphicsObjectCount; g++) {
							// Entries marked NA hold no image and are not sent.
							if (grData.get(g).graphicType == GraphicType.NA)
								continue;
							sendGraphics(grData.get(g).reference, encryptGraphicsType, grData.get(g).graphicType.getValue(), grData.get(g).imageData, grData.get(g).imageSize, readResponse, resp, err);
							if (err.getID() != 0) {
								throw new ZebraCardException(err.getID(), ZMTError.errorMap.get(err.getID()));
							}
						}
					}
		
					// The read-response flag doubles as the ACK value for endJob.
					endJob(readResponse, resp, err);
					if(err.getID() != 0) {
						throw new ZebraCardException(err.getID(), ZMTError.errorMap.get(err.getID()));
					}
					
				} else {
					// A firmware upgrade has no begin/end job frame. The raw data is streamed in
					// one write, which is where the progress monitor is used.
					writeData((byte)(readResponse ? 1 : 0), dataToSend.length, dataToSend, resp, err, pm);
				}
				
				endAction(resp, err);
				// Cleared before the error check, so a failing endAction is not sent a second time
				// by the recovery path below.
				endActionOnError = false;
				if (err.getID() != 0) {
					throw new ZebraCardException(err.getID(), ZMTError.errorMap.get(err.getID()));
				}
				return retVal;
				
			} catch ( Exception exception ) {
				
				ex = exception;
			}
					
			// A fresh Response is used so the recovery call does not overwrite the response of the
			// step that failed.
			if (endActionOnError) { endAction(new Response(), err); }
			
			// Device errors are already in err. Only failures that set no error ID get the generic
			// 0xFFFF code and the exception text, for example a missing graphics entry.
			if( err.getID() == 0 ) {
				
				err.ERRSET_DESC(0xFFFF, ex.getLocalizedMessage());
			}
			
			// On failure this is still the start-action additional info, or 0 if the failure came
			// before startAction. Callers must check err, not the return value.
			return retVal;
			
		} finally {
			
			// Runs on success, on a caught failure and on an escaping ConnectionException, so job
			// settings never carry over to the next job.
			jobVariables.resetJobVariables();
		}
	}
	
	/***************************************************************************
	 * Function Name  : nvmBackup
	 * Description    : Performs a printer settings backup command
	 * Input          : Backup command type, settings data and its size
	 * Return Value   : An error struct containing all error information
 	 ***************************************************************************/	 
	@Override
	public void nvmBackup(int cmdType, byte[] data, int datasize, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			/* only zZMCGetBackup passes the settings data buffer */
			if(cmdType == ZMCBackup.zZMCGetBackup.getValue()) {
				super.nvmBackup(cmdType, data, datasize, r, err);
			} else {
				super.nvmBackup(cmdType, null, 0, r, err);
			}
		} else {
			err.ERRSET_ID(65001);
		}
	}		
	
	public void clearGraphicsData() {
		if (grData != null)
			grData.clear();
		
		setGraphicsObjectCount(0);
	}
	
	public void getPrinterID(byte[] recvbuf, int recvbufsize, Response r, CardError err, boolean readAlarms) throws ConnectionException  {
		// Skips the request when an earlier step already left an error in err. Unlike most calls
		// here, it does not check the connection first.
		if (err.getID() == 0) {
			super.getPrinterID(recvbuf, recvbufsize, r, err);
		}	
	}
		
	/***************************************************************************
	 * Function Name  : getOCPDisplay
	 * Description    : Retrieves the contents of the OCP display.
	 * Input          : N/A
	 * Output         : Display data buffer, Response struct
	 * Return         : -
	 ***************************************************************************/		
	@Override
	public void getOCPDisplay(byte[] recvbuf, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			super.getOCPDisplay(recvbuf,  r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
	void setBarcodeimeout(int timeout) { ZMTPrn.barcodeTimeout = timeout; } 
	public int getBarcodeTimeout() {return ZMTPrn.barcodeTimeout; }
	
	/**
	 * Changes the device I/O read timeout, unlike the static barcode and magnetic read timeouts.
	 */
	void setReadTimeout(int time) { devIO.setReadTimeout(time); }
	int getReadTimeout() { return devIO.getReadTimeout(); }
	public int getReadMagTimeout() {return ZMTPrn.readMagTimeout; }
	void setReadMagTimeout(int timeout) {ZMTPrn.readMagTimeout = timeout; }
	
	String getComType() {return devIO.getComType();}
	boolean isPort80Active() {return super.isPort80Active; }
	
	public void initGraphicsData() {
		// Only rebuilds a null map. An existing map and its count are left as they are.
		if (this.grData == null) {
			this.grData = new HashMap<Integer, GraphicsData>();	/* used when a job is sent */
			this.setGraphicsObjectCount(0);
		}
	}

	public int getGraphicsObjectCount() { return objectCount; }
	public void setGraphicsObjectCount(int value) { this.objectCount = value; }
	
	public int getGraphicsClearedFlag() { return graphicsCleared; }
	public void setGraphicsClearedFlag(int value) { this.graphicsCleared = value; }
		
	CommandHelperUtil getHelpers() {    	
		return helpers;    
	}    
	public void setHelpers(CommandHelperUtil helpers) {        
		this.helpers = helpers;
	}
	
	public int getReservationToken() {
		return reservationToken;
	}

	public void setReservationToken(int reservationToken) {
		this.reservationToken = reservationToken;
	}
	
	public void closeSocket() throws ConnectionException {
		
		if(isOpen()) {			
			// Only Ethernet connections are closed here. Other connection types stay open.
			if(devIO.getComType().contentEquals("ENET") && devIO.isOpen()) {				
				devIO.close();
			}					
		}
	}
	
	@Override
	public void setAlarmHandler(AlarmHandler alarmHandler) {

		super.setAlarmHandler(alarmHandler);
	}
	
	/**
	 * Not a pure query. If the device is closed, this tries to open it. A failed open is swallowed
	 * and reported as false, which every caller turns into error 65001.
	 */
	public boolean isOpen() {
		boolean status = false;
		if (!devIO.isOpen()) {
			try {
				devIO.getConnection().open();
				status = true;
			} catch (ConnectionException e) {
			}
		} else {
			status = true;
		}
		return status;
	}

	/**
	 * Gets the status of the device
	 * @param jobId of the job to check for, if not positive then no specific job checked
	 * @param status the status type
	 */	
	public void getStatus(int jobId, int status, byte[] statusPayload, int statusSize, Response r, CardError err) throws ConnectionException {
		
		byte[] dataPayload = null;
		int dataSize = 0;
		
		// Zero or a negative ID sends no payload, which asks for status without naming a job.
		if(jobId > 0) {
			//Change endianness
			int payload = Common.swapInt(jobId);
			
			// The swapped ID goes into a big-endian buffer as 4 bytes.
			dataPayload = ByteBuffer.allocate(4).putInt(payload).array();
			dataSize = dataPayload.length;
		}
		
		super.getStatus(status, dataPayload, dataSize, statusPayload, statusSize, r, err);
	}
	
	public void setConfiguration(byte[] recvBuf, int bufSize, Response r, CardError err) throws ConnectionException {
		super.setConfiguration(recvBuf, bufSize, new byte[4096], r, err);
	}
	@Override
	public void getConfiguration(byte[] recvBuf, int len, Response r,CardError err) throws ConnectionException {
		super.getConfiguration(recvBuf, len, r, err);
	}
	
	public void setJobVariables(ZmotifJobVariables jobVariables) {
		this.jobVariables = jobVariables;
	}
	
/*******************************************************************************
* Function Name  : startAction
* Description    : Starts an action, sending the authentication code when authentication is enabled.
* Input          : authentication flag, job ID
* Output         : Response struct
* Return         : error code or alarm code from the response, else 0
*******************************************************************************/
	int startAction(boolean authenticate, int jobId, Response r, CardError err) throws ConnectionException, SettingsException, ZebraIllegalArgumentException {
		if (isOpen()) {
			byte[] receiveBuffer = new byte[4096];
			byte[] dataToSend = new byte[50];
			// Stays "0" when authentication is off, which makes the parsed nonce argument 0.
			String nonce = "0";
			int dataSize;
			if (authenticate) {
				if (jobVariables.getHostAuthenticationKey() != null) {
					nonce = helpers.getNonce(r, err);
					String authCode = helpers.buildAuthenticationCode(nonce, err);
					// The key is single-use and is cleared as soon as the code is built.
					jobVariables.setHostAuthenticationKey(null);
					byte[] authBytes = StringUtilities.hexToByteArray(authCode);
					// The buffer holds 50 bytes, so the authentication code may be at most 46
					// bytes. A longer one makes arraycopy throw IndexOutOfBoundsException.
					dataSize = authBytes.length + 4;
					// Job ID followed by the authentication code
					System.arraycopy(ByteBuffer.allocate(4).putInt(Common.swapInt(jobId)).array(), 0, dataToSend, 0, 4);
					System.arraycopy(authBytes, 0, dataToSend, 4, authBytes.length);
				} else {
					// With no key the action is not started at all, because the error ID is no
					// longer 0.
					err.ERRSET_DESC(65020, "Host authentication key required.");
					dataSize = 0;
				}
			} else {
				dataToSend = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(jobId).array();
				dataSize = 4;
			}
			if (err.getID() == 0) {
				// The hex nonce is parsed as a long and then narrowed. An 8-digit value such as
				// FFFFFFFF (4294967295) becomes -1. More than 16 hex digits throws
				// NumberFormatException.
				super.startAction((int) Long.parseLong(nonce, 16), dataToSend, dataSize, receiveBuffer, r, err);
			}
		} else {
			err.ERRSET_ID(65001);
		}
		if (r.errorCode != 0) {
			return r.errorCode;
		}
		if (r.alarmCode != 0) {
			return r.alarmCode;
		}
		return 0;
	}
	
	void writeData(byte ack, int dataSize, byte[] dataToSend, Response r, CardError err, ProgressMonitor ProgressMonitor)
			throws ConnectionException {
		
		if (isOpen()) {
		
			byte[] receiveBuffer = new byte[4096];
			super.writeData(ack, dataToSend, dataSize, receiveBuffer, r, err, ProgressMonitor);
		
		} else {
			err.ERRSET_ID(65001);
		}
	}
	
	@Override
	public void getCapabilities(int cmdType, byte[] data, int datalen, Response r, CardError err) throws ConnectionException {
		super.getCapabilities(cmdType, data, datalen, r, err);
	}
	
	@Override
	public void getCalibrationLutData(CalibrationTable which, byte[] data, int lutIndex, Response r, CardError err) throws ConnectionException {
		if (isOpen()) {
			super.getCalibrationLutData(which, data, data.length, r, err);
		} else {
			err.ERRSET_ID(65001);
		}
	}

}

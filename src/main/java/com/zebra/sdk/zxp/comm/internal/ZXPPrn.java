package com.zebra.sdk.zxp.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zxp.enumeration.internal.OCPDisplayMode;
import com.zebra.sdk.zxp.job.internal.ProcessJob;
import com.zebra.sdk.zxp.job.internal.ZxpJobVariables;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @exclude This class extends the ZXPBase class and provides the generic interface for
 *          controlling a  Zebra card printer.
*/

public class ZXPPrn extends ZXPBase {
	
	private final String[] deviceKeys = {"lcd.text", "printer_model", "oem_country", "firmware_version", "mab_fw_version", "vendor", 
    		"printer_serial", "printhead_serial", "device.sensors", "mag.coercivity", "mag.encoding_type"};
	
	static final String MIN_SUPPORTED_FW_VERSION = "01.99.00";
	
	/// Helper routines for parsing printer responses
	private Helpers helpers;
	Map<Integer, JobStatusInfo> jobStatusPair;
	/// The number of graphics objects
    private int objectCount;
    /// Flag indicating the graphics were recently cleared
    private int graphicsCleared;
    /// Maps graphics data by index
    public Map<Integer,GraphicsData> grData;
    /// Maps the job status by job id
    Map<Integer, JobInfo> jobStatusMap;
    public Map<Integer, ZxpJobVariables> jobVarMap;
    class JobInfo{
        int actionID;
        String status;
        int error;
        int copiesCompleted;
        int copiesRequested;
        String magStatus;
        String contactStatus;
        String contactlessStatus;
    }
    /// Holds the read mag data
    ReadMagData readMagData;
    /// Maps the read mag data by job id
    Map<Integer, ReadMagData> readMagDataMap;
    class ReadMagData{
            String track1Data;
            String track2Data;
            String track3Data;
    }
    /// The default timeout value for read mag commands
    private int readMagTimeout = 70000;    // 70 sec. 

    /// Main door opened flag
    static final int MAIN_DOOR = 0x0001;
    /// 1st camera sensor triggered flag
    static final int CAM_SENSOR_A = 0x0002;
    /// 2nd camera sensor triggered flag
    static final int CAM_SENSOR_B = 0x0004;
    /// Ribbon sensor triggered flag
    static final int RIBBON_SENSOR = 0x0008;
    /// ATM sensor triggered flag
    static final int ATM_SENSOR = 0x0010;
    /// Bit set on Print Synchronized
    static final int PRINT_SYNCH = 0x0020;
    /// Bit set on Feeder Door
    static final int FEEDER_DOOR = 0x0040;
    /// Bit set on Flipper Position
    static final int FLIPPER_POSITION = 0x0080;
    /// Bit set on card in Flipper
    static final int CARD_IN_FLIPPER = 0x0100;
    /// Bit set on Magnetic Sensor being Blocked
    static final int MAG_SENSOR = 0x0200;
    /// Bit set on Interop (Internal) Smart Card Blocked
	static final int SC_INTERNAL = 0x08;
	/// Bit set on Contact (External) Smart Card Blocked
	static final int SC_EXTERNAL = 0x20;
	/// Processes the queued jobs
    private ProcessJob processJob;
				
    // Always 0
	private final int reservationToken = 0;
	
	private DeviceIO devIO = null;
	public class GraphicsData {
	    /// Data for the graphic in byte form
	    public byte[] imageData;
	    /// The graphic type
	    public GraphicType graphicType;
	    /// The print type
	    public PrintType printType;
	    /// The image width
	    public int imageWidth;
	    /// The image height
	    public int imageHeight;
	    /// The image size
	    public int imageSize;
	    /// The side to print the graphic on
	    public CardSide side;
	}
    
	public ZXPPrn(DeviceIO devIO) {
		super(devIO);
		
		this.objectCount = 0;
        this.graphicsCleared = 1;
        this.grData = new HashMap<Integer,GraphicsData>();
        this.jobStatusMap = new LinkedHashMap<Integer,JobInfo>();
        this.jobVarMap = new HashMap<Integer,ZxpJobVariables>();
        this.readMagData = new ReadMagData();
        this.readMagDataMap = new HashMap<Integer, ReadMagData>();
        this.devIO = devIO;
	}


    /**
     * Clears the graphics object
     */
	public void clearGraphicsData()
	{
		if(this.grData != null){
			this.grData.clear();
		}
        setGraphicsObjectCount(0);
	}
		
	/** 
	 * Clears the LCD display. 
	 *
	 *  @param response the response object
	 *  @param err the error object
	 * */
	public void clearOCP(Response response, CardError err) throws ConnectionException {

		super.clearOCPMessage(response, err);
	}

    public void setProcessJob(ProcessJob pJob) {
        processJob = pJob;
    }
    
    public void addJobToQueue(int actionID, CardError err) {
    	if ( this.jobStatusMap.containsKey(actionID) ){
    		processJob.addJobToQueue(actionID);	
    	}else {
            err.ERRSET_ID(13003);
        }  	
	}
    
    /**
     * Process Print job- set job cancel flag
     * @param actionID
     * @param err
     */  
    public void setJobCancelFlag(int actionID, CardError err) {
    	if ( (actionID > 0)  && !this.jobStatusMap.containsKey(actionID) ){
    		err.ERRSET_ID(13003);
    	}
    	if (err.getID() == 0) {
    		processJob.setJobCancelFlag(actionID);
		}
	}
    
    /**
     * Process print job- set job reprint flag
     * @param actionID
     * @param error
     */
    public void setJobReprintFlag(int actionID, CardError error) {
    	processJob.reprintLastJob(actionID, error);
	}
    
    /**
     * Process print job- set job resume flag
     */
    public void setJobResumeFlag() {
    	processJob.setJobResumeFlag(); 
	}

    public int getActiveJobCount() {
    	int activeJobCount = 0;
    	if(processJob.getActiveJob() > 0) activeJobCount =1;
    	return activeJobCount;	
	}
    
    
    public int getPendingJobCount() {
    	if(processJob != null)
    		return processJob.getPendingJobCount();
    	else return 0;
	}
	
	public void closeSocket() throws ConnectionException {
        this.devIO.close();
	}
    
	private Map<String, String> filterDeviceInfo(Map<String, String> deviceInfo)
	{
		
		Map<String, String> filteredDeviceInfo = new LinkedHashMap<String, String>();
		for(String key : deviceKeys) {
			if(deviceInfo.containsKey(key))
				filteredDeviceInfo.put(key, deviceInfo.get(key));
		}
		
		return filteredDeviceInfo;
	}
	
	private Map<String, String> filterSettingInfo(Map<String,String> deviceInfo)
	{
		
		Map<String, String> filteredDeviceInfo = deviceInfo;
		
		for(String key : deviceKeys) {
			if(deviceInfo.containsKey(key))
			{
				filteredDeviceInfo.remove(key);
			}
		}
		
		return filteredDeviceInfo;
		
	}
	
	private Map<String, String> getCleaningParams(Response response, CardError err) throws ConnectionException, ZebraCardException
	{
		
		String dataValid = "";
		Map<String, String> deviceInfo = new LinkedHashMap<String, String>();
		
		dataValid = super.getCleanInterval(response, err);
		if (err.getID() == 0) {
            deviceInfo.put("cleaning_thresholds.x_direction_card_path", dataValid.trim());
		}
		
		Helpers.checkForError(err, response);
		
		return deviceInfo;
	}
	
	private Map<String, String> getMagEncoderParams(Response response, CardError err) throws ConnectionException, ZebraCardException
	{
		
		String dataValid = "";
		Map<String, String> deviceInfo = new LinkedHashMap<String, String>();
		
		dataValid = super.getMagSensorOffset(response, err);
		deviceInfo.put("mech_adjustments.card_mag_x_offset", dataValid);
		dataValid = super.getMagQuietZone(response, err);
		deviceInfo.put("mech_adjustments.card_mag_quiet_zone", dataValid);
	    dataValid = super.getMagStartSentinelValue(1, response, err);
		deviceInfo.put("mag_start_sentinel_corrections.track1", dataValid);
        dataValid = super.getMagStartSentinelValue(2, response, err);
		deviceInfo.put("mag_start_sentinel_corrections.track2", dataValid);
        dataValid = super.getMagStartSentinelValue(3, response, err);
		deviceInfo.put("mag_start_sentinel_corrections.track3", dataValid);
		    
		Helpers.checkForError(err, response);
		
		return deviceInfo;
	}
	
	private Map<String, String> getOCPParams(Response response, CardError err) throws ConnectionException, ZebraCardException
	{
		
		String dataValid = "";
		Map<String, String> deviceInfo = new LinkedHashMap<String, String>();

		dataValid = super.getContrast(response, err);
		if (err.getID() == 0) {
            deviceInfo.put("lcd_contrast", dataValid.trim());
            		
			dataValid = super.getBrightness(response, err);
			if (err.getID() == 0) {
                deviceInfo.put("lcd_brightness", dataValid.trim());
			}
		}
		
		Helpers.checkForError(err, response);
		
		return deviceInfo;
	}
	
	private Map<String, String> getExtendedDeviceInfo(Response response, CardError err) throws ConnectionException, SettingsException 
	{
		Map<String, String> allDeviceInfo = new LinkedHashMap<String, String>();
		String printerModel = "";
		
		allDeviceInfo.putAll(getExtCmdData("", true, response, err));
		if (err.getID() == 0) {
            if (allDeviceInfo.containsKey("printer_model")) {
                printerModel = allDeviceInfo.get("printer_model");
			}
			allDeviceInfo.putAll(getExtCmdData(printerModel, false, response, err));
			if (err.getID() == 0) {
				allDeviceInfo = filterDeviceInfo(allDeviceInfo);
			}
		}
		return allDeviceInfo;
	}
	
	private Map<String, String> getExtendedSettingsInfo(Response response, CardError err) throws ConnectionException, SettingsException 
	{
		Map<String, String> allSettingsInfo = new LinkedHashMap<String, String>();
		String printerModel = "";
		
		allSettingsInfo.putAll(getExtCmdData("", true, response, err));
		if (err.getID() == 0) {
            if (allSettingsInfo.containsKey("printer_model")) {
                printerModel = allSettingsInfo.get("printer_model");
			}
			allSettingsInfo.putAll(getExtCmdData(printerModel, false, response, err));
			if (err.getID() == 0) {
				allSettingsInfo = filterSettingInfo(allSettingsInfo);
			}
		}
		return allSettingsInfo;
	}
	
	public Map<String, String> getDeviceInfo(Response response, CardError err, boolean registerListeners) throws ConnectionException, 
	SettingsException, ZebraCardException 
	{
        String dataValid = "";
		Map<String, String> allDeviceInfo = new LinkedHashMap<String, String>();

		allDeviceInfo.putAll(getExtendedDeviceInfo(response, err));
		Helpers.checkForError(err, response);
        
        // Keep only the first word of the vendor string
        dataValid = allDeviceInfo.get("vendor");
		int space = dataValid.indexOf(" ");
        if (space != -1) {
            allDeviceInfo.put("vendor", dataValid.substring(0, space));
		}

		Map<String, String> netData = getNetworkParams(response, err);
		Helpers.checkForError(err, response);		
		if(netData.containsKey("physical_address")){
			dataValid = netData.get("physical_address");
			allDeviceInfo.put("physical_address", dataValid);
		}		
		Helpers.checkForError(err, response);
		
		return allDeviceInfo;
	}
	
	private Map<String, String> getExtCmdData(String printerModel, boolean isDeviceInfo, Response response, CardError err) throws ConnectionException, SettingsException 
	{
		Map<String, String> deviceInfo = null;
        String ESC = "\u001b";
        
		Map<String, String> allDeviceInfo = new LinkedHashMap<String, String>();

		if (err.getID() == 0) {
	        // Send ?DI for device information or ?XS for extended status
	        String cmd = String.format("%s%s%s", ESC, isDeviceInfo ? "?DI" : "?XS", "\r");
			    
	        // Append the E 2 command
	        cmd += ESC + "E 2" + "\r";
	        try {
	            super.writeData(cmd.getBytes("ISO-8859-1"), cmd.length(), err);
	        } catch (UnsupportedEncodingException ex) {
	            throw new SettingsException(ex.getLocalizedMessage(), ex);
	        }
			if (err.getID() == 0) {

			    // See if we get a response at all
	            deviceInfo = parseExtCommandResponseData(printerModel,isDeviceInfo,response,err);
	            allDeviceInfo.putAll(deviceInfo);
			}
		}
		
		return allDeviceInfo;
	}

    protected Map<String, String> parseExtCommandResponseData(String printerModel, boolean isDeviceInfo, Response response, CardError err) throws NumberFormatException, ConnectionException {
        int i;
        byte[] cardResponse = null;
		Map<String, String> deviceInfo = new LinkedHashMap<String, String>();
        
        cardResponse = new byte[1024];
        i = super.readData(cardResponse, err);
        if (err.getID() == 0) {
            
            if (i > 0)
            {
                if (isDeviceInfo && i >= 184) {
                    deviceInfo = helpers.parseExtDevInfo(cardResponse, i, response, err);
                }
                else if (!isDeviceInfo && i >= 122) {
                    deviceInfo = helpers.parseExtStatusInfo(printerModel, cardResponse, i, response, err);
                }
                else {
                    // NAK response
                    if (i > 1 && cardResponse[0] == 21) {
                        getErrorFromResponseData(cardResponse, i, response);
                    }
                    else {
                        err.ERRSET_ID(65006);
                        response.errorCode = 65006;
                        response.dataLength = 0;
                    }
                }
            }
        }
        return deviceInfo;
    }
	
	
	public String getOCPDisplay(Response response, CardError err) throws ConnectionException, SettingsException, ZebraCardException {
		String ocpMsg = "";
		Map<String, String> allData = new HashMap<String, String>();

		allData = getExtendedDeviceInfo(response, err);
		if (err.getID() == 0) {
            ocpMsg = allData.get("lcd.text");
		}
		Helpers.checkForError(err, response);
        
        return ocpMsg;				
	}
	
	public void displayOCPMessage(OCPDisplayInfo ocpMessage, Response response, CardError err) throws ConnectionException {
		
		String data = "";
		OCPDisplayMode mode;

        if (ocpMessage.line.get(0).scroll) {
            mode = OCPDisplayMode.Scroll;
        }
        else if (ocpMessage.line.get(0).toggle) {
            mode = OCPDisplayMode.Blink;
        }
        else {
            mode = OCPDisplayMode.Normal;
        }

        // data = column data
        data = String.format("%d 1 %d %s", mode.getValue(), ocpMessage.line.get(0).message.length(), ocpMessage.line.get(0).message);

        super.setOCPMessage(data, response, err); 
	}
	
	public void getJobStatus (final int actionID, JobStatusInfo jobStatus, CardError err){

			if(!this.jobStatusMap.containsKey(actionID)){
	    		err.ERRSET_ID(13003);
	            return;
			}
			
	        int e = this.jobStatusMap.get(actionID).error;
	        
	        jobStatus.alarmInfo.value = 0;
			jobStatus.errorInfo.value = e;
			
			if (e < 65001){
				if(jobStatus.errorInfo.value == 4001){
					if( this.jobVarMap.get(actionID).jobSettings.get("card.source").equalsIgnoreCase("atm") )
					{
						jobStatus.errorInfo.value = 0;
					}
				}
				jobStatus.alarmInfo.value = e;
			}	        
	      
	        jobStatus.alarmInfo.description = CommandHelperUtil.getStatusMessageString(jobStatus.alarmInfo.value);
	        jobStatus.errorInfo.description = CommandHelperUtil.getStatusMessageString(jobStatus.errorInfo.value);
	        jobStatus.printStatus = this.jobStatusMap.get(actionID).status;
	        jobStatus.copiesCompleted = this.jobStatusMap.get(actionID).copiesCompleted;
	        jobStatus.copiesRequested = this.jobStatusMap.get(actionID).copiesRequested;
	        jobStatus.magneticEncoding = this.jobStatusMap.get(actionID).magStatus;
	        jobStatus.contactSmartCard = this.jobStatusMap.get(actionID).contactStatus;
	        jobStatus.contactlessSmartCard = this.jobStatusMap.get(actionID).contactlessStatus;
	        // card position is not reported
	        jobStatus.cardPosition = "";
	}
	
	public int getJobsCompleteCount() {
		int completeCount = 0;
		Iterator<Map.Entry <Integer, JobInfo>> map = this.jobStatusMap.entrySet().iterator();
		while (map.hasNext()) {
            Map.Entry < Integer, JobInfo > me = map.next();
	        if(me.getValue().status.contains("done")){
	        	completeCount++;
	        }
		}
		return completeCount;
	}
	
	public Map<String, String> copyJobSettingsMap(Map<String, String> oldMap) {
		
		Map<String, String> newMap = new LinkedHashMap<String, String>();
		for(Map.Entry <String, String> oldEntry : oldMap.entrySet()) {
			newMap.put(oldEntry.getKey(), oldEntry.getValue());
		}
		
		return newMap;
	}
	
	public void initJobDataMap(ZxpJobVariables jobData) {
		ZxpJobVariables jobVar = new ZxpJobVariables();
		
		jobVar = jobData.clone();		
		jobVar.jobImageData = jobData.jobImageData.clone();
		jobVar.jobSettings = copyJobSettingsMap(jobData.jobSettings);
		this.jobVarMap.put(Integer.parseInt(jobVar.jobSettings.get("job_id")),jobVar);
	}
	
	public List<JobStatus> getJobList(CardError err) {
		List<JobStatus> jobStatusList = new ArrayList<JobStatus>();
		JobStatus jobStatus;
		
		try{
			Iterator<Map.Entry <Integer, JobInfo>> map = this.jobStatusMap.entrySet().iterator();
			while (map.hasNext()) {
				jobStatus = new JobStatus();
	            Map.Entry < Integer, JobInfo > me = map.next();
	            jobStatus.jobId =  me.getValue().actionID;
		        jobStatus.printStatus = me.getValue().status;
		        jobStatusList.add(jobStatus);
			}
		} catch (Exception e){
			if (err.getID() == 0) {
    			err.ERRSET_DESC(65535, e.getLocalizedMessage());
    			return jobStatusList;
    		}
		}
		
		return jobStatusList;
	}	
	
	public void initJobStatusMap(int actionID){
        JobInfo jobInfo = new JobInfo();
        jobInfo.actionID = actionID;
        jobInfo.status = "receive_ok";
        this.jobStatusMap.put(actionID,jobInfo);
	}
	
	public void setJobStatus(int actionID, String returnStatus, int error, int copiesCompleted, int copiesRequested, String magStatus, String contactStatus, String contactlessStatus, CardError err){
		if(this.jobStatusMap.containsKey(actionID)){
	        this.jobStatusMap.get(actionID).status = returnStatus;
	        this.jobStatusMap.get(actionID).error = error;
	        this.jobStatusMap.get(actionID).copiesCompleted = copiesCompleted;
	        this.jobStatusMap.get(actionID).copiesRequested = copiesRequested;
	        this.jobStatusMap.get(actionID).magStatus = magStatus;
	        this.jobStatusMap.get(actionID).contactStatus = contactStatus;
	        this.jobStatusMap.get(actionID).contactlessStatus = contactlessStatus;
		}else {
    		err.ERRSET_ID(13003);
    	}
	}
	
    /**
     * Takes the resposne and parses it for error information
     * 
     * @param origRespData the original response data
     * @param origRespDataSize the size of the original response data
     * @param response the response object
     */
    protected void getErrorFromResponseData(byte[] origRespData, int origRespDataSize, Response response) throws NumberFormatException {
    
        // Is it an error or alarm ?
        if (origRespDataSize > 3) {
            // The alarm code is the decimal digit after the first character
            String errCodeStr = new String(origRespData, 0, origRespDataSize);
            errCodeStr = errCodeStr.substring(1,2);
            response.alarmCode = Integer.parseInt(errCodeStr, 10);
        }
        else {
            response.errorCode = 65535;
        }
        
        // No data returned from NAK
        response.dataLength = 0;
    }
	

	public Map<String, String> getConfiguration(Response response, CardError err) throws ConnectionException, SettingsException, ZebraCardException
	{

		Map<String, String> allDeviceInfo = new LinkedHashMap<String, String>();

		if(isOpen() == false) {
			this.devIO.close();
			throw new ConnectionException("The connection is not open");
		}

		try {
		allDeviceInfo.putAll(getExtendedSettingsInfo(response, err));
		Helpers.checkForError(err, response);
		
		allDeviceInfo.putAll(getSmartcardSerialNumber(response, err));
		Helpers.checkForError(err, response);
		
		allDeviceInfo.putAll(getNetworkParams(response, err));
		Helpers.checkForError(err, response);
		
		allDeviceInfo.putAll(getOCPParams(response, err));
		Helpers.checkForError(err, response);
		
		allDeviceInfo.putAll(getCleaningParams(response, err));
		Helpers.checkForError(err, response);
		
		if(helpers.hasMagEncoder(err)){
			allDeviceInfo.putAll(getMagEncoderParams(response, err));
		}
		} finally {
			this.devIO.close();
		}
		
		return allDeviceInfo;
	}
	
	private void sendFirmwareData(byte[] fwData, CardError err, ProgressMonitor monitor)
    {
		
        int i, j;
        byte checkSum = 0;
        int curData = 0;
        int firmwareSize, chunk, bytesLeft;
        byte[] chunkBuffer;

		try {
	        // obtain new firmware size
            firmwareSize = fwData.length;
	        
	        byte ds[] = new byte[8];
	        
	        ds[0] = 0x1b;
	        ds[1] = 'D';
	        ds[2] = 'C';
	        ds[3] = 0x20;
	        ds[4] = (byte) ((firmwareSize >> 24) & 0xff);
	        ds[5] = (byte) ((firmwareSize >> 16) & 0xff);
	        ds[6] = (byte) ((firmwareSize >> 8) & 0xff);
	        ds[7] = (byte) (firmwareSize & 0xff);
	        
	        super.writeData(ds, 8, err);
	        if (err.getID() == 0) {
	            chunk = 4096;
	            bytesLeft = firmwareSize ;
	            
	            i = 0;
	            while(bytesLeft > 0)
	            {

	                chunkBuffer = new byte[chunk];
	                i++;
	                
	                if (bytesLeft >= chunk) {
	                    System.arraycopy(fwData, curData, chunkBuffer, 0, chunk);
	                }
	                else {
	                    System.arraycopy(fwData, curData, chunkBuffer, 0, bytesLeft);
	                    chunk = bytesLeft;
	                }
	                curData += chunk;
	                
					super.writeData(chunkBuffer, chunk, err);
	                if (err.getID() > 0) {
	                    break;
	                }
	                // Give the printer time to process the chunk
					Sleeper.sleep(20);
	                bytesLeft -= chunk;

	                if(monitor != null) {
	                    monitor.updateProgress(firmwareSize - bytesLeft, firmwareSize);
	                }
	                
	                for (j = 0; j < chunk; j++) {
	                    checkSum ^= chunkBuffer[j];
	                }
	            }
	            
	            // Send the checksum followed by a <cr>
	            byte[]ds2 = new byte[] {(byte)checkSum, 0x0d};
	            super.writeData(ds2, 2, err);
	            
	        }
        }
        catch (Exception e)
        {
	        if(err.getID() == 0)
	        	err.ERRSET_DESC(65535, e.getLocalizedMessage());
        }
	}
	
	
	public void updateFirmware(byte[] fwData, Response response, CardError err, ProgressMonitor monitor) throws ConnectionException 
	{
        int errorCode = 0;
		
        if(isOpen()) { 
        	if (fwData != null && fwData.length > 0)
        	{ 
            	if(devIO.getComType().contentEquals("ENET"))
            	{
        			super.open((short) 9100, false, err, false);                            
            	}
        		
				// Start sending the firmware
	        	sendFirmwareData(fwData, err, monitor);
        	}
        	else
        	{
        		errorCode = 65007;
        	}
        }else {
			errorCode = 65001;
        }
        
        if (errorCode != 0) {
            err.ERRSET_ID(errorCode);
        }
	}
	    
    protected Map<String, String> getSmartcardSerialNumber(Response response, CardError err) throws ConnectionException, ZebraCardException {
		
		Map<String, String> deviceInfo = new LinkedHashMap<String, String>();
		String dataValid = "";
				
		dataValid = super.getSmartCardSerialNumber(response, err);
		Helpers.checkForError(err, response);
		
		dataValid = stripAckCommandFromResponse(dataValid);		
		deviceInfo.put("internal_encoder.SerialNumber", dataValid);		
		return deviceInfo;
	}
    
    private String stripAckCommandFromResponse(String response){
    	
    	char[] respArray = new char[response.length()];
    	response.getChars(0, response.length(), respArray, 0);	
    	int i, len = 0;
    	char[] shortArray = new char[response.length()];
    	
    	for (i = 0; i < response.length(); i++) {
    		// Check for ACK character
    		if (respArray[i] != '\u0006') {
    			shortArray[len] = respArray[i];
    			len++;
    		}
    	}
    	response = new String(shortArray, 0, len);
    	
    	return response;
	}
    
	
	public Map<String, String> getNetworkParams(Response response, CardError err) throws ConnectionException, ZebraCardException {
		
		String dataValid = "";
		Map<String, String> deviceInfo = new LinkedHashMap<String, String>();
		
		dataValid = super.getNetParams(response, err);
		if (err.getID() == 0) {
			deviceInfo.putAll(helpers.parseUsbNetResponse(dataValid, err) );
		}	
		Helpers.checkForError(err, response);
		return deviceInfo;
	}
	
	public void getReadMagData(int actionID, MagTrackData magData, CardError err) {
		
		if (!this.readMagDataMap.containsKey(actionID)){
            err.ERRSET_ID(13003);
			return;
		}
				
		magData.track1Data = this.readMagDataMap.get(actionID).track1Data;
		magData.track2Data = this.readMagDataMap.get(actionID).track2Data;
		magData.track3Data = this.readMagDataMap.get(actionID).track3Data;
		// remove it from hash.
		this.readMagDataMap.remove(actionID);
	}
	
	public void setReadMagData(int actionID, String track1data, String track2data, String track3data){
		this.readMagData = new ReadMagData();
		this.readMagData.track1Data = track1data;
		this.readMagData.track2Data = track2data;
		this.readMagData.track3Data = track3data;
		this.readMagDataMap.put(actionID,this.readMagData);
	}
	
	
	public Map<String, String> getMagEncoderConfig(Response response, CardError err, boolean registerListeners) throws ConnectionException, SettingsException, ZebraCardException {
		Map<String, String> allDeviceInfo = new LinkedHashMap<String, String>();
		String dataValid = "";
		
        try {
            
            if (helpers.hasMagEncoder(err))
            {
                dataValid = super.getMagEncodingFormat(response, err);
                if(err.getID() == 0) {
                    allDeviceInfo.put("mag.encoding_type", Integer.parseInt(dataValid.trim()) == 0 ? "jis" : "iso");

                    dataValid = super.getMagCoercivity(response, err);
                    if(err.getID() == 0) {
                        allDeviceInfo.put("mag.coercivity", Integer.parseInt(dataValid.trim()) == 0 ? "Low" : "High");

                        dataValid = super.getMagHeadPlacement(response, err);
                        if (err.getID() == 0) {
                            allDeviceInfo.put("mag.stripe", Integer.parseInt(dataValid.trim()) == 0 ? "back" : "front");
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }
		
		return allDeviceInfo;
	}

	public Connection getConnection() {
		return devIO.getConnection();
	}

	public int getGraphicsObjectCount() {
		return objectCount;
	}
	
	/**
     * Sets the number of graphic objects
     */
    public void setGraphicsObjectCount(int value) {
        objectCount = value;
    }
    
	/**
     * Initializes the graphics object
     */
	public void initGraphicsData() {
		if(this.grData == null) {
			this.grData = new HashMap<Integer,GraphicsData>();
			setGraphicsObjectCount(0);
		}
	}

	String getRibbonDesc(int ribbonTypeCode) {
        String family = "Unknown";
        
        switch (ribbonTypeCode) {
            case 30:
            case 52:
            case 64:
            case 71:
                family = "HALF";
                break;
            case 32:
                family = "HALF_YMCKOKO";
                break;
            case 16:
            case 54:
            case 68:
                family = "KDO";
                break;
            case 5:
            case 51:
            case 66:
                family = "YMCKOK";
                break;
            case 0:
                family = "";
                break;
            case 17:
            case 53:
            case 67:
                family = "KRO";
                break;
            case 34:
                family = "WRKR";
                break;
            case 2:
            case 50:
            case 65:
            case 70:
                family = "YMCKO";
                break;
            case 1:
            case 57:
            case 58:
            case 62:
            case 63:
                family = "MONO";
                break;
            case 33:
                family = "THIRD_YMCKOK";
                break;
        }
        
        return family;
	}
	
	public short getRibbonInitialSize(int code, String deviceType) {
        short size = 0;
        
        switch (code) {
            case 2:
            case 50:
            case 70:
                if (deviceType.contains("11")) {
                    size = 100;
                }
                else {
                    size = 200;
                }
                break;
            case 5:
            case 51:
                size = 165;
                break;
            case 30:
            case 52:
            case 64:
            case 71:
                if (deviceType.contains("11")) {
                    size = 400;
                }
                else {
                    size = 500;
                }
                break;
            case 53:
            case 54:
                size = 500;
                break;
            case 67:
            case 68:
                size = 700;
                break;
            case 32:
                size = 250;
                break;
            case 65:
                size = 280;
                break;
            case 66:
                size = 230;
                break;
            case 16:
            case 17:
                size = 500;
                break;
            case 33:
                size = 310;
                break;
        }
        
        return size;  	
	}
    
    /**
     * Closes the connection for network devices.
     */
    public void closeDeviceStream() throws ConnectionException {
        
        if (this.devIO.getComType().contentEquals("ENET")) {
            this.devIO.close();
        }
    }
    
    public String getComType() {
		return this.devIO.getComType();
	}
    
    public boolean isOpen() throws ConnectionException
    {
    	this.devIO.getConnection().open();
    	return true;
    }
    
    public void setHelpers(Helpers helpers){
    	this.helpers = helpers;
	}
    
    Helpers getHelpersRef(){
    	return this.helpers;
	}
    
    private boolean smartCardSensorBlocked(Response response, CardError err) throws ConnectionException
    {
        String smartCardSensorState = "";
        boolean blocked = false;
        
        smartCardSensorState = super.getSmartCardSensor(response, err);
        if (err.getID() == 0) {
            if (smartCardSensorState.trim().equalsIgnoreCase("0")) {
                blocked = true;
            }
        }
        
        return blocked;
    }
    
	/**
	 * Reads the sensor states of the printer
	 * @param err
	 * @throws ConnectionException
	 */
	public Map<String, String> getDeviceSensorStates(Response response, CardError err) throws ConnectionException, SettingsException {

        String stateStr;
		String dataValid = "";
       Map<String, String> deviceInfo = new LinkedHashMap<String, String>();

		stateStr = super.getSensorStates(response, err);

		if (err.getID() == 0) {
            
            deviceInfo = helpers.parseSensorStates(stateStr, err);
            
            // For SmartCard equipped printers, perform a manual smart card sensor check
            if (helpers.hasSmartCard(err)) {
                dataValid = smartCardSensorBlocked(response, err) ? "yes" : "no";
                deviceInfo.put("SmartCardSensorBlocked", dataValid);
            }
		}
		return deviceInfo;
	}


	public Map<String, String> getDeviceSensorValues(Response response, CardError err) throws ConnectionException {

        String sensorStr;
		Map<String, String> deviceInfo = new LinkedHashMap<String, String>();
		
		sensorStr = super.getSensorValues(response, err);

		if (err.getID() == 0) {
            deviceInfo = helpers.parseSensorValues(sensorStr, err);
		}
		return deviceInfo;
	}
	
	public int getTotalJobCount() {
		return this.jobStatusMap.size();
	}
	
	public int getJobErrorsCount() {
		int errorsCount = 0;
		
		Iterator<Map.Entry <Integer,JobInfo>> map = this.jobStatusMap.entrySet().iterator();
		while (map.hasNext()) {
            Map.Entry < Integer, JobInfo > me = (Map.Entry < Integer, JobInfo > ) map.next();
	        if(me.getValue().status.contains("done_error")){
	        	errorsCount++;
	        }
		}
		
		return errorsCount;
	}

	public String getDeviceStatus(Response response, CardError err) throws ConnectionException {
        String stateStr = "";
        stateStr = super.getDeviceStatus(response, err);
        if (err.getID() == 0) {
            stateStr = helpers.parseStatusResponse(stateStr, response, err);
        }
		return stateStr;
	}
	
	@Override
	public String getPrintOptimizationMode(Response response,
			CardError err) throws ConnectionException {
		
			
		String status = super.getPrintOptimizationMode(response, err);

		if (err.getID() == 0) {
			PrintOptimizationMode mode = PrintOptimizationMode.fromInteger(Integer.parseInt(status.trim()));
		    return mode.toString();
		}
		else
		{
			status = "";
		}
		return status;
	}
	
	@Override
	public void setPrintOptimizationMode(String optMode, Response response,
			CardError err) throws ConnectionException, ZebraCardException {
		super.setPrintOptimizationMode(Integer.toString(PrintOptimizationMode.fromString(optMode).getValue()), response, err);
		if(err.getID() == 0) {
			String monoBiasLevel = getMonoBias(response, err);
			if (err.getID() == 0) {
			    try {
			        ZxpSettings settings = (ZxpSettings)this.helpers.getSettings();
			        settings.setSettingValue("imaging_parameters.monochrome_bias", monoBiasLevel, err);
                } catch (SettingsException e) {
                    err.ERRSET_DESC(65535, e.getLocalizedMessage());
			    }
			}
		}
	}
	
	@Override
    protected String getMonoBias(Response response, CardError err) throws ConnectionException
	{
		
		String status = super.getMonoBias(response, err);

		if (err.getID() == 0) {
			String[] split_status = status.split(" ");
		    status = split_status.length >= 1 ? split_status[0].trim() : "";
		}
		
		return status;
	}


	/**
	 * Sets the half panel offsets
	 * @param err
	 * @throws ConnectionException
	 */
	public void setHalfPanelOffset(String xOffset, String yOffset, Response response, CardError err) throws ConnectionException {
        if(isOpen()){
			super.setHalfPanelOffsets(String.format("%s %s", xOffset, yOffset), response, err);
	    }else {
	    	err.ERRSET_ID(65001);
        }
	}
	

	@Override
	public void setMagTrackDensity(TrackNumber track, String density, Response response, CardError err) throws ConnectionException {
        
		if(isOpen()){
			super.setMagTrackDensity(track, density, response, err);
	    }else {
	    	err.ERRSET_ID(65001);
        }
	}
	
	@Override
	public void setMagStartSentinelOffset(TrackNumber track, String offset, Response response, CardError err) throws ConnectionException {
        
		if(isOpen()){
			super.setMagStartSentinelOffset(track, offset, response, err);
	    }else {
	    	err.ERRSET_ID(65001);
        }
	}

	/**
	 * Gets the internal GraphicsCleared flag
	 */
	int getGraphicsClearedFlag() {
		return graphicsCleared;
	}
	
    /**
     * Sets the internal GraphicsCleared flag to the given value
     * 
     * @param flag the flag value
     */
	public void setGraphicsClearedFlag(int flag) {
		graphicsCleared = flag;
	}
    
    public boolean isPort80Active(){
    	return isPort80Active;
	}
    
    public int getReservationToken(){
    	return this.reservationToken;
	}

    public void moveCard(boolean isForward, int posX,  Response response, CardError err)  throws ConnectionException{
    	
    	String dir;
    	String toCard;
    	
    	if(isForward){
    		dir = "1";
    		toCard = "0";
    	}else {
    		dir = "0";
    		toCard = "0";
    	}
		super.moveCard(("MMM x "+dir+" "+toCard).replace("x", Integer.toString(posX)), response, err);
		
	}
    
    public int getReadTimeout(){
    	return this.devIO.getReadTimeout();
	}
    
    public int getReadMagTimeout(){
		return readMagTimeout;
	}
    
    public void setReadTimeout(int timeout){
    	this.devIO.setReadTimeout(timeout);
	}
    
    public void setReadMagTimeout(int timeout){
    	readMagTimeout = timeout;
	}

    @Override
    public void setAlarmHandler(AlarmHandler alarmHandler) {
        super.setAlarmHandler(alarmHandler);
    }

	@Override
	public void setHttpPort(short port) {
		super.setHttpPort(port);
	}

    @Override
    public void usePort80(boolean state) {
        super.usePort80(state);
    }
}

package com.zebra.sdk.util.fileConversion.internal;

import com.zebra.sdk.util.internal.ZPLUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the comma delimited header of a ~DY command and provides the data that follows it.
 * The header fields are, in order:
 *	- file name on the printer
 *	- format downloaded in the data field
 *	- extension code
 *	- total number of bytes in the data
 *	- number of bytes per row
 */
public class DYDataProviderStream extends InputStream {
	
	InputStream sourceStream;
	String [] headerParts =  new String []{"", "", "", "", ""};
	int [] preReaderDataHeader = new int[5];
	int preReaderDataHeaderIndex = 0;
	private DataFormatSpecifier dataFormatSpecifier=DataFormatSpecifier.OTHER;
	
	public DYDataProviderStream (InputStream is) throws IOException {	
		sourceStream = is;
		int reads = 0;
		int i = 0;
		// Stops after the fifth separator or at the end of the stream; a comma or character 31
		// ends a field.
		while (reads != 5 && i != -1) {
			i = sourceStream.read();
			if (i == ',' || i == 31) {
				++reads;
			}  else {
				headerParts[reads] = headerParts[reads] + (char)i;
			}
		}
		// all header fields must be present
		if (reads != 5){
			throw new IOException("Invalid ~DY Header");
		}
		
		// strip the command prefix from the file name
		headerParts[0] = headerParts[0].replace(ZPLUtilities.ZPL_INTERNAL_COMMAND_PREFIX + "DY", "");
		headerParts[0] = headerParts[0].replace("~DY", "").trim();
		
		// Must run first: adjustDataFormatSpecifier reads the normalized extension code, and
		// setDataFormatSpecifier reads the format it may force.
		checkAndAdjustFileNameAndExtensionCode();
		adjustDataFormatSpecifier();
	
		// Five bytes are read ahead to detect ":B64:" or ":Z64:"; for other data read() replays
		// them.
		for (int j = 0; j < preReaderDataHeader.length; j++) {
			preReaderDataHeader[j] = sourceStream.read();
		}
		setDataFormatSpecifier();
		if(isDataMimed()){
			// So that after reading the "Z64:" and "B64:" no more read() will read these preReadData
			ignorePrereadData(); 
		}
		
	}
	
	private void adjustDataFormatSpecifier(){
		List <String> supportedByProtocolConverter = Arrays.asList("B", "E", "T");
		List <String> notToConvertBackToNrdPac = Arrays.asList("NRD", "PAC");
		// Extension codes B, E, T, NRD and PAC always force the format field to binary.
		if(supportedByProtocolConverter.contains(headerParts[2].toUpperCase()) || notToConvertBackToNrdPac.contains(headerParts[2].toUpperCase())){
			// Set to binary
			headerParts[1] = "B";
		}	
	}
		
	private void checkAndAdjustFileNameAndExtensionCode() {
		Map<String, String> extensionCodeMapping = new HashMap<String, String>();
		extensionCodeMapping.put("BMP", "B");
		extensionCodeMapping.put("TTE", "E");
		extensionCodeMapping.put("GRF", "G");
		extensionCodeMapping.put("PNG", "P");
		extensionCodeMapping.put("TTF", "T");
		extensionCodeMapping.put("PCX", "X");
		extensionCodeMapping.put("NRD", "NRD");
		extensionCodeMapping.put("PAC", "PAC");
		List <String> supportedWithExtension = Arrays.asList("B","E","G","P","T","X","NRD","PAC");
		
		//split file name from its extension
		String[] fileNameSplitByUnderScoreVsExtension = headerParts[0].split("\\.");
		String fileExtensionCode = "G";
		
		//use the given extension code, else map the file extension, else default to G
		if(supportedWithExtension.contains(headerParts[2].toUpperCase())){
			fileExtensionCode = headerParts[2].toUpperCase();
		}else if(2 == fileNameSplitByUnderScoreVsExtension.length && fileNameSplitByUnderScoreVsExtension[1].length() > 0 && extensionCodeMapping.containsKey(fileNameSplitByUnderScoreVsExtension[1].toUpperCase())){
			fileExtensionCode = extensionCodeMapping.get(fileNameSplitByUnderScoreVsExtension[1].toUpperCase());
		}

		headerParts[2] = fileExtensionCode;
		
		// The file name becomes the part before the first dot plus the canonical extension, so
		// "LOGO.bmp" with an empty code becomes "LOGO.BMP".
		for(Map.Entry<String, String> entry:extensionCodeMapping.entrySet()){
			if(entry.getValue().equals(fileExtensionCode)){
				headerParts[0] = fileNameSplitByUnderScoreVsExtension[0]+"."+entry.getKey();
			}
		}
	}
	
	private void ignorePrereadData() {
		// make sure prereadData will not be read
		preReaderDataHeaderIndex = preReaderDataHeader.length;
	}

	/**
	 * @return True if the data is mime compressed or uncompressed, false otherwise
	 */
	private boolean isDataMimed(){
		return dataFormatSpecifier == DataFormatSpecifier.MIME_COMPRESSED || dataFormatSpecifier == DataFormatSpecifier.MIME_UNCOMPRESSED;
	}
	
	/**
	 * @return true when the data starts with :Z64:
	 */
	private boolean isMimeCompressed(){
		String sample = preReadSample();
		return sample.equalsIgnoreCase(":Z64:");
	}
	
	/**
	 * @return true when the data starts with :B64:
	 */
	private boolean isMimeUncompressed(){
		String sample = preReadSample();
		return sample.equalsIgnoreCase(":B64:");
	}
	
	private String preReadSample(){
		StringBuilder sample = new StringBuilder();
		for (int b : preReaderDataHeader) {
			sample.append((char) b);
		}
		return sample.toString();
	}
	
	/**
	 * Sets the DataFormatSpecifier to one of the {@link DataFormatSpecifier} with one of the following values: <br>
	 * - raw binary <br>
	 * - MIME compressed <br> 
	 * - MIME uncompressed <br>
	 * - ASCII hex <br>
	 */
	private void setDataFormatSpecifier() {
		// A binary format field wins even if the data starts with ":B64:".
		if (getFormatDownloadedInDataField().equalsIgnoreCase("B") ) {			
			dataFormatSpecifier = DataFormatSpecifier.RAW_BINARY;
		} else if (isMimeUncompressed()) {
			// base 64 uncompressed
			dataFormatSpecifier = DataFormatSpecifier.MIME_UNCOMPRESSED;
		}
		else if (isMimeCompressed()) {
			//base 64 compressed
			dataFormatSpecifier = DataFormatSpecifier.MIME_COMPRESSED;
		}
		else {
			dataFormatSpecifier = DataFormatSpecifier.ASCII_HEX;
		}
	}

	/**
	 * @return the number of bytes per row, or -1 if not defined
	 * @throws IOException if the value is invalid
	 */
	public int getBytesPerRow() throws IOException {
		// An empty field means unknown, which AsciiDecoderStream treats as one byte per row.
		if (headerParts[4].isEmpty()){
			return - 1; //not defined
		}
		int bytesPerRow = -1;
		try{ 
			bytesPerRow = Integer.parseInt(headerParts[4]);
		} catch (NumberFormatException e) {
			//ignore value, throw exception below
		}
		
		// An unparsable or negative value is rejected rather than defaulted.
		if (bytesPerRow < 0 ){
			throw new IOException("Invalid ~DY Header");
		}
		return bytesPerRow;
	}

	public DataFormatSpecifier getDataFormatSpecifier() {
		return dataFormatSpecifier;
	}

	public String getFileExtensionCode() {
		return headerParts[2];
	}

	public String getFilenameOnPrinter() {
		return headerParts[0];
	}

	public String getFormatDownloadedInDataField() {
		return headerParts[1];
	}

	public InputStream getSourceStream() {
		return sourceStream;
	}

	public int getTotalBytesInData() throws IOException {
		int totalBytesInData = -1;
		try{
			// An empty, unparsable or negative field throws; there is no default.
			if (!headerParts[3].isEmpty()){
				totalBytesInData = Integer.parseInt(headerParts[3]);
			}
		} catch (NumberFormatException e) {
			//ignore value, throw exception below
		}
		
		if(totalBytesInData < 0){
			throw new IOException("Invalid ~DY Header");
		}

		return totalBytesInData;
	}

	@Override
	public int read() throws IOException {
		// Pre-read bytes are replayed before the source is read again.
		if(preReaderDataHeaderIndex < preReaderDataHeader.length){
			return preReaderDataHeader[preReaderDataHeaderIndex++];
		}
		return sourceStream.read();
	}

}

package com.zebra.sdk.util.fileConversion.internal;

import com.zebra.sdk.util.internal.ZPLUtilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the comma delimited header of a ~DZ command and provides the data that follows it.
 * The header fields are, in order:
 *	- file name on the printer
 *	- total number of bytes in the data
 */
public class DZ_DataProviderStream extends InputStream {
	
	InputStream sourceStream;
	String [] headerParts =  new String []{"", ""};
	int [] preReaderDataHeader = new int[5];
	int preReaderDataHeaderIndex = 0;
	private DataFormatSpecifier dataFormatSpecifier=DataFormatSpecifier.OTHER;
	
	public DZ_DataProviderStream (InputStream is) throws IOException {	
		sourceStream = is;
		int reads = 0;
		int i = 0;
		// Stops after the second separator or at the end of the stream; a comma or character 31
		// ends a field.
		while (reads != 2 && i != -1) {
			i = sourceStream.read();
			if (i == ',' || i == 31) {
				++reads;
			}  else {
				headerParts[reads] = headerParts[reads] + (char)i;
			}
		}
		// all header fields must be present
		if (reads != 2){
			throw new IOException("Invalid ~DZ Header");
		}
		
		// strip the command prefix from the file name
		headerParts[0] = headerParts[0].replace(ZPLUtilities.ZPL_INTERNAL_COMMAND_PREFIX, "~").replace("~DZ", "").trim();
	
		// Five bytes are read ahead to detect ":B64:" or ":Z64:"; for raw data read() replays
		// them.
		for (int j = 0; j < preReaderDataHeader.length; j++) {
			preReaderDataHeader[j] = sourceStream.read();
		}
		setDataFormatSpecifier();
		// The MIME prefix is dropped, so the decoder sees only the encoded payload.
		if(isDataMimed()){
			// So that after reading the "Z64:" and "B64:" no more read() will read these preReadData
			ignorePrereadData(); 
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
	 */
	private void setDataFormatSpecifier() {
		// base 64 uncompressed
		if (isMimeUncompressed()) {
			this.dataFormatSpecifier = DataFormatSpecifier.MIME_UNCOMPRESSED;
		}
		else if (isMimeCompressed()) {
			this.dataFormatSpecifier = DataFormatSpecifier.MIME_COMPRESSED;
		}
		else {
			dataFormatSpecifier = DataFormatSpecifier.RAW_BINARY;
		}
	}

	public DataFormatSpecifier getDataFormatSpecifier() {
		return dataFormatSpecifier;
	}

	public String getFilenameOnPrinter() {
		return headerParts[0];
	}

	public InputStream getSourceStream() {
		return sourceStream;
	}

	public int getTotalBytesInData() throws IOException {
		int totalBytesInData = -1;
		try{
			// An empty, unparsable or negative size throws; there is no default.
			if (!headerParts[1].isEmpty()){
				totalBytesInData = Integer.parseInt(headerParts[1]);
			}
		} catch (NumberFormatException e) {
			//ignore value, throw exception below
		}
		
		if(totalBytesInData < 0){
			throw new IOException("Invalid ~DZ Header");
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

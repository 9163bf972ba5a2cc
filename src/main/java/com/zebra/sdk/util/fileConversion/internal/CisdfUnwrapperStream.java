package com.zebra.sdk.util.fileConversion.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.util.internal.FileUtilities;
import com.zebra.sdk.util.internal.PrinterFileMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * This class represents an InputStream capable of unwrapping CISDF formatted data.
 *
 */
public class CisdfUnwrapperStream extends StreamDecoratorBase {

	private PushbackInputStream sourceStream;
	private PrinterFileMetadata fileMetadata;
	private long bytesLeftToRead;

	/**
	 * Constructs an {@code CisdfUnwrapperStream} instance to read from
	 * the given {@code source} stream.
	 * @param source The {@code InputStream} to read from
	 * @throws IOException if an I/O error occurs
	 */
	public CisdfUnwrapperStream(InputStream source) throws IOException {
	    if (source == null) {
	        throw new IOException("Missing CISDF Header : input stream is null");
	    }

		// Pushback lets grabNextCisdfLine return one character it read past a line end.
		sourceStream = new PushbackInputStream(source);

		skipToHeaderInfo();

		// Header lines follow the marker in this order: CRC16, file name, file size in hex,
		// checksum.
		String crc16CheckSum = grabNextCisdfLine();
		String fileName = grabNextCisdfLine();
		// "0000012C" gives 300; values above 7FFFFFFF throw NumberFormatException.
		long fileSize = Integer.parseInt(grabNextCisdfLine(), 16);
		String fileCheckSum = grabNextCisdfLine();

		fileMetadata = new PrinterFileMetadata(fileSize, crc16CheckSum, fileCheckSum, fileName);
		fileMetadata.setPrinterFileType(getFileType(fileName));
		fileMetadata.setPrinterWrappingType(PrinterWrappingType.CISDF);

		bytesLeftToRead = fileSize;
	}

	private PrinterFileType getFileType(String fileName) {
		PrinterFileType retVal = PrinterFileType.UNSUPPORTED;
		try {
			// An unknown or unparsable extension leaves the type UNSUPPORTED.
			retVal = PrinterFileType.getUnwrappedType(FileUtilities.parseDriveAndExtension(fileName).getExtension());
		} catch (ZebraIllegalArgumentException e) {
			//do nothing
		}
		return retVal;
	}

	private String grabNextCisdfLine() throws IOException {
		StringBuilder result = new StringBuilder();

		// skip over all whitespace (including newlines)
		int nextByte = sourceStream.read();
		while (nextByte != -1 && Character.isWhitespace(nextByte)) {
			nextByte = sourceStream.read();
		}

		// read up to the end of the current line
		while (nextByte != -1 && !isEndOfLineCharacter(nextByte)) {
			result.append((char)nextByte);
			nextByte = sourceStream.read();
		}

		// skip the line feed that follows a carriage return
		if (nextByte == '\r') {
			nextByte = sourceStream.read();
			if (nextByte != -1 && nextByte != '\n') {

				// push back any character that was not a line feed
				sourceStream.unread(nextByte);
			}
		}

		// Leading whitespace was already skipped, so an empty result only happens at the end of
		// the stream.
		if (result.length() == 0) {
			throw new IOException("Invalid CISDF Header");
		}
		return result.toString().trim();
	}

	private boolean isEndOfLineCharacter(int character) {
		return character == '\n' || character == '\r';
	}

	private void skipToHeaderInfo() throws IOException  {
		String line = grabNextCisdfLine();

		// skip past any blank lines
		while (line.isEmpty()) {
			line = grabNextCisdfLine();
		}

	    if (!(line.startsWith("! CISDFCRC16") || line.startsWith("! CISDFRCRC16"))) {
	       throw new IOException("Invalid CISDF Header : \"" + line + "\" does not start with \"! CISDFCRC16\" or \"! CISDFRCRC16\".");
	    }
	}

	/* (non-Javadoc)
	 * @see com.zebra.sdk.util.fileConversion.internal.StreamDecoratorBase#getPrinterFileMetadata()
	 */
	@Override
	public PrinterFileMetadata getPrinterFileMetadata() {
		return fileMetadata;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		// Stops after exactly fileSize bytes; anything after the payload stays unread in the
		// source.
		if (bytesLeftToRead <= 0) {
			return -1;
		}

		int nextByte = sourceStream.read();
		if (nextByte < 0) {
			// A source shorter than the declared size is an error, not a silent end.
			throw new IOException("Expected more data");
		}

		bytesLeftToRead--;
		return nextByte;
	}

}

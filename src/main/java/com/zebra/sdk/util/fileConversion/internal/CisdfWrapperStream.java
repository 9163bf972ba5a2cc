/*
 * Prepends a CISDF text header, built from the file metadata, to a source stream: read() serves
 * the header bytes until the header buffer is used up, then passes every later read straight to
 * the source.
 */
package com.zebra.sdk.util.fileConversion.internal;

import com.zebra.sdk.util.internal.PrinterFileMetadata;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CisdfWrapperStream extends InputStream {

	private InputStream sourceStream;
	private ByteArrayInputStream cisdfHeader;

	public CisdfWrapperStream(InputStream sourceStream, PrinterFileMetadata fileMetadata) {
		this.sourceStream = sourceStream;
		// The file size is written as eight uppercase hex digits, e.g. 1000 becomes 000003E8.
		String header = String.format("! CISDFCRC16\r\n%s\r\n%s\r\n%08X\r\n%s\r\n",
				fileMetadata.getCrc16(),
				fileMetadata.getFileName(),
				fileMetadata.getFileSize(),
				fileMetadata.getCheckSum());

		cisdfHeader = new ByteArrayInputStream(header.getBytes());
	}

	@Override
	public int read() throws IOException {
		if (cisdfHeader.available() > 0) {
			return cisdfHeader.read();
		} else {
			return sourceStream.read();
		}
	}
}

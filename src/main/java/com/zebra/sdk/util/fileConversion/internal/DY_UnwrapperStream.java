/*
 * Turns a ~DY command stream into the file data it carries: a DYDataProviderStream parses the
 * header, a decoding stream chosen by the data format is layered on it, and GRF or PNG targets get
 * a Zebra image header stream, possibly with a GRF/PNG converter on top. The constructor sets the
 * inherited unwrappedType, dataUnwrapperStream and fileNameOnPrinter, and each wrapping step reads
 * from the stream built before it.
 */
package com.zebra.sdk.util.fileConversion.internal;

import com.zebra.sdk.util.internal.Base64;
import com.zebra.sdk.util.internal.CustomGZIPInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents an InputStream capable of unwrapping DY formatted data.
 *
 */
public class DY_UnwrapperStream extends ZplUnwrapperStreamBase {
	/**
	 * Maps the header's format letter to a source kind, ignoring case; any other letter makes
	 * getSourceType throw an IOException.
	 */
	enum DY_SourceDataType {
		UNCOMPRESSED("A"),
		BINARY("B"),
		PNG("P");
		
		private String formatDownloadedInDataField;
		
		private DY_SourceDataType(String formatDownloadedInDataField) {
			this.formatDownloadedInDataField = formatDownloadedInDataField;
		}
		
		public static DY_SourceDataType getSourceType(String suggestedSourceType) throws IOException {
			for (DY_SourceDataType possibleSourceType : DY_SourceDataType.values()) {
				if (possibleSourceType.formatDownloadedInDataField.equalsIgnoreCase(suggestedSourceType)) {
					return possibleSourceType;
				}
			}
			throw new IOException("Invalid ~DY Header  --  Missing Format Downloaded In Data Field parameter");
		}
	}

	DY_SourceDataType dy_SourceDataType;
	
	/**
	 * Constructs an {@code DY_UnwrapperStream} instance to read from
	 * the given {@code source} stream.
	 *
	 * @param source The {@code InputStream} to read from
	 * @throws IOException if an I/O error occurs
	 */
	public DY_UnwrapperStream(InputStream source) throws IOException {
	    if (source == null) {
	        throw new IOException("input stream is null");
	    }

		DYDataProviderStream dydps = new DYDataProviderStream(source);
		// The type is looked up from the extension code with a ~DY_ prefix, e.g. code G gives the
		// key ~DY_G.
		this.unwrappedType = PrinterFileType.getUnwrappedType("~DY_" + dydps.getFileExtensionCode());
		// DYDataProviderStream may already have forced the format field to B for some extension
		// codes, so this reads the adjusted value.
		dy_SourceDataType = DY_SourceDataType.getSourceType(dydps.getFormatDownloadedInDataField());

		dataUnwrapperStream = getDataDecodingStream(dydps);
		
		if (shouldPrependZebraImageHeader()) {
			// The bytes-per-row and total-bytes fields are only read for image targets, and either
			// getter throws an IOException when its field is invalid.
			dataUnwrapperStream = getImageStream(dataUnwrapperStream, dydps.getBytesPerRow(), dydps.getTotalBytesInData());
		}
		
		this.fileNameOnPrinter = dydps.getFilenameOnPrinter();
	}
	
	/**
	 * MIME data is base64-decoded through a ColonSignifiesEndStream, with gzip inflation added for
	 * the compressed form; ASCII hex is expanded using the bytes per row; any other specifier
	 * returns dydps itself.
	 */
	private InputStream getDataDecodingStream(DYDataProviderStream dydps) throws IOException {
		if (dydps.getDataFormatSpecifier() == DataFormatSpecifier.MIME_UNCOMPRESSED) {
			return new Base64.InputStream(new ColonSignifiesEndStream(dydps), 0);
		} else if (dydps.getDataFormatSpecifier() == DataFormatSpecifier.MIME_COMPRESSED) {
			return new CustomGZIPInputStream(new Base64.InputStream(new ColonSignifiesEndStream(dydps), 0));
		} else if (dydps.getDataFormatSpecifier() == DataFormatSpecifier.ASCII_HEX) {
			return new AsciiDecoderStream(dydps, dydps.getBytesPerRow());
		}
		return dydps;
	}
	
	/**
	 * When a conversion is needed, the converter wraps the header stream, not the decoded data
	 * directly.
	 */
	private InputStream getImageStream(InputStream sourceStream, int bytesPerRow, int totalBytesInData) throws IOException {
		ZebraImageHeaderPrependerStream headerStream = new ZebraImageHeaderPrependerStream(sourceStream, bytesPerRow, totalBytesInData);
		if (shouldConvertFromGrfToPng()) {
			return new GrfToPrinterPngConverterStream(headerStream);
		} else if (shouldConvertFromPngToGrf()) {
			return new PrinterPngToGrfConverterStream(headerStream);
		}
		return headerStream;
	}
	
	/**
	 * Format A with a PNG target needs GRF-to-PNG conversion, format P with a GRF target needs the
	 * reverse, and every other pair is passed through unconverted.
	 */
	private boolean shouldConvertFromGrfToPng() {
		return dy_SourceDataType == DY_SourceDataType.UNCOMPRESSED && unwrappedType == PrinterFileType.PRINTER_PNG;
	}
	
	private boolean shouldConvertFromPngToGrf() {
		return dy_SourceDataType == DY_SourceDataType.PNG && unwrappedType == PrinterFileType.PRINTER_GRF;
	}
	
	/**
	 * Other file types skip getImageStream, so no header or conversion is added.
	 */
	private boolean shouldPrependZebraImageHeader() {
		return unwrappedType == PrinterFileType.PRINTER_GRF || unwrappedType == PrinterFileType.PRINTER_PNG;
	}
	
	@Override
	protected PrinterWrappingType getTypeToUnwrap() {
		return PrinterWrappingType.DY;
	}

}

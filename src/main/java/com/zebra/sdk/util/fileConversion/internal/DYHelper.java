package com.zebra.sdk.util.fileConversion.internal;

import com.zebra.sdk.graphics.internal.Ditherer;

public class DYHelper {
	/**
	 * Calculates zebra image header prefix from the bytes per row and the total number of bytes
	 */
	public static int[] calculateZebraHeader(int bytesPerRow, int totalBytes) {
		// bytesPerRow must be non-zero. The width is one bit per pixel and the height rounds down:
		// 10 bytes per row and 1000 bytes give 80 x 100.
		return Ditherer.getZebraSpecificPngHeader(bytesPerRow * 8, totalBytes / bytesPerRow);
	}

	/**
	 * Calculates zebra image header prefix
	 */
	public static int[] calculateZebraHeader(int[] prereadData) {
		if (isPcPng(prereadData)) { // width and height follow the PNG signature and the IHDR chunk length and type
			// Bytes 0-7 are the signature, 8-15 the IHDR length and type, then the big-endian
			// width and height.
			int width = getIntFromBytes(prereadData[16], prereadData[17], prereadData[18], prereadData[19]);
			int height = getIntFromBytes(prereadData[20], prereadData[21], prereadData[22], prereadData[23]);
			
			return Ditherer.getZebraSpecificPngHeader(width, height);
		}
		// Null means not a PNG, so the caller falls back to the header values.
		return null;
	}

	/**
	 * Calculates zebra image header prefix
	 */
	public static int[] calculateZebraHeader(int[] prereadData, int bytesPerRow, int totalBytes) {
		int [] result = calculateZebraHeader(prereadData);
		return result != null? result : calculateZebraHeader(bytesPerRow, totalBytes);
	}

	/**
	 * Combines four bytes represented as integers into one integer.
	 * 
	 * @param byte0
	 *            - the first byte (high order byte)
	 * @param byte1
	 *            - the second byte
	 * @param byte2
	 *            - the third byte
	 * @param byte3
	 *            - the fourth byte (low order byte)
	 * @return An integer built up from the low order bytes of the four ints passed in.
	 */
	private static int getIntFromBytes(int byte0, int byte1, int byte2, int byte3) {
		// Masking keeps only the low 8 bits, so a value like -1 cannot spill into the higher
		// bytes.
		return (byte0 &  0xFF) << 24 |		// ensure only the lowest byte is used and store in the high order byte of the integer
			   (byte1 &  0xFF) << 16 |		// ensure only the lowest byte is used and store in the second byte of the integer
			   (byte2 &  0xFF) << 8  |		// ensure only the lowest byte is used and store in the third byte of the integer
			   (byte3 &  0xFF);				// ensure only the lowest byte is used and store in the low order byte of the integer.
	}
	
	private static boolean isPcPng(int [] prereadData) {
		// At least 24 bytes are needed to read the dimensions; only the first four signature bytes
		// are checked.
		return prereadData.length >= 24 && 
			   prereadData[0] == 0x89 && // high-bit byte of the PNG signature
			   prereadData[1] == 0x50 && // P
			   prereadData[2] == 0x4E && // N
			   prereadData[3] == 0x47;   // G
	}
}

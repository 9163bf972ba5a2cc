/*
 * Holds byte-order helpers that reverse the bytes of an int or short, plus fixed size constants
 * and debug flags.
 */
package com.zebra.sdk.zxp.common.internal;

public final class Common {
	/**
	 * Each byte is masked out and shifted to its mirrored position, so 0x11223344 becomes
	 * 0x44332211.
	 */
	static int swapInt(int value) {
		int b1 = (value >> 0) & 0xff;
		int b2 = (value >> 8) & 0xff;
		int b3 = (value >> 16) & 0xff;
		int b4 = (value >> 24) & 0xff;
		return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
	}
	
	public static short swapShort(short value)
	{
		int b1 = (value >> 0) & 0xff;
		int b2 = (value >> 8) & 0xff;
		return (short) (b1 << 8 | b2 << 0);
	}

	/**
	 * The following is for debug only.
	 */
	static final boolean DEBUG_CHROMA = false;

	public static final boolean DEBUG_IMAGES = false;

	public static final char MAX_PATH = 260;

	//the ZXP packet size
	public final static int ZXP_PACKET_SIZE = 4096;
	
	public Common() {
	}
}

/*
 * Turns hex-encoded device-information and status records from a card printer into a string-keyed
 * map. createZxpMapFromBinaryData decodes the first hex string into bytes and reads fixed offsets
 * for model, firmware, vendor, serial number and encoder flags. When exactly two strings are
 * given, the second is decoded the same way and adds ribbon, alarm and card-count fields, with the
 * ribbon code turned into a name. A LinkedHashMap keeps device fields ahead of status fields in
 * iteration order.
 */
package com.zebra.sdk.common.card.utilities.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.util.internal.StringUtilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZxpUtils {

	/**
	 * The text fields need at least 120 bytes (offset 104 plus 16), or the String constructor
	 * throws; trim removes padding around each field.
	 */
	private static void convertZxpDeviceInfo(Map<String, String> map, byte[] arrayDeviceInfo) {
		String model = new String(arrayDeviceInfo, 32, 16).trim();
		map.put("MODEL", model);
		String firmwareVersion = new String(arrayDeviceInfo, 56, 16).trim();
		map.put("FIRMWARE_VERSION", firmwareVersion);
		String vendor = new String(arrayDeviceInfo, 72, 32).trim();
		map.put("VENDOR", vendor);
		String serialNumber = new String(arrayDeviceInfo, 104, 16).trim();
		map.put("SERIAL_NUMBER", serialNumber);
		// Byte 4 is printed in decimal and byte 5 in hex, so bytes 3 and 0x1a give "3.1a".
		String mabFirmware = String.format("%d.%x", arrayDeviceInfo[4], arrayDeviceInfo[5]);
		map.put("MAB_FIRMWARE", mabFirmware);
		String magEncoder = "none";
		// Bytes 20-21 form a big-endian flag word: bit 0 marks a mag encoder and bit 3 (value 8) a
		// contact encoder; byte 28 then picks jis when zero, else iso.
		if ((ByteBuffer.wrap(arrayDeviceInfo, 20, 2).order(java.nio.ByteOrder.BIG_ENDIAN).getShort() & 1) == 1) {  // mag encoder present
			if (arrayDeviceInfo[28] == 0) { // JIS mag data
				magEncoder = "jis";
			} else {
				magEncoder = "iso";
			}
		}
		map.put("MAG_ENCODER", magEncoder);
		// When a flag is clear its key is left out of the map rather than set to "no".
		if ((ByteBuffer.wrap(arrayDeviceInfo, 20, 2).order(java.nio.ByteOrder.BIG_ENDIAN).getShort() & 8) == 8) { // contact encoder
			map.put("CONTACT_ENCODER", "yes");
		}
		if ((ByteBuffer.wrap(arrayDeviceInfo, 22, 2).order(java.nio.ByteOrder.BIG_ENDIAN).getShort() & 2) == 2) { // contact station
			map.put("CONTACT_STATION", "yes");
		}
	}
	/**
	 * A null status buffer adds nothing; otherwise at least 28 bytes are needed for the count at
	 * offset 24.
	 */
	private static void convertZxpStatusInfo(Map<String, String> map, byte[] buffStatusInfo) {
		if (buffStatusInfo != null) {
			map.put("RIBBON_TYPE", Byte.toString(buffStatusInfo[9]));
			String desc = getZxpRibbonDescription(buffStatusInfo[9]);
			map.put("RIBBON_DESCRIPTION", desc);
			map.put("ALARM_CODE", Byte.toString(buffStatusInfo[12]));

			// getShort is signed, so stored values above 32767 appear negative.
			map.put("RIBBON_PANEL_CURRENT",
					Short.toString(ByteBuffer.wrap(buffStatusInfo, 16, 2).order(java.nio.ByteOrder.BIG_ENDIAN).getShort()));

			map.put("RIBBON_INITIAL_SIZE",
					Short.toString(ByteBuffer.wrap(buffStatusInfo, 18, 2).order(java.nio.ByteOrder.BIG_ENDIAN).getShort()));

			map.put("CARDS_PRINTED", Integer
					.toString(ByteBuffer.wrap(buffStatusInfo, 24, 4).order(java.nio.ByteOrder.BIG_ENDIAN).getInt()));
		}
	}

	public static HashMap<String, String> createZxpMapFromBinaryData(String[] info)
			throws ZebraIllegalArgumentException {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		byte[] arrayDeviceInfo = StringUtilities.hexToByteArray(info[0]);
		convertZxpDeviceInfo(map, arrayDeviceInfo);
		// Any length other than 2 skips the status fields, and an empty array fails on info[0].
		if (info.length == 2) {
			byte[] buffStatusInfo = StringUtilities.hexToByteArray(info[1]);
			convertZxpStatusInfo(map, buffStatusInfo);
		}
		return map;
	}

	private static String getZxpRibbonDescription(byte rType) {
		String desc = "Unknown";
		// Codes without a case, such as 0x03, stay "Unknown".
		switch (rType) {
			case 0x00:
			case 0x01:
				desc = "MONO";
				break;
			case 0x02:
				desc = "YMCKO";
				break;
			case 0x05:
				desc = "YMCKOK";
				break;
			case 0x10: // 16
				desc = "KDO";
				break;
			case 0x11: // 17
				desc = "KRO";
				break;
			case 0x20: // 32
				desc = "HALF_YMCKOKO";
				break;
			case 0x21: // 33
				desc = "THIRD_YMCKOK";
				break;

			case 0x39: // 57
			case 0x3a: // 58
				desc = "MONO";
				break;
			case 0x32: // 50
			case 0x41: // 65
				desc = "YMCKO";
				break;
			case 0x33: // 51
			case 0x42: // 66
				desc = "YMCKOK";
				break;
			case 0x46: // 70
				desc = "YMCKO";
				break;
			case 0x34:
				desc = "HALF";
					break;
			case 0x3e:
			case 0x3f:
				desc = "MONO";
				break;
			case 0x1e: // 30
			case 0x40:
			case 0x47:
				desc = "HALF";
				break;
			case 0x43:
				desc = "KRO";
				break;

			case 0x36:
			case 0x44:
				desc = "KDO";
				break;
			case 0x35:
				desc = "KRO";
				break;

		}
		return desc;
	}

	public static boolean isZxpSerialNumberValid(Map<String, String> devInfo) {
		String serialNumber = devInfo.get("SERIAL_NUMBER");
		// True when the serial is missing, empty or has no ampersand; "AB&C" gives false.
		return (serialNumber == null || serialNumber.isEmpty() || serialNumber.contains("&") == false) ? true : false;
	}

}

/*
 * Checks card print job inputs (image bit depth, magnetic track data, encoder type and ribbon
 * against print type) before a job runs. Failures are never thrown; each check records an ID and
 * message on the CardError it is given, and callers read oError.getID() to see whether anything
 * failed. The static helpers and job variables are shared state that must be set through the two
 * setters first, because the mag checks and some print type checks read device info or job
 * settings through them. validateMagData also writes accepted track data back into the job
 * settings.
 */
package com.zebra.sdk.zxp.common.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.job.internal.ZxpJob;
import com.zebra.sdk.zxp.job.internal.ZxpJobVariables;

public class ZxpValidatorUtil {
	
	/**
	 * Device info source for the encoder type and printer model checks; it must be set through
	 * setHelpers before validateMagEncoderType runs, or before validatePrintType runs with a
	 * MonoKHigh, MonoWhite or MonoWhiteHigh print type.
	 */
	private static Helpers helpers;

	/**
	 * Job settings that supply the mag encoding type and receive accepted track data; being
	 * static, every caller shares the last value set.
	 */
	private static ZxpJobVariables jobVars;

	/**
	 * Returns false at the first character missing from allowedChars; an empty track has no
	 * characters and so passes.
	 */
	private static boolean checkTrackData(String track, String allowedChars) {

		for (int i = 0; i < track.length(); i++) {
			char c = track.charAt(i);
			if (allowedChars.indexOf(c) < 0)
				return false;
		}

		return true;
	}

	public static void setHelpers(Helpers helpers){
		ZxpValidatorUtil.helpers = helpers;
	}

	public static void setJobVariables(ZxpJobVariables jobVars){
		ZxpValidatorUtil.jobVars = jobVars;
	}

	/**
	 * Byte 28 of imageData is read as the bit count. Print types not named below, such as
	 * MonoKHigh, pass unchecked.
	 */
	public static void validateImageBpp(byte[] imageData, String sPrintMode, PrintType printType, CardError oError){

		String msg = "";

		if(printType == PrintType.Color && imageData[28] != 24){
			msg = String.format("Invalid image bit count, printType of %s must be 24 bits per pixel.", sPrintMode);
		}
		else if(printType == PrintType.GrayDye && imageData[28] != 8){
			msg = String.format("Invalid image bit count, printType of %s must be 8 bits per pixel.", sPrintMode);
		}
		else if((printType == PrintType.MonoK || printType == PrintType.Overlay) && imageData[28] != 1){
			msg = String.format("Invalid image bit count, printType of %s must be 1 bits per pixel.", sPrintMode);
		}
		else if(printType == PrintType.WhiteResin && imageData[28] != 1 && imageData[28] != 8){
			msg = String.format("Invalid image bit count, printType of %s must be 1 or 8 bits per pixel.", sPrintMode);			
		}

		if(!msg.isEmpty()){
			oError.ERRSET_DESC(65008, msg);
		}
	}

	public static void validateMagData(ZxpJob.TrackData oTrackData, CardError oError){

		String msg = "";
		// JIS encoding allows 69 track 1 characters and any other type allows 76; Enum.valueOf
		// throws if the stored setting names no constant.
		int maxTrack1Length = (MagEncodingType.valueOf(jobVars.jobSettings.get("mag.encoding_type")) == MagEncodingType.JIS) ? 69 : 76;

		// Only the first overlong track is reported: with track 1 at 80 characters and track 2 at
		// 40, only track 1 is named.
		if (oTrackData.track1.length() > maxTrack1Length) {
			msg = String.format("Track 1 data length (%d) is invalid.", oTrackData.track1.length());
		}
		else if (oTrackData.track2.length() > 37) {
			msg = String.format("Track 2 data length (%d) is invalid.", oTrackData.track2.length());
		}
		else if (oTrackData.track3.length() > 104) {
			msg = String.format("Track 3 data length (%d) is invalid.", oTrackData.track3.length());
		}

		if(!msg.isEmpty()){
			oError.ERRSET_DESC(65008, msg);
		}

		// Each later stage runs only while no error is set, so an error already present on entry
		// stores nothing. A track stored before a later track fails stays in jobSettings.
		if (oError.getID() == 0){

			if (oTrackData.track1.length() > 0) {
				if(!checkTrackData(oTrackData.track1, "\" ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$%'()*+,-./;:<@>=^]\"[&_\"")){
					oError.ERRSET_DESC(65008,"Track 1 data is invalid.");
				}else{
					jobVars.jobSettings.put("mag.track1.data", oTrackData.track1);
				}
			}

			if (oError.getID() == 0) {

				if (oTrackData.track2.length() > 0) {
					if(!checkTrackData(oTrackData.track2, "0123456789:;<=>")){
						oError.ERRSET_DESC(65008,"Track 2 data is invalid.");
					}else{
						jobVars.jobSettings.put("mag.track2.data", oTrackData.track2);
					}
				}

				if (oError.getID() == 0) {

					if (oTrackData.track3.length() > 0) {

						if(!checkTrackData(oTrackData.track3, "0123456789:;<=>")){
							oError.ERRSET_DESC(65008,"Track 3 data is invalid.");
						}else{
							jobVars.jobSettings.put("mag.track3.data", oTrackData.track3);
						}
					}
				}
			}
		}
	}

	public static void validateMagEncoderType(MagEncodingType magType, CardError oError)  throws ConnectionException, SettingsException, ZebraCardException {

		// The reported type is lowercased and matched by substring, so a value containing both
		// "iso" and "jis" accepts either; other MagEncodingType values always pass.
		String encoderType = ((String) helpers.getDeviceInfo(oError).get("mag.encoding_type")).toLowerCase();
		String msg = "";

		switch(magType){

		case ISO:
			if(encoderType.indexOf("iso") == -1)
				msg = "Invalid magnetic encoding type: ISO.";
			break;

		case JIS:
			if(encoderType.indexOf("jis") == -1)
				msg = "Invalid magnetic encoding type: JIS.";
			break;

		default:
			break;
		}

		if(!msg.isEmpty()){
			oError.ERRSET_DESC(65008, msg);
		}
	}

	public static void validatePrintType(String ribbon, String sPrintMode, PrintType printType, CardError oError) throws ConnectionException, SettingsException, ZebraCardException {

		boolean isIncorrectRibbonForPrintMode = false;

		// Does nothing when oError already holds an error, so an earlier failure is kept.
		if(oError.getID() == 0){

			// an empty or unknown ribbon is never valid; otherwise the ribbon must support the print type
			if(ribbon.isEmpty() || ribbon.contains("unknown")){
				isIncorrectRibbonForPrintMode = true;
			}
			else if (printType == PrintType.Color){
				// Ribbon names are matched by substring. Print types outside these branches, such
				// as GrayDye, leave the flag false and pass.
				if((ribbon.indexOf("ymc") != -1) || (ribbon.indexOf("half") != -1) || (ribbon.indexOf("half_ymckoko") != -1) || (ribbon.indexOf("third_ymckok") != -1)){
					isIncorrectRibbonForPrintMode = false;
				}else{
					isIncorrectRibbonForPrintMode = true;
				}
			}
			else if(printType == PrintType.MonoK){
				if((ribbon.indexOf("ymck") != -1) || (ribbon.indexOf("ymcuvk") != -1) || (ribbon.indexOf("mono") != -1) || (ribbon.indexOf("kro") != -1) ||
						(ribbon.indexOf("half") != -1) || (ribbon.indexOf("half_ymckoko") != -1) || (ribbon.indexOf("third_ymckok") != -1 || (ribbon.indexOf("wrkr") != -1))){
					isIncorrectRibbonForPrintMode = false;
				}else{
					isIncorrectRibbonForPrintMode = true;
				}
			}
			else if(printType == PrintType.MonoKHigh || printType == PrintType.MonoWhite || printType == PrintType.MonoWhiteHigh){

				String printerModel = (String) helpers.getDeviceInfo(oError).get("printer_model");

				if(ribbon.indexOf("mono") != -1){
					isIncorrectRibbonForPrintMode = false;

					// A model containing "11" rejects only the High variants. The ribbon flag
					// stays false here, so this 65008 error is not replaced by a 65025 one.
					if((printType == PrintType.MonoKHigh || printType == PrintType.MonoWhiteHigh) && printerModel.indexOf("11") != -1){
						oError.ERRSET_DESC(65008, String.format("Selected printType '%s' is not valid with printer model '%s'.", sPrintMode, printerModel));
					}
				}else{
					isIncorrectRibbonForPrintMode = true;
				}
			}
			else if(printType == PrintType.Overlay){
				if((ribbon.indexOf("ymcko") != -1) || (ribbon.indexOf("kro") != -1) || (ribbon.indexOf("kdo") != -1) || (ribbon.indexOf("half") != -1) || 
						(ribbon.indexOf("half_ymckoko") != -1) || (ribbon.indexOf("third_ymckok") != -1)){
					isIncorrectRibbonForPrintMode = false;
				}else{
					isIncorrectRibbonForPrintMode = true;
				}
			}
			else if(printType == PrintType.WhiteResin){
				if((ribbon.indexOf("wrkr") != -1)){
					isIncorrectRibbonForPrintMode = false;
				}else{
					isIncorrectRibbonForPrintMode = true;
				}
			}

			if(isIncorrectRibbonForPrintMode){
				// An empty ribbon is shown as "Unknown" in the message.
				String errorMessage = String.format("Selected printType '%s' is not valid with installed '%s' ribbon.", sPrintMode, ribbon.isEmpty() ? "Unknown" : ribbon);
				oError.ERRSET_DESC(65025, errorMessage);
			}
		}
	}
}

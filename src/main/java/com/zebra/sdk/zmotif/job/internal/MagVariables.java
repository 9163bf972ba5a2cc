package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.TrackNumber;

/**
 * The Class MagVariables.
 */
public class MagVariables {

	/** The track1. */
	private final String track1;
	
	/** The track1 density. */
	private final int track1Density;
	
	/** The trk1 data format. */
	private final String trk1DataFormat;
	
	/** The track2. */
	private final String track2;
	
	/** The track2 density. */
	private final int track2Density;
	
	/** The trk2 data format. */
	private final String trk2DataFormat;
	
	/** The track3. */
	private final String track3;
	
	/** The track3 density. */
	private final int track3Density;
	
	/** The trk3 data format. */
	private final String trk3DataFormat;
	
	/** The encoding type. */
	private final String encodingType;
	
	/** The coercivity. */
	private final String coercivity;
	
	/** The verify mag. */
	private final boolean verifyMag;
	
	/** The mag side. */
	private final CardSide magSide;
	
	/** The mag only. */
	private final boolean magOnly;
	
	/** The trk1 encoding type. */
	private final String trk1EncodingType;
	
	/** The trk1 format. */
	private String trk1Format;
	
	/** The trk1 start. */
	private String trk1Start;
	
	/** The trk1 end. */
	private String trk1End;
	
	/** The trk2 encoding type. */
	private final String trk2EncodingType;
	
	/** The trk2 format. */
	private String trk2Format;
	
	/** The trk2 start. */
	private String trk2Start;
	
	/** The trk2 end. */
	private String trk2End;
	
	/** The trk3 encoding type. */
	private final String trk3EncodingType;
	
	/** The trk3 format. */
	private String trk3Format;
	
	/** The trk3 start. */
	private String trk3Start;
	
	/** The trk3 end. */
	private String trk3End;
	
	/** The trk1 char bits. */
	private int trk1CharBits;
	
	/** The trk2 char bits. */
	private int trk2CharBits;
	
	/** The trk3 char bits. */
	private int trk3CharBits;
	
	/** The trk1 char parity. */
	private String trk1CharParity;
	
	/** The trk2 char parity. */
	private String trk2CharParity;
	
	/** The trk3 char parity. */
	private String trk3CharParity;
	
	/** The trk1 leading zeros. */
	private int trk1LeadingZeros;
	
	/** The trk1 offset. */
	private int trk1Offset;
	
	/** The trk1 lrc parity. */
	private String trk1LrcParity;
	
	/** The trk2 leading zeros. */
	private int trk2LeadingZeros;
	
	/** The trk2 offset. */
	private int trk2Offset;
	
	/** The trk2 lrc parity. */
	private String trk2LrcParity;
	
	/** The trk3 leading zeros. */
	private int trk3LeadingZeros;
	
	/** The trk3 offset. */
	private int trk3Offset;
	
	/** The trk3 lrc parity. */
	private String trk3LrcParity;
	
	/**
	 * Instantiates a new mag variables.
	 *
	 * @param cardSide the card side
	 * @param trk1 the trk1
	 * @param trk1Encoding the trk1 encoding
	 * @param trk1Density the trk1 density
	 * @param trk2 the trk2
	 * @param trk2Encoding the trk2 encoding
	 * @param trk2Density the trk2 density
	 * @param trk3 the trk3
	 * @param trk3Encoding the trk3 encoding
	 * @param trk3Density the trk3 density
	 * @param encoding the encoding
	 * @param trk1Format the trk1 format
	 * @param trk2Format the trk2 format
	 * @param trk3Format the trk3 format
	 * @param coercivity the coercivity
	 * @param verifyMag the verify mag
	 * @param isMagOnly the is mag only
	 */
	public MagVariables(CardSide cardSide, String trk1, String trk1Encoding, int trk1Density, String trk2, String trk2Encoding, int trk2Density, 
			String trk3, String trk3Encoding, int trk3Density, String encoding, String trk1Format, String trk2Format, String trk3Format, 
			String coercivity, boolean verifyMag, boolean isMagOnly) {
		// Each trkNFormat constructor argument goes into the final trkNDataFormat field, not the
		// mutable trkNFormat field. The data format is fixed at construction, while the SS format
		// starts empty below.
		track1 = trk1;
		track1Density = trk1Density;
		trk1DataFormat = trk1Format;
		track2 = trk2;
		track2Density = trk2Density;
		trk2DataFormat = trk2Format;
		track3 = trk3;
		track3Density = trk3Density;
		trk3DataFormat = trk3Format;
		encodingType = encoding;
		this.coercivity = coercivity;
		this.verifyMag = verifyMag;
		magSide = cardSide;
		magOnly = isMagOnly;
		this.trk1EncodingType = trk1Encoding;

		// The start and end sentinels, SS format, bit width and parity are defaults that stay
		// mutable through their setters. The constructor arguments above are final.
		this.trk1Format = "";
		// Track 1 starts with "%" and tracks 2 and 3 start with ";". All three end with "?".
		trk1Start = "%";
		trk1End = "?";

		this.trk2EncodingType = trk2Encoding;

		this.trk2Format = "";
		trk2Start = ";";
		trk2End = "?";

		this.trk3EncodingType = trk3Encoding;

		this.trk3Format = "";
		trk3Start = ";";
		trk3End = "?";

		// Track 1 characters default to 7 bits and tracks 2 and 3 to 5 bits. All three default to
		// odd parity below.
		trk1CharBits = 7;
		trk2CharBits = 5;
		trk3CharBits = 5;

		trk1CharParity = "odd";
		trk2CharParity = "odd";
		trk3CharParity = "odd";

		// Leading zeros and offset start at 0, and LRC parity starts empty for every track. They
		// change only through the TrackNumber-keyed setters.
		trk1LeadingZeros = 0;
		trk1Offset = 0;
		trk1LrcParity = "";
		
		trk2LeadingZeros = 0;
		trk2Offset = 0;
		trk2LrcParity = "";

		trk3LeadingZeros = 0;
		trk3Offset = 0;
		trk3LrcParity = "";
	}

	/**
	 * Gets the coercivity.
	 *
	 * @return the coercivity
	 */
	public String getCoercivity() { 
		return coercivity; 
	}
	
	/**
	 * Gets the encoding type.
	 *
	 * @return the encoding type
	 */
	public String getEncodingType() { 
		return encodingType; 
	}
	
	/**
	 * Gets the checks if is mag only.
	 *
	 * @return the checks if is mag only
	 */
	public boolean getIsMagOnly() { 
		return magOnly; 
	}

	/**
	 * Gets the leading zeros.
	 *
	 * @param trackNum the track num
	 * @return the leading zeros
	 */
	public int getLeadingZeros(TrackNumber trackNum) {
		// Any TrackNumber other than Track1 to Track3 yields 0. A null trackNum throws a
		// NullPointerException at the enum switch.
		int ret = 0;
		
		switch (trackNum) {
		case Track1:
			ret = trk1LeadingZeros;
			break;
		case Track2:
			ret = trk2LeadingZeros;
			break;
		case Track3:
			ret = trk3LeadingZeros;
			break;
		default:
			break;
		}
		
		return ret;
	}

	/**
	 * Gets the lrc parity.
	 *
	 * @param trackNum the track num
	 * @return the lrc parity
	 */
	public String getLrcParity(TrackNumber trackNum) {
		// Any other TrackNumber yields an empty string. A null trackNum throws a
		// NullPointerException at the enum switch.
		String ret = "";
		
		switch (trackNum) {
		case Track1:
			ret = trk1LrcParity;
			break;
		case Track2:
			ret = trk2LrcParity;
			break;
		case Track3:
			ret = trk3LrcParity;
			break;
		default:
			break;
		}
		
		return ret;
	}

	/**
	 * Gets the offset.
	 *
	 * @param trackNum the track num
	 * @return the offset
	 */
	public int getOffset(TrackNumber trackNum){
		// Any other TrackNumber yields 0. A null trackNum throws a NullPointerException at the
		// enum switch.
		int ret = 0;
		
		switch (trackNum) {
		case Track1:
			ret = trk1Offset;
			break;
		case Track2:
			ret = trk2Offset;
			break;
		case Track3:
			ret = trk3Offset;
			break;
		default:
			break;
		}
		
		return ret;
	}

	/**
	 * Gets the side.
	 *
	 * @return the side
	 */
	public int getSide() { 
		// A null cardSide is accepted by the constructor, so it fails here with a
		// NullPointerException instead.
		return magSide.getValue(); 
	}
	
	/**
	 * Gets the track1.
	 *
	 * @return the track1
	 */
	public String getTrack1() { 
		return track1; 
	}
	
	/**
	 * Gets the track1 encoding type.
	 *
	 * @return the track1 encoding type
	 */
	public String getTrack1EncodingType() { 
		return trk1EncodingType; 
	}
	
	/**
	 * Gets the track2.
	 *
	 * @return the track2
	 */
	public String getTrack2() { 
		return track2; 
	}
	
	/**
	 * Gets the track2 encoding type.
	 *
	 * @return the track2 encoding type
	 */
	public String getTrack2EncodingType() { 
		return trk2EncodingType; 
	}
	
	/**
	 * Gets the track3.
	 *
	 * @return the track3
	 */
	public String getTrack3() { 
		return track3; 
	}
	
	/**
	 * Gets the track3 encoding type.
	 *
	 * @return the track3 encoding type
	 */
	public String getTrack3EncodingType() { 
		return trk3EncodingType; 
	}

	/**
	 * Gets the trk1 char bits.
	 *
	 * @return the trk1 char bits
	 */
	public int getTrk1CharBits() { 
		return trk1CharBits; 
	}
	
	/**
	 * Gets the trk1 char parity.
	 *
	 * @return the trk1 char parity
	 */
	public String getTrk1CharParity() { 
		return trk1CharParity; 
	}
	
	/**
	 * Gets the trk1 data format.
	 *
	 * @return the trk1 data format
	 */
	public String getTrk1DataFormat() { 
		// This returns the trk1Format constructor argument. The SS format is a separate field read
		// through getTrk1SSFormat.
		return trk1DataFormat; 
	}
	
	/**
	 * Gets the trk1 density.
	 *
	 * @return the trk1 density
	 */
	public int getTrk1Density() { 
		return track1Density; 
	}
	
	/**
	 * Gets the trk1 end.
	 *
	 * @return the trk1 end
	 */
	public String getTrk1End() { 
		return trk1End; 
	}
	
	/**
	 * Gets the trk1 ss format.
	 *
	 * @return the trk1 ss format
	 */
	public String getTrk1SSFormat() {
		// This is empty unless setTrk1SSFormat was called. It is unrelated to the constructor's
		// trk1Format argument.
		return trk1Format; 
	}
	
	/**
	 * Gets the trk1 start.
	 *
	 * @return the trk1 start
	 */
	public String getTrk1Start() { 
		return trk1Start; 
	}
	
	/**
	 * Gets the trk2 char bits.
	 *
	 * @return the trk2 char bits
	 */
	public int getTrk2CharBits() {
		return trk2CharBits; 
	}
	
	/**
	 * Gets the trk2 char parity.
	 *
	 * @return the trk2 char parity
	 */
	public String getTrk2CharParity() { 
		return trk2CharParity; 
	}
	
	/**
	 * Gets the trk2 data format.
	 *
	 * @return the trk2 data format
	 */
	public String getTrk2DataFormat() { 
		return trk2DataFormat; 
	}
	
	/**
	 * Gets the trk2 density.
	 *
	 * @return the trk2 density
	 */
	public int getTrk2Density() { 
		return track2Density; 
	}
	
	/**
	 * Gets the trk2 end.
	 *
	 * @return the trk2 end
	 */
	public String getTrk2End() { 
		return trk2End; 
	}
	
	/**
	 * Gets the trk2 ss format.
	 *
	 * @return the trk2 ss format
	 */
	public String getTrk2SSFormat() { 
		return trk2Format; 
	}
	
	/**
	 * Gets the trk2 start.
	 *
	 * @return the trk2 start
	 */
	public String getTrk2Start() { 
		return trk2Start; 
	}
	
	/**
	 * Gets the trk3 char bits.
	 *
	 * @return the trk3 char bits
	 */
	public int getTrk3CharBits() { 
		return trk3CharBits; 
	}
	
	/**
	 * Gets the trk3 char parity.
	 *
	 * @return the trk3 char parity
	 */
	public String getTrk3CharParity() { 
		return trk3CharParity; 
	}
	
	/**
	 * Gets the trk3 data format.
	 *
	 * @return the trk3 data format
	 */
	public String getTrk3DataFormat() { 
		return trk3DataFormat; 
	}
	
	/**
	 * Gets the trk3 density.
	 *
	 * @return the trk3 density
	 */
	public int getTrk3Density() { 
		return track3Density; 
	}
	
	/**
	 * Gets the trk3 end.
	 *
	 * @return the trk3 end
	 */
	public String getTrk3End() { 
		return trk3End; 
	}
	
	/**
	 * Gets the trk3 ss format.
	 *
	 * @return the trk3 ss format
	 */
	public String getTrk3SSFormat(){ 
		return trk3Format; 
	}
	
	/**
	 * Gets the trk3 start.
	 *
	 * @return the trk3 start
	 */
	public String getTrk3Start() { 
		return trk3Start; 
	}
	
	/**
	 * Gets the verification.
	 *
	 * @return the verification
	 */
	public boolean getVerification() { 
		return verifyMag; 
	}

	/**
	 * Sets the leading zeros.
	 *
	 * @param trackNumber the track number
	 * @param zeros the zeros
	 */
	public void setLeadingZeros(TrackNumber trackNumber, int zeros){
		// Any other TrackNumber is ignored silently and nothing is stored. A null trackNumber
		// throws a NullPointerException.
		switch (trackNumber) {
		case Track1:
			trk1LeadingZeros = zeros;
			break;
		case Track2:
			trk2LeadingZeros = zeros;
			break;
		case Track3:
			trk3LeadingZeros = zeros;
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the lrc parity.
	 *
	 * @param trackNum the track num
	 * @param parity the parity
	 */
	public void setLrcParity(TrackNumber trackNum, String parity){
		// Unmatched track numbers leave all three parity fields untouched. A null trackNum throws
		// a NullPointerException.
		switch (trackNum) {
		case Track1:
			trk1LrcParity = parity;
			break;
		case Track2:
			trk2LrcParity = parity;
			break;
		case Track3:
			trk3LrcParity = parity;
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the offset.
	 *
	 * @param trackNum the track num
	 * @param offset the offset
	 */
	public void setOffset(TrackNumber trackNum, int offset){
		// Unmatched track numbers change no offset. A null trackNum throws a NullPointerException.
		switch (trackNum) {
		case Track1:
			trk1Offset = offset;
			break;
		case Track2:
			trk2Offset = offset;
			break;
		case Track3:
			trk3Offset = offset;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the trk1 char bits.
	 *
	 * @param bits the new trk1 char bits
	 */
	public void setTrk1CharBits(int bits) { 
		this.trk1CharBits = bits; 
	}
	
	/**
	 * Sets the trk1 char parity.
	 *
	 * @param parity the new trk1 char parity
	 */
	public void setTrk1CharParity(String parity) { 
		this.trk1CharParity = parity; 
	}
	
	/**
	 * Sets the trk1 end.
	 *
	 * @param end the new trk1 end
	 */
	public void setTrk1End(String end) { 
		this.trk1End = end; 
	}
	
	/**
	 * Sets the trk1 SS format.
	 *
	 * @param ssFormat the new trk1 SS format
	 */
	public void setTrk1SSFormat(String ssFormat) { 
		this.trk1Format = ssFormat; 
	}
	
	/**
	 * Sets the trk1 start.
	 *
	 * @param start the new trk1 start
	 */
	public void setTrk1Start(String start) { 
		this.trk1Start = start; 
	}
	
	/**
	 * Sets the trk2 char bits.
	 *
	 * @param bits the new trk2 char bits
	 */
	public void setTrk2CharBits(int bits) { 
		this.trk2CharBits = bits; 
	}
	
	/**
	 * Sets the trk2 char parity.
	 *
	 * @param parity the new trk2 char parity
	 */
	public void setTrk2CharParity(String parity) { 
		this.trk2CharParity = parity; 
	}
	
	/**
	 * Sets the trk2 end.
	 *
	 * @param end the new trk2 end
	 */
	public void setTrk2End(String end) { 
		this.trk2End = end; 
	}
	
	/**
	 * Sets the trk2 SS format.
	 *
	 * @param ssFormat the new trk2 SS format
	 */
	public void setTrk2SSFormat(String ssFormat) {
		this.trk2Format = ssFormat;
	}
	
	/**
	 * Sets the trk2 start.
	 *
	 * @param start the new trk2 start
	 */
	public void setTrk2Start(String start) { 
		this.trk2Start = start; 
	}
	
	/**
	 * Sets the trk3 char bits.
	 *
	 * @param bits the new trk3 char bits
	 */
	public void setTrk3CharBits(int bits) { 
		this.trk3CharBits = bits; 
	}
	
	/**
	 * Sets the trk3 char parity.
	 *
	 * @param parity the new trk3 char parity
	 */
	public void setTrk3CharParity(String parity) { 
		this.trk3CharParity = parity; 
	}
	
	/**
	 * Sets the trk3 end.
	 *
	 * @param end the new trk3 end
	 */
	public void setTrk3End(String end) { 
		this.trk3End = end; 
	}
	
	/**
	 * Sets the trk3 SS format.
	 *
	 * @param ssFormat the new trk3 SS format
	 */
	public void setTrk3SSFormat(String ssFormat) { 
		this.trk3Format = ssFormat; 
	}
	
	/**
	 * Sets the trk3 start.
	 *
	 * @param start the new trk3 start
	 */
	public void setTrk3Start(String start) { 
		this.trk3Start = start; 
	}
	
}

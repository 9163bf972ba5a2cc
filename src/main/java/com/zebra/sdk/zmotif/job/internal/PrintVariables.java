package com.zebra.sdk.zmotif.job.internal;

/**
 * The Class PrintVariables.
 */
public class PrintVariables {

	/** The side. */
	private final String side;
	
	/** The print type. */
	private final String printType;
	
	/** The placement. */
	private final short placement;
	
	/** The overprint. */
	private final boolean overprint;
	
	/** The k overwrite. */
	private final boolean kOverwrite;
	
	/** The ph color. */
	private final int phColor;
	
	/** The ph mono. */
	private final int phMono;
	
	/**
	 * Instantiates a new prints the variables.
	 *
	 * @param side the side
	 * @param printType the print type
	 * @param place the place
	 * @param overprint the overprint
	 * @param kOverwrite the k overwrite
	 * @param phColor the ph color
	 * @param phMono the ph mono
	 */
	public PrintVariables(String side, String printType, short place, boolean overprint, boolean kOverwrite, int phColor, int phMono) {
		// Every field is final and stored unchecked. The place argument is a short, so an int
		// value needs a cast at the call site.
		this.side = side;
		this.printType = printType;
		// The placement is read back only through getRibbonPlacement, and overprint only through
		// getRibbonOverprint.
		placement = place;
		this.overprint = overprint;
		this.kOverwrite = kOverwrite;
		this.phColor = phColor;
		this.phMono = phMono;
	}

	/**
	 * Gets the k overwrite.
	 *
	 * @return the k overwrite
	 */
	public boolean getKOverwrite() {
		return kOverwrite;
	}

	/**
	 * Gets the preheat color.
	 *
	 * @return the preheat color
	 */
	public int getPreheatColor() {
		// phColor and phMono are adjacent int arguments, so swapping them at a call site compiles
		// without any error.
		return phColor;
	}

	/**
	 * Gets the preheat mono.
	 *
	 * @return the preheat mono
	 */
	public int getPreheatMono() {
		return phMono;
	}

	/**
	 * Gets the prints the type.
	 *
	 * @return the prints the type
	 */
	public String getPrintType() {
		return printType;
	}

	/**
	 * Gets the ribbon overprint.
	 *
	 * @return the ribbon overprint
	 */
	public boolean getRibbonOverprint() {
		return overprint;
	}

	/**
	 * Gets the ribbon placement.
	 *
	 * @return the ribbon placement
	 */
	public short getRibbonPlacement() {
		return placement;
	}

	/**
	 * Gets the side.
	 *
	 * @return the side
	 */
	public String getSide() {
		return side;
	}
}

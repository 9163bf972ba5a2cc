package com.zebra.sdk.zmotif.job.internal;

/**
 * The Class GraphicVariables.
 */
public class GraphicVariables {

	/** The side. */
	private final String side;
	
	/** The print type. */
	private final String printType;
	
	/** The graphic type. */
	private final String graphicType;
	
	/** The ref number. */
	private final int refNumber;
	
	/** The opacity. */
	private final int opacity;
	
	/** The y offset. */
	private final int y;
	
	/** The x offset. */
	private final int x;
	
	/** The filename. */
	private final String filename;
	
	/** The memory source. */
	private final String memorySource;
	
	/**
	 * Instantiates a new graphic variables.
	 *
	 * @param side the side
	 * @param printType the print type
	 * @param graphicType the graphic type
	 * @param refNumber the ref number
	 * @param opacity the opacity
	 * @param x the x
	 * @param y the y
	 * @param filename the filename
	 * @param memSource the mem source
	 */
	public GraphicVariables(String side, String printType, String graphicType, int refNumber, int opacity, int x, int y, String filename, String memSource) {
		// All fields are final and stored without checks. The constructor takes x before y, which
		// is the order the getters return them. Both are ints, so swapping the arguments at a call
		// site still compiles.
		this.side = side;
		this.printType = printType;
		this.graphicType = graphicType;
		this.refNumber = refNumber;
		this.opacity = opacity;
		this.x = x;
		this.y = y;
		this.filename = filename;
		// The memSource argument is kept as memorySource and comes back only through
		// getMemorySource.
		memorySource = memSource;
	}

	/**
	 * Gets the filename.
	 *
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * Gets the graphic type.
	 *
	 * @return the graphic type
	 */
	public String getGraphicType() {
		return graphicType;
	}

	/**
	 * Gets the memory source.
	 *
	 * @return the memory source
	 */
	public String getMemorySource() {
		return memorySource;
	}

	/**
	 * Gets the opacity.
	 *
	 * @return the opacity
	 */
	public int getOpacity() {
		return opacity;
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
	 * Gets the ref number.
	 *
	 * @return the ref number
	 */
	public int getRefNumber() {
		return refNumber;
	}

	/**
	 * Gets the side.
	 *
	 * @return the side
	 */
	public String getSide() {
		return side;
	}

	/**
	 * Gets the x offset.
	 *
	 * @return the x offset
	 */
	public int getXOffset() {
		// This returns the constructor's x argument unchanged, with no scaling or bounds applied.
		return x;
	}

	/**
	 * Gets the y offset.
	 *
	 * @return the y offset
	 */
	public int getYOffset() {
		return y;
	}
	
}

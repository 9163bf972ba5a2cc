package com.zebra.sdk.zmotif.job.internal;

/**
 * The Class FillVariables.
 */
public class FillVariables {

	/** The side. */
	private final String side;
	
	/** The fill color. */
	private final int fillColor;

	/**
	 * Instantiates a new fill variables.
	 *
	 * @param side the side
	 * @param color the color
	 */
	public FillVariables(String side, int color) {
		// Both fields are final, so a fill cannot change after construction. Neither the side nor
		// the color is checked, and a null side is kept.
		this.side = side;
		fillColor = color;
	}

	/**
	 * Gets the color.
	 *
	 * @return the color
	 */
	public int getColor() {
		return fillColor;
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

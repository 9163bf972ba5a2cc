package com.zebra.sdk.zmotif.job.internal;

/**
 * The Class SideVariables.
 */
public class SideVariables {

	/** The side. */
	private final String side;
	
	/** The orientation. */
	private final String orientation;
	
	/** The rotation. */
	private final int rotation;
	
	/** The sharpening. */
	private final String sharpening;
	
	/** The k mode. */
	private final String kMode;
	
	/**
	 * Instantiates a new side variables.
	 *
	 * @param side the side
	 * @param orientation the orientation
	 * @param rotation the rotation
	 * @param sharpening the sharpening
	 * @param kMode the k mode
	 */
	public SideVariables(String side, String orientation, int rotation, String sharpening, String kMode) {
		// The rotation is kept as given, with no normalisation to a fixed range. Orientation,
		// sharpening and kMode are stored as Strings without checks.
		this.side = side;
		this.orientation = orientation;
		this.rotation = rotation;
		this.sharpening = sharpening;
		this.kMode = kMode;
	}

	/**
	 * Gets the k mode.
	 *
	 * @return the k mode
	 */
	public String getKMode() {
		return kMode;
	}

	/**
	 * Gets the orientation.
	 *
	 * @return the orientation
	 */
	public String getOrientation() {
		return orientation;
	}

	/**
	 * Gets the rotation.
	 *
	 * @return the rotation
	 */
	public int getRotation() {
		return rotation;
	}

	/**
	 * Gets the sharpness.
	 *
	 * @return the sharpness
	 */
	public String getSharpness() {
		// This returns the sharpening argument unchanged; only the name differs.
		return sharpening;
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

package com.zebra.sdk.zmotif.job.internal;

/**
 * The Class CardVariables.
 */
public class CardVariables {

	/** The delete after. */
	private boolean deleteAfter;
	
	/** The ocp reprint. */
	private boolean ocpReprint;
	
	/** The card thickness. */
	private int cardThickness;
	
	/** The copies. */
	private int copies;
	
	/** The feeder source. */
	private int feederSource;
	
	/** The card type. */
	private String cardType;
	
	/** The data source. */
	private String dataSource;
	
	/** The destination. */
	private String destination;
	
	/** The print quality. */
	private String printQuality;

	/**
	 * Instantiates a new card variables.
	 *
	 * @param feederSource the feeder source
	 * @param cardType the card type
	 * @param copies the copies
	 * @param dataSource the data source
	 * @param cardThickness the card thickness
	 * @param deleteAfter the delete after
	 * @param destination the destination
	 * @param ocpReprint the ocp reprint
	 * @param printQuality the print quality
	 */
	public CardVariables(int feederSource, String cardType, int copies, String dataSource, int cardThickness, boolean deleteAfter, String destination, boolean ocpReprint, String printQuality) { 
		// These defaults never survive construction, because every field is assigned again below
		// from the arguments. A null String argument therefore leaves the field null rather than
		// falling back to these values.
		this.deleteAfter = false;
		this.ocpReprint = false;
		this.cardThickness = 30;
		this.copies = 1;
		this.feederSource = 1;
		this.cardType = "";
		this.dataSource = "";
		this.destination = "eject";
		this.printQuality = "";

		// Only the feeder source goes through its setter. The setter makes a plain assignment, so
		// no argument is range-checked here.
		setFeederSource(feederSource);
		this.cardType = cardType;
		this.copies = copies;
		this.dataSource = dataSource;
		this.cardThickness = cardThickness;
		this.deleteAfter = deleteAfter;
		this.destination = destination;
		this.ocpReprint = ocpReprint;
		this.printQuality = printQuality;
	}

	/**
	 * Gets the card thickness.
	 *
	 * @return the card thickness
	 */
	public int getCardThickness() {
		return this.cardThickness;
	}

	/**
	 * Gets the card type.
	 *
	 * @return the card type
	 */
	public String getCardType() {
		return this.cardType;
	}

	/**
	 * Gets the copies.
	 *
	 * @return the copies
	 */
	public int getCopies() {
		return this.copies;
	}

	/**
	 * Gets the data source.
	 *
	 * @return the data source
	 */
	public String getDataSource() {
		return this.dataSource;
	}

	/**
	 * Gets the delete after.
	 *
	 * @return the delete after
	 */
	public boolean getDeleteAfter() {
		return this.deleteAfter;
	}

	/**
	 * Gets the destination.
	 *
	 * @return the destination
	 */
	public String getDestination() {
		return this.destination;
	}

	/**
	 * Gets the feeder source.
	 *
	 * @return the feeder source
	 */
	public int getFeederSource() {
		return this.feederSource;
	}

	/**
	 * Gets the oCP reprint.
	 *
	 * @return the oCP reprint
	 */
	public boolean getOCPReprint() {
		return this.ocpReprint;
	}

	/**
	 * Gets the prints the quality.
	 *
	 * @return the prints the quality
	 */
	public String getPrintQuality() {
		return this.printQuality;
	}

	/**
	 * Sets the card thickness.
	 *
	 * @param cardThickness the new card thickness
	 */
	public void setCardThickness(int cardThickness) {
		// The thickness is stored as given, without a range check. A later call simply replaces
		// the value.
		this.cardThickness = cardThickness;
	}

	/**
	 * Sets the card type.
	 *
	 * @param cardType the new card type
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Sets the copies.
	 *
	 * @param copies the new copies
	 */
	public void setCopies(int copies) {
		this.copies = copies;
	}
	
	/**
	 * Sets the data source.
	 *
	 * @param dataSource the new data source
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	
	/**
	 * Sets the delete after.
	 *
	 * @param deleteAfter the new delete after
	 */
	public void setDeleteAfter(boolean deleteAfter) {
		this.deleteAfter = deleteAfter;
	}
	
	/**
	 * Sets the destination.
	 *
	 * @param destination the new destination
	 */
	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * Sets the feeder source.
	 *
	 * @param feedSource the new feeder source
	 */
	public void setFeederSource(int feedSource) { 
		// Any int is stored as given. There is no range check and no fallback to the default of 1.
		feederSource = feedSource; 

	}
	
	/**
	 * Sets the oCP reprint.
	 *
	 * @param ocpReprint the new oCP reprint
	 */
	public void setOCPReprint(Boolean ocpReprint) {
		// The parameter is a boxed Boolean that is unboxed on assignment, so passing null throws a
		// NullPointerException.
		this.ocpReprint = ocpReprint;
	}
	
	/**
	 * Sets the prints the quality.
	 *
	 * @param printQuality the new prints the quality
	 */
	public void setPrintQuality(String printQuality) {
		this.printQuality = printQuality;
	}

}

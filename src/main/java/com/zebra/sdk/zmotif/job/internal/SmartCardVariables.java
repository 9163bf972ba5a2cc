package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.common.card.enumerations.CardSide;

/**
 * The Class SmartCardVariables.
 */
public class SmartCardVariables {

	/** The side. */
	private final CardSide side;
	
	/** The sc type. */
	private final String scType;
	
	/** The program. */
	private final boolean program;
	
	/**
	 * Instantiates a new smart card variables.
	 *
	 * @param side the side
	 * @param scType the sc type
	 * @param program the program
	 */
	public SmartCardVariables(CardSide side, String scType, boolean program) { 
		// The side is kept as the CardSide enum and returned as is, with no int conversion. All
		// fields are final, and a null side is accepted.
		this.side = side; 
		this.scType = scType; 
		this.program = program; 
	}

	/**
	 * Gets the program.
	 *
	 * @return the program
	 */
	public boolean getProgram() {
		return program;
	}

	/**
	 * Gets the side.
	 *
	 * @return the side
	 */
	public CardSide getSide() {
		return side;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public String getType() {
		return scType;
	}
	
}

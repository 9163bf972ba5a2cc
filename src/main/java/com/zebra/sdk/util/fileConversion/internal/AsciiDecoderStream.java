package com.zebra.sdk.util.fileConversion.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Decodes an ASCII-hex encoded {@code InputStream} into raw byte data.
 * 
 * Every two ASCII nibbles read from the source stream are combined into a single byte. The ZPL compression shortcuts are expanded while reading:
 * ',' fills the remainder of the row with '0', '!' fills the remainder of the row with 'F', ':' repeats the previous row, and the characters
 * G-Y (1-19) and g-z (20-400) form a run-length repeat count for the hex character that follows them.
 */
public class AsciiDecoderStream extends InputStream {
	
	/** The stream containing the compressed character data. */
	private InputStream sourceStream;
	
	/** 
	 * Tracks the number of times to repeat a character. 
	 * The run-length count is built from the characters G-Y (adding 1-19) and g-z (adding 20-400) that precede the repeated character.
	 */
	private int rleRepeatCount = 0;
	
	/** The character that is returned while a run-length repeat count is pending. */
	private int rleRepeatChar = -1;
	
	/** Keeps track of how many nibbles have been saved. Used to find the position within the current row. This is not the same as bytes read, since one byte will be represented by 2 nibbles. */
	private int nibbleCounter = 0;
	
	/**	Contains the nibbles of the current/previous row of data, used to fill or repeat rows. Nibbles past storedNibbleCount are paddingNibble. */
	private int[] previousRow = null;
	
	/** The number of nibbles in a row. */
	private int rowLength;
	
	/** The number of leading nibbles of the row that are held in previousRow. */
	private int storedNibbleCount = 0;
	
	/** The nibble value of every position in the row at or after storedNibbleCount. */
	private int paddingNibble = 0;
	
	/** The index in previousRow of the next nibble to be returned from the row. When it reaches the row length, data is read from the source stream again. */
	private int previousRowIndex = -1;

	
	/** 
	 * Constructs a decoding stream for decoding an ASCII-hex encoded {@code sourceStream} into its byte stream.
	 * @param sourceStream The compressed input stream to decode.
	 * @param bytesPerRow The number of bytes used to represent a row of image data that is decoded from the sourceStream.
	 * If bytesPerRow is not known, set to -1.
	 * @throws IOException
	 */ 
	public AsciiDecoderStream(InputStream sourceStream, int bytesPerRow) throws IOException {
		// A negative bytesPerRow means the row length is unknown, so rows are taken as one byte
		// (two nibbles). The product is computed in long so it cannot overflow. For example,
		// 1,200,000,000 bytes gives 2,400,000,000 nibbles, which is rejected here.
		this.sourceStream = sourceStream;
		long rowLengthInNibbles = bytesPerRow < 0 ? 2 : bytesPerRow * 2L;
		if (rowLengthInNibbles > Integer.MAX_VALUE) {
			throw new IOException("Invalid bytes per row: " + bytesPerRow);
		}
		this.rowLength = (int) rowLengthInNibbles;
		
		// Starts empty and grows on demand, so a large declared row length does not allocate its
		// full size up front.
		previousRow = new int[0];
		
		//will cause next read to restart at beginning of row
		this.previousRowIndex = rowLength;
	}
	
	/**
	 * Extends the nibbles held in previousRow up to the given count, filling the new positions with the padding nibble.
	 * 
	 * @param count The number of leading nibbles of the row to hold in previousRow.
	 */
	private void extendStoredNibbles(int count) {
		if (count > previousRow.length) {
			// Doubles the array but never beyond rowLength and never below count. For example,
			// length 4, count 5 and rowLength 6 give min(6, max(5, 8)) = 6.
			int newLength = (int) Math.min((long) rowLength, Math.max((long) count, previousRow.length * 2L));
			previousRow = Arrays.copyOf(previousRow, newLength);
		}
		// Positions that used to read as padding keep that old value before the padding nibble
		// changes.
		Arrays.fill(previousRow, storedNibbleCount, count, paddingNibble);
		storedNibbleCount = count;
	}
	
	/**
	 * Puts the paddingCharacter at each index starting at startIndex, until the end of the row. 
	 * 
	 * @param startIndex The index in the row to start writing the padding character to.
	 * @param paddingCharacter The character to write to each space in the row.
	 */
	private void fillRemainderOfRow(int startIndex, char paddingCharacter) {
		// Extending uses the old padding, so this must run before paddingNibble is replaced below.
		// Otherwise the row is truncated, and everything from startIndex on reads as the new
		// padding.
		if (startIndex > storedNibbleCount) {
			extendStoredNibbles(startIndex);
		} else {
			storedNibbleCount = startIndex;
		}
		// Stored values are ASCII characters ('0' or 'F'), not nibble values; read() converts them
		// with hexToInt.
		paddingNibble = paddingCharacter;
	}
	

	/**		 
	 * Performs processing and decoding on ASCII data until one hex character (nibble) can be returned.
	 * Characters that are neither hex characters nor compression shortcuts are skipped.
	 * 
	 * @return the next hex character, or -1 if the end of the stream is reached.
	 * @throws IOException If an I/O error occurs.
	 */
	private int getNextChar() throws IOException {
		int character;
		
		// Replaying a filled or repeated row takes priority over any pending run-length count.
		if (previousRowIndex < rowLength) {
			return getPreviousRowNibbleAt(previousRowIndex);
		} else if (rleRepeatCount > 1) {
			rleRepeatCount--;
			return rleRepeatChar;
		} else {
			rleRepeatCount = 0;

			// Position in the current row of the nibble about to be produced.
			int rowIndex = nibbleCounter % rowLength;
			do {
				
				character = sourceStream.read();

				if (character == ',') {
					fillRemainderOfRow(rowIndex, '0');
					// Returns the first padding nibble and moves previousRowIndex past it, so the
					// rest of the row is replayed from storage.
					character = getPreviousRowNibbleAt(rowIndex);

				} else if (character == '!') {
					fillRemainderOfRow(rowIndex, 'F');
					character = getPreviousRowNibbleAt(rowIndex);
					
				} else {
					//use : to repeat the previous row
					if (character == ':') {
						character = getPreviousRowNibbleAt(0);
						// Jumps to the loop test, which ends the loop when the replayed nibble is
						// a hex character.
						continue;
						
					}
				
					// Run-length count: G-Y add 1-19, g-z add multiples of 20
					if ('F' < character && character < 'Z') {
						this.rleRepeatCount += (character - 'F');

					} else if ('f' < character && character <= 'z') {
						this.rleRepeatCount += (character - 'f') * 20;

					} else { 
						// Only a character that follows a count becomes the repeated character.
						if (rleRepeatCount > 0) {
							rleRepeatChar = character; 
						}
					}
				}
			
			} while (character != -1 && !isAsciiHex(character));
			
		
			return character;
		}
	}
	
	/**
	 * Gets the character at the given index within the previous row. Sets previousRowIndex to the following index.
	 * 
	 * @param index The index within the previous row to get the character of.
	 * @return The character at the given index within the previousRow.
	 */
	private int getPreviousRowNibbleAt(int index) {
		previousRowIndex = index + 1;
		// Positions past the stored prefix read as the current padding.
		return index < storedNibbleCount ? previousRow[index] : paddingNibble;
	}
	
	/**
	 * Converts an ascii character representing a valid hex value into the integer value that it represents.
	 * 
	 * @param character
	 * @return The value of the ascii character as an int.
	 */
	private static int hexToInt(int character) {
		// convert to the nibble it represents
		if ( 'a' <= character && character <= 'f') {
			// 'a' is 97, so 'a' to 'f' map to 10 to 15; likewise 'A' is 65 below and '0' is 48.
			return character - 87;
			
		} else if ('A' <= character && character <= 'F') {
			return character - 55;
			
		} else if ('0' <= character && character <= '9') {
			return character - 48;
			
		} else {
			throw new IllegalArgumentException(String.valueOf(character));
		}
	}
	
	/**
	 *  Tests to see if the given input character is a valid ascii/hex character.
	 *  
	 * @param character
	 * @return true if the character is a valid hex/ascii character, false otherwise.
	 */
	private boolean isAsciiHex(int character) {
		try {
			hexToInt(character);
			return true;
			
		} catch (IllegalArgumentException e) {
			return false;
			
		}
	}
	
	
	/**		 
	 * Saves the current character to the previous row. 
	 * This should be called with the getNextChar method to allow for repeating data from the previous row.
	 *  
	 * @param character The character to save.
	 */
	private void saveCurrentNibble(int character) {
		// The counter advances even for -1, so the row position stays in step with every nibble
		// returned.
		int index = nibbleCounter++ % rowLength;
		if (index < storedNibbleCount) {
			previousRow[index] = character;
		} else if (character != paddingNibble) {
			extendStoredNibbles(index + 1);
			previousRow[index] = character;
		}
	}
	
	/**
	 * Reads the next two nibbles of data and combines them to return them as a single byte.
	 */
	@Override
	public int read() throws IOException {
		int firstNibble = getNextChar();
		// The first nibble must be saved before the second is read, since getNextChar takes the
		// row position from nibbleCounter.
		saveCurrentNibble(firstNibble);

		int secondNibble = getNextChar();
		saveCurrentNibble(secondNibble);
		
		// A lone trailing nibble at the end of the stream is dropped.
		if (firstNibble == -1 || secondNibble == -1) {
			return -1;
		} else {
			// The first nibble is the high half: "A5" gives 10 << 4 | 5 = 165.
			return (char)(hexToInt(firstNibble) << 4 | hexToInt(secondNibble));
		}
	}
	
}

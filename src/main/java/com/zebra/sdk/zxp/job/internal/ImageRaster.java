/*
 * Prepares BMP images held in the printer connection's graphics list for rasterizing onto ribbon
 * panels. formatImage normalizes one entry in place: a portrait image is rotated 90 degrees, any
 * size other than 1024x640 is redrawn through the ZebraGraphicsI given to setGraphics, front
 * images get their row order reversed and back images get each row mirrored, and front color
 * images then have their channel bytes swapped. color, mono and overlay copy the pixel bytes that
 * follow the BMP header and pass them to the static Raster routines, which write into the job's
 * image data. loadImageParameterFiles picks and loads Raster's LUT and process-parameter files,
 * and setUserScaleBias scales power settings for each panel.
 */
package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.MonoConversionType;
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ImageRaster {

	/**
	 * The fixed raster size, 1024 wide by 640 high. formatImage resizes to it, and mono and
	 * overlay assume it when they scan or build panel data.
	 */
	private static final int MAX_HEIGHT = 640;
	private static final int MAX_WIDTH = 1024;
	/**
	 * Grey level used both to fill an overlay with no image and to lift pure-black overlay pixels
	 * in adjustOverlayIntensity.
	 */
	private static final byte DEFAULT_OVERLAY_PIXEL_VALUE = 100;
	
	/**
	 * Result holder that getPanelType fills for mono, carrying the K panel variant and the flag
	 * passed to rasterizeKr as its adjust-previous argument.
	 */
	protected class PanelInfo
	{
		Raster.PanelTypes panelType;
		boolean useAdjPrevMethod;		
	}
	
	/**
	 * Left and right columns passed to rasterize1. Both null means no registration offset is
	 * worked out; color sets both to 0 only when a panel offset is requested.
	 */
	class Chroma
	{		
		Integer left;
		Integer right;
		
		Chroma()
		{
			left = null;
			right = null;			
		}
	}
	
	public class ImageParams 
	{
		public float yOffset;		
	}
	
	/**
	 * Source of the grData list; every index argument in this class selects an entry of that list,
	 * and several methods replace its imageData, imageSize, imageWidth and imageHeight.
	 */
	private ZXPPrn zxpPrn = null;
	public final ImageParams imageParams;
	/**
	 * Set by setGraphics and needed by resizeImage; cleanUpGraphics clears, closes and drops it.
	 */
	private ZebraGraphicsI graphics;
	
	
	public ImageRaster(ZXPPrn zxpPrn)
	{
		this.imageParams = new ImageParams();
		this.graphics = null;
		this.zxpPrn = zxpPrn;
	}
	
	/**
	 * Expects a 24-bit buffer of at least 1024*640*3 bytes. Rows are visited from the bottom up,
	 * but each pixel is handled on its own, so the order does not change the result. A pixel is
	 * replaced only when all three bytes are zero, so black becomes grey 100 and every other
	 * colour is left alone.
	 */
	private byte[] adjustOverlayIntensity(byte[] imageData, byte intensity)
	{
		for (int y=0; y<MAX_HEIGHT; y++)
        {
			for (int x=0; x<MAX_WIDTH*3; x+=3)
            {
				int offset = (MAX_HEIGHT - 1 - y) * MAX_WIDTH * 3 + x;
				if ((imageData[offset + 2] == 0x00) && (imageData[offset + 1] == 0x00) && (imageData[offset] == 0x00))
                {
					imageData[offset + 2] = intensity;
					imageData[offset + 1] = intensity;
					imageData[offset] = intensity;
                }
            }
        }

        return imageData;
    }
	
	/**
	 * Centres a fixed-width panel on the chroma span and returns its distance from column 1023.
	 * Trace for a non-third ribbon: panelWidth is 456. With left 300 and right 501, the width 201
	 * is odd and becomes 202, chromaOffset is 127, right becomes 628 and the offset is 395. With
	 * left 50 and right 251, left becomes -77 and right 378 then 455, so the offset is 568, which
	 * is above 567 and gets clamped.
	 */
	private Integer calculateHalfPanelOffset(String ribbonDesc, Integer left, Integer right)
	{
		int offset = 0; 
	    int maxDynamicRegistrationOffset;

	    // Calculate the Half or Third panel offset.
	    if (ribbonDesc.toLowerCase().contains("third"))
	    {
	        maxDynamicRegistrationOffset = 25;
	    }
	    else
	    {
	        maxDynamicRegistrationOffset = 38;
	    }

	    //If chroma is null, this will result in a call to rasterize with no offset.
	    if (left != null && right != null)
	    {
	        int panelWidth = maxDynamicRegistrationOffset * 12;
	        int chromaWidth = (right - left);
	        if((chromaWidth & 1) == 1)
	        {
	            // Increment by one to handle odd lengths
	            chromaWidth += 1;
	        }
	        int chromaOffset = (panelWidth - chromaWidth) / 2;
	        left -= chromaOffset;
	        right += chromaOffset;
	        
	        // If the left offset is less than zero then we don't want the panel to begin before the 
	        // position ZERO, so we subtract the left offset from the right offset.
	        if (left < 0)
	        {
	            right -= left;
	        }

	        // If the right offset is greater than 1023 then we don't want 
	        // the panel to begin after the position 1023 so we fix it to 1023
	        offset = (MAX_WIDTH - 1) - ((right > MAX_WIDTH - 1) ? MAX_WIDTH - 1 : right);
	        
	        // In the case that the dynamic offset is greater than our adjusted maximum 
	        // we will set it to the middle value (eg 567)
	        if(offset > (MAX_WIDTH - 1 - panelWidth))
	        {
	            offset = 567;
	        }
	    }
	    
	    return offset;
	}

	/**
	 * Swaps the first and third byte of each 3-byte pixel, row by row, skipping the padding at the
	 * end of each row. The pixel area is copied out and written back over the same bytes, so the
	 * header and the array length stay the same. Any failure is recorded in error rather than
	 * thrown.
	 */
	private void convertToRGB(int index, CardError error) throws ZebraCardException
	{
		try
		{
			byte[] bmp_data = zxpPrn.grData.get(index).imageData;

			int offsetSize = 10;
			// Bytes 10 to 13 of a BMP file header hold, little-endian, the offset where the pixel
			// array starts.
			int offset = ByteBuffer.wrap(bmp_data).order(ByteOrder.LITTLE_ENDIAN).getInt(offsetSize);
            int width = zxpPrn.grData.get(index).imageWidth;
            int height = zxpPrn.grData.get(index).imageHeight;

            byte[] data = new byte[bmp_data.length - offset];
            System.arraycopy(bmp_data, offset,data, 0, data.length);

            // Byte 28 is the low byte of the bits-per-pixel field. Rows are padded to 4 bytes:
            // width 1001 at 24 bpp gives (24024+31)/32*4 = 3004 bytes, so pad is 1; width 1024
            // gives 3072 and no pad.
            int widthPad = (width * bmp_data[28] + 31) / 32 * 4; //Calculate the padded row size
            int pad = widthPad - width * 3;

            int bgrPosition = 0;

            for (int row = 0; row < height; row++)
            {
                for (int col = 0; col < width; col++)
                {
                    byte temp = data[bgrPosition];
                    data[bgrPosition] = data[bgrPosition + 2];
                    data[bgrPosition + 2] = temp;
                    bgrPosition += 3;
                }
                bgrPosition += pad;
            }

            System.arraycopy(data, 0, bmp_data, offset,data.length);
		}
		catch (Exception ex)
		{
			error.ERRSET_DESC(65535, ex.getLocalizedMessage());
		}
	}

	/**
	 * Finds the leftmost and rightmost column in which any row holds a zero (black) value and
	 * stores them as the mono start and end for the given side. If nothing is found the start
	 * stays 0 and the end stays 1024. The result is true only when at least one zero was seen, and
	 * any indexing failure is rethrown as ZebraCardException.
	 */
	private boolean getMonoStartEndPos(CardSide side, byte[] data, int width, int height, ZxpJobVariables variables, boolean is24BPP) throws ZebraCardException
	{
		boolean isFound = false;
		int startCol = 0;
		int endCol = MAX_WIDTH;

		try
		{
			// In this branch the buffer is read as one byte per pixel, indexed row * width + col.
			if (is24BPP)
			{
				for( int row = 0; row < height; row++ )
				{
					for( int col = 0; col < width; col++ )
					{
						// if the bit is on, obtain the starting column
						if( data[ row * width + col ] == 0 )
						{
							if( !isFound )
							{
								startCol = col;
								endCol = col;
								isFound = true;
							}
							else
							{
								if( startCol > col ) 
								{
									// found a new starting column
									startCol = col;
								}

								if( endCol < col )
								{
									// found an ending column
									endCol = col;
								}
							}
						}
					}
				}
			}
			else
			{
				// In this branch the buffer is read as three bytes per pixel. It is first reduced
				// to one byte per pixel, 0 where all three bytes are zero and 255 otherwise, and
				// then scanned the same way as the other branch.
				byte[] myData = new byte[width * height];

				int idx=0;
				for( int row = 0; row < height; row++ )
				{
					for( int col = 0; col < width; col++ )
					{
						int offset = (row * width + col) * 3;
						if ((data[offset] == 0x00) && (data[offset+1] == 0x00) && (data[offset+2] == 0x00))
						{
							myData[idx] = 0;
						}
						else
						{
							myData[idx] = (byte) 255;
						}
						idx++;
					}
				}

				for( int row = 0; row < height; row++ )
				{
					for( int col = 0; col < width; col++ )
					{
						// if the bit is on, obtain the starting column
						if( myData[ row * width + col ] == 0 )
						{
							if( !isFound )
							{
								startCol = col;
								endCol = col;
								isFound = true;
							}
							else
							{
								if( startCol > col ) 
								{
									// found a new starting column
									startCol = col;
								}

								if( endCol < col )
								{
									// found an ending column
									endCol = col;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			throw new ZebraCardException(ex.getLocalizedMessage(), ex);
		}

		if (side == CardSide.Front)
		{
			variables.jobImageData.frontMonoStartPos = startCol;
			variables.jobImageData.frontMonoEndPos = endCol;
		}
		else
		{
			variables.jobImageData.backMonoStartPos = startCol;
			variables.jobImageData.backMonoEndPos = endCol;
		}
		
		return isFound;
	}
	
	/**
	 * The "KDO" test is a case-sensitive substring match, while the ribbon list below uses exact,
	 * case-sensitive matches. Any of those seven names selects the "m" variant of each K panel.
	 * For KDO ribbons only panelType is set, so useAdjPrevMethod keeps whatever the caller already
	 * put there.
	 */
	private void getPanelType(PrintType printType, String ribbonDescription, MonoConversionType conversionType, PanelInfo panelInfo)
	{
		if (ribbonDescription.indexOf("KDO") == -1)
	    {
	        switch (conversionType)
	        {
	            case Halftone:
	                panelInfo.panelType = (ribbonDescription.contentEquals("YMCKO") || ribbonDescription.contentEquals("YMCKOK") || ribbonDescription.contentEquals("HALF") || ribbonDescription.contentEquals("KRO") || ribbonDescription.contentEquals("HALF_YMCKOKO") || ribbonDescription.contentEquals("THIRD_YMCKOK") || ribbonDescription.contentEquals("WRKR")) ? Raster.PanelTypes.eKhalfm : Raster.PanelTypes.eKhalf;
	                panelInfo.useAdjPrevMethod = true;
	                break;

	            case Diffusion:
	                panelInfo.panelType = (ribbonDescription.contentEquals("YMCKO") || ribbonDescription.contentEquals("YMCKOK") || ribbonDescription.contentEquals("HALF") || ribbonDescription.contentEquals("KRO") || ribbonDescription.contentEquals("HALF_YMCKOKO") || ribbonDescription.contentEquals("THIRD_YMCKOK") || ribbonDescription.contentEquals("WRKR")) ? Raster.PanelTypes.eKdiffm : Raster.PanelTypes.eKdiff;
	                panelInfo.useAdjPrevMethod = true;
	                break;

	            case Text:
	                // For Text, a listed ribbon gives eKwr for WhiteResin and eKtm otherwise.
	                // Other ribbons give eKtw for MonoWhite and MonoWhiteHigh and eKt otherwise.
	                panelInfo.panelType = (ribbonDescription.contentEquals("YMCKO") || ribbonDescription.contentEquals("YMCKOK") || ribbonDescription.contentEquals("HALF") || ribbonDescription.contentEquals("KRO") || ribbonDescription.contentEquals("HALF_YMCKOKO") || ribbonDescription.contentEquals("THIRD_YMCKOK") || ribbonDescription.contentEquals("WRKR")) ? (printType == PrintType.WhiteResin) ? Raster.PanelTypes.eKwr : Raster.PanelTypes.eKtm : (printType == PrintType.MonoWhite || printType == PrintType.MonoWhiteHigh) ? Raster.PanelTypes.eKtw : Raster.PanelTypes.eKt;
	                panelInfo.useAdjPrevMethod = false;
	                break;

	            case Barcode:
	                panelInfo.panelType = (ribbonDescription.contentEquals("YMCKO") || ribbonDescription.contentEquals("YMCKOK") || ribbonDescription.contentEquals("HALF") || ribbonDescription.contentEquals("KRO") || ribbonDescription.contentEquals("HALF_YMCKOKO") || ribbonDescription.contentEquals("THIRD_YMCKOK") || ribbonDescription.contentEquals("WRKR")) ? Raster.PanelTypes.eKm : Raster.PanelTypes.eK;
	                panelInfo.useAdjPrevMethod = false;
	                break;

	            default:
	                panelInfo.panelType = (ribbonDescription.contentEquals("YMCKO") || ribbonDescription.contentEquals("YMCKOK") || ribbonDescription.contentEquals("HALF") || ribbonDescription.contentEquals("KRO") || ribbonDescription.contentEquals("HALF_YMCKOKO") || ribbonDescription.contentEquals("THIRD_YMCKOK") || ribbonDescription.contentEquals("WRKR")) ? Raster.PanelTypes.eKdiffm : Raster.PanelTypes.eKdiff;
	                panelInfo.useAdjPrevMethod = true;
	                break;
	        }
	    }
	    else
	    {
	        panelInfo.panelType = Raster.PanelTypes.eKd;
	    }
	}
	
	/**
	 * Widens the 8-bit data to 24 bits and then halftones it, so the result has whatever format
	 * Raster.halfToneMono produces.
	 */
	private byte[] grayDyeToHalfToneMono(byte[] data, int width, int height) throws ZebraCardException
    {
        byte[] rgbData = Raster.convert8BppTo24Bpp(data, width, height);

        return Raster.halfToneMono(rgbData, width, height);
    }
	
	/**
	 * Requires setGraphics first. The image is drawn at the origin onto a landscape canvas
	 * prepared for the entry's print type, and imageData and imageSize are replaced with the
	 * created image. The width and height fields are left as they were for formatImage to set. The
	 * finally block clears the graphics even when drawing fails.
	 */
	private void resizeImage(int index, int width, int height) throws ZebraCardException
    {
		PrintType pt;
        try
        {
        	if (this.graphics == null)
        		throw new ZebraCardException("ZebraCardGraphics has not been initialized.");
        	
        	pt = zxpPrn.grData.get(index).printType;
        	graphics.initialize(0, 0, OrientationType.Landscape, pt, null);
        	graphics.drawImage(zxpPrn.grData.get(index).imageData, 0, 0, 0, 0, RotationType.RotateNoneFlipNone);
			zxpPrn.grData.get(index).imageData = graphics.createImage().getImageData();
			zxpPrn.grData.get(index).imageSize = zxpPrn.grData.get(index).imageData.length;
        }
        catch (IOException tmpExc)
        {
        	throw new ZebraCardException(tmpExc.getLocalizedMessage(), tmpExc);
        }
        finally 
        {
        	if (this.graphics != null)
        		graphics.clear();
        	
        }
    }
	
	/**
	 * Reverses the bit order of the low 8 bits with the standard multiply, mask and modulo-1023
	 * technique. For example 0x01 becomes 0x80 and 0xC0 becomes 0x03.
	 */
	private byte reverseByte(int b)
	{
		long mask = 0x10884422010L;
		b &= 0xFF;
		long product = b * 0x0202020202L;
		return (byte)((product & mask) % 0x3ff);
	}

	/**
	 * Reverses the order of the rows: source row r goes to row height-1-r, and bytes within a row
	 * keep their order. For Color every byte of the padded row is copied. For the mono path, each
	 * column copies the byte holding its bit, col/8. The result is written back over the pixel
	 * area of the same array.
	 */
	private void rotate180FlipX(int index) throws ZebraCardException
	{
		try 
		{
			byte[] bmp_data = zxpPrn.grData.get(index).imageData;

			int width = zxpPrn.grData.get(index).imageWidth;
			int height = zxpPrn.grData.get(index).imageHeight;

			int offsetSize = 10;
			int offset = ByteBuffer.wrap(bmp_data).order(ByteOrder.LITTLE_ENDIAN).getInt(offsetSize);

			byte[] data = new byte[bmp_data.length - offset];
			System.arraycopy(bmp_data, offset,data, 0, data.length);

			//Calculate the row size padded to 4 bytes
			int rowSize = (bmp_data[28] * width + 31) / 32 * 4;

			//Allocate Array for Data
			byte[] newData = new byte[rowSize * height];

			//Get Print Type
			PrintType printType = getPrintTypeFromGraphicsData(index);

			//Set the Stride
			int stride = (printType == PrintType.Color) ? rowSize : width;

			for (int row = 0; row < height; row++)
			{
				for (int col = 0; col < stride; col++)
				{
					if (printType == PrintType.Color) {

						int srcIndex = row * rowSize + col;
						int dstIndex = ((height - row - 1) * rowSize) + col;

						newData[dstIndex] = data[srcIndex];

					} else if (printType.getValue().contains("mono")) {

						int srcIndex = row * rowSize + col / 8;
						int dstIndex = ((height - row - 1) * rowSize) + col / 8;

						newData[dstIndex] = data[srcIndex];
					}
				}
			}

			System.arraycopy(newData, 0, bmp_data, offset,newData.length);
		} 
		catch (Exception ex)
		{
			throw new ZebraCardException(ex.getLocalizedMessage(), ex);
		}
	}

    /**
     * Mirrors each row by writing its bytes from last to first. For Color this also reverses the
     * three bytes inside each pixel and moves any row padding to the front. For the mono path each
     * byte's bits are reversed as well, so 1-bit pixels mirror exactly. The result is written back
     * over the pixel area in place.
     */
    private void rotate180FlipY(int index) throws ZebraCardException
    {
    	try 
		{
			byte[] bmp_data = zxpPrn.grData.get(index).imageData;

			int width = zxpPrn.grData.get(index).imageWidth;
			int height = zxpPrn.grData.get(index).imageHeight;

			int offsetSize = 10;
			int offset = ByteBuffer.wrap(bmp_data).order(ByteOrder.LITTLE_ENDIAN).getInt(offsetSize);

			byte[] data = new byte[bmp_data.length - offset];
			System.arraycopy(bmp_data, offset,data, 0, data.length);

			//Calculate the row size padded to 4 bytes
			int rowSize = (width * bmp_data[28] + 31) / 32 * 4;

			//Allocate Array for Data
			byte[] newData = new byte[rowSize * height];

			//Get Print Type
			PrintType printType = getPrintTypeFromGraphicsData(index);

			//Set the Destination Position
			int dstPos = 0;

			for (int row = 0; row < height; row++)
			{
				for (int col = rowSize-1; col >= 0; col--)
				{
					if (printType == PrintType.Color) {

						int srcPos = row * rowSize + col;

						newData[dstPos++] = data[srcPos];

					} else if (printType.getValue().contains("mono")) {

						int byteOffset = row * rowSize + col;
						newData[dstPos++] = reverseByte(data[byteOffset]);
					}
				}
			}

			System.arraycopy(newData, 0, bmp_data, offset,newData.length);
		} 
		catch (Exception ex)
		{
			throw new ZebraCardException(ex.getLocalizedMessage(), ex);
		}
    }

    /**
     * Rotates by 90 degrees into a new buffer whose width and height are swapped. Destination row
     * i, column j takes source pixel x = width - i, y = j. The cosine term is a tiny non-zero
     * float, but truncation to int still yields these exact values. Only 24, 8 and 1 bpp are
     * copied. The original header is kept, with its width and height fields (bytes 18 and 22)
     * exchanged.
     */
    private void rotate90FlipNone(int index) throws ZebraCardException
    {
    	try {
			
			byte[] bmp_data = zxpPrn.grData.get(index).imageData;

			int width = zxpPrn.grData.get(index).imageWidth;
			int height = zxpPrn.grData.get(index).imageHeight;

			int offsetSize = 10;
			int offset = ByteBuffer.wrap(bmp_data).order(ByteOrder.LITTLE_ENDIAN).getInt(offsetSize);

			byte[] data = new byte[bmp_data.length - offset];
			System.arraycopy(bmp_data, offset,data, 0, data.length);

			float bx = (float)Math.cos(Math.toRadians(-90));
			float by = (float)Math.sin(Math.toRadians(-90));
			float ox = -width;

			//Determine the Bits Per Pixel
			int bpp = bmp_data[28];

			//Round Up ((width+31)/32) to the nearest 32 bit boundary. then divide by 8 to get the byte boundary.
			int srcRowSize = (width* bpp+31)& ~31;  srcRowSize /=8;  // ~ is a bitwise NOT(complement) 

			int dstRowSize = (height* bpp+31)& ~31; dstRowSize /=8; // 31 is 0x1F

			//Calculate the Total Data
			int dataSize = dstRowSize * width;  
			byte[] interData = new byte[dataSize];
			// For 1 and 8 bpp the buffer starts all white, so source pixels that fall outside the
			// image stay white; for 24 bpp the else branch below writes white explicitly.
			if (bpp == 1 || bpp ==8)
			{
				Arrays.fill(interData, (byte)255);
			}

			for (int i = 0; i < width; i++)
			{
				for (int j = 0; j < height; j++)
				{
					int x = (int)(j*bx + (i + ox)*by);
					int y = (int)((i + ox)*bx - j*by);

					if ((x >= 0) && (x < width) &&
						(y >= 0) && (y < height))
					{
						if (bpp == 24)
						{
							//Source Index
							int srcIdx = y * srcRowSize + x*3;
							//Destination Index
							int dstIdx = (i * dstRowSize) + (j * 3);

							interData[dstIdx]	 = data[srcIdx];
							interData[dstIdx+2] = data[srcIdx+2];
							interData[dstIdx+1] = data[srcIdx+1];
						}
						else if (bpp == 8)
						{
							//Source Index
							int srcIdx = y * srcRowSize + x;
							//Destination Index
							int dstIdx = (i * dstRowSize) + j;

							interData[dstIdx] = data[srcIdx];
						}
						else if (bpp == 1)
						{
							//Source Index
							int srcValue = data[(y * srcRowSize) + x/8];
							// 1-bit pixels are packed with the most significant bit first, so
							// column x sits under the mask 128 >> (x % 8); destination bits are
							// set or cleared to match.
							boolean srcBitOn = (srcValue & (128>>x%8)) > 0;
							//Destination Index
							int destByteMask = 128 >> j%8;
							int destIdx = (i * dstRowSize) + j/8;

							if (srcBitOn)
							{
								//Set the Pixel ON.
								interData[destIdx] |= (byte)destByteMask;
							}
							else
							{
								//Set the Pixel OFF.
								interData[destIdx] &= (byte)~destByteMask;
							}
						}
					}
					else
					{
						if (bpp == 24)
						{
							int dstIdx = (i * dstRowSize) + (j * 3);
							interData[dstIdx]   = (byte)0xFF; // r
							interData[dstIdx+1] = (byte)0xFF; // g
							interData[dstIdx+2] = (byte)0xFF; // b
						}
					}
				}
			}

			byte[] destData = new byte[interData.length + offset];
			System.arraycopy(bmp_data, 0, destData, 0, offset);
			System.arraycopy(interData, 0, destData, offset,interData.length);

			int surfaceSize = 18;
			int width_offset = 22; 

			//Width & Height were Exchanged
			byte[] widthArr = new byte[4];
			System.arraycopy(bmp_data, surfaceSize, widthArr, 0, 4);
			System.arraycopy(bmp_data, width_offset, destData, surfaceSize, 4);
			System.arraycopy(widthArr, 0, destData, width_offset, 4);

			//Set the Data
			zxpPrn.grData.get(index).imageData = destData;
			zxpPrn.grData.get(index).imageSize = destData.length;
			// The entry's stored size fields are swapped as well, so formatImage's next check sees
			// a landscape image.
			zxpPrn.grData.get(index).imageWidth = height;
			zxpPrn.grData.get(index).imageHeight = width;

    	}
    	catch(Exception ex)
    	{
    		throw new ZebraCardException(ex.getLocalizedMessage(), ex);
    	}
    }

    /**
     * Safe to call again: once the graphics have been released the field is null and the call does
     * nothing.
     */
    public void cleanUpGraphics()
    {
        if (graphics != null)
        {
            graphics.clear();
            graphics.close();
            graphics = null;
        }
    }

	/**
	 * Runs the color rasterizer and then the O (or O2) panel rasterizer on the same pixel bytes.
	 * When panelOffset is non-null, chroma starts at 0/0 and the returned value is recomputed from
	 * the chroma columns after rasterize1. When it is null, null is returned unchanged. A false
	 * result from either Raster call becomes a ZebraCardException naming the side.
	 */
	public Integer color(int graphicsIdx, CardSide cardSide, int xRes, ZxpJobVariables jobData, Integer panelOffset, CardError error) throws IOException, ZebraCardException
    {
		Chroma chroma = new Chroma();
	
        if (panelOffset != null)
        {
            chroma.left = 0;
            chroma.right = 0;
        }

        int offset =  ByteBuffer.wrap(zxpPrn.grData.get(graphicsIdx).imageData).order(ByteOrder.LITTLE_ENDIAN).getInt(10);
        // Uses imageSize rather than the array length, so imageSize must match the current
        // imageData; resizeImage and rotate90FlipNone keep it in step.
        byte [] graphicsData = new byte[zxpPrn.grData.get(graphicsIdx).imageSize - offset];
        System.arraycopy(zxpPrn.grData.get(graphicsIdx).imageData, offset, graphicsData, 0, graphicsData.length);

        if (!Raster.rasterize1(cardSide, graphicsData, xRes, jobData.jobImageData, true, false, false, 0, 0, 0, chroma))
        {
            throw new ZebraCardException(65535, String.format("%s side - color image processing error.", cardSide.name()));
        }

        // If this setting lookup returns null, the toLowerCase call below throws.
        String ribbonDesc = jobData.jobSettings.get("media_info.ribbon.description");

        // If a panel offset was requested, calculate the dynamic registration.
        if (panelOffset != null) {
            panelOffset = calculateHalfPanelOffset(ribbonDesc, chroma.left, chroma.right);
        }

        // Determine the panel type to use.
        Raster.PanelTypes panelType = Raster.PanelTypes.eO;
        if (ribbonDesc.toLowerCase().contains("half_ymckoko") || ribbonDesc.toLowerCase().contains("third_ymckok"))
        {
            panelType = Raster.PanelTypes.eO2;
        }

        //Rasterize the O/Var Panel
        if (!Raster.rasterize2(cardSide, graphicsData, null, xRes, jobData.jobImageData, panelType))
        {
            throw new ZebraCardException(65535, String.format("%s side - color image processing error.", cardSide.name()));
        }
        
        return panelOffset;
    }

	/**
	 * The order matters. Rotation comes first so the size check sees landscape dimensions. The
	 * resize happens before the flips, which assume the final width and height. The channel swap
	 * runs last, on the already-flipped pixels, and only for front Color images.
	 */
	public void formatImage(int graphicsIdx, CardError error) throws ZebraCardException
	{
	    // If the image is portrait orientation, rotate it so we work with landscape orientation.
	    if (zxpPrn.grData.get(graphicsIdx).imageHeight > zxpPrn.grData.get(graphicsIdx).imageWidth)
	    {
	        // This is a portrait image, so rotate it.
	    	rotate90FlipNone(graphicsIdx);
	    }
	
	    if ((zxpPrn.grData.get(graphicsIdx).imageHeight != MAX_HEIGHT) || (zxpPrn.grData.get(graphicsIdx).imageWidth != MAX_WIDTH))
	    {
	        // This is not the correct image dimension, so resize it.
	    	resizeImage(graphicsIdx, MAX_WIDTH, MAX_HEIGHT);
	
	        // Update the image width and height. This is not updated in the resizeImage() method.
	        zxpPrn.grData.get(graphicsIdx).imageWidth = MAX_WIDTH;
	        zxpPrn.grData.get(graphicsIdx).imageHeight = MAX_HEIGHT;
	    }
	
	    // Front images are flipped along the X axis, back images along the Y axis.
	    if (zxpPrn.grData.get(graphicsIdx).side == CardSide.Front)
	    {
	    	rotate180FlipX(graphicsIdx);
	    }
	    else
	    {
	    	rotate180FlipY(graphicsIdx);
	    }
	
	    //If the imageData was BGR, swap the BGR offsets to RGB.
	    if (zxpPrn.grData.get(graphicsIdx).printType == PrintType.Color && zxpPrn.grData.get(graphicsIdx).side == CardSide.Front)
	    {
	    	convertToRGB(graphicsIdx, error);
	    }
	}

	public ZebraGraphicsI getGraphics() {
		return this.graphics;
	}
	
    /**
     * Reduces the stored print type to Color (byte-wise handling) or MonoK (bit-wise handling) for
     * the flip routines. GrayDye and any unlisted type count as Color, and Overlay counts as
     * MonoK. WhiteResin is decided by header byte 28: 8 bpp or more is Color, fewer is MonoK.
     */
    protected PrintType getPrintTypeFromGraphicsData(int index)
	{
		PrintType printType;

		//Get the Print Type
		printType = zxpPrn.grData.get(index).printType;

		switch (printType)
		{
		case Color:
		case GrayDye:
			printType = PrintType.Color;
			break;
		case MonoK:
		case Overlay:
			printType = PrintType.MonoK;
			break;
		case WhiteResin:
			// Handle White Resin Panels
			if (zxpPrn.grData.get(index).imageData[28] >= 8) 
			{
				// White Resin Graphic is a Color or Gray Image, so treat
				// as Color	
				printType = PrintType.Color;
			}
			else
			{
				// White Resin Graphic is a Mono Image
				printType = PrintType.MonoK;
			}

			break;
		default:
			printType = PrintType.Color;
			break;
		}

		return printType;
	}
    
    /**
     * Half and third ribbons (matched ignoring case) always use the alternate LUTs file and the
     * default process parameters, whatever isHeated says. Heated printing switches both files only
     * for Quality or Speed; any other mode keeps the defaults. The KD LUTs file is always the
     * default. LUTs are read first, and the process parameters are read only if that succeeds, so
     * false means the first step that failed.
     */
    public boolean loadImageParameterFiles(String ribbonDescription, boolean isHeated, PrintOptimizationMode printOptimization) throws IOException 
   	{
   		boolean isLoaded = false;
   		String paramsFileName = Raster.DEFAULT_PARAMS_FILENAME;
   		String lutsFileName = Raster.DEFAULT_LUTS_FILENAME;
   		String lutsKDFileName = Raster.DEFAULT_LUTSKD_FILENAME;
    
       	if (ribbonDescription.toLowerCase().contains("third_ymckok") || ribbonDescription.toLowerCase().contains("half_ymckoko"))
       	{
       		// For half or third panel ribbons, use the alternate LUTs file.
       		lutsFileName = Raster.LUTS_2_FILENAME;
       	}
       	else
       	{
       		if (isHeated)
       		{
              if (printOptimization == PrintOptimizationMode.Quality)
              {
                  paramsFileName = Raster.PQ_SLOW_PROCESS_PARAMS_FILE_NAME;
                  lutsFileName = Raster.PQ_SLOW_LUTS_FILE_NAME;
              }
              else if (printOptimization == PrintOptimizationMode.Speed)
              {
                  paramsFileName = Raster.PQ_NORMAL_PROCESS_PARAMS_FILE_NAME;
                  lutsFileName = Raster.PQ_NORMAL_LUTS_FILE_NAME;
              }
       		}
       	}

       	/* Configure and read LUTs. */
       	Raster.setLutsFilenames(lutsFileName, lutsKDFileName);
       	isLoaded = Raster.readLuts();

       	if (isLoaded)
       	{
       		/* Configure and read process parameters. */
       		isLoaded = Raster.readProcessParams(paramsFileName);
       	}

       	return isLoaded;
   	} 
    
	/**
	 * Builds K-panel input, records the span of black columns, picks the panel type, applies the
	 * power adjustment and rasterizes. GrayDye on a non-KDO ribbon, and WhiteResin at exactly 8
	 * bpp, are halftoned from grey. Everything else uses the raw pixel bytes. On non-KDO ribbons
	 * the chosen bytes then go through convert1BppTo1Byte. KDO ribbons use rasterizeKd instead of
	 * rasterizeKr.
	 */
	public void mono(int index, CardSide side, int xRes, ZxpJobVariables jobVariables, int kpower, CardError error) 
			throws IOException, ZebraCardException
	{
	    // Get width and height.
	    int width = zxpPrn.grData.get(index).imageWidth;
	    int height = zxpPrn.grData.get(index).imageHeight;
	
	    //Get the Print Type
	    PrintType printType = zxpPrn.grData.get(index).printType;

	    // Get the ribbon description and the default panel type.
	    String ribbonDescription = jobVariables.jobSettings.get("media_info.ribbon.description");
	    Raster.PanelTypes panelType = Raster.PanelTypes.eKdiffm;

	    boolean bIsKDO = (ribbonDescription.indexOf("KDO") != -1);

	    //Set Dye Mono Graphics
	    byte[] dyeMonoGraphicsData = null;
	    byte[] wrMonoGraphicsData = null;
	    byte[] halfToneGrayData = null;

	    int offset =  ByteBuffer.wrap(zxpPrn.grData.get(index).imageData).order(ByteOrder.LITTLE_ENDIAN).getInt(10);
	    if(printType == PrintType.GrayDye) 
	    {
	    	if(!bIsKDO) 
	    	{
		    	halfToneGrayData = new byte[zxpPrn.grData.get(index).imageSize - offset];
		    	System.arraycopy(zxpPrn.grData.get(index).imageData, offset,
		    			halfToneGrayData, 0, halfToneGrayData.length);
		    	dyeMonoGraphicsData = grayDyeToHalfToneMono(halfToneGrayData, width, height); 
	    	}
	    	else
	    	{
	    		wrMonoGraphicsData = new byte[zxpPrn.grData.get(index).imageSize - offset];
	    		
		    	System.arraycopy(zxpPrn.grData.get(index).imageData, offset,
		    			wrMonoGraphicsData, 0, wrMonoGraphicsData.length);
	    	}
	    } 
	    else if (printType == PrintType.WhiteResin) 
	    {
	    	if(zxpPrn.grData.get(index).imageData[28] == 8)
	    	{
	    		halfToneGrayData = new byte[zxpPrn.grData.get(index).imageSize - offset];
		    	System.arraycopy(zxpPrn.grData.get(index).imageData, offset,
		    			halfToneGrayData, 0, halfToneGrayData.length);
		    	dyeMonoGraphicsData = grayDyeToHalfToneMono(halfToneGrayData, width, height); 
	    	}
	    	else
	    	{
	    		wrMonoGraphicsData = new byte[zxpPrn.grData.get(index).imageSize - offset];
		    	System.arraycopy(zxpPrn.grData.get(index).imageData, offset,
		    			wrMonoGraphicsData, 0, wrMonoGraphicsData.length);
		    	dyeMonoGraphicsData = wrMonoGraphicsData;
	    	}
	    }
		else
		{
			byte [] mnoImageData = new byte[zxpPrn.grData.get(index).imageSize - offset];
			System.arraycopy(zxpPrn.grData.get(index).imageData, offset,
					mnoImageData, 0, mnoImageData.length);
			dyeMonoGraphicsData = mnoImageData;
		}

	    // For non-KDO ribbons this overwrites any raw copy made in the WhiteResin branch, so the
	    // buffer scanned and rasterized is always the converted one.
	    if(!bIsKDO)
	    	wrMonoGraphicsData = Raster.convert1BppTo1Byte(dyeMonoGraphicsData, true);

	    // The && binds tighter than ||, so KDO ribbons take this branch even when no data buffer
	    // was filled.
	    if (wrMonoGraphicsData != null && wrMonoGraphicsData.length > 0 || bIsKDO)
	    {
	        // Update the mono start/position values.
	        if (side == CardSide.Front)
	        {
	            jobVariables.jobImageData.frontMonoStartPos = 0;
	            jobVariables.jobImageData.frontMonoEndPos = MAX_WIDTH;
	        }
	        else
	        {
	            jobVariables.jobImageData.backMonoStartPos = 0;
	            jobVariables.jobImageData.backMonoEndPos = MAX_WIDTH;
	        }
	
	        // The spans are reset to 0..1024 just above, so when no black pixel is found these
	        // defaults remain.
	        getMonoStartEndPos(side, wrMonoGraphicsData, MAX_WIDTH, MAX_HEIGHT, jobVariables, true);
	
	        // Determine the panel type to use.
	        PanelInfo panelInfo = new PanelInfo();
	
	        panelInfo.panelType = panelType;
	        panelInfo.useAdjPrevMethod = false;
	
	        // Gather the desired print scheme for Full Black (MonoK) graphics.
	        MonoConversionType conversionType = MonoConversionType.Diffusion;
	        // valueOf requires the setting to name a MonoConversionType constant exactly and
	        // throws otherwise.
	        if (side == CardSide.Front)
	        	conversionType = MonoConversionType.valueOf(jobVariables.jobSettings.get("image.front.monochrome_optimization"));
	        else
	        	conversionType = MonoConversionType.valueOf(jobVariables.jobSettings.get("image.back.monochrome_optimization"));
	        
	        getPanelType(printType, ribbonDescription, conversionType, panelInfo);
	      
	        // Check to see if there is a mono power user adjustment to apply. 
	        double newKPower = (double) kpower + (side == CardSide.Front ? Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.front.k-resin")) : Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.back.k-resin")));
	
	        // Set Printer Specific Power Settings.
	        setUserScaleBias(panelInfo.panelType, 0.0, newKPower);
	
	        if (!bIsKDO)
	        {
	            // Rasterize the Mono Panel.
	            if (!Raster.rasterizeKr(side, wrMonoGraphicsData, xRes, jobVariables.jobImageData, false, true, panelInfo.panelType, false, 0, 0, 0, panelInfo.useAdjPrevMethod, false, null))
	            {
	            	throw new ZebraCardException(65535, String.format("%s side - mono image processing error.", side.name()));
	            }
	        }
	        else
	        { 
	    	    if (!Raster.rasterizeKd(side, wrMonoGraphicsData, xRes, jobVariables.jobImageData, true))
	            {
	            	throw new ZebraCardException(65535, String.format("%s side - mono image processing error.", side.name()));
	            }
	        }
	    }
	    else
	    {
	        error.ERRSET_DESC(65535, "Error converting monochrome image");
	    }
	}

	/**
	 * A null image gives a uniform panel of value 100 in every byte. Otherwise the pixel bytes
	 * after the header are converted, widened to 24 bits using the stored width and height, and
	 * their pure-black pixels are lifted to 100. Half and third ribbons select the eO2 panel, as
	 * in color.
	 */
	public void overlay(int index, CardSide side, int xRes, ZxpJobVariables jobData, CardError error) throws ZebraCardException, IOException
	{
		// Convert the imageData to RGB.
		byte[] graphicsData;
		byte[] data = zxpPrn.grData.get(index).imageData;
		if (data == null)
		{
		   	// No overlay image: fill the whole panel with the default overlay value.
			graphicsData = new byte[MAX_WIDTH * 3 * MAX_HEIGHT];
			for(int point=0; point<MAX_WIDTH * 3 * MAX_HEIGHT; point++) {
				graphicsData[point] = DEFAULT_OVERLAY_PIXEL_VALUE;
			}
		}
		else
		{
			int offsetSize = 10;
			int offset = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(offsetSize);

			byte [] data2 = new byte[data.length - offset];
			System.arraycopy(data, offset,data2, 0, data2.length);
			
			byte[] dyeMonoGraphicsData = Raster.convert1BppTo1Byte(data2, true);

			byte[] rgbData = Raster.convert8BppTo24Bpp(dyeMonoGraphicsData, zxpPrn.grData.get(index).imageWidth, zxpPrn.grData.get(index).imageHeight);

			graphicsData = adjustOverlayIntensity(rgbData, DEFAULT_OVERLAY_PIXEL_VALUE);
		}

		if (graphicsData != null && graphicsData.length > 0)
		{
			// Determine the panel type to use.
			Raster.PanelTypes panelType = Raster.PanelTypes.eO;
	
			String ribbonDescription = jobData.jobSettings.get("media_info.ribbon.description");
			
	        if (ribbonDescription.toLowerCase().contains("half_ymckoko") || ribbonDescription.toLowerCase().contains("third_ymckok"))
	        {
	            panelType = Raster.PanelTypes.eO2;
	        }
	
	        // Rasterize the graphics data.
	        if (!Raster.rasterizeO(side, jobData.jobImageData, graphicsData, xRes, false, panelType))
	        {
				throw new ZebraCardException(65535, String.format("%s side - overlay image processing error.", side.name()));
	        }
		}
		else
		{
			error.ERRSET_DESC(65535, "Error converting overlay image");
		}
	}

	public void resetUserScaleBiases()
	{
		Raster.resetUserScaleBiases();
	}

	public void setGraphics(ZebraGraphicsI g) {
		this.graphics = g;
	}
	
	/**
	 * Converts per-mille inputs into the values Raster expects. The bias is 1 + percent*0.001 (the
	 * float literal adds slight rounding), and the scale is percent/1000. For every K panel type,
	 * non-zero values have their effect doubled: a bias of 5 gives 1.005, which becomes 1.010. The
	 * doubling happens before the auto handling, so both sub-panels receive the doubled values.
	 */
	public void setUserScaleBias(Raster.PanelTypes ePanelType, double dBiasPercent, double dScalePercent)
	{

		double dBias = 1.0 + (dBiasPercent * 0.001f);
		double dScale = dScalePercent / 1000.0;

		if ((ePanelType == Raster.PanelTypes.eKdiff) ||
				(ePanelType == Raster.PanelTypes.eKhalf) ||
				(ePanelType == Raster.PanelTypes.eK) ||
				(ePanelType == Raster.PanelTypes.eKt) ||
				(ePanelType == Raster.PanelTypes.eKdiffm) ||
				(ePanelType == Raster.PanelTypes.eKhalfm) ||
				(ePanelType == Raster.PanelTypes.eKm) ||
				(ePanelType == Raster.PanelTypes.eKtm) || 
				(ePanelType == Raster.PanelTypes.eKd) ||
				(ePanelType == Raster.PanelTypes.eKauto) ||
				(ePanelType == Raster.PanelTypes.eKautom) ||
				(ePanelType == Raster.PanelTypes.eKtw) ||
				(ePanelType == Raster.PanelTypes.eKwr) )
		{
			if (dScalePercent != 0.0)
			{
				dScale *= 2.0;
			}

			if (dBiasPercent != 0.0)
			{
				dBias = 1.0 + 2.0 * (dBias - 1.0);
			}
		}

		// For the auto types, both component panels are set, and then the final call targets the
		// permanent panel (eKpm or eKp) instead of the auto type itself.
		if (ePanelType == Raster.PanelTypes.eKautom)
		{
			// When K Auto is being used, set both M monochrome panels.
			Raster.setUserScaleBias(Raster.PanelTypes.eKm.getValue(), dBias, dScale);
			Raster.setUserScaleBias(Raster.PanelTypes.eKtm.getValue(), dBias, dScale);

			// To select the permanent panel.
			ePanelType = Raster.PanelTypes.eKpm;
		}
		else if (ePanelType == Raster.PanelTypes.eKauto)
		{
			// When K Auto is being used, set both K monochrome panels.
			Raster.setUserScaleBias(Raster.PanelTypes.eK.getValue(), dBias, dScale);
			Raster.setUserScaleBias(Raster.PanelTypes.eKt.getValue(), dBias, dScale);

			// To select the permanent panel.
			ePanelType = Raster.PanelTypes.eKp;
		}

		Raster.setUserScaleBias(ePanelType.getValue(), dBias, dScale);
	}
}

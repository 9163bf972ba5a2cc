/*
 * Turns a bitmap file held in a byte array into a dithered image of pure 0 and 255 values. apply
 * reads the width and height from the little-endian header, converts the data to RGB, copies out
 * the pixel bytes and hands them to errorDiffusion. errorDiffusion greys each pixel, stretches the
 * grey range and thresholds it, while Burkes spreads the error onto later pixels.
 * getDiffusedImageData then writes the result into the pixel area of a fresh colour file built
 * from a blank Android Bitmap. apply finishes with a mono or BGR conversion chosen by the print
 * type.
 */
package com.zebra.sdk.common.card.graphics.image.internal;

import android.graphics.Bitmap;

import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;
import com.zebra.sdk.common.card.graphics.utilities.internal.Utilities;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Diffusion  extends Filter {
	/**
	 * Greys below 7 are forced to 0 by pixelLinerize and pixelBlkWht1.
	 */
	int
		ALMOST_BLACK = 7;

	/**
	 * Greys above 248 are forced to 255; BIG_CHANGE is the step to the right-hand neighbour past
	 * which pixelBlkWht1 snaps a pixel instead of using its diffused value.
	 */
	final int
		ALMOST_WHITE = 248,
		BIG_CHANGE = 64;

	@Override
	public byte[] apply(byte[] data, PrintType printType) throws IOException {

		int
			sourceWidth = 0;

		int
			sourceHeight = 0;

		byte[]
				rgbFile = null,
				rgbData = null,
				diffusedImageData = null;

		long[]
				image;

		// Width and height are the little-endian ints at byte offsets 18 and 22 of the incoming
		// file header.
		sourceWidth = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(18);
		sourceHeight = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(22);

		rgbFile = ImageUtils.convertToRGB(data);

		rgbData = this.getPixelData(rgbFile);
		// Brightness 0 makes brightness() return each grey as it is, and the whole image is
		// processed from its origin.
		image = errorDiffusion(rgbData, 0, 0, sourceWidth, sourceHeight, 0, 0);
		diffusedImageData = this.getDiffusedImageData(sourceWidth, sourceHeight, image);

		// Any print type whose value string contains "mono" gets a monochrome conversion; every
		// other type is converted to BGR.
		if (printType.getValue().contains("mono")) {
			data = ImageUtils.colorToMono(diffusedImageData, sourceWidth, sourceHeight);
		} else {
			data = ImageUtils.convertToBGR(diffusedImageData);
		}

		return data;
	}

	/**
	 * Clamps the adjustment to -100..100, adds that percentage of 255 and clamps the result to
	 * 0..255; for example cIn 200 with brightness 20 gives 200 + 51 = 251.
	 */
	private long brightness(long cIn, int brightness) {
		long bright = (cIn & 0xff);

		if (brightness > 100) brightness = 100;
		if (brightness < -100) brightness = -100;

		if (brightness != 0) {
			try {
				bright += (255 * brightness) / 100;
			} catch (Exception e) {
				e.printStackTrace();
				bright = 0;
			}
		}
		return(Math.min(255, Math.max(0, bright)));
	}

	/**
	 * Works in two passes over the same array. The first pass replaces each pixel with its grey in
	 * entry 0 and records the darkest and brightest grey. The second pass needs that full range to
	 * stretch each grey before thresholding it and diffusing its error. The array is changed in
	 * place, and the Burkes calls may replace it.
	 */
	private long[] errorDiffusion(byte[] data, int startX, int startY, int width, int height,
								  int brightness, int contrast) {
		long[] image = Utilities.byteArrayToLongArray(data);
		long widthGet = ImageUtils.width24Bytes(width);

		long max = 0;
		// max starts at 0 and min at 255, so the stretch runs from the darkest grey up to the
		// brightest grey.
		long min = 255;

		for (long gy = startY ; gy < startY + height; gy++) {
			for (long gx = startX ; gx < startX + width; gx++) {
				// Each pixel takes three entries, so a pixel sits at its row times the stride plus
				// three times its column.
				long pixelAddr = gy * widthGet + gx * 3;

				// get greyscale value ...
				long grey = greyLum(image, pixelAddr);

				grey = brightness(grey, brightness);

				grey = ImageUtils.contrast(grey, contrast);

				try {
					// pixelIdeal later reads entry 0 plus entry 1 minus entry 2, so zeroing the
					// other two here means a pixel not yet reached by diffusion is judged by its
					// grey alone.
					image[((int) (pixelAddr + 0))] = grey;
					image[((int) (pixelAddr + 1))] = 0;
					image[((int) (pixelAddr + 2))] = 0;

					max = Math.max(max, grey);
					min = Math.min(min, grey);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		for (long gy = startY ; gy < startY + height; gy++) {
			for (long gx = startX; gx < startX + width; gx++) {
				long pixelAddr = gy * widthGet + gx * 3;

				// When every pixel has the same grey, min equals max and the stretch would divide
				// by zero, so it is skipped.
				if (min != max) {
					image[((int) (pixelAddr + 0))] = pixelLinerize(image[((int) (pixelAddr + 0))], min, max);
				}

				long ideal = pixelIdeal(image, pixelAddr);

				// The last column has no right-hand neighbour, so addRight 0 stops pixelBlkWht1
				// reading the next pixel.
				int addRight = (gx != startX + width - 1) ? 1 : 0;

				long blackWhite = pixelBlkWht1(image, pixelAddr, ideal, addRight);

				image[((int) (pixelAddr + 0))] = blackWhite;
				image[((int) (pixelAddr + 1))] = 0;

				// The last argument is the number of pixels left to the right in this row.
				image = Burkes.burkesThis2(blackWhite, ideal, image, pixelAddr, startX + width - gx - 1);

				// The last row has no row below to receive error; the address passed is the same
				// column one row down.
				if (gy < startY + height - 1) {  // any more rows?
					image = Burkes.burkesNext2(blackWhite, ideal, image, ((gy + 1) * widthGet) + gx * 3, gx, addRight);
				}
			} // for gx ...
		} // for gy ...

		return image;
	}

	/**
	 * A blank bitmap of the same size is converted only to obtain a colour file with a header. Its
	 * pixel area is then overwritten with newImage, and the bitmap is recycled even if conversion
	 * fails.
	 */
	private byte[] getDiffusedImageData(int width, int height, long[] newImage) throws IOException {
		Bitmap
				diffusedImage = null;
		byte
				result[] = null;

		try {
			diffusedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			result = ImageUtils.convertImageType(diffusedImage, PrintType.Color);
			this.insertPixelData(newImage, result);
		} finally {
			if (diffusedImage != null) diffusedImage.recycle();
		}

		return result;
	}


    /**
     * The little-endian int at byte 10 is the start of the pixel data; everything from there to
     * the end is copied.
     */
    private byte[] getPixelData(byte[] convertImage) {
        int
                dataOffset = ByteBuffer.wrap(convertImage).order(ByteOrder.LITTLE_ENDIAN).getInt(10);

        byte[]
                pixelData = null;

        pixelData = new byte[convertImage.length - dataOffset];

        System.arraycopy(convertImage, dataOffset, pixelData, 0, pixelData.length);

        return pixelData;
    }

	/**
	 * Weights the three entries 0.299, 0.587 and 0.114 and truncates, so 255, 0, 0 gives 76.
	 */
	private long greyLum(long[] image, long addr) {
		long ret = 0;

		try {
			ret = (long)(image[(int) (addr)] * 0.299 + image[(int)(1 + addr)] * 0.587 +
					image[(int)(addr + 2)] * 0.114);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	private void insertPixelData(long[] newImage, byte[] fullImage) {
		int
				dataOffset = ByteBuffer.wrap(fullImage).order(ByteOrder.LITTLE_ENDIAN).getInt(10);

		for (int index = 0; index < newImage.length; index++) {
			// Only the low eight bits of each value are kept.
			fullImage[dataOffset + index] = ((byte) (newImage[index] & 0xff));
		}
	}


	/**
	 * Checks in order. Near-white or near-black greys snap to 255 or 0. Then, if a right neighbour
	 * exists and differs by more than 64, the pixel takes the side of the edge it is on, so 150
	 * beside 60 gives 255. Otherwise the diffused ideal value is split at 127.
	 */
	private long pixelBlkWht1(long[] image, long p1Addr, long idealVal, int addRight) {

		if (image[((int) (p1Addr))] > ALMOST_WHITE) {
			return 255;
		} else if (image[((int) (p1Addr))] < ALMOST_BLACK) {
			return 0;
		}

		if (addRight != 0) {
			try {
				if (image[((int) (p1Addr))] > image[(int)(p1Addr + 3)]) {
					if ((image[((int) (p1Addr))] - image[(int) (p1Addr + 3)]) > BIG_CHANGE) {
						return 255;
					}
				} else if (image[((int) (p1Addr))] < image[(int) (p1Addr + 3)]) {
					if ((image[(int) (p1Addr + 3)] - image[((int) (p1Addr))]) > BIG_CHANGE) {
						return 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (idealVal > 127) {
			return 255L;
		} else {
			return 0;
		}
	}

	/**
	 * Adds entry 1 to entry 0, subtracts entry 2 and clamps the result to 0..255.
	 */
	private long pixelIdeal(long[] image, long pixelAddress) {
		long idealValue = 0;

		try {
			idealValue = image[((int) (pixelAddress))] + image[(int)(1 + pixelAddress)] -
					image[(int)(2 + pixelAddress)];
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (Math.min(255, Math.max(0, idealValue))  );
	}


	/**
	 * Inside 7..248 the grey is first stretched to 0..255 using the image's range, then averaged
	 * with a curve that lifts midtones. For grey 100, min 20 and max 220, the stretch gives 102,
	 * the curve 255 - 153*153/255 = 164, and the result 51 + 82 = 133.
	 */
	private long pixelLinerize(long grey, long min1, long max1) {
		long return_val = grey;

		try {
			if (grey > ALMOST_WHITE ) {
				return_val = 255;
			}
			else if (grey < ALMOST_BLACK) {
				return_val = 0;
			}
			else {
				grey = (((grey - min1)  * 255) / (max1 - min1));
				long temp = (255 - ((255 - grey) * (255 - grey)) / 255);
				return_val = (grey/2) + (temp/2);
			}
			return_val = Math.min( 255, Math.max( 0, return_val) );
		} catch (Exception e) {
			e.printStackTrace();
		}

		return return_val;
	}


}

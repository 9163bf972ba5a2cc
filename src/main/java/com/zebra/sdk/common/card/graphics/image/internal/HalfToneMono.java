/*
 * Converts a bitmap file into a one-bit halftone by comparing each pixel with a repeating
 * threshold pattern. apply reads the width and height from the header, converts to RGB and copies
 * the pixel bytes. It then prepares a mono buffer with every byte 0xFF and lets imageHalfTone set
 * or clear one bit per pixel. The buffer is copied after the pixel offset of a MonoK file built
 * from a blank Android Bitmap, so that file supplies the header.
 */
package com.zebra.sdk.common.card.graphics.image.internal;

import android.graphics.Bitmap;

import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.enumerations.MonochromeConversion;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class HalfToneMono extends Filter {
    /**
     * Sizes of the two threshold patterns, used as the modulus for x and y.
     */
    final int REGULAR = 8;
    final int FINE = 6;

    /**
     * Entry n has only bit 7 - n cleared, so pixel x uses entry x % 8 starting from the most
     * significant bit; ANDing clears its bit and ORing the complement sets it.
     */
    static final int
            BIT[] = {0x7F, 0xBF, 0xDF, 0xEF, 0xF7, 0xFB, 0xFD, 0xFE};

    /**
     * Thresholds indexed by x % 8, then y % 8; a pixel whose inverted grey is at or above the
     * entry gets its bit cleared, otherwise set.
     */
    static final int dot_8x8_45[][] = {
            {151, 167, 159, 135, 111,  95, 103, 127},
            {223, 231, 239, 183,  39,  31,  23,  79},
            {215, 255, 247, 175,  47,   7,  15,  87},
            {191, 207, 199, 143,  71,  55,  63, 119},
            {111,  95, 103, 127, 151, 167, 159, 135},
            {39,  31,  23,  79, 223, 231, 239, 183},
            {47,   7,  15,  87, 215, 255, 247, 175},
            {71,  55,  63, 119, 191, 207, 199, 143}};


    /**
     * With amt 0, as every call here passes, this only clamps the value and casts it to byte. The
     * returned long is the unsigned value of that byte.
     */
    private long contrast(long cin1, int amt) {
        int cin = (int)(cin1 & 0xff);

        // amt above 256 has its upper 16 bits set, which makes it negative.
        if (amt > 256) {
            amt |= 0xFFFF0000;
        }

        cin = (int)ImageUtils.clamp(0, cin, 255);

        if (amt != 0) {
            if (amt > 0) {
                cin = (int) (((Math.pow(cin / 255.5, (255 - amt * 180 / 100) / 255.0)) * 255.0));
            } else {
                int scaledAmt = amt * 255 / 100;
                if (amt == -100)
                    cin = 0;
                else
                    cin = (int) ((Math.pow(cin / 255.1, 255.0 / (255.0 + scaledAmt)) * 230.0));
            }
        }

        // The byte cast wraps the value and the mask returns it as 0..255.
        return (byte)(cin) & 0xff;
    }

    /**
     * Six-by-six counterpart of dot_8x8_45, used for every conversion other than HalfTone_8x8.
     */
    static final int dot_6x6_45[][] = {
            {140, 168, 154, 126, 112,  98},
            {182, 252, 238,  84,  14, 28},
            {196, 210, 224, 70, 56,   42},
            {126, 112,  98, 140, 168,  154},
            {84,  14,  28, 182, 252, 238},
            {70,  56,  42, 196, 210,  224}};


    @Override
    public byte[] apply(byte[] data, MonochromeConversion monoType) throws IOException {

        int
                sourceWidth = 0;

        int
                sourceHeight = 0;

        byte[]
                rgbFile = null,
                rgbData = null,
                monoData = null;

        int
                pixelDataLength = 0;

        Bitmap
                diffusedImage = null;

        byte
                monoByteImage[] = null;

        int
                widthMonoBytes = 0;

        int
                widthGet = 0;

        try {
            // Width and height are the little-endian ints at byte offsets 18 and 22 of the file
            // header.
            sourceWidth = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(18);
            sourceHeight = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(22);

            // widthMonoBytes is the byte length of one mono row and widthGet that of one RGB row;
            // both are used as row strides.
            widthMonoBytes = ImageUtils.widthMonoBytes(sourceWidth);
            widthGet = ImageUtils.width24Bytes(sourceWidth);

            ////-- Convert the image to RGB.
            rgbFile = ImageUtils.convertToRGB(data);

            /* Get the start location of the pixel data, which is recorded from 11 bytes  */
            int dataOffset = ByteBuffer.wrap(rgbFile).order(ByteOrder.LITTLE_ENDIAN).getInt(10);
            // Everything after the offset is treated as pixel data.
            pixelDataLength = rgbFile.length - dataOffset;

            rgbData = new byte[pixelDataLength];

            System.arraycopy(rgbFile, dataOffset, rgbData, 0, pixelDataLength);

            // prepare our mono image data set ...
            monoData = new byte[widthMonoBytes * Math.abs(sourceHeight)];

            // initialise to all white ...
            Arrays.fill(monoData, (byte)0xFF);

            // Bits that imageHalfTone does not touch keep the 0xFF fill.
            this.imageHalfTone(rgbData, widthGet, monoData, widthMonoBytes, sourceWidth, sourceHeight, monoType);

            // The blank bitmap only provides a MonoK header and data offset; it is recycled in the
            // finally block even when a step fails.
            diffusedImage = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
            monoByteImage = ImageUtils.convertImageType(diffusedImage, PrintType.MonoK);

            /* Get the start location of the pixel data, which is recorded from 11 bytes  */
            dataOffset = ByteBuffer.wrap(monoByteImage).order(ByteOrder.LITTLE_ENDIAN).getInt(10);

            // copy the mono bytes to our existing mono image byte, leaving the header intact ...
            System.arraycopy(monoData, 0, monoByteImage, dataOffset, monoData.length);
        } finally {
            if (diffusedImage != null) diffusedImage.recycle();
        }

        return monoByteImage;
    }

    /**
     * For each pixel the three bytes are inverted and weighted 11, 59 and 30 per hundred, so bytes
     * 0, 0, 0 give 255, bytes 255, 255, 255 give 0 and bytes 128, 128, 128 give 127. A value of
     * 255 always clears the pixel's bit and 0 always sets it; anything in between is compared with
     * the pattern entry. Rows are widthIn bytes apart in image1 and widthOut bytes apart in
     * image2.
     */
    public void imageHalfTone(byte[] image1, int widthIn, byte[] image2, int widthOut, int width, int height,
                              MonochromeConversion monoConversion) {

        int
            addr_a = 0;

        long
                gray;

        for(int y = 0 ; y < height; y++) {
            for (int x = 0 ; x != width; x++) {
                addr_a = (y) * widthIn; // address of the current line in src
                addr_a += (x) * 3;

                // get greyscale value - by importance - range 0 .. 255
                try {
                    // contrast with amount 0 only yields the unsigned byte value, and XOR with
                    // 0xff inverts it.
                    gray = (((contrast(image1[addr_a], 0) ^ 0xff) * 11) +
                            ((contrast(image1[addr_a + 1], 0) ^ 0xff) * 59) +
                            ((contrast(image1[addr_a + 2], 0) ^ 0xff) * 30)) / 100;

                    if (gray == 255) {
                        // always white ...
                        image2[(((y) * widthOut) + (x) / 8)] &= BIT[(((x) % 8))];
                    } else if (gray == 0) {
                        // always black ...
                        image2[(((y) * widthOut) + (x) / 8)] |= ~BIT[(((x) % 8))];
                    } else if (monoConversion == MonochromeConversion.HalfTone_8x8) {
                        // For example, 127 at x 0, y 0 is below threshold 151 and its bit is set,
                        // while at x 0, y 5 the threshold is 95 and the bit is cleared.
                        if (gray >= dot_8x8_45[((x)%REGULAR)][((y)%REGULAR)]) {
                            image2[(((y) * widthOut) + (x) / 8)] &= BIT[(((x) % 8))];
                        } else {
                            image2[(((y) * widthOut) + (x) / 8)] |= ~BIT[(((x) % 8))];
                        }
                    } else {
                        if (gray >= dot_6x6_45[((x)%FINE)][((y)%FINE)]) {
                            image2[(((y) * widthOut) + (x) / 8)] &= BIT[(((x) % 8))];
                        } else {
                            image2[(((y) * widthOut) + (x) / 8)] |= ~BIT[(((x) % 8))];
                        }
                    }
                } catch (Exception e) {
                    // After any exception the method stops, and the pixels not yet reached keep
                    // the 0xFF fill.
                    e.printStackTrace();
                    return ;
                }
            }
        }
    }
}

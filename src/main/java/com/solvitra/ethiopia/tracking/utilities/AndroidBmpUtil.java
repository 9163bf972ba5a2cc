/*
 * Encodes an Android Bitmap as a BMP file entirely in memory, in one little-endian buffer sized
 * for the header plus all rows, then writes that buffer to the path in one call.
 */
package com.solvitra.ethiopia.tracking.utilities;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AndroidBmpUtil {

    /**
     * 14 bytes of file header plus 40 of info header, so the pixel data starts at offset 54.
     */
    private static final int HEADER_SIZE = 14 + 40;

    /**
     * Writes an uncompressed 24-bit BMP: rows bottom-up, pixels as blue, green, red, each row
     * padded to a multiple of 4 bytes. Alpha is dropped.
     */
    public static void save(Bitmap bitmap, String path) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds each row's byte count up to a multiple of 4: width 5 gives 15 bytes, and (15 + 3)
        // & ~3 = 16, so one pad byte.
        int rowSize = (width * 3 + 3) & ~3;
        int imageSize = rowSize * height;

        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + imageSize).order(ByteOrder.LITTLE_ENDIAN);
        // BITMAPFILEHEADER
        buffer.put((byte) 'B').put((byte) 'M');
        buffer.putInt(HEADER_SIZE + imageSize);
        buffer.putInt(0);
        buffer.putInt(HEADER_SIZE);
        // BITMAPINFOHEADER, 2835 pixels per metre is 72 dpi
        buffer.putInt(40);
        buffer.putInt(width);
        // A positive height marks the rows as stored bottom-up, which the loop below matches.
        buffer.putInt(height);
        buffer.putShort((short) 1);
        buffer.putShort((short) 24);
        buffer.putInt(0);
        buffer.putInt(imageSize);
        buffer.putInt(2835);
        buffer.putInt(2835);
        buffer.putInt(0);
        buffer.putInt(0);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                // The byte cast keeps the low 8 bits, so shifts of 0, 8 and 16 pick blue, green
                // and red out of the ARGB int.
                buffer.put((byte) pixel);
                buffer.put((byte) (pixel >> 8));
                buffer.put((byte) (pixel >> 16));
            }
            // Skips the pad bytes; allocate filled the buffer with zeros, so the padding needs no
            // writes.
            buffer.position(buffer.position() + rowSize - width * 3);
        }

        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            outputStream.write(buffer.array());
        }
    }
}

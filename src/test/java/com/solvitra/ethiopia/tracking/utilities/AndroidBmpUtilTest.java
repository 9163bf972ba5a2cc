/*
 * Writes a small Android bitmap to a BMP file with AndroidBmpUtil and reads it back through the
 * desktop ImageIO decoder. The test checks the decoded width, height and three pixel colours.
 */
package com.solvitra.ethiopia.tracking.utilities;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AndroidBmpUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesAReadableBmpOfTheBitmapsSizeAndColours() throws IOException {
        // A width of 5 makes each 15-byte row need one byte of padding.
        Bitmap bitmap = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        // A white background with red at the top-left and blue at the bottom-right. If the rows
        // were written in the wrong order, these two corners would land on the wrong rows.
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(4, 2, Color.BLUE);
        File file = new File(folder.getRoot(), "card.bmp");

        AndroidBmpUtil.save(bitmap, file.getAbsolutePath());

        BufferedImage image = ImageIO.read(file);
        assertEquals(5, image.getWidth());
        assertEquals(3, image.getHeight());
        // Masking with 0xFFFFFF drops the alpha byte, so only the RGB value is compared.
        assertEquals(0xFF0000, image.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0x0000FF, image.getRGB(4, 2) & 0xFFFFFF);
        assertEquals(0xFFFFFF, image.getRGB(2, 1) & 0xFFFFFF);
    }
}

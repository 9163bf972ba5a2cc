package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.EAN8Writer;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;

/**
 * @hide
 *
 * This implementation allows you to draw EAN8 barcodes on a graphics object.
 *
 */
public class CodeEAN8Impl extends BarcodeUtilA {

    /**
     * Creates the Code EAN8 barcode object
     *
     * @param zebraGraphics The graphics object to draw the EAN8 with
     */
    public CodeEAN8Impl(final ZebraGraphics zebraGraphics) {
        // Must run first, because encodingHints is created there.
        super();

        // set the graphics to draw on
        setGraphics(zebraGraphics);

        barcodeFormat = BarcodeFormat.EAN_8;

        barcodeWriter = new EAN8Writer();

        // A fixed margin instead of the writer default. getMargin needs this hint to be present.
        encodingHints.put(EncodeHintType.MARGIN, 9);
    }
}

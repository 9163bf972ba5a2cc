package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.EAN13Writer;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;

/**
 * @hide
 *
 * This implementation allows you to draw EAN13 barcodes on a graphics object.
 *
 */
public class CodeEAN13Impl extends BarcodeUtilA {

    /**
     * Creates the EAN 13 barcode object
     *
     * @param zebraGraphics The graphics object to draw the EAN 13 with
     */
    public CodeEAN13Impl(final ZebraGraphics zebraGraphics) {
        // Must run first, because encodingHints is created there.
        super();

        // set the graphics to draw on
        setGraphics(zebraGraphics);

        barcodeFormat = BarcodeFormat.EAN_13;

        barcodeWriter = new EAN13Writer();

        // A fixed margin instead of the writer default. getMargin needs this hint to be present.
        encodingHints.put(EncodeHintType.MARGIN, 9);
    }
}

package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code128Writer;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;

/**
 * @hide
 *
 * This implementation of the barcode draws the supported Code 128
 *
 */
public class Code128Impl extends BarcodeUtilA {

    /**
     * Creates the Code 128 barcode object
     *
     * @param zebraGraphics The graphics object to draw the 128 with
     */
    public Code128Impl(final ZebraGraphics zebraGraphics) {
        // Must run first: it creates encodingHints, which the margin line below writes into.
        super();

        // set the graphics to draw on
        setGraphics(zebraGraphics);

        barcodeFormat = BarcodeFormat.CODE_128;

        barcodeWriter = new Code128Writer();

        // set the margin for the barcode
        final int margin = ((Code128Writer)barcodeWriter).getDefaultMargin();
        // Starts from the writer's own default margin, so getMargin reports the margin actually
        // used until setMargin changes it.
        encodingHints.put(EncodeHintType.MARGIN, margin);
    }
}

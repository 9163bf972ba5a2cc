package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code39Writer;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.Code39Util;

/**
 * @hide
 *
 * This implementation allows you to draw Code 39 barcodes on a graphics object.
 *
 */
public class Code39Impl extends BarcodeUtilA implements Code39Util {

    /**
     * Creates the Code 39 barcode object
     *
     * @param zebraGraphics The graphics object to draw the 39 with
     */
    public Code39Impl(final ZebraGraphics zebraGraphics) {
        // Must run first, because encodingHints is created there.
        super();

        // set the graphics to draw on
        setGraphics(zebraGraphics);

        barcodeFormat = BarcodeFormat.CODE_39;

        barcodeWriter = new Code39Writer();

        // set the margin for the barcode
        final int margin = ((Code39Writer)barcodeWriter).getDefaultMargin();
        // Starts from the writer's own default margin, so getMargin is valid right after
        // construction.
        encodingHints.put(EncodeHintType.MARGIN, margin);
    }

    @Override
    public void setDisplayStartStopChars(final boolean display) {
        // Only adds the asterisks to the human readable label; the encoded data is never changed.
        setDisplayStartStop(display);
    }
}

package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.CodePDF417Util;

/**
 * @hide
 *
 * This implementation allows you to draw PDF417 barcodes on a graphics object.
 *
 */
public class CodePDF417Impl extends BarcodeUtilA implements CodePDF417Util {

    /**
     * Creates the PDF 417 barcode object
     *
     * @param zebraGraphics The graphics object to draw the PDF 417 with
     */
    public CodePDF417Impl(final ZebraGraphics zebraGraphics) {
        // Must run first, because encodingHints is created there.
        super();

        // set the graphics to draw on
        setGraphics(zebraGraphics);

        barcodeFormat = BarcodeFormat.PDF_417;

        // a new PDF417 object
        barcodeWriter = new PDF417Writer();

        // set the margin for the barcode
        encodingHints.put(EncodeHintType.MARGIN, 30);

        // default error correction level
        encodingHints.put(EncodeHintType.ERROR_CORRECTION, 2);
    }

    /**
     * Sets the encoding method used by the writer for data compaction.
     *
     * @param compaction    The compaction scheme to be used
     */
    @Override
    public void setCompactionMode(final Compaction compaction) {
        // No checks are done here. The writer reads this and the other PDF 417 hints only when
        // drawBarcode encodes, so a bad value fails there.
        encodingHints.put(EncodeHintType.PDF417_COMPACTION, compaction);
    }

    /**
     * Sets the dimensions of the barcode (columns, rows)
     *
     * @param dimensions    The column/row dimensions
     */
    @Override
    public void setDimensions(final Dimensions dimensions) {
        // The row and column limits take effect at the next encode. Data that does not fit fails
        // inside drawBarcode.
        encodingHints.put(EncodeHintType.PDF417_DIMENSIONS, dimensions);
    }

    /**
     * Sets the level of the error correction function.
     *
     * @param errorCorrectionLevel  The index of the correction level
     */
    @Override
    public void setErrorCorrectionLevel(final int errorCorrectionLevel) {
        // Replaces the default level 2. The value is not range-checked here.
        encodingHints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
    }

    @Override
    public void setShouldCompact(final boolean shouldCompact) {
        encodingHints.put(EncodeHintType.PDF417_COMPACT, shouldCompact);
    }

}

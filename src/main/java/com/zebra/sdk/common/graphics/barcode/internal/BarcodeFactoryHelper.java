package com.zebra.sdk.common.graphics.barcode.internal;

import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.barcode.Code39Util;
import com.zebra.sdk.common.card.graphics.barcode.CodePDF417Util;
import com.zebra.sdk.common.card.graphics.barcode.CodeQRUtil;

/**
 * @hide
 *
 * This class provides static helper methods for producing barcode objects
 *
 */
public class BarcodeFactoryHelper{


    /**
     * Get an instance of a Code 128 object
     *
     * @param zebraGraphics The graphics object to use to draw the 128
     * @return              The Code 128 object
     */
    public static BarcodeUtil getCode128(final ZebraGraphics zebraGraphics) {
        // Each call builds a new object, so settings such as margin or text size are never shared
        // between callers. The graphics object must be a ZebraCardGraphics, because the
        // constructor casts it when it takes the canvas.
        return new Code128Impl(zebraGraphics);
    }

    /**
     * Get an instance of a Code39 object
     *
     * @param zebraGraphics The graphics object to use to draw the 39
     * @return              The Code 39 object
     */
    public static Code39Util getCode39(final ZebraGraphics zebraGraphics) {
        // A new instance per call. The start/stop-character setting starts off and only affects
        // the human readable label.
        return new Code39Impl(zebraGraphics);
    }

    /**
     * Get an instance of an EAN 13 barcode object
     *
     * @param zebraGraphics The graphics object to use to draw the EAN 13
     * @return              The EAN 13 Code object
     */
    public static BarcodeUtil getCodeEAN13(final ZebraGraphics zebraGraphics) {
        // The EAN 13 object starts with a fixed margin of 9. The check digit is only appended to
        // the label when exactly 12 digits are drawn.
        return new CodeEAN13Impl(zebraGraphics);
    }

    /**
     * Get an instance of an EAN 8 barcode object
     *
     * @param zebraGraphics The graphics object to use to draw the EAN 8
     * @return              The EAN 8 Code object
     */

    public static BarcodeUtil getCodeEAN8(final ZebraGraphics zebraGraphics) {
        // The EAN 8 object starts with a fixed margin of 9. The check digit is only appended to
        // the label when exactly 7 digits are drawn.
        return new CodeEAN8Impl(zebraGraphics);
    }

    /**
     * Get an instance of a PDF 417 object
     *
     * @param zebraGraphics The graphics object to use to draw the PDF 417
     * @return              The PDF 417 object
     */
    public static CodePDF417Util getCodePDF417(final ZebraGraphics zebraGraphics) {
        // The PDF 417 object starts with margin 30 and error correction level 2.
        return new CodePDF417Impl(zebraGraphics);
    }

    /**
     * Get an instance of a QR Code object
     *
     * @param zebraGraphics The graphics object to use to draw the QR Code
     * @return              The QR Code object
     */
    public static CodeQRUtil getQRCode(final ZebraGraphics zebraGraphics) {
        // The QR object starts with margin 4 and error correction level L.
        return new QRCodeImpl(zebraGraphics);
    }
}

package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.CodeQRUtil;

/**
 * @hide
 *
 * This implementation allows you to draw QR Code barcodes on a graphics object.
 *
 */
public class QRCodeImpl extends BarcodeUtilA implements CodeQRUtil {

    /**
     * Creates the QR Code barcode object
     *
     * @param zebraGraphics The graphics object to draw the QR Code with
     */
    public QRCodeImpl(final ZebraGraphics zebraGraphics) {
        // Must run first, because encodingHints is created there.
        super();

        // set the graphics to draw on
        setGraphics(zebraGraphics);

        barcodeFormat = BarcodeFormat.QR_CODE;

        // a new QR object
        barcodeWriter = new QRCodeWriter();

        // set the default margin for a QR Code
        encodingHints.put(EncodeHintType.MARGIN, 4);

        // default error correction
        encodingHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
    }

    /**
     * Sets the level of the error correction function.
     *
     * @param errorCorrectionLevel  The correction level
     */
    @Override
    public void setErrorCorrectionLevel(final ErrorCorrectionLevel errorCorrectionLevel) {
        encodingHints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
    }

    /**
     * Sets the version of the QR code.
     *
     * @param version The version of the QR Code, from 0 to 8
     */
    @Override
    public void setVersion(final int version) throws IllegalArgumentException {
        // Both ends are inclusive. The check runs before the hint is stored, so a rejected value
        // leaves the previous version in place.
        if (version < 0 || version > 8) {
            throw new IllegalArgumentException("Value out of range: 0 to 8.");
        }

        if (version == 0) {
            // No QR version 0 exists, so let the encoder choose the version.
            encodingHints.remove(EncodeHintType.QR_VERSION);
        } else {
            encodingHints.put(EncodeHintType.QR_VERSION, version);
        }
    }
}

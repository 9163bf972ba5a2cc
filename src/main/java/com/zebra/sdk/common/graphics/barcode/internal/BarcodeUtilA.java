package com.zebra.sdk.common.graphics.barcode.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraCardGraphics;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.HumanReadablePlacement;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.Rotation;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * @hide
 *
 * This class provides the base implementation of the barcode object
 *
 */
public abstract class BarcodeUtilA implements BarcodeUtil {

    /** Used to do actual writing of barcode */
    protected Writer barcodeWriter;

    /** The format of the type of the barcode */
    protected BarcodeFormat barcodeFormat;

    /** Hints used to encode the barcode image such as character set, error correction level, etc */
    protected Map<EncodeHintType, Object> encodingHints;

    /** The canvas the barcode is to be drawn on */
    private Canvas canvas = null;

    /** The graphics object that will be generating the barcode */
    private ZebraGraphics zebraGraphics;

    /** The typeface used for the human readable text of the barcode */
    private Typeface typeface = Typeface.DEFAULT;

    /** The size of the human readable text of the barcode */
    private float textSize = 8f;

    /** Where and whether the human readable text is displayed relative to the barcode */
    private HumanReadablePlacement placement = HumanReadablePlacement.NONE;

    /** Whether the leading and trailing characters are displayed */
    private boolean displayStopStartChars = false;

    /**
     * The basic constructor for our BarcodeUtil object
     */
    public BarcodeUtilA() {
        super();
        // Subclass constructors fill this map with their defaults after super() returns, so it
        // must exist before they run.
        encodingHints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

    }

    /**
     * This method adds the check digit to certain barcode format data
     * @param inputData
     * @return  The formatted data
     */
    private String addEanChecksum(final String inputData) {
        // Weights the digits 3, 1, 3, ... counting from the rightmost one. Example: "1234567"
        // gives oddsum 7+5+3+1=16 and evensum 6+4+2=12. Then (1000-(12+48))%10=0, so the result is
        // "12345670".
        final int length = inputData.length();
        int oddsum = 0;
        int evensum = 0;

        for (int i = length - 1; i >= 0; i -= 2) {
            oddsum += inputData.charAt(i) - '0';
        }

        for (int i = length - 2; i >= 0; i -= 2) {
            evensum += inputData.charAt(i) - '0';
        }

        // The 1000 keeps the left operand non-negative for weighted sums up to 1000, since Java's
        // % keeps the sign. Twelve digits of 9 weigh at most 216.
        final int check = (1000 - (evensum + (3 * oddsum))) % 10;

        return inputData + Integer.toString(check);
    }

    /**
     * This method Formats the data to be printed according to the barcode format
     *
     * @param inputData The data to format
     * @return  The formatted data
     */
    private String formatData(final String inputData) {
       // Only the label text is changed here; the writer always encodes the caller's data
       // unchanged.
       String data = inputData;

       switch(barcodeFormat) {
       case CODE_39:
           // This format only need padding inserted to display the leading and trailing chars
           if (displayStopStartChars) {
               data = String.format("*%s*", data);
           }
           break;

       case EAN_8:
           // Append the check digit when only the data digits are given
           if (inputData.length() == 7) {
               data =  addEanChecksum(data);
           }
           break;

       case EAN_13:
           // Append the check digit when only the data digits are given
           if (inputData.length() == 12) {
               data =  addEanChecksum(data);
           }
           break;

       default:
           break;
       }

       return data;
    }

    /**
     * This method retrieves the paint object to draw the barcode on the canvas
     * @param message   The barcode data
     * @return The Paint object
     */
    private Paint getPaint(final String message) {
        // get the label paint
        final Paint paint = ImageUtils.getPaint(zebraGraphics.getPaintFlags());;
        paint.setColor(Color.BLACK);
        paint.setTypeface(typeface);

        // scale text based on DPI
        final Context context = ((ZebraCardGraphics) zebraGraphics).getContext();
        float paintTextSize = textSize;
        if (context != null) {
            paintTextSize = ImageUtils.scaleFontSize(context, textSize);
        }
        paint.setTextSize(paintTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(false);

        return paint;
    }

    /**
     * Draws the barcode, with its human readable text if requested, rotated onto the canvas at (x, y).
     */
    @Override
    public void drawBarcode(final String data, final int x, final int y, final int barcodeWidth, final int barcodeHeight, final Rotation rotationAngle)
            throws IllegalArgumentException, ZebraCardException {
        Bitmap barcodeBitmap = null;
        try {
            // The writer may return a matrix larger than requested, so all later sizes come from
            // the matrix, not from barcodeWidth/barcodeHeight.
            final BitMatrix matrix = barcodeWriter.encode(data, barcodeFormat, barcodeWidth, barcodeHeight, encodingHints);

            final int width = matrix.getWidth();
            final int height = matrix.getHeight();

            final int[] pixels = new int[width * height];
            int offset=0;
            for (int row=0;row<height;row++) {
                // Pixels are stored row-major. Example: for width 100, module (col 5, row 2) lands
                // at index 205.
                offset=row*width;
                for (int col=0;col<width;col++) {
                    pixels[offset+col] = matrix.get(col, row) ? Color.BLACK : Color.WHITE;
                }
            }

            String dataToDraw = null;
            Paint paint = null;
            int labelBelowBarcodeBitmapHeight = 0;


            // check if the text of the barcode should be drawn with it
            if (placement != HumanReadablePlacement.NONE){
                // format the data according to the barcode type, if necessary
                dataToDraw = formatData(data);

                // get the label paint
                paint = getPaint(dataToDraw);

                // determine the offset and bottom portion of the y axis
                final Paint.FontMetrics metrics = paint.getFontMetrics();

                // get the text's height as represented on the canvas
                final int mCurTextHeight = (int) (Math.abs(metrics.ascent) + metrics.bottom);
                // top lies at or above ascent, so this is zero or negative. It is added to the
                // baseline below to shift the text into the extra band.
                final float mStartY = metrics.top - metrics.ascent;

                // if the human readable text is on top, then we have to account
                // for that
                int barcodeY;
                if (placement == HumanReadablePlacement.TOP) {
                    barcodeY = mCurTextHeight;
                    labelBelowBarcodeBitmapHeight = mCurTextHeight;

                } else {
                    barcodeY = 0;
                    // The bitmap grows by the text height so the label gets its own band under the
                    // barcode.
                    labelBelowBarcodeBitmapHeight = mCurTextHeight;
                }

                // create a new barcode bitmap with the text incorporated
                barcodeBitmap = Bitmap.createBitmap(width, height + labelBelowBarcodeBitmapHeight, Bitmap.Config.ARGB_8888);

                // lets draw the original barcode bitmap and the text
                barcodeBitmap.eraseColor(Color.WHITE);
                barcodeBitmap.setPixels(pixels, 0, width, 0, barcodeY, width, height);
                // Marking the bitmap at 300 dpi keeps Android from rescaling it when it is drawn.
                // Android scales a bitmap by the ratio of bitmap density to canvas density.
                barcodeBitmap.setDensity(300);
                final Canvas c = new Canvas(barcodeBitmap);
                c.setDensity(300);
                c.drawText(dataToDraw, width / 2, (placement == HumanReadablePlacement.TOP ? mCurTextHeight : height + labelBelowBarcodeBitmapHeight) + mStartY, paint);
            }
            else {

                paint = ImageUtils.getPaint(zebraGraphics.getPaintFlags());

                barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                
                barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                barcodeBitmap.setDensity(300);

            }

            // The rotated bounds decide the size of the rotated bitmap, so a 90-degree turn swaps
            // width and height.
            final RectF bounds = ImageUtils.getRotatedStringBounds(canvas, paint, "", x, y,
                    barcodeBitmap.getWidth(), barcodeBitmap.getHeight(),
                    rotationAngle.getValue());

            barcodeBitmap = ImageUtils.rotate(barcodeBitmap, (int) bounds.width(),
                    (int) bounds.height(), rotationAngle.getValue(), paint);

            canvas.drawBitmap(barcodeBitmap, x, y, paint);

        } catch (final IllegalArgumentException exception) {
            throw exception;
        } catch (final Exception exception) {
            throw new ZebraCardException(exception.getLocalizedMessage(), exception);
        }finally {
            // Runs on success and on failure. The bitmap must not be used after this method
            // returns.
            if (barcodeBitmap != null){
                barcodeBitmap.recycle();
            }        }
    }

    @Override
    public Typeface getFont() {
        return typeface;
    }

    @Override
    public int getMargin() {
        // Relies on every subclass constructor putting MARGIN. Without that hint, get() returns
        // null and this line throws NullPointerException.
        final String marginStr =  encodingHints.get(EncodeHintType.MARGIN).toString();
        return Integer.parseInt(marginStr);
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void setCharacterSet(final String characterSet) {
        // The hint is read only by the next drawBarcode call.
        encodingHints.put(EncodeHintType.CHARACTER_SET, characterSet);
    }

    /**
     * Sets whether the leading and trailing characters are displayed.
     *
     * @param displayStopStartchars Whether the leading and trailing characters are displayed
     */
    protected void setDisplayStartStop(final boolean displayStopStartchars) {
        this.displayStopStartChars = displayStopStartchars;
    }

    @Override
    public void setFont(final Typeface font) {
        this.typeface = font;
    }

    /**
     * Sets the graphics object on which the barcode will be drawn
     *
     * @param zebraGraphics The graphics object to use to draw the barcode
     */
    protected void setGraphics(final ZebraGraphics zebraGraphics) {
        this.zebraGraphics = zebraGraphics;
        // The canvas is captured once here. Every drawBarcode draws onto this canvas, even if the
        // graphics object later holds another one.
        this.canvas = ((ZebraCardGraphics) zebraGraphics).getCanvas();
    }

    @Override
    public void setMargin(final int margin) {
        encodingHints.put(EncodeHintType.MARGIN, margin);
    }

    @Override
    public void setMessagePosition(final HumanReadablePlacement position) {
        this.placement = position;
    }

    @Override
    public void setTextSize(final float textSize) {
        this.textSize = textSize;
    }
}

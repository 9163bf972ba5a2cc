/*
 * Converts card images of 640 rows by 1024 columns into packed eight-plane pulse data, one
 * ByteBuffer per panel and side in the job's image data. Each rasterize method first calls
 * readLuts and then maps pixel bytes to tones through a lookup row. It sharpens and offsets those
 * tones in enhance with the panel's procParams row, runs thermalSmear, and hands the result to
 * convertK, which dithers, error-diffuses and packs each pixel through set_pixel. All tables,
 * parameters and wrinkle coefficients are static, so readProcessParams must load procParams before
 * any rasterize call, setLutsFilenames chooses what readLuts loads, and rasterize2 reuses the
 * wrinkle curve left by the last rasterize1. In the automatic black modes, rasterizeKr first runs
 * the barcode and text detectors and blends separately enhanced buffers by region, while
 * halfToneMono and the two converters are standalone helpers for 1-bit and grey images.
 */
package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Scanner;

import org.apache.commons.io.IOUtils;

/**
 * All members are static, so the tables, parameters and per-line pulse counters are shared by
 * every caller.
 */
@SuppressWarnings("unused")
public class Raster {

    /**
     * Paired parameter and LUT resource names. readProcessParams takes a parameter file name and
     * setLutsFilenames takes the two LUT names; each is resolved under a resources folder.
     */
    protected static String DEFAULT_PARAMS_FILENAME = "ProcessParams.txt";
    protected static String DEFAULT_LUTS_FILENAME = "LUTS.txt";
    protected static String DEFAULT_LUTSKD_FILENAME = "LUTSKD.txt";
    protected static String LUTS_2_FILENAME = "LUTS2.txt";
    protected static String PQ_NORMAL_PROCESS_PARAMS_FILE_NAME = "ProcessParamsN.txt";
    protected static String PQ_NORMAL_LUTS_FILE_NAME = "LUTSN.txt";
    protected static String PQ_SLOW_PROCESS_PARAMS_FILE_NAME = "ProcessParamsQ.txt";
    protected static String PQ_SLOW_LUTS_FILE_NAME = "LUTSQ.txt";

    /**
     * Names readLuts loads from. setLutsFilenames replaces them and clears the matching loaded
     * flag only when a name actually changes, so passing the same names again keeps the cached
     * tables.
     */
    private static String currentLutsFilename = "";
    private static String currentLutsKdFilename = "";

    /**
     * Passed where a method asks whether input is planar, so those calls read interleaved
     * three-byte pixels; rasterize1 also passes it to rasterizeKr as fDL1.
     */
    private static final boolean NOT_MONO_PANEL = false;
    /**
     * Bound on the magnitude of enhance's weighted neighbour sum, applied before the centre pixel
     * is added and the gain is taken.
     */
    private static final double SHARP_CLIP = 64000.0;

    /**
     * Row selector for procParams: getValue() is the position of the row in the parameter file.
     * N_PANEL_TYPES is 18, so only values 0 to 17 have rows; eKauto and eKautom (18, 19) act as
     * modes that rasterizeKr maps to the eK/eKt/eKp or eKm/eKtm/eKpm rows.
     */
    public enum PanelTypes {
        eY (0),
        eM (1),
        eC (2),
        eKd (3),
        eK (4),
        eKdiff (5),
        eKhalf (6),
        eKp (7),
        eKtw (8),
        eO (9),
        eO2 (10),
        eKt (11),
        eKm	(12),
        eKdiffm (13),
        eKhalfm (14),
        eKpm (15),
        eKtm (16),
        eKwr (17),
        eKauto (18),
        eKautom (19);

        private final int value;

        PanelTypes(final int value) {
            this.value = value;
        }

        int getValue() { return value; }
    }

    private static final int REGULAR = 8;
    private static final int KI = 32;
    private static final int NEAR_DARK = 64;
    private static final int VERY_DARK = 16;
    private static final int MIN_AVG_SURROUNDING_LEVEL = 60;
    /**
     * Equals the number of sharpening taps in Rx, Cx and ProcessParams.kern.
     */
    private static final int N_KERN_COEFF = 13;

    /**
     * Rows of LUTS: readLuts fills rows 0 to 2 from the colour LUT file, three numbers per entry,
     * and row 3 from the Kd file; applyLUT's lut argument picks the row.
     */
    private static final int yIndex = 0;
    private static final int mIndex = 1;
    private static final int cIndex = 2;
    private static final int kdIndex = 3;

    /**
     * Count of procParams rows, and the most rows readProcessParams reads in each of its two
     * tables.
     */
    private static final int N_PANEL_TYPES = 18;

    /**
     * Wrinkle curve shared between rasterize1, which sets it from wrinkleScore, and rasterize2,
     * which passes the same values to applyLUT for magenta and cyan.
     */
    private static float xf_Y1, coeff_a;
    private static float xf_X1, coeff_b;
    private static float coeff_c;

    private static final int SUB_PIXEL = 32;
    /**
     * Number of pulse planes per line: convertK writes one compensation word per plane, and
     * set_pixel one bit per plane per pixel.
     */
    private static final int N_PULSES = 8;

    private static final int HISTOSIZE = 16;

    /**
     * Four rows of 256 doubles, replaced on every full reload in readLuts. It is null before the
     * first load, which is why each rasterize entry point calls readLuts first.
     */
    private static double[][] LUTS = null;

    /**
     * Starting values for the working settings below, kept until readProcessParams overwrites them
     * from the seven numbers at the end of its file.
     */
    private static double DEFAULT_PARASITIC = 0.08;
    private static int	DEFAULT_WRINKLE_DARK_THRESHOLD = 25;
    private static int	DEFAULT_WRINKLE_SIZE_THRESHOLD = 250;
    private static double DEFAULT_WRINKLE_APPLIED_SCALE = 0.85;
    private static double DEFAULT_WRINKLE_XFACTOR = 1.0;

    private static double DEFAULT_PIXELBLEND_UNSHARP_RADIUS = 4.0;
    private static double DEFAULT_PIXELBLEND_UNSHARP_AMOUNT = 3.0;

    /**
     * Blur passes and strength for the unsharp mask that rasterizeKr applies in its automatic
     * modes.
     */
    private static double pixelBlendUnsharpRadius = DEFAULT_PIXELBLEND_UNSHARP_RADIUS;
    private static double pixelBlendUnsharpAmount = DEFAULT_PIXELBLEND_UNSHARP_AMOUNT;

    /**
     * parasiticResistance scales the per-plane compensation word in convertK. The wrinkle values
     * set the dark-pixel threshold, the score needed to switch the curve on, and the curve's shape
     * in rasterize1.
     */
    private static double parasiticResistance = DEFAULT_PARASITIC;
    private static double wrinkleDarkThreshold = DEFAULT_WRINKLE_DARK_THRESHOLD;
    private static double wrinkleSizeThreshold = DEFAULT_WRINKLE_SIZE_THRESHOLD;
    private static double wrinkleAppliedScale = DEFAULT_WRINKLE_APPLIED_SCALE;
    private static double wrinkleXfactor = DEFAULT_WRINKLE_XFACTOR;

    // Only read the LUT file values once.
    private static boolean readLuts = false;
    /**
     * Also cleared by a full colour LUT reload, because that allocates a new LUTS array whose Kd
     * row must be read again.
     */
    private static boolean readLutsKd = false;

    // Only read the processing parameter values once.
    private static boolean readProcParams = false;

    /**
     * Fixed arguments that rasterize1 passes to rasterizeKr for bUseAdjPrevMethod and
     * printGreyScale.
     */
    private static boolean DONT_USE_ADJ_PREV_METHOD = false;
    private static boolean DONT_PRINT_GRAY_SCALE = false;

    /**
     * Whether applyLUT bends dark values with the wrinkle curve; rasterize1 sets it for each
     * image.
     */
    private static boolean wrinkle_Mod = true;

    /**
     * Row and column offsets of the 13 sharpening taps: tap i reads pixel (x+Rx[i], y+Cx[i])
     * weighted by kern[i], and tap 0 is the pixel itself. Column offsets reach five to the right
     * and one to the left, and rows one each way, which is why enhance's fast path is limited to
     * rows 1 to 638 and columns 1 to 1018.
     */
    private static final int Rx[] = new int[] { 0, 0, -1, 1, 0, 0, 0, 0, 0, 1, -1, 1, -1 };  /* Index into image array */
    private static final int Cx[] = new int[] { 0, -1, 0, 0, 1, 2, 3, 4, 5, -1, -1, 1, 1 };

    // 16x16 noise mask used to dither before error diffusion.
    private static final int mtmDefNoiseMaskTbl[][] = new int[][]{
        {1, 235, 59, 219, 15, 231, 55, 215, 2, 232, 56, 216, 12, 228, 52, 212},
        {129, 65, 187, 123, 143, 79, 183, 119, 130, 66, 184, 120, 140, 76, 180, 116},
        {33, 193, 17, 251, 47, 207, 31, 247, 34, 194, 18, 248, 44, 204, 28, 244},
        {161, 97, 145, 81, 175, 111, 159, 95, 162, 98, 146, 82, 172, 108, 156,92},

        {9, 225, 49, 209, 5, 239, 63, 223, 10, 226, 50, 210, 6, 236, 60, 220},
        {137, 73, 177, 113, 133, 69, 191, 127,138, 74, 178, 114, 134, 70, 188,124},
        {41, 201, 25, 241, 37, 197, 21, 255, 42, 202, 26, 242, 38, 198, 22,252},
        {169, 105, 153, 89, 165, 101, 149, 85, 170, 106, 154, 90, 166, 102,150, 86},

        {3, 233, 57, 217, 13, 229, 53, 213, 0, 234, 58, 218, 14, 230, 54, 214},
        {131, 67, 185, 121, 141, 77, 181, 117, 128, 64, 186, 122, 142, 78, 182, 118},
        {35, 195, 19, 249, 45, 205, 29, 245, 32, 192, 16, 250, 46, 206, 30, 246},
        {163, 99, 147, 83, 173, 109, 157, 93, 160, 96, 144, 80, 174, 110,158, 94},

        {11, 227, 51, 211, 7, 237, 61, 221, 8, 224, 48, 208, 4, 238, 62, 222},
        {139, 75, 179, 115, 135, 71, 189, 125, 136, 72, 176, 112, 132, 68, 190, 126},
        {43, 203, 27, 243, 39, 199, 23, 253, 40, 200, 24, 240, 36, 196, 20, 254},
        {171, 107, 155, 91, 167, 103, 151, 87, 168, 104, 152, 88, 164, 100, 148, 84}
    };

    /**
     * Indexed by column mod 8: imageHalfTone ANDs an entry into the output byte for one outcome
     * and ORs in its complement for the other.
     */
    private static byte[] BIT = new byte[]{127, (byte) 191, (byte) 223, (byte) 239,
                               (byte) 247, (byte) 251, (byte) 253, (byte) 254};

    /**
     * An 8x8 threshold matrix read unsigned and indexed [column mod 8][row mod 8]; imageHalfTone
     * compares each grey level strictly between 0 and 255 against it.
     */
    private static final byte[][] dot_8x8_45 = new byte[][]{
        {(byte) 151, (byte) 167, (byte) 159, (byte) 135, 111, 95, 103, 127},
        {(byte) 223, (byte) 231, (byte) 239, (byte) 183, 39, 31, 23, 79},
        {(byte) 215, (byte) 255, (byte) 247, (byte) 175, 47, 7, 15, 87},
        {(byte) 191, (byte) 207, (byte) 199, (byte) 143, 71, 55, 63, 119},
        {111, 95, 103, 127, (byte) 151, (byte) 167, (byte) 159, (byte) 135},
        {39, 31, 23, 79, (byte) 223, (byte) 231, (byte) 239, (byte) 183},
        {47, 7, 15, 87, (byte) 215, (byte) 255, (byte) 247, (byte) 175},
        {71, 55, 63, 119, (byte) 191, (byte) 207, (byte) 199, (byte) 143}
    };

    /**
     * Eight neighbour directions in clockwise order starting at north. The values index
     * RIndexTable and CIndexTable and wrap modulo 8 in oppositeDir and clockwiseDir.
     */
    private enum Direction {
        Dir_N(0),
        Dir_NE(1),
        Dir_E(2),
        Dir_SE(3),
        Dir_S(4),
        Dir_SW(5),
        Dir_W(6),
        Dir_NW(7);

        private final int value;

        Direction(final int value) {
            this.value = value;
        }

        int getValue() { return value; }
    }

    /**
     * One ProcessParams per panel row, built by readProcessParams. It stays null until then and
     * every rasterize path reads it, so readProcessParams has to run first.
     */
    private static ProcessParams[] procParams = null;
    /**
     * Per-panel settings. scale, bias, userScale and userBias give enhance's gain and offset,
     * sharp multiplies the kern taps, and noise sets convertK's dither amplitude. erosion is the
     * grey that rasterizeKr writes at black/white edges, and hgf, hlf, sgf, slf and spread drive
     * thermalSmear.
     */
    private static class ProcessParams {
        double scale = 0.0;
        double bias = 0.0;
        double userScale = 0.0;
        double userBias = 0.0;
        double sharp = 0.0;
        double noise = 0.0;
        double erosion = 0.0;
        double hgf = 0.0;
        double hlf = 0.0;
        double sgf = 0.0;
        double slf = 0.0;
        double spread = 0.0;
        double[] kern = new double[13];
    }

    /**
     * Search limits for the barcode and text detectors. MAX_HIST bounds the run-length histograms,
     * NCOLH by NROWH tiles the image, NWHITE is the strip width expandToColor tests, and MaxBars
     * sizes the bar array.
     */
    private static int MinLength = 30;
    private static int MinThickness = 1;
    private static int MinBars = 10;
    private static int MaxWhiteBarWidth = 50;
    private static double MinBarRatio = 3.5;
    private static int MaxBars = 1000;
    private static int MAX_HIST = 30;
    private static int NCOLH = 8;
    private static int NROWH = 5;
    private static int NWHITE = 10;
    /**
     * Row and column steps for Direction values 0 to 7; north is row -1, so rows grow downward.
     */
    private static int[] RIndexTable = { -1, -1, 0, 1, 1, 1, 0, -1 };
    private static int[] CIndexTable = { 0, 1, 1, 1, 0, -1, -1, -1 };

    /**
     * Extent of one bar, plus Space, the coordinate where the white gap after it ends.
     */
    private static class BAR {
        int Left;
        int Top;
        int Right;
        int Bottom;
        int Space;
    }

    /**
     * Fills bBitMap, 640 rows by 1024 columns, with areas judged to be barcode. A dark mask Line
     * is built first. Every top-left corner of a dark area then starts a walk along a row of
     * vertical bars and, in a second pass, a column of horizontal bars. A walk that gathers more
     * than MinBars bars marks their boxes and gaps in bBitMap and erases them from Line, so later
     * corners and histograms ignore them. Last, each 128-pixel tile of an 8 by 5 grid is probed
     * with doHistogram.
     */
    private static void findBarcode(byte[] cMapBuf, boolean fDL1, boolean[] bBitMap, boolean fDebugPrint)
    {
        // Run-length histograms per tile, indexed [tile row][tile column]; tmp is scratch space
        // for the neighbourhood search.
        BAR[] Bar = new BAR[MaxBars];
        int[][][] High = new int[5][8][MAX_HIST];
        int[] tmp = new int[MAX_HIST];
        boolean Line[];
        int x, y;

        // Indexed row*1024+column, the same layout as bBitMap and the input.
        Line = new boolean[1024*640];

        for(x=0;x<640;x++)
        for(y=0;y<1024;y++)
            bBitMap[x* 1024 + y] = false;
        // With fDL1 the input has one byte per pixel. Debug output is turned off here because it
        // writes into a three-byte-per-pixel layout.
        if(fDL1) {
            for(x=0;x<640;x++)
            for(y=0;y<1024;y++) {
                Line[x* 1024 + y] = cMapBuf[x* 1024 + y] < 128;
            }
            fDebugPrint = false;
        }
        else {
            // Three bytes per pixel: a pixel is dark only when all three channels pass the
            // comparison.
            for(x=0;x<640;x++)
            for(y=0;y<1024;y++) {
                Line[x* 1024 + y] = (cMapBuf[(x* 1024 + y)*3+0] < 128 && cMapBuf[(x* 1024 + y)*3+1] < 128
                                      && cMapBuf[(x* 1024 + y)*3+2] < 128);
            }
        }
        int Left = 0;
        int Right = 0;
        int Top = 0;
        int Bottom = 0;

        //- check vertical bars, column by column -//
        for (int col = 1; col < 1023; col++) {
            // Starts at row and column 1 so that the neighbours above and to the left exist.
            for (x = 1; x < 639; x++) {
                // top left corner of a dark area
                if (Line[x* 1024 + col] && !Line[(x - 1)* 1024 + col] &&
                        !Line[(x - 1)* 1024 + (col - 1)] && !Line[x* 1024 + (col - 1)]) {
                    // Walk state: fFound ends the walk, j is the column offset reached so far, and
                    // Count is the number of bars gathered.
                    int fFound = 0;
                    int j = 0;
                    int Count = 0;
                    // Sentinels, so the first bar's row sets both Top and Bottom.
                    Top = 1024;
                    Bottom = -1;
                    do {
                        // (x + x) / 2 is x, the row along which the gap after each bar is
                        // measured.
                        int mid = (x + x) / 2;
                        int barCol = col + j;
                        findVerticalBar(mid, barCol, 640, 1024, Line, 0, 0, x, x);
                        if (MinLength <= 0 && MinThickness <= 0) {
                            double ratio = 0;
                            if (ratio / ratio >= MinBarRatio && (Count == 0 ||
                                    Math.abs(x - Top) <= 1 || Math.abs(x - Bottom) <= 1)) {
                                Bar[Count].Left = barCol;
                                Bar[Count].Top = x;
                                Bar[Count].Bottom = x;
                                Right = Bar[Count].Right = barCol - 1;
                                if( Count == 0 ) Left = barCol;
                                if( x < Top) Top = x;
                                if( x > Bottom) Bottom = x;
                                int i = 0;
                                while (i < MaxWhiteBarWidth && barCol + 1 + i < 1024
                                        && !Line[mid * 1024 + col + j + 1 + i]) {
                                    i++;
                                }

                                if (i == MaxWhiteBarWidth || i == 1024)
                                    fFound = 1;

                                j += i + 1;
                                Bar[Count].Space = col + j - 1;
                                Count++;
                                continue;
                            }
                        }
                        fFound = 1;
                    } while (fFound == 0);

                    // A group needs more than MinBars bars, so at least 11 with MinBars at 10.
                    if (Count > MinBars) {
                        for (int i = 0; i < Count; i++) {
                            int len;
                            // The last bar is marked up to its Right edge. Earlier bars extend to
                            // Space, so the gaps between bars are marked as barcode too.
                            if (i == (Count - 1))
                                len = Bar[i].Right;
                            else
                                len = Bar[i].Space;

                            // Debug output writes 0x80 into the first byte of each marked pixel in
                            // the three-byte input.
                            if (fDebugPrint) {
                                for (int c = Bar[i].Left; c <= len; c++)
                                    for (y = Bar[i].Top; y <= Bar[i].Bottom; y++)
                                        cMapBuf[(y * 1024 + c) * 3 + 0] = (byte) 0x80;
                            }
                            for (int c = Bar[i].Left; c <= len; c++)
                                for (y = Bar[i].Top; y <= Bar[i].Bottom; y++)
                                    bBitMap[y*1024+c] = true;
                        }
                        // The box is clamped to the image before the dark pixels inside it are
                        // erased from Line.
                        if(Left<0) Left=0; if(Left>=1024) Left=1023;
                        if(Right<0) Right=0; if(Right>=1024) Right=1023;
                        if(Top<0) Top=0; if(Top>=640) Top=639;
                        if(Bottom<0) Bottom=0; if(Bottom>=640) Bottom=639;
                        for (int c = Left; c <= Right; c++)
                            for (y = Top; y <= Bottom; y++) {
                                Line[y * 1024 + c] = false;
                            }
                    }
                }
                else {
                    // Any pixel that is not a corner resets the row sentinels.
                    Top = 1024;
                    Bottom = -1;
                }
            }
        }

        //- check horizontal bars -//
        for (int col = 1; col < 1023; col++) {
            // Second pass, the same walk turned ninety degrees: j now advances rows, and the gap
            // is measured downward along column mid.
            for (x = 1; x < 639; x++) {
                // make sure it is top left corner of horizontal line
                if (Line[x * 1024 + col]
                    && !Line[(x - 1)* 1024 + col]
                    && !Line[(x - 1)* 1024 + (col - 1)]
                    && !Line[x* 1024 + (col - 1)]
                   ) {
                    int fFound = 0;
                    int j = 0;
                    int Count = 0;
                    // Column sentinels for this group; Top and Bottom are set from the bars
                    // themselves.
                    int Left1 = 1024;
                    int Right1 = -1;
                    do {
                        int barRow = x + j;
                        int mid = (col + col) / 2;
                        findHorizontalBar(barRow, mid, 640, 1024, Line, 0, 0, col, col);
                        if (MinLength <= 0 && MinThickness <= 0) {
                            double ratio = 0;
                            if (ratio / ratio >= MinBarRatio && (Count == 0 || Math.abs(col - Left1) <= 1 || Math.abs(col - Right1) <= 1)) {
                                Bar[Count].Left = col;
                                Bar[Count].Top = barRow;
                                Bottom = Bar[Count].Bottom = barRow - 1;
                                Bar[Count].Right = col;
                                if( Count == 0 ) Top = barRow;
                                if( col < Left1) Left1 = col;
                                if( col > Right1) Right1 = col;

                                int i = 0;
                                // Counts white pixels below the bar until it meets a dark pixel,
                                // the last row or MaxWhiteBarWidth, whichever comes first.
                                while (i < MaxWhiteBarWidth) {
                                    int next = barRow + 1 + i;
                                    if (next >= 640 || Line[next * 1024 + mid])
                                        break; // if not white
                                    i++;
                                }
                                if (i == MaxWhiteBarWidth || i == 640)
                                    fFound = 1;
                                j += i + 1;
                                Bar[Count].Space = x + j - 1;
                                Count++;
                                continue;
                            }
                        }
                        fFound = 1;
                    } while (fFound == 0);

                    if (Count > MinBars) {
                        for (int i = 0; i < Count; i++) {
                            int len;
                            if (i == (Count - 1))
                                len = Bar[i].Bottom;
                            else
                                len = Bar[i].Space;

                            if (fDebugPrint) {
                                for (int c = Bar[i].Left; c <= Bar[i].Right; c++)
                                    for (y = Bar[i].Top; y <= len; y++)
                                        cMapBuf[(y * 1024 + c) * 3 + 1] = (byte) 0x80;
                            }
                            for (int c = Bar[i].Left; c <= Bar[i].Right; c++)
                                for (y = Bar[i].Top; y <= len; y++)
                                    bBitMap[y * 1024 + c] = true;
                        }
                        if(Left1<0) Left1=0; if(Left1>=1024) Left1=1023;
                        if(Right1<0) Right1=0; if(Right1>=1024) Right1=1023;
                        if(Top<0) Top=0; if(Top>=640) Top=639;
                        if(Bottom<0) Bottom=0; if(Bottom>=640) Bottom=639;
                        // Left1 is used up as the loop counter while erasing.
                        for (; Left1 <= Right1; Left1++)
                            for (y = Top; y <= Bottom; y++) {
                                Line[y * 1024 + Left1] = false;
                            }
                    }
                }
            }
        }

        // Tile size is 1024 / 8 = 128 pixels. Five tile rows of 128 cover all 640 rows, and eight
        // tile columns cover 1024.
        int nWide = 1024 / NCOLH;

        for (int row = 0; row < NROWH; row++)
            for (int col = 0; col < NCOLH; col++) {
                // A tile qualifies when its histogram peak exceeds 400. row * 1024 / NCOLH equals
                // row * 128, the same tile step as the columns.
                if (doHistogram(Line, row * 1024 / NCOLH, col * 1024 / NCOLH, 1024 / NCOLH, 1024 / NCOLH,
                                 High[row][col]) > 400) {
                    int h0 = row * nWide;
                    int half = nWide / 2;
                    int h1 = 0, w1 = 0;
                    int MaxBar = 0;

                    // Tries nine windows shifted by half a tile around the tile origin and keeps
                    // the in-bounds one with the highest peak. For tile row 1, column 2, hh runs
                    // 64, 128, 192 and ww runs 192, 256, 320.
                    for (int hh = h0 - half; hh <= h0 + half; hh += half)
                    {
                        int w0 = col * nWide;
                        for (int ww = w0 - half; ww <= w0 + half; ww += half)
                        {
                            if (hh >= 0 && ww >= 0 && hh + nWide <= 640 && ww + nWide <= 1024) {
                                int hist = doHistogram(Line, hh, ww, nWide, nWide, tmp);
                                if (hist > MaxBar) {
                                    MaxBar = hist;
                                    h1 = hh;
                                    w1 = ww;
                                }
                            }
                        }
                    }

                    // Grows a box around the best window, first through clear pixels, then through
                    // dark ones.
                    expandToColor(Line, h1, w1, nWide, 0, 0, 0, 0, false);
                    expandToColor(Line, h1, w1, nWide, 0, 0, 0, 0, true);
                    sqr(0);
                    sqr(0);
                    sqr(0);
                    sqr(0);

                    {
                        // Probe windows near the top-left image corner. With nWide at 128, maxRow
                        // is 511, maxCol 895 and edge -129, so nearRow and nearCol are 1 and
                        // farRow and farCol are 0. A peak below 300 in any of them ends the scan
                        // of the current tile row.
                        int maxRow = 639 - nWide;
                        int maxCol = 1023 - nWide;
                        int edge = -1 - nWide;
                        int nearRow = Math.min(1, maxRow);
                        int nearCol = Math.min(1, maxCol);
                        int farRow = Math.min(Math.max(edge, 0), maxRow);
                        int farCol = Math.min(Math.max(edge, 0), maxCol);
                        if (doHistogram(Line, nearRow, nearCol, nWide, nWide, High[row][col]) < 300) {
                            break;
                        }
                        if (doHistogram(Line, nearRow, farCol, nWide, nWide, High[row][col]) < 300) {
                            break;
                        }
                        if (doHistogram(Line, farRow, nearCol, nWide, nWide, High[row][col]) < 300) {
                            break;
                        }
                        if (doHistogram(Line, farRow, farCol, nWide, nWide, High[row][col]) < 300) {
                            break;
                        }
                    }
                }
            }
    }
    /**
     * Returns the peak count of run lengths 2 to 10 in a Height by Width window of a 1024-wide
     * mask. It returns 0 instead when single-pixel runs reach 200 or eight diagonal staircases
     * turn up. A run of length L is counted at index L - 1, and Histogram is overwritten and left
     * holding the counts.
     */
    private static int doHistogram(boolean fImage[], int y, int x, int Height, int Width, int Histogram[])
    {

        for( int i=0; i<MAX_HIST; i++ ) Histogram[i] = 0;

        // Row pass, starting at y+2 so the two rows above exist. A run along a row is counted only
        // when the same change of value sits at the same column in the two rows above, that is, on
        // an edge running straight down for three rows.
        for( int i=y+2; i<y+Height; i++ ) {

            boolean cFlag = fImage[i* 1024 + x];
            int iLen = 0;
            for( int j=x+1; j<x+Width; j++ ) {
                if( cFlag != fImage[i* 1024 + j] ){
                    if((cFlag== fImage[(i- 1)* 1024 + j-1]) && (cFlag != fImage[(i- 1)* 1024 + j]) ){
                        if((cFlag== fImage[(i- 2)* 1024 + j-1]) && (cFlag != fImage[(i- 2)* 1024 + j]) ){
                            if( iLen< MAX_HIST)
                                Histogram[iLen]++;
                        }
                    }
                    cFlag = fImage[i* 1024 + j];
                    iLen = 0;
                }
                else
                    iLen++;
            }
        }

        // Column pass, starting at x+2. Every run down a column is counted once, and once more
        // when its end lines up with the same change in the two columns to the left.
        for( int j=x+2; j<x+Width; j++ ) {

            boolean cFlag = fImage[y* 1024 + j];
            int iLen = 0;
            for( int i=y+1; i<y+Height; i++ ) {
                if( cFlag != fImage[i* 1024 + j] ){

                    if((cFlag== fImage[(i- 1)* 1024 + j-1]) && (cFlag != fImage[i* 1024 + j-1])
                            && (cFlag== fImage[(i- 1)* 1024 + j-2]) && (cFlag != fImage[i* 1024 + j-2])
                            && iLen< MAX_HIST)
                        Histogram[iLen]++;
                    if( iLen< MAX_HIST)
                        Histogram[iLen]++;

                    cFlag = fImage[i* 1024 + j];
                    iLen = 0;
                }
                else
                    iLen++;

            }
        }

        // Counts three-row diagonal staircases in either direction; eight or more make the window
        // score 0.
        int iSpurious = 0;
        //checking few spurious pixels
        for( int x1=x+2; x1<x+Width- 3; x1++ ) {
            for( int y1=y+2; y1<y+Height- 2; y1++ ) {
                if( fImage[y1* 1024 + x1] != fImage[(y1)* 1024 + x1+1]) {
                    if( fImage[(y1-1)* 1024 + x1-1] != fImage[(y1-1)* 1024 + x1]) {
                        if( fImage[(y1-2)* 1024 + x1-2] != fImage[(y1-2)* 1024 + x1-1]) {
                            if( fImage[(y1)* 1024 + x1] == fImage[(y1-1)* 1024 + x1-1])
                                if( fImage[(y1)* 1024 + x1] == fImage[(y1-2)* 1024 + x1-2])
                                    iSpurious++;
                        }
                    }
                }

                if( fImage[y1* 1024 + x1] != fImage[(y1)* 1024 + x1+1]) {
                    if( fImage[(y1-1)* 1024 + x1+1] != fImage[(y1-1)* 1024 + x1+2]) {
                        if( fImage[(y1-2)* 1024 + x1+2] != fImage[(y1-2)* 1024 + x1+3]) {
                            if( fImage[(y1)* 1024 + x1] == fImage[(y1+1)* 1024 + x1+1])
                                if( fImage[(y1)* 1024 + x1] == fImage[(y1+2)* 1024 + x1+2])
                                    iSpurious++;
                        }
                    }
                }
            }
        }

        int iMax = 0;
        // Example: 150 single-pixel runs and 3 staircases let the peak of bins 1 to 9 through,
        // while 200 single-pixel runs return 0.
        if( Histogram[0] < 200 && iSpurious<8) {
            for( int i=1; i<10; i++ ) {
                if(Histogram[i] > iMax) {
                    iMax = Histogram[i];
                }
            }
        }

        return iMax;
    }

    /**
     * Returns the neighbour of (r, c) in direction dir through rr[0] and cc[0].
     */
    private static void advanceDir(final int dir,int r, int c,int[] rr, int[] cc)	{
        rr[0] = r + RIndexTable[dir];
        cc[0] = c + CIndexTable[dir];
    }


    /**
     * Adds 4 modulo 8: Dir_SW (5) becomes 9, then 1, which is Dir_NE.
     */
    private static int oppositeDir(final int dir)	{
        int opposite = dir + 4;
        return opposite > Direction.Dir_NW.getValue() ? opposite - 8 : opposite;
    }


    /**
     * Next direction clockwise, wrapping Dir_NW (7) back to Dir_N (0).
     */
    private static int clockwiseDir(final int dir) {
        if (dir == Direction.Dir_NW.getValue()) {
            return Direction.Dir_N.getValue();
        }
        return dir + 1;
    }

    // Traces the boundary of the region starting at (r0, c0) and marks the traced pixels.
    private static void checkBoundary(boolean bitMap[], int r0, int c0, byte rgb[], int height, int width,
                                      boolean backup[], byte highlight[], boolean fDone)
    {
        // The opposite of north is south (4), and one step clockwise gives south-west (5), the
        // first neighbour probed.
        int dir = clockwiseDir(oppositeDir(Direction.Dir_N.getValue()));
        boolean fFirst = true;
        int[] rr = new int[1];
        rr[0] = 0;
        int[] cc = new int[1];
        cc[0] = 0;
        advanceDir(dir, r0, c0, rr, cc);
        int r = rr[0];
        int c = cc[0];
        int firstC = -1;
        int n = 0;
        int dn = 0;
        int firstR = -1;
        int firstDir = -1;
        int curC = c0;
        int curR = r0;
        // Stops on returning to the first boundary pixel heading the same way, or after nine
        // misses in a row, which happens when none of the eight neighbours is set.
        while ((c != firstC || r != firstR || firstDir != dir) && n < 9) {
            // On a set pixel, the code records the first hit, marks the pixel through contrast and
            // adds the net turn (misses minus 3) to dn. It then restarts the search just clockwise
            // of the direction pointing back to the pixel it left.
            if( bitMap[ r * width + c ] ) {
                if( fFirst ) {
                    firstDir = dir;
                    fFirst = false;
                    firstR = r;
                    firstC = c;
                }

                contrast(r, c, rgb, bitMap, height, width, backup, highlight, fDone, 0, 0);
                n -= 3;
                dn += n; // account for counter clockwise turns

                dir = clockwiseDir(oppositeDir(dir)); // go back
                n = 0;
                curR = r;
                curC = c;
            }
            else {

                dir = clockwiseDir(dir);
                n++;  // count clockwise turns
            }
            rr[0] = r;
            cc[0] = c;
            advanceDir(dir, curR, curC, rr, cc);
            r = rr[0];
            c = cc[0];
        }
        // An isolated start pixel is still marked.
        if( n == 9 ) {
            contrast(r0, c0, rgb, bitMap, height, width, backup, highlight, fDone, 0, 0);
        }
        // The traced region is then removed from bitMap by the flood fill.
        if( dn >= 0 )  // if not clockwise
        {
            checkBoundaryForValidity(r0, c0, rgb, bitMap, height, width, backup, highlight, fDone, 0, 0);
        }
    }


    // Flood fill that clears the connected region starting at (r, c).
    private static void checkBoundaryForValidity(int r, int c, byte cMap[], boolean bitMap[], int height, int width,
                                                 boolean backup[], byte highlight[], boolean fDone,
                                                 int colorR,
                                                 int colorG
                                                )
    {
        // Integer ratio test on the colour arguments. With the zeros passed in this file, colorR
        // is 0 and the fill always runs.
        if( colorR != 0 && colorG/colorR > 60.0F) return;

        class MPOINT {
            int r = 0;
            int c = 0;

            private MPOINT copy() {
                MPOINT q = new MPOINT();
                q.r = r;
                q.c = c;
                return q;
            }
        }
        // Used as a stack (addLast/removeLast), so the fill is depth-first and region size does
        // not grow the call stack.
        LinkedList<MPOINT> pList = new LinkedList<>();

        MPOINT p = new MPOINT();
        p.r = r;
        p.c = c;
        pList.addLast(p);
        // Pixels are cleared when pushed, so each one is pushed at most once.
        bitMap[p.r* width+p.c]= false;

        while( !pList.isEmpty() ) {
            MPOINT p1 = pList.removeLast();

            // The eight probes move p1 clockwise round the ring: east, south-east, south,
            // south-west, west, north-west, north, north-east. Nothing is bounds-checked, so the
            // region must not touch the array edge; the false border from removeLowContrastText
            // keeps that.
            if( bitMap[(p1.r)* width+(++p1.c)] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
            if( bitMap[(++p1.r)* width+p1.c] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
            if( bitMap[(p1.r)* width+(--p1.c)] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
            if( bitMap[(p1.r)* width+(--p1.c)] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
            if( bitMap[(--p1.r)* width+p1.c] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
            if( bitMap[(--p1.r)* width+p1.c] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
            if( bitMap[(p1.r)* width+(++p1.c)] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
            if( bitMap[(p1.r)* width+(++p1.c)] )
            {
                pList.addLast(p1.copy());
                bitMap[(p1.r)* width+(p1.c)]= false;
            }
        }
    }
    /**
     * Marks (r, c) as traced in backup and, when fDone is set and fmap is non-null, paints it in
     * fmap with first byte 255 and the others 0. It also scans the eight neighbours and the four
     * pixels two steps away along the axes. Among pixels outside bitMap, it keeps in clr the cMap
     * value that compares greatest; only the distance-two pixels are bounds-checked.
     */
    private static void contrast(final int r, final int c, byte[] cMap, boolean bitMap[], int height, int width, boolean[] backup, byte[] fmap, final boolean fDone, int colorR, int colorG) {

        byte clr = (byte) 0;

        if ( !bitMap[(r + 1) * width + c + 1] && (cMap[(r + 1) * width + c + 1]>0) )
            clr = cMap[(r + 1) * width + c + 1];

        if ( !bitMap[(r +  0) * width + c + 1] && (cMap[(r +  0) * width + c + 1]> clr) )
            clr = cMap[(r +  0) * width + c + 1];

        if ( !bitMap[(r -  1) * width + c + 1] && (cMap[(r -  1) * width + c + 1]> clr) )
            clr = cMap[(r -  1) * width + c + 1];

        if( !bitMap[(r + 1) * width + c] && (cMap[(r + 1) * width + c] > clr) )
            clr = cMap[(r + 1) * width + c];

        if( !bitMap[(r - 1) * width + c] && (cMap[(r - 1) * width + c] > clr) )
            clr = cMap[(r - 1) * width + c];

        if ( !bitMap[(r + 1) * width + c - 1] && (cMap[(r + 1) * width + c - 1]> clr) )
            clr = cMap[(r + 1) * width + c - 1];

        if ( !bitMap[(r +  0) * width + c - 1] && (cMap[(r +  0) * width + c - 1]> clr) )
            clr = cMap[(r +  0) * width + c - 1];

        if ( !bitMap[(r -  1) * width + c - 1] && (cMap[(r -  1) * width + c - 1]> clr) )
            clr = cMap[(r -  1) * width + c - 1];

        // make a 5x5 box and find Major Color too.
        if( r - 2 >= 0 && !bitMap[(r - 2) * width + c] && (cMap[(r - 2) * width + c] > clr))
            clr = cMap[(r - 2) * width + c];

        if( r + 2 < height && !bitMap[(r + 2) * width + c] && (cMap[(r + 2) * width + c] > clr))
            clr = cMap[(r + 2) * width + c];

        if( c + 2 < width && !bitMap[(r) * width + c + 2] && (cMap[(r) * width + c + 2] > clr))
            clr = cMap[(r) * width + c + 2];

        if( c - 2 >= 0 && !bitMap[(r) * width + c - 2] && (cMap[(r) * width + c - 2] > clr))
            clr = cMap[(r) * width + c - 2];

        backup[r * width + c] = true;
        // fmap has no border, so this writes row r-1 and column c-1 of an image width-2 wide. With
        // width 1026, (1, 1) maps to pixel 0.
        if (fDone && fmap!= null) {
            fmap[((r - 1) * (width - 2) + c - 1) * 3] = (byte) 255;
            fmap[((r - 1) * (width - 2) + c - 1) * 3 + 1] = 0;
            fmap[((r - 1) * (width - 2) + c - 1) * 3 + 2] = 0;
        }
    }

    /**
     * Starting at the centre of the Size-wide window, pushes the box edges outward, moving x1 and
     * y2 down and x2 and y1 up. Each edge stops when the NWHITE-wide strip beyond it matches
     * fColor. Three rounds let each edge respond to the others having moved. Nothing is returned.
     */
    private static void expandToColor(boolean fImage[], int x, int y, int Size, int iCardLeft, int iCardRight, int iCardTop, int iCardDown, boolean fColor)
    {

        int x1, y1;
        int size = Size/2;
        x1 = x + size;
        y1 = y + size ;
        int x2=x1, y2 = y1;

        for( int i=0; i<3; i++ ) {
        while( !checkRectAllColor(fImage, y2, y1, x1 - NWHITE, x1, fColor) )
            x1--;

        while( !checkRectAllColor(fImage, y2, y1, x2, x2 + NWHITE, fColor) )
            x2++;

        while( !checkRectAllColor(fImage, y2 - NWHITE, y2, x1, x2, fColor) )
            y2--;

        while( !checkRectAllColor(fImage, y1, y1 + NWHITE, x1, x2, fColor) )
            y1++;
        }
    }
    /**
     * True when every pixel of the inclusive rectangle that lies inside the image equals fColor; x
     * is the column and y the row. Pixels outside 1024 by 640 are ignored, so a rectangle wholly
     * off the image returns true, which stops expandToColor's loops at the edges.
     */
    private static boolean checkRectAllColor(boolean fImage[], int x1, int x2, int y1, int y2, boolean fColor )
    {
        int  x, y;

        for(x=x1;x<=x2;x++)
            for(y=y1;y<=y2;y++)
                if(y>=0 && y<640 && x>=0 && x<1024 && fImage[y* 1024 + x]!=fColor)
                    return false;
        return true;
    }

    /**
     * Narrows chroma.left and chroma.right to a span of at most 513 columns by repeatedly dropping
     * whichever end column is less saturated. It returns true in every case; when either bound is
     * null, chroma is left as it is.
     */
    private static boolean findChroma(byte[] cMapBuf, ImageRaster.Chroma chroma) {
        if ((chroma.left == null) || (chroma.right == null))
            return true;

        chroma.left = 0;
        chroma.right = 0;

        float minSat = 10.0f;

        float[] data = new float[1024];

        // For each column, finds the highest saturation |U| + |V| over all 640 rows, using BT.601
        // luma and the usual U and V factors. Pure red (255, 0, 0) gives luma 76.2, U -37.5, V
        // 156.8 and saturation 194.3.
        for (int x = 0; x < 1024; x++) {
            data[x] = 0.0f;
            for (int y = 0; y < 640; y++) {
                float r = (float) (cMapBuf[(x + y * 1024) * 3 + 0] & 0xff);
                float g = (float) (cMapBuf[(x + y * 1024) * 3 + 1] & 0xff);
                float b = (float) (cMapBuf[(x + y * 1024) * 3 + 2] & 0xff);
                float lum = r * 0.299f + g * 0.587f + b * 0.114f;
                float u = (b - lum) * 0.492f;
                float v = (r - lum) * 0.877f;
                float sat = Math.abs(u) + Math.abs(v);
                if (sat > data[x])
                    data[x] = sat;
            }
        }

        // A hundred passes of the 1-2-1 filter over columns 1 to 1022. prev keeps each old value
        // so that a pass reads unsmoothed neighbours, and columns 0 and 1023 stay fixed.
        for (int i = 0; i < 100; i++) {
            float prev = data[0];
            float curr = data[1];
            for (int x = 1; x < 1023; x++) {
                float next = data[x + 1];
                data[x] = (prev + 2.0f * curr + next) / 4.0f;
                prev = curr;
                curr = next;
            }
        }

        // Moves whichever end sees less saturation inward until the span is 512 columns or less
        // and both ends reach minSat, or until the ends meet.
        int left = 0;
        int right = 1023;
        while (true) {
            int d = right - left;
            if ((d <= 512) && ((d <= 0) || (!(data[right] < minSat) && !(data[left] < minSat)))) {
                chroma.left = left;
                chroma.right = right;
                break;
            }
            if (data[right] > data[left])
                left++;
            else
                right--;
        }

        return true;
    }

    /**
     * A 3x3 blur with weights 1-2-1 by 1-2-1 over 16. A single 1600 surrounded by zeros becomes
     * 400 at its centre, 200 beside it and 100 on the diagonals. The one-pixel image border is
     * copied unchanged.
     */
    private static void blurImage16(short[] imageIn, short[] imageOut)
    {
        for( int x=0; x<640; x++ ) {
            for( int y=0; y<1024; y++ ) {
                if( x>0 && y>0 && x<639 && y<1023 ) {
                    imageOut[x*1024+y] = (short) ((
                                                      imageIn[(x - 1)*1024 + (y - 1)]
                                                      + imageIn[(x - 1)*1024 + (y)] * 2
                                                      +imageIn[(x - 1)*1024 + (y + 1)]
                                                      + imageIn[x*1024 + (y - 1)] * 2
                                                      +imageIn[x*1024 + (y)] * 4
                                                      +imageIn[x*1024 + (y + 1)] * 2
                                                      + imageIn[(x + 1)*1024 + y - 1]
                                                      +imageIn[(x + 1)*1024 + y] * 2
                                                      +imageIn[(x + 1)*1024 + y + 1]  ) / 16);
                }
                else
                    imageOut[x*1024+y] = imageIn[x*1024+y];

            }
        }
    }


    /**
     * Blurs the image a whole number of times, radius rounded up, then adds amount times the
     * difference from the blur and clamps to 0..16383. Radius 4.0 gives four passes and 2.5 gives
     * three. Radius 0 leaves blurred all zeros, so each pixel becomes pixel*(1+amount) before
     * clamping.
     */
    private static void unsharpMask16(short[] image, double radius, double amount)
    {
        short[] blurred = new short[1024*640];
        short[] temp =  new short[1024*640];
        int i;
        for(i=0;i<radius;i++) {
            if(i==0)
                blurImage16(image, blurred);
            else {
                // blurImage16 reads from and writes to separate arrays, so the previous pass is
                // copied to temp first.
                System.arraycopy(blurred, 0, temp, 0, 1024 * 640);
                blurImage16(temp, blurred);
            }
        }

        for( int x=0; x<640; x++ ) {
            for( int y=0; y<1024; y++ ) {
                // Example with amount 3: a pixel of 8000 on a blur of 7000 gives 8000 + 3000 =
                // 11000.
                int	type = image[x*1024+y] + (int) ((image[x*1024+y] - blurred[x*1024+y])*amount);

                if(type < 0)
                    image[x*1024+y] = 0;
                else if(type> 16383)
                    image[x*1024+y] = (short) ( 16383);
                else
                    image[x*1024+y] = (short) (type);
            }
        }
    }

    /**
     * Builds a per-pixel threshold map in iOut. Each 16x16 window of image whose centre byte
     * compares below 16 is classified from its histogram. The centre gets 16 when the window
     * passes the entropy and dark-peak test below, and 0 otherwise. The eight-pixel margins that
     * no window can centre on copy the nearest computed value, raised to at least 2.
     */
    private static void findDynamicThreshold(byte[] cMapBuf, byte[] image, byte[] iOut)
    {
        int iHisto[] = new int[256];
        int pos = 0;
        byte map[] = iOut;
        int iDark = 16;

        // Window origins 0..624 by 0..1008 put the centres at rows 8..632 and columns 8..1016.
        for(int x=0; x<640 -15; x++)
        for(int y=0; y<1024 -15; y++)
        {
            int type;
            if(image[(x+8)*1024+y+8] < iDark)
            {
                histogramRegion(image, x, y, iDark, iHisto);

                // dark1 and pos are the largest dark bin (0..15) and its index, dark2 is the next
                // largest, and maxMid is the peak of bins 16..63.
                int maxMid = -1;
                int dark1 = -1;
                for(int i=0; i<iDark; i++)
                {
                    if(iHisto[i]>dark1)
                    {
                        dark1 = iHisto[i];
                        pos = i;
                    }
                }

                int dark2 = -1;
                for(int i=0; i<iDark; i++)
                {
                    if(i!=pos && iHisto[i]> dark2)
                        dark2 = iHisto[i];
                }

                for(int i=iDark; i<iDark*4; i++)
                {
                    if(iHisto[i] > maxMid) maxMid = iHisto[i];
                }

                int darkSum = 0;
                for(int i=0; i<iDark; i++)
                    darkSum += iHisto[i];

                int darkPeaks = dark2 + dark1;
                int darkRest = darkSum - darkPeaks;

                // Shannon entropy in bits of bins 0..39, multiplied by 15. Two equal bins give 1
                // bit and a threshold of 15; four equal bins give 2 bits and 30.
                float total = 0.0F;
                for(int i = 0; i< 40; i++)
                    total += (float) iHisto[i];

                float entropy;
                if(total > 0.0F)
                {
                    float ent = 0.0F;
                    for(int i=0; i< 40; i++)
                    if(iHisto[i] > 0)
                    {
                        double prob = iHisto[i] / total;
                        ent = (float) (ent + prob * Math.log(prob));
                    }

                    entropy = (float) (-ent / Math.log(2.0));
                }
                else
                    entropy = 0.0F;

                float fDynamicThreshold = entropy * 15.0F;

                if(fDynamicThreshold > 255.0F) fDynamicThreshold = 255.0F;

                // && binds tighter than ||. A low entropy, or a dark peak above five times maxMid,
                // counts only if the two dark peaks outnumber the remaining dark pixels. More than
                // 160 pixels at 255 pass on their own.
                if(((fDynamicThreshold < 0.0F ? 0.0F : fDynamicThreshold) < 50.0F || dark1 > maxMid * 5)
                   && darkRest < darkPeaks
                   || iHisto[255] > 160)
                    type = iDark;
                else
                    type = 0;
            }
            else
                type = 0;

            map[(x+8)*1024+y+8] = (byte) type;
        }

        // Top margin rows 0..7 copy row 8. The later loops fill bottom rows 633..639 from row 632,
        // the side columns from columns 8 and 1016, and each corner from its nearest centre. A
        // copied 0 becomes 2.
        for(int y=0; y<8; y++ )
        {
            for(int i=8; i<1024-7; i++)
            {
                int type = map[(8*1024+i)];
                if( type < 2 ) type = 2;
                map[(y)*1024+i] = (byte) type;
            }
        }

        for(int y=641- 8; y<640; y++ )
        {

            for(int i=8; i<1024-7; i++)
            {
                int type = map[((640 - 8)*1024+i)];
                if( type < 2 ) type = 2;
                map[(y)*1024+i] = (byte) type;
            }
        }

        for(int x=0; x<8; x++)
        {
            for(int i=8; i<640-7; i++)
            {
                int type = map[i*1024+8];
                if( type < 2 ) type = 2;
                map[i*1024+x] = (byte) type;
            }
        }

        for(int x=1024-7; x<1024; x++)
        {

            for(int i=8; i<640-7; i++)
            {
                int type = map[i*1024+(1024-8)];
                if( type < 2 ) type = 2;
                map[i*1024+x] = (byte) type;
            }
        }

        for(int x=0; x<8; x++)
        {

            for(int y=0; y<8; y++)
            {
                int type = map[8*1024+8];
                if( type < 2 ) type = 2;
                map[x*1024+y] = (byte) type;
            }
        }

        for(int x=0; x<8-1; x++)
        {

            for(int y=0; y<8; y++)
            {
                int type = map[(640-8)*1024+8];
                if( type < 2 ) type = 2;
                map[(x+640-8+1)*1024+y] = (byte) type;
            }
        }

        for(int x=0; x<8; x++)
        {

            for(int y=0; y<8-1; y++)
            {
                int type = map[1024*8+1024-8];
                if( type < 2 ) type = 2;
                map[(x)*1024+y+1024-8+1] = (byte) type;
            }
        }
        for(int x=0; x<8-1; x++)
        {

            for(int y=0; y<8-1; y++)
            {
                int type = map[(640-8)*1024+1024-8];
                if( type < 2 ) type = 2;
                map[(x+640-8+1)*1024+y+1024-8+1] = (byte) type;
            }
        }
    }

    /**
     * Counts the unsigned byte values of the height by height square whose top-left is row x,
     * column y. h must hold 256 entries and is cleared first.
     */
    private static void histogramRegion(byte[] src, int x, int y, int height, int[] h) {
        for (int x2 = 0; x2 < 256; x2++)
            h[x2] = 0;

        for (int x2 = x; x2 < x + height; x2++)
            for (int y2 = y; y2 < y + height; y2++) {
                int ii = src[x2 * 1024 + y2] & 0xff;
                h[ii]++;
            }
    }

    /**
     * Copies image and mask into arrays with a one-pixel border (image 255, mask false), so
     * tracing and the flood fill may read any neighbour. Each mask region is traced from its
     * bottom edge. Regions traced in the not-clockwise sense are flood-cleared, and the rest is
     * copied back into fBarCode. Traced pixels that remain and see a neighbour byte above 40 then
     * set a 5x5 block, and the grown mask goes to fLowContrastTextOut. cMapBuf receives debug
     * colour when fDebugPrint is set.
     */
    private static void removeLowContrastText(byte[] image, boolean[] fBarCode, boolean[] fLowContrastTextOut, byte[] cMapBuf, boolean fDebugPrint) {

        final int extW = 1026;
        final int extH = 642;
        byte[] extArray = new byte[extW * extH];
        boolean[] ex = new boolean[extW * extH];
        boolean[] backup = new boolean[extW * extH];

        for (int j = 0; j < extH; j++)
            for (int i = 0; i < extW; i++) {
                if (j == 0 || i == 0 || j == extH - 1 || i == extW - 1) {
                    extArray[j * extW + i] = (byte) 255;
                    ex[j * extW + i] = false;
                } else {
                    extArray[j * extW + i] = image[(j - 1) * 1024 + i - 1];
                    ex[j * extW + i] = fBarCode[(j - 1) * 1024 + i - 1];
                }
                backup[j * extW + i] = false;
            }

        // Scans columns left to right and rows bottom to top. A pixel starts a trace when it is
        // set, its lower neighbour is clear and it is not yet traced. On the bottom border row the
        // left operand is false, so && never reads the row past the end.
        for (int i = 1; i < extW - 1; i++)
            for (int j = extH - 1; j > 0; j--) {
                if (ex[i + j * extW] && !ex[i + (j + 1) * extW])
                    if (!backup[i + j * extW]) {
                        checkBoundary(ex, j, i, extArray, extH, extW, backup, cMapBuf, fDebugPrint);
                    }
            }

        // Before growth, the surviving mask is written back without its border.
        for (int i = 0; i < 640; i++)
            for (int j = 0; j < 1024; j++)
                fBarCode[i * 1024 + j] = ex[(i + 1) * extW + j + 1];

        for (int i = 1; i < extW - 1; i++)
            for (int j = extH - 1; j > 0; j--)
                if (backup[i + j * extW] && ex[i + j * extW]) {
                    byte iMax = 0;
                    for (int ii = i - 1; ii <= i + 1; ii++)
                        for (int jj = j - 1; jj <= j + 1; jj++) {
                            if (extArray[jj * extW + ii] > iMax) iMax = extArray[jj * extW + ii];
                        }

                    // Grows a 5x5 block around the pixel, clamped to the bordered array.
                    if (iMax > 40) {
                        int i1 = i - 2;
                        int i2 = i + 2;
                        int j1 = j - 2;
                        int j2 = j + 2;
                        if (i1 < 0) i1 = 0;
                        if (i2 >= extW) i2 = extW - 1;
                        if (j1 < 0) j1 = 0;
                        if (j2 >= extH) j2 = extH - 1;
                        for (int ii = i1; ii <= i2; ii++)
                            for (int jj = j1; jj <= j2; jj++)
                                ex[ii + jj * extW] = true;
                    }
                }


        for (int i = 0; i < 640; i++)
            for (int j = 0; j < 1024; j++)
                fLowContrastTextOut[i * 1024 + j] = ex[(i + 1) * extW + j + 1];
    }

    /**
     * Thresholds the image with findDynamicThreshold's map into fBarCode, then prunes and grows
     * that mask in removeLowContrastText, which writes the grown mask to fLowContrastTextOut. With
     * fColor the input is already one byte per pixel; otherwise a grey copy is built.
     */
    private static void findTextRegions(byte[] cMapBuf,  boolean fColor, boolean[] fBarCode,
                                        boolean[] fLowContrastTextOut, boolean fDebugPrint )
    {
        // Debug colouring writes three bytes per pixel, so it is turned off for one-byte input.
        if(fColor)
            fDebugPrint = false;
        byte image[];
        if(!fColor) {
            image = new byte[1024*640];
            for( int i=0; i<640; i++ )
            for( int j=0; j<1024; j++ )
            {
                int pos = i*1024+j;
                // BT.601 luma. The weights add to 1, so white stays 255 and (255, 0, 0) gives 76.
                image[pos] = (byte) (int) ((cMapBuf[pos*3]&0xff)*0.299F + (cMapBuf[pos*3+1]&0xff)* 0.587F+(cMapBuf[pos*3+2]&0xff)* 0.114F);
            }
        }
        else
            image = cMapBuf;

        byte[] dynamicThreshold = new byte[1024*640];

        findDynamicThreshold(cMapBuf, image, dynamicThreshold);

        for( int x=0; x<640; x++ )
        for( int y=0; y<1024; y++ )
        {
            int pos = x*1024+y;
            int threshold = dynamicThreshold[pos];
            // A pixel is set when its unsigned value is below its threshold: a threshold of 0
            // never sets it, 2 sets it only for values 0 and 1, and 16 for values 0 to 15.
            boolean fVal = (image[pos]&0xff)< threshold;
            fBarCode[pos] = fVal;
        }

        removeLowContrastText(image, fBarCode, fLowContrastTextOut, cMapBuf, fDebugPrint);

        // Debug output marks grown pixels by writing 192 into their third byte.
        if(fDebugPrint) {
            for( int x=0; x<640; x++ ) {
                for( int y=0; y<1024; y++ ) {
                    int pos = x*1024+y;
                    if(fLowContrastTextOut[pos])
                        cMapBuf[pos*3+2] = (byte) 192;
                }
            }
        }
    }

    /**
     * Probes column col with findVerticalHeight, moving further right while adjust, taken from
     * MinLength, is negative. A col at or past width returns at once.
     */
    private static void findVerticalBar(int row, int col, int height, int width, boolean[] image, int k1, int l1, int j1, int k2)
    {
        if(col>=width)
            return ;
        int k = 0;
        int adjust;
        do
        {
            findVerticalHeight(row, col + k, height, width, image, 0, 0);
            adjust = MinLength;
            if(adjust<0)
                k++;
        } while(col + k < width && adjust < 0);
    }

    /**
     * Walks up from row while the pixel above is set, then down until it meets a clear pixel or
     * the last row.
     */
    private static void findVerticalHeight(int row, int col, int height, int width, boolean[] image, int k1, int l1)
    {
        for(int i1 = row; i1>=1 && image[(i1 - 1) * width + col]; i1--)
            ;
        while (row < height - 1) {
            row++;
            if (!image[row * width + col])
                break;
        }
    }

    /**
     * Row-wise counterpart of findVerticalBar, stepping down while MinLength is negative.
     */
    private static void findHorizontalBar(int row, int col, int height, int width, boolean[] image, int l1, int i2, int k2, int i3)
    {
        if(row>=height)
            return ;
        int k = 0;
        int adjust;
        do
        {
            findHorizontalWidth(row + k, col, height, width, image, 0, 0);
            adjust = MinLength;
            if(adjust<0)
                k++;
        } while(row + k < height && adjust < 0);
    }

    /**
     * Walks left from col while the pixel to the left is set, then right until it meets a clear
     * pixel or the last column.
     */
    private static void findHorizontalWidth(int row, int col, int height, int width, boolean[] image, int i1, int j1)
    {
        for(int k1 = col; k1>=1 && image[row * width + (k1 - 1)]; k1--)
            ;
        while (col < width - 1) {
            col++;
            if (!image[row * width + col])
                break;
        }
    }

    /**
     * Halftones 24-bit rows, padded by width24Bytes, into 1-bit rows of widthMonoBytes bytes. Any
     * exception is rethrown as the card exception with the same message. A negative height
     * allocates abs(height) rows, but imageHalfTone then processes none, so they stay zero.
     */
    protected static byte[] halfToneMono(byte[] in, int width, int height) throws ZebraCardException {
        try {
            int width_bytes = Raster.widthMonoBytes(width);
            int width_24_bytes = Raster.width24Bytes(width);
            byte[] out = new byte[Math.abs(height) * width_bytes];
            imageHalfTone(in, width_24_bytes, out, width_bytes, width, height);
            return out;
        } catch (Exception e) {
            throw new ZebraCardException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Reads three bytes per pixel at row stride i and sets one output bit per pixel: bit entry
     * xx%8 within byte xx/8. The grey level inverts each byte and weights the three by 11, 59 and
     * 30 per hundred, so an all-zero pixel gives 255 and an all-255 pixel gives 0. Levels in
     * between are compared with dot_8x8_45.
     */
    private static void imageHalfTone(byte[] runs, int i, byte[] bits_image, int width_bytes, int width, int height)
    {
          int x0 = 0, y0 = 0;
          for( int y=0; y<height; y++ ) {
            for( int x=0; x!=width; x++ ) {

            int yy = y+y0;
            int xx = x+x0;
            int index = yy*i+xx*3;

                // contrast with 0 returns the byte unchanged.
                int GrayScale = (((contrast(runs[index], 0) & 0xFF) ^ 0xFF) * 11
                                 + ((contrast(runs[index+1], 0) & 0xFF) ^ 0xFF) * 59
                                 + ((contrast(runs[index+2], 0) & 0xFF) ^ 0xFF) * 30) / 100;
                // Example: bytes (0, 0, 0) give (255*11 + 255*59 + 255*30) / 100 = 255 and take
                // the AND branch. A grey of 100 against a threshold of 127 takes the OR branch.
                if (GrayScale == 255) {
                    bits_image[yy*width_bytes+xx/8] &= BIT[xx%8];
                } else if (GrayScale == 0) {
                    bits_image[yy*width_bytes+xx/8] |= (~ BIT[xx%8]);
                } else {
                    int threshold = (int) dot_8x8_45[x%8][y%8] & 0xff;
                    if(GrayScale >= threshold )
                        bits_image[yy*width_bytes+xx/8] &= BIT[xx%8];
                    else
                        bits_image[yy*width_bytes+xx/8] |= (~ BIT[xx%8]);
                }
            }
        }
    }

    /**
     * Applies a power curve to val. Contrast 0 leaves it unchanged. Positive values lower the
     * exponent below 1 and lift mid-tones; negative values raise it and scale the result to 230.
     * Example, contrast 50: 2*50*90/100 = 90 and the exponent is (255-90)/255 = 0.647, so 128
     * becomes 163.
     */
    private static byte contrast( byte val, int contrast){

        int i_val = val & 0xff;  // convert to integer
        // Contrast above 256 gets its upper sixteen bits set, which makes it negative.
        if (contrast > 256)
            contrast |= 0xFFFF0000;

        int inValue = clamp(0, i_val, 255);
        if (contrast != 0) {
            if (contrast > 0)
                inValue = (int)(Math.pow((inValue/(255.+.5)), (255-2*contrast*90/100)/255.)*255);
            else
                inValue = (int)(Math.pow((inValue/(255.+.1)), 255./(255+contrast*255/100))*230);
        }
        return (byte) inValue;
    }

    /**
     * Limits n to the range x..y and narrows the result to a byte: clamp(0, 300, 255) is 255,
     * stored as (byte) -1.
     */
    private static byte clamp(int x, int n, int y)
    {
        if (n > x) {
            if (n <= y)
                x = n;
            else
                x = y;
        }
        return (byte) x;
    }

    /**
     * Expands each bit, most significant first, to a full byte: a set bit becomes 0 and a clear
     * one 255, or the reverse with invert. 0xA0 gives 0, 255, 0, 255, 255, 255, 255, 255. The
     * result is eight times the input length, and any exception returns null instead.
     */
    protected static byte[] convert1BppTo1Byte(byte[] data, boolean invert)	{
        byte[] arrData = new byte[data.length * 8];

        int destIndex = 0;
        try {
            for (int srcIndex = 0; srcIndex < data.length; srcIndex++) {
                arrData[destIndex++] = (byte) (!invert ? ((data[srcIndex] & 0x80) == 0x80) ? 0 : 255 : ((data[srcIndex] & 0x80) == 0x80) ? 255: 0);
                arrData[destIndex++] = (byte) (!invert ?((data[srcIndex] & 0x40) == 0x40) ? 0 : 255: ((data[srcIndex] & 0x40) == 0x40) ? 255: 0);
                arrData[destIndex++] = (byte) (!invert ? ((data[srcIndex] & 0x20) == 0x20) ? 0 : 255 : ((data[srcIndex] & 0x20) == 0x20) ? 255: 0);
                arrData[destIndex++] = (byte) (!invert ? ((data[srcIndex] & 0x10) == 0x10) ? 0 : 255 : ((data[srcIndex] & 0x10) == 0x10) ? 255: 0);
                arrData[destIndex++] = (byte) (!invert ? ((data[srcIndex] & 0x08) == 0x08) ? 0 : 255 : ((data[srcIndex] & 0x08) == 0x08) ? 255: 0);
                arrData[destIndex++] = (byte) (!invert ? ((data[srcIndex] & 0x04) == 0x04) ? 0 : 255 : ((data[srcIndex] & 0x04) == 0x04) ? 255: 0);
                arrData[destIndex++] = (byte) (!invert ? ((data[srcIndex] & 0x02) == 0x02) ? 0 : 255 : ((data[srcIndex] & 0x02) == 0x02) ? 255: 0);
                arrData[destIndex++] = (byte) (!invert ? ((data[srcIndex] & 0x01) == 0x01) ? 0 : 255 : ((data[srcIndex] & 0x01) == 0x01) ? 255: 0);
            }
        }
        catch (Exception e) {
            arrData = null;
        }
        return arrData;
    }

    /**
     * Repeats each grey byte into three consecutive bytes, with no row padding.
     */
    protected static byte[] convert8BppTo24Bpp(byte[] data, int width, int height) {
        byte[] out = new byte[width*height*3];
        int x, y;
        for(y=0;y<height;y++)
            for(x=0;x<width;x++) {
                int ii = y*width+x;
                out[3*ii+0] = data[ii]; out[3*ii+1] = data[ii]; out[3*ii+2] = data[ii];
            }
        return out;
    }


    /**
     * Selects which front or back buffer of the job convertK fills.
     */
    private enum RibbonPanel  {
        Yellow,
        Magenta,
        Cyan,
        Black,
        Overlay
    }

    /**
     * Dithers a 640 by 1024 tone image into the panel's buffer, treating each of the 1024 image
     * columns as one output line of 640 pixels. For each pixel, noise from the 16x16 mask is
     * added, the level is clamped and reduced to 0..127, the remainder is diffused to neighbours,
     * and set_pixel packs the level into eight planes. After each line a compensation word per
     * plane is written. The whole result is then put into the panel's ByteBuffer.
     */
    private static boolean convertK(CardSide side, short[] image, ZxpJobVariables.JobImageData jobImageData, RibbonPanel panel, int noise, int mterX) {
        int NLINES = 1024;
        int NCOLS = 640 ;
        int x, y;
        ByteBuffer sideBuffer;
        byte[] out;
        long size = 0;
        boolean done = false;

        // The panel's buffer must already be allocated, since capacity() is called on it; the
        // rasterize methods allocate it before calling here.
        switch (panel) {
            case Yellow:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontYData;
                    size = sideBuffer.capacity();
                } else {
                    sideBuffer = jobImageData.backYData;
                    size = sideBuffer.capacity();
                }
                break;
            case Magenta:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontMData;
                    size = sideBuffer.capacity();
                } else {
                    sideBuffer = jobImageData.backMData;
                    size = sideBuffer.capacity();
                }
                break;
            case Cyan:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontCData;
                    size = sideBuffer.capacity();
                } else {
                    sideBuffer = jobImageData.backCData;
                    size = sideBuffer.capacity();
                }
                break;
            case Black:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontKData;
                    size = sideBuffer.capacity();
                } else {
                    sideBuffer = jobImageData.backKData;
                    size = sideBuffer.capacity();
                }
                break;
            case Overlay:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontOData;
                    size = sideBuffer.capacity();
                } else {
                    sideBuffer = jobImageData.backOData;
                    size = sideBuffer.capacity();
                }
                break;
            default:
                size = 0;
                break;
        }
        // Sized from the buffer: 786432 = 1024 lines x 8 planes x 48 words x 2 bytes.
        out = new byte[(int) size];

        for (x = 0; x <NLINES; x++) {

            // clear out pulse counts
            for (int i = 0; i < pulses.length; i++) {
                pulses[i] = 0;
            }

            for (y = 0; y <=NCOLS-1; y++) {
                short error ;
                int tone;
                short image_out;

                tone = image[y*NLINES+x] ;
                // The noise term mask*noise/128 - noise spans -noise to just under +noise. With
                // noise 64, a mask value of 0 gives -64 and 255 gives +63.
                error = (short) (tone + ((mtmDefNoiseMaskTbl[y&15][x&15]*noise/128) - noise));

                // 16319 is the largest error that keeps (error + 64) / 128 within 127, so levels
                // fit in seven bits.
                if (error >= 16319)
                    error = 16319;
                if (error < 0)
                    error = 0;

                image_out = (short) ((error + 64) / 128);

                /* alright now compute the error diffusion part */
                if ((y < (NCOLS-1)) && (x < (NLINES-1)) && (y > 0)) {
                    // Floyd-Steinberg weights of 7, 3, 5 and 1 over 16, sent to the next pixel of
                    // the line and to three pixels of the next line. The first and last pixel of
                    // each line, and the whole last line, keep their remainder.
                    error -= image_out * 128;

                    image[x	+ (y+1)*NLINES] += error*7/16 ;
                    image[(x+1)	+ (y-1)*NLINES] += error*3/16 ;
                    image[(x+1)	+ (y  )*NLINES] += error*5/16;
                    image[(x+1)	+ (y+1)*NLINES] += error*1/16 ;
                }

                // set_pixel also counts, per plane, how many of the line's pixels it set.
                done = set_pixel(out, mterX, y, x, image_out, pulses);
                if (!done)
                    break;
            }

            if (!done)
                break;

            for( int i=0; i<N_PULSES; i++) {
                // c = (1 - (640 - count) / 640 * parasiticResistance) * 65535, stored high byte
                // first in word 0 of the plane's 96-byte row, with lines stored last to first.
                // With 0.08, a plane set on all 640 pixels gives 65535 and one set on none gives
                // 60292.
                int c = (int) ((1.0F - (NCOLS - pulses[i]) / 640.0F * (float) parasiticResistance) * 65535.0F) & 0xffff;
                out[((NLINES-1-x)*N_PULSES+i)*48*2] = (byte) (c>>8&255);
                out[((NLINES-1-x)*N_PULSES+i)*48*2+1] = (byte) (c&255);
            }
            // A completed line leaves done true for the return.
            done = true;
        }

        switch (panel) {
            case Yellow:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontYData;
                } else {
                    sideBuffer = jobImageData.backYData;
                }
                // put writes at the buffer's position, which is 0 for the freshly allocated
                // buffers the rasterize methods pass.
                sideBuffer.put(out);
                break;
            case Magenta:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontMData;
                } else {
                    sideBuffer = jobImageData.backMData;
                }
                sideBuffer.put(out);
                break;
            case Cyan:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontCData;
                } else {
                    sideBuffer = jobImageData.backCData;
                }
                sideBuffer.put(out);
                break;
            case Black:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontKData;
                } else {
                    sideBuffer = jobImageData.backKData;
                }
                sideBuffer.put(out);
                break;
            case Overlay:
                if (side == CardSide.Front) {
                    sideBuffer = jobImageData.frontOData;
                } else {
                    sideBuffer = jobImageData.backOData;
                }
                sideBuffer.put(out);
                break;
            default:
                break;
        }
        return done;
    }

    /**
     * Rasterizes the yellow panel from byte 2 of each pixel; in colour mode it first rasterizes
     * the black panel through rasterizeKr in eKautom mode. It sets the static wrinkle curve that
     * rasterize2 reuses, runs LUT row 0, enhance with eY, thermalSmear and convertK, then narrows
     * chroma. Failures of rasterizeKr or convertK surface as card exceptions, while a false
     * readLuts returns false.
     */
    protected static boolean rasterize1(CardSide side, byte buf[], int mterX, ZxpJobVariables.JobImageData jobImageData, boolean bMono,
                                        boolean fDebugPrint, boolean fTextDL,
                                        int mtmLab, int mtmMed, int mtmDark, ImageRaster.Chroma chroma ) throws IOException, ZebraCardException {

        if (!readLuts()) {
            return false;
        }

        short[] sBuf = new short[1024*640];
        short[] sBuf1 = new short[1024*640];
        short[] sBuf2 = new short[1024*640];

        if(side == CardSide.Front) {
            jobImageData.frontYData = ByteBuffer.allocate(786432);
            jobImageData.frontYDataLen = 786432;
        }
        else {
            jobImageData.backYData = ByteBuffer.allocate(786432);
            jobImageData.backYDataLen = 786432;
        }

        if (!bMono && !rasterizeKr(side, buf, mterX, jobImageData, fDebugPrint, NOT_MONO_PANEL, PanelTypes.eKautom, fTextDL, mtmLab, mtmMed, mtmDark, DONT_USE_ADJ_PREV_METHOD, DONT_PRINT_GRAY_SCALE, null)) {
            throw new ZebraCardException("Internal image processing error occurred in rasterizeKr.");
        }

        double wScore = wrinkleScore(buf);
        // wScore is a multiple of 32, so the default threshold of 250 needs a dark square of eight
        // blocks (256).
        if( wScore > wrinkleSizeThreshold) {
            // A quadratic a*v*v + b*v + c that equals X1 with slope 1 at v = X1, so it joins the
            // identity smoothly. With scale 0.85 and xfactor 1, Y1 = 38.75, X1 = 77.5, a =
            // 0.00645, b = 0 and c = 38.75, which lifts a value of 0 to 38.75.
            xf_Y1 = (float) (255 * (1.0 - wrinkleAppliedScale) + 0.5);
            xf_X1 = (float) (2 * wrinkleXfactor * xf_Y1);

            coeff_a = xf_Y1 / (xf_X1 * xf_X1);
            coeff_b = 1 - 2*xf_Y1 / xf_X1;
            coeff_c = xf_Y1;
            wrinkle_Mod = true;
        }
        else {
            // a = 0, b = 1, c = 0 is the identity, and wrinkle_Mod false makes applyLUT skip the
            // curve anyway.
            xf_Y1 = 0;
            xf_X1 = 0;

            coeff_a = 0;
            coeff_b = 1;
            coeff_c = 0;
            wrinkle_Mod = false;
        }

        // Byte 2 of each three-byte pixel goes through LUT row 0, bent by the wrinkle curve.
        applyLUT( buf, sBuf, 2, 0, false, coeff_a, coeff_b,
                  coeff_c, xf_Y1, xf_X1, wrinkle_Mod);
        enhance(sBuf, sBuf2, PanelTypes.eY);
        thermalSmear(sBuf2, sBuf1, procParams[PanelTypes.eY.getValue()].hgf,
                     procParams[PanelTypes.eY.getValue()].hlf, procParams[PanelTypes.eY.getValue()].sgf,
                     procParams[PanelTypes.eY.getValue()].slf, procParams[PanelTypes.eY.getValue()].spread);
        // convertK's result becomes this method's result.
        boolean fHalftone = convertK(side, sBuf1, jobImageData, RibbonPanel.Yellow,
                                     (int) (procParams[PanelTypes.eY.getValue()].noise), mterX);
        if (!fHalftone) {
            throw new ZebraCardException("Internal image processing error occurred in convertK.");
        }
        if (!findChroma(buf, chroma)) {
            throw new ZebraCardException("Internal image processing error occurred in findChroma.");
        }
        return fHalftone;
    }

    /**
     * Rasterizes magenta (byte 1, LUT row 1) and cyan (byte 0, LUT row 2) from bMapY when it is
     * given, using the wrinkle curve of the last rasterize1. It rasterizes the overlay from
     * bMapYOut, a one-byte-per-pixel map, when that is given. If rasterizeO returns false, the
     * overlay buffer for the side is dropped and its length set to 0.
     */
    protected static boolean rasterize2(CardSide side, byte bMapY[], byte bMapYOut[], int mterX, ZxpJobVariables.JobImageData jobImageData, PanelTypes  dummyXpPanel) throws IOException {

        if (!readLuts()) {
            return false;
        }

        short[] sBuf = new short[1024*640];
        short[] sBuf1 = new short[1024*640];
        short[] sBuf2 = new short[1024*640];

        if (bMapY != null) {

            if(side == CardSide.Front) {
                jobImageData.frontMData = ByteBuffer.allocate(786432);
                jobImageData.frontMDataLen = 786432;
                jobImageData.frontCData = ByteBuffer.allocate(786432);
                jobImageData.frontCDataLen = 786432;
            }
            else {
                jobImageData.backMData = ByteBuffer.allocate(786432);
                jobImageData.backMDataLen = 786432;
                jobImageData.backCData = ByteBuffer.allocate(786432);
                jobImageData.backCDataLen = 786432;
            }

            // sBuf, sBuf1 and sBuf2 are reused for cyan; each stage overwrites every element, so
            // nothing from magenta carries over.
            applyLUT(bMapY, sBuf, 1, 1, NOT_MONO_PANEL, coeff_a, coeff_b, coeff_c, xf_Y1, xf_X1, wrinkle_Mod);
            enhance(sBuf, sBuf2, PanelTypes.eM);
            thermalSmear(sBuf2, sBuf1, procParams[PanelTypes.eM.getValue()].hgf,
                         procParams[PanelTypes.eM.getValue()].hlf, procParams[PanelTypes.eM.getValue()].sgf,
                         procParams[PanelTypes.eM.getValue()].slf, procParams[PanelTypes.eM.getValue()].spread);
            convertK(side, sBuf1, jobImageData, RibbonPanel.Magenta, (int) (procParams[PanelTypes.eM.getValue()].noise), mterX);
            applyLUT(bMapY, sBuf, 0, 2, NOT_MONO_PANEL, coeff_a, coeff_b, coeff_c, xf_Y1, xf_X1, wrinkle_Mod);
            enhance(sBuf, sBuf2, PanelTypes.eC);
            thermalSmear(sBuf2, sBuf1, procParams[PanelTypes.eC.getValue()].hgf,
                         procParams[PanelTypes.eC.getValue()].hlf, procParams[PanelTypes.eC.getValue()].sgf,
                         procParams[PanelTypes.eC.getValue()].slf, procParams[PanelTypes.eC.getValue()].spread);
            convertK(side, sBuf1, jobImageData, RibbonPanel.Cyan, (int) (procParams[PanelTypes.eC.getValue()].noise), mterX);

        }

        if (bMapYOut != null) {
            if (!rasterizeO(side, jobImageData,  bMapYOut, mterX, true, dummyXpPanel) ) {
                if(side == CardSide.Front) {
                    jobImageData.frontOData = null;
                    jobImageData.frontODataLen = 0;
                }
                else {
                    jobImageData.backOData = null;
                    jobImageData.backODataLen = 0;
                }
            }
        }
        return true;
    }

    /**
     * Rasterizes the black panel from byte 0 of each pixel, or from one byte per pixel when bMono
     * is set. It goes through LUT row 3 with the wrinkle curve off, then enhance, thermalSmear and
     * convertK with the eKd row.
     */
    protected static boolean rasterizeKd(CardSide side, byte bMapY[], int mterX, ZxpJobVariables.JobImageData jobImageData, boolean bMono) throws IOException {
        if (!readLuts()) {
            return false;
        }
        short[] sBuf = new short[1024*640];
        short[] sBuf1 = new short[1024*640];
        short[] sBuf2 = new short[1024*640];

        if(side == CardSide.Front) {
            jobImageData.frontKData = ByteBuffer.allocate(786432);
            jobImageData.frontKDataLen = 786432;
        }
        else {
            jobImageData.backKData = ByteBuffer.allocate(786432);
            jobImageData.backKDataLen = 786432;
        }

        // The curve arguments a = 1, b = 0 and c = 0 are ignored because wrinkle is false.
        applyLUT(bMapY, sBuf, 0, 3, bMono, 1.0f, 0, 0.0f, 0.0f, 0.0f, false);
        enhance(sBuf, sBuf2,  PanelTypes.eKd);
        thermalSmear(sBuf2, sBuf1, procParams[PanelTypes.eKd.getValue()].hgf,
                     procParams[PanelTypes.eKd.getValue()].hlf, procParams[PanelTypes.eKd.getValue()].sgf,
                     procParams[PanelTypes.eKd.getValue()].slf, procParams[PanelTypes.eKd.getValue()].spread);
        convertK(side, sBuf1, jobImageData, RibbonPanel.Black, (int) (procParams[PanelTypes.eKd.getValue()].noise), mterX);

        return true;
    }

    /**
     * Rasterizes the black panel from cMapBuf, three bytes per pixel or one with fDL1. In eKauto
     * and eKautom it first finds barcode and text masks, then splits tones into barcode, matted
     * and remaining parts that are enhanced with separate rows and blended back. Other panel
     * values take one enhance pass. buf2, when given, receives a flipped grey preview of the
     * enhanced tones. Parameter rows are read before readLuts, so procParams must already be
     * loaded.
     */
    protected static boolean rasterizeKr(CardSide side, byte[] cMapBuf, int mterX, ZxpJobVariables.JobImageData jobImageData, boolean fDebugPrint,
                                         boolean fDL1, PanelTypes xpPanels, boolean fTextDebugPrint,
                                         int mtmLab,
                                         int mtmMed,
                                         int mtmDark,
                                         boolean bUseAdjPrevMethod,
                                         boolean printGreyScale,
                                         byte buf2[] ) throws IOException
    {
        final PanelTypes ePanelK;
        final PanelTypes ePanelKt;
        final PanelTypes ePanelKp;
        final int erosion_K;
        final int erosion_Kt;

        boolean[] fBarCode = null;
        boolean[] fLowContrastText = null;
        boolean[] fMattedArea	 =  null;

        // findTextRegions fills its third argument with the thresholded mask and its fourth with
        // the grown one, so fLowContrastText holds the former and fMattedArea the latter.
        if ((xpPanels ==  PanelTypes.eKauto) || (xpPanels == PanelTypes.eKautom)) {
            fBarCode = new boolean[655360];
            findBarcode(cMapBuf, fDL1, fBarCode, false);
            fLowContrastText = new boolean[655360];
            fMattedArea = new boolean[655360];
            findTextRegions(cMapBuf, fDL1, fLowContrastText, fMattedArea, false);
        }

        // Row choice: eKauto uses the eK, eKt and eKp rows, and eKautom uses eKm, eKtm and eKpm.
        // Any other value uses its own row for all three, with no second erosion value.
        if (xpPanels == PanelTypes.eKauto) {
            ePanelK = PanelTypes.eK;
            ePanelKt = PanelTypes.eKt;
            ePanelKp = PanelTypes.eKp;
            erosion_K = (int) (procParams[PanelTypes.eK.getValue()].erosion);
            erosion_Kt = (int) (procParams[PanelTypes.eKt.getValue()].erosion);
        }
        else if (xpPanels == PanelTypes.eKautom) {
            ePanelK = PanelTypes.eKm;
            ePanelKt = PanelTypes.eKtm;
            ePanelKp = PanelTypes.eKpm;
            erosion_K = (int) (procParams[PanelTypes.eKm.getValue()].erosion);
            erosion_Kt = (int) (procParams[PanelTypes.eKtm.getValue()].erosion);
        }
        else {
            ePanelK = xpPanels;
            ePanelKt = xpPanels;
            ePanelKp = xpPanels;
            erosion_K = (int) (procParams[xpPanels.getValue()].erosion);
            erosion_Kt = 0;
        }

        if (!readLuts()) {
            return false;
        }

        short[] sBuf = new short[1024*640];
        short[] sBuf1 = new short[1024*640];
        short[] sBuf2 = new short[1024*640];
        short[] sBuf3 = new short[1024*640];
        short[] sBuf4 = new short[1024*640];
        short[] sBuf5 = new short[1024*640];
        short[] sBuf6 = new short[1024*640];
        short[] sBuf7 = new short[1024*640];

        byte[] cMap = new byte[1024*640];

        if(side == CardSide.Front) {
            jobImageData.frontKData = ByteBuffer.allocate(786432);
            jobImageData.frontKDataLen = 786432;
        }
        else {
            jobImageData.backKData = ByteBuffer.allocate(786432);
            jobImageData.backKDataLen = 786432;
        }

        // grey level image
        for(int i = 0; i < 640; i++)
            for(int j = 0; j < 1024; j++) {
                // Grey level: the byte itself with fDL1, otherwise the BT.601 luma of the three
                // bytes.
                int pos = i*1024+j;
                if(fDL1)
                    cMap[pos] = cMapBuf[pos];
                else
                    cMap[pos] = (byte) (int) ((cMapBuf[pos*3]&0xff)*0.299F + (cMapBuf[pos*3+1]&0xff)*0.587F + (cMapBuf[pos*3+2]&0xff)*0.114F);
            }

        // erode single black pixels next to white ones
        for( int i=0; i<640; i++ ) {
            // Stops at column 1022 so that pos1+1 stays in the row. When a 0 sits next to a 255 on
            // either side, the 0 gets the erosion value: erosion_K outside the automatic modes or
            // on barcode pixels, erosion_Kt elsewhere.
            for( int j=0; j<1023; j++ ) {
                int pos1 = i*1024+j;

                if (cMap[pos1] == 0 && (cMap[pos1+1]&0xff) == 255) {
                    // In the other modes fBarCode is null; the first operand is true there, so ||
                    // never reads it.
                    if ((xpPanels != PanelTypes.eKauto && xpPanels != PanelTypes.eKautom) || fBarCode[pos1]) {
                        cMap[pos1] = (byte) erosion_K;
                    }
                    else  {
                        cMap[pos1] = (byte) erosion_Kt;
                    }
                }
                else if( (cMap[pos1]&0xff)==255) {
                    if (cMap[pos1+1]==0) {
                        if ((xpPanels != PanelTypes.eKauto && xpPanels != PanelTypes.eKautom) || fBarCode[pos1+1]) {
                            cMap[pos1+1] = (byte) erosion_K;
                        }
                        else  {
                            cMap[pos1+1] = (byte) erosion_Kt;
                        }
                    }
                }
            }
        }

        // Planar tones (255 - grey) * 64: black 0 becomes 16320, white becomes 0, and an erosion
        // value of 64 becomes 12224.
        applyDefaultLUT( cMap, sBuf, 0, true);

        if ((xpPanels !=  PanelTypes.eKauto) && (xpPanels != PanelTypes.eKautom)) {
            if (bUseAdjPrevMethod) {
                for (int i = 0; i < 640; i++)
                    for (int j = 0; j < 1024; j++) {
                        int pos = i*1024+j;
                        // Keeps only full-black pixels, weakening those in runs. Each starts from
                        // 16383, or 14383 when the pixels above and below are black. 4000 is
                        // subtracted when the right neighbour is black, and 4000 more when it or
                        // the next one is. Inside a solid area that gives 14383 - 8000 = 6383,
                        // while an isolated pixel keeps 16383. All other pixels become 0.
                        if(sBuf[pos] == 16320) {

                            short sBuf1X = j < 1024 - 1 ? sBuf[pos+1] : 0;
                            short sBuf2X = j < 1022 ? sBuf[pos+2] : 0;
                            short sBuf3X = i < 640 - 1 ? sBuf[(i+1)*1024+j] : 0;
                            short sBuf4X = i > 0 ? sBuf[(i-1)*1024+j] : 0;
                            int val;
                            if (sBuf3X == 16320 && sBuf4X == 16320 )
                                val = 14383;
                            else
                                val = 16383;
                            if (sBuf1X == 16320 )
                                val-= 4000;
                            if (sBuf1X == 16320 || sBuf2X == 16320 )
                                val-= 4000;
                            sBuf3[pos] = (short) val;
                        }
                        else
                            sBuf3[pos] = 0;
                    }

                enhance(sBuf3, sBuf4,  xpPanels);
            }
            else {
                enhance(sBuf, sBuf4, xpPanels);
            }
        }
        else {
            // Splits the tones: barcode pixels move to sBuf1, matted pixels are copied to sBuf2,
            // and sBuf keeps what the pixel blend should print.
            for (int i = 0; i < 640; i++)
                for (int j = 0; j < 1024; j++) {
                    int pos = i*1024+j;
                    if (fBarCode[pos]) {
                        sBuf1[pos] = sBuf[pos];
                        sBuf2[pos] = 0;
                        sBuf[pos] = 0;
                        if (fTextDebugPrint) {
                            cMapBuf[pos*3+2] = cMapBuf[pos*3+1] = cMapBuf[pos*3+0] = (byte) 255;
                        }
                    }
                    else if (fMattedArea[pos]) {
                        sBuf2[pos] = sBuf[pos];
                        sBuf1[pos] = 0;
                        if (fLowContrastText[pos]) {
                            sBuf[pos] = 0;
                        }
                        else {
                            // A matted pixel outside low-contrast text is dropped from sBuf when
                            // its 7x7 neighbourhood holds no unmatted pixel, or holds one with
                            // tone 0. In the outer four rows or columns minV is 0, so it is
                            // dropped there too. Otherwise its tone stays.
                            int minV;
                            if ( i > 3 && j > 3 && i < 636 && j < 1020) {
                                minV = 1000000;
                                for (int x = i-3; x <= i+3; x++)
                                    for (int y = j-3; y <= j+3; y++)
                                        if (!fMattedArea[x*1024+y] && sBuf[x*1024+y] < minV)
                                            minV = sBuf[x*1024+y];
                            }
                            else
                                minV = 0;
                            if ( minV == 1000000 )
                                sBuf[pos] = 0;
                            else if ( minV == 0 )
                                sBuf[pos] = 0;
                        }
                        if (fTextDebugPrint) {
                            cMapBuf[pos*3+2] = cMapBuf[pos*3+1] = cMapBuf[pos*3+0] = (byte) 255;
                        }
                    }
                    else {
                        sBuf1[pos] = 0;
                        sBuf2[pos] = 0;
                        // Pixels in no region keep their grey tone only when printGreyScale is
                        // set.
                        if (!printGreyScale) {
                            sBuf[pos] = 0;
                        }
                    }
                }

            // Sharpens the remaining tones before they are turned into the pattern below.
            unsharpMask16(sBuf, pixelBlendUnsharpRadius, pixelBlendUnsharpAmount);

            // Barcode tones use the K row and matted tones use the Kt row.
            enhance(sBuf1, sBuf5, ePanelK);
            enhance(sBuf2, sBuf6, ePanelKt);

            // Cleared because the pattern loop writes only the cells it reaches.
            for (int i = 0; i < 640; i++)
                for (int j = 0; j < 1024; j++)
                    sBuf3[i*1024+j] = 0;

            // spread the averaged grey level over a skewed 3x4 pixel pattern
            for (int i = 1; i < 698; i += 3) {
                // Places cells on a lattice 3 rows by 4 columns apart: each 4-column step also
                // moves the cell down a row, each 3-row step moves it right a column, and the
                // twelve-step terms pull both back. (i, j) = (1, 1) gives (1, 1), (4, 1) gives (4,
                // 2), (1, 5) gives (2, 5) and (13, 1) gives (12, 1). The bounds test leaves room
                // for the block to the right and below.
                for (int j = 1; j < 1117; j += 4) {
                    int row = j/4 + i - (j/12)*3 - i/12;
                    int col = i/3 + j - (i/12)*4 - j/12;
                    if (row + 1 < 640 && col + 2 < 1024) {
                        double sum = 0.0;
                        for (int y = col - 1; y <= col + 2; y++)
                            for (int x = row - 1; x <= row + 1; x++)
                                sum += (double) sBuf[x*1024+y];
                        // Average of the 3x4 block, rows row-1..row+1 and columns col-1..col+2.
                        double avg = sum / 12.0;
                        int pos = row*1024+col;
                        double topLeft, top, topRight;
                        double left, center, right, farRight;
                        double bottom;
                        // Above 256, the block fills in the order right, left, top, bottom,
                        // top-right, top-left, far-right, each step taking 6250 off level and
                        // capped at 12500, with the centre always 16000. An average of 8192 gives
                        // a level of 18750: right and left get 12500, top 6250 and the rest 0.
                        // Four cells of the block are always 0.
                        if ( avg > 256.0 ) {
                            double level = (int) (3.0 * (avg / 16384.0 * 12500.0));
                            topLeft = level - 31250.0;
                            top = level - 12500.0;
                            topRight = level - 25000.0;
                            left = level - 6250.0;
                            right = level - 0.0;
                            farRight = level - 37500.0;
                            bottom = level - 18750.0;

                            if( bottom < 0.0 ) bottom = 0.0;
                            if( bottom > 12500.0 ) bottom = 12500.0;
                            if( left < 0.0 ) left = 0.0;
                            if( left > 12500.0 ) left = 12500.0;
                            if( right < 0.0 ) right = 0.0;
                            if( right > 12500.0 ) right = 12500.0;
                            if( farRight < 0.0 ) farRight = 0.0;
                            if( farRight > 12500.0 ) farRight = 12500.0;
                            if( topLeft < 0.0 ) topLeft = 0.0;
                            if( topLeft > 12500.0 ) topLeft = 12500.0;
                            if( top < 0.0 ) top = 0.0;
                            if( top > 12500.0 ) top = 12500.0;
                            if( topRight < 0.0 ) topRight = 0.0;
                            if( topRight > 12500.0 ) topRight = 12500.0;
                            center = 16000.0;
                        }
                        else {
                            center = 0.0;
                            left = 0.0;
                            right = 0.0;
                            topLeft = 0.0;
                            topRight = 0.0;
                            top = 0.0;
                            farRight = 0.0;
                            bottom = 0.0;
                        }
                        sBuf3[pos - 1024 - 1] = (short) (int) topLeft;
                        sBuf3[pos - 1024    ] = (short) (int) top;
                        sBuf3[pos - 1024 + 1] = (short) (int) topRight;
                        sBuf3[pos - 1024 + 2] = (short) (int) 0.0;
                        sBuf3[pos        - 1] = (short) (int) left;
                        sBuf3[pos           ] = (short) (int) center;
                        sBuf3[pos        + 1] = (short) (int) right;
                        sBuf3[pos        + 2] = (short) (int) farRight;
                        sBuf3[pos + 1024 - 1] = (short) (int) 0.0;
                        sBuf3[pos + 1024    ] = (short) (int) bottom;
                        sBuf3[pos + 1024 + 1] = (short) (int) 0.0;
                        sBuf3[pos + 1024 + 2] = (short) (int) 0.0;
                    }
                }
            }

            // The pattern is enhanced with the Kp row.
            enhance(sBuf3, sBuf4, ePanelKp);

            // Blend: barcode pixels take the larger of pattern and barcode tone, low-contrast text
            // takes the matted tone, other matted pixels take 30 % pattern and 70 % matted, and
            // the rest keep the pattern alone.
            for (int i = 0; i < 640; i++)
                for (int j = 0; j < 1024; j++) {
                    int pos = i*1024+j;
                    if (fBarCode[pos]) {
                        if (sBuf4[pos] < sBuf5[pos])
                            sBuf4[pos] = sBuf5[pos];
                    }
                    else if (fLowContrastText[pos]) {
                        sBuf4[pos] = sBuf6[pos];
                    }
                    else if (fMattedArea[pos]) {
                        sBuf4[pos] = (short) (int) (sBuf4[pos] * 0.3F + sBuf6[pos] * 0.7F);
                    }
                }
        }

        // Preview flipped top to bottom, with grey = 255 - tone*255/20000 clamped to 0..255. A
        // tone of 10000 gives 128, and 20000 or more gives 0.
        if (buf2 != null) {
            for( int i=0; i<640; i++ )
            for( int j=0; j<1024; j++ )
            {

                int pos = ((639-i)*1024+j)*3;
                int newval = 255-(sBuf4[(i*1024+j)]*255/20000);
                if( newval > 255)newval = 255;
                if( newval < 0 ) newval = 0;

                buf2[pos + 2] = buf2[pos + 1] = buf2[pos + 0] = (byte) newval;
            }
        }

        // Smear and dither use the K-row parameters of the chosen mode.
        thermalSmear(sBuf4, sBuf7, procParams[ePanelK.getValue()].hgf,
                     procParams[ePanelK.getValue()].hlf, procParams[ePanelK.getValue()].sgf,
                     procParams[ePanelK.getValue()].slf, procParams[ePanelK.getValue()].spread);

        convertK(side, sBuf7, jobImageData, RibbonPanel.Black, (int) (procParams[ePanelK.getValue()].noise), mterX);
        return true;
    }

    /**
     * Rasterizes the overlay panel. Byte 0 of each pixel, one byte per pixel when fOver is set, is
     * mapped with the default (255 - v) * 64 curve and processed with the xpPanels row. Returns
     * false only if readLuts does.
     */
    static boolean rasterizeO(final CardSide side, final ZxpJobVariables.JobImageData jobImageData, byte[] byteMapY,
                              final int mterX, final boolean fOver, final PanelTypes xpPanels) throws IOException {
        if (!readLuts()) {
            return false;
        }
        short[] shortBuf = new short[1024 * 640];
        short[] shortBufHt = new short[1024 * 640];
        short[] shortBufThermoSmear = new short[1024 * 640];

        if(side == CardSide.Front) {
            jobImageData.frontOData = ByteBuffer.allocate(786432);
            jobImageData.frontODataLen = 786432;
        }
        else {
            jobImageData.backOData = ByteBuffer.allocate(786432);
            jobImageData.backODataLen = 786432;
        }
        applyDefaultLUT(byteMapY, shortBuf, 0, fOver);
        enhance(shortBuf, shortBufHt, xpPanels);
        thermalSmear(shortBufHt, shortBufThermoSmear, procParams[xpPanels.getValue()].hgf,
                     procParams[xpPanels.getValue()].hlf, procParams[xpPanels.getValue()].sgf,
                     procParams[xpPanels.getValue()].slf, procParams[xpPanels.getValue()].spread);
        convertK(side, shortBufThermoSmear, jobImageData,  RibbonPanel.Overlay, (int) (procParams[xpPanels.getValue()].noise), mterX);

        return true;
    }

    /**
     * Computes tone (255 - v) * 64 for each of the 640 x 1024 pixels: 0 gives 16320, 128 gives
     * 8128 and 255 gives 0. Planar input steps one byte per pixel with color as an offset;
     * interleaved input steps three bytes and color picks the byte.
     */
    private static void applyDefaultLUT(byte[] cMapBuf, short[] sBuf, int color, boolean fPlanar) {
        int x, y;

        for( x = 0; x < 640; x++ ) {
            for( y = 0; y < 1024; y++ ) {
                if (fPlanar) {
                    int pos1 = x*1024+y;
                    int pos2 = pos1+color;
                    sBuf[pos1] = (short) ((255 - (int) (cMapBuf[pos2] & 0xff)) * 64);
                }
                else {
                    int pos1 = x*1024+y;
                    int pos2 = 3*pos1+color;
                    sBuf[pos1] = (short) ((255 - (int) (cMapBuf[pos2] & 0xff)) * 64);
                }
            }
        }
    }

    /**
     * Maps each pixel's byte through LUTS[lut]. With wrinkle on, a byte below X1 is first replaced
     * by the curve value, at least Y1, and truncated to an index; from X1 up the byte is used
     * directly. With the default curve, byte 0 reads entry 38 and byte 40 reads entry 49.
     */
    private static void applyLUT(byte[] cMapBuf, short[] sBuf, int color, int lut, boolean fPlanar,
                                 float a, float b, float c, float Y1, float X1, boolean wrinkle) {

        int x = 0, y = 0;

        for (x = 0; x < 640; x++) {
            for (y = 0; y < 1024; y++) {
                int pos1 = x * 1024 + y;
                int pos2 = 0;
                if (!fPlanar) {
                    pos2 = 3 * pos1 + color;
                } else {
                    pos2 = pos1 + color;
                }
                if (wrinkle) {
                    float pA = (a * (cMapBuf[pos2] & 0xff) + b) * (cMapBuf[pos2] & 0xff) + c;

                    if ((cMapBuf[pos2] & 0xff) < X1) {
                        if (pA > Y1) {
                            sBuf[pos1] = (short) LUTS[lut][(int) pA];
                        } else {
                            sBuf[pos1] = (short) LUTS[lut][(int) Y1];
                        }
                    } else {
                        sBuf[pos1] = (short) LUTS[lut][(cMapBuf[pos2] & 0xff)];
                    }
                }
                else {
                    sBuf[pos1] = (short) LUTS[lut][(cMapBuf[pos2]&0xff)];
                }
            }
        }
    }

    /**
     * Sharpens and rescales one panel. For each pixel, the non-zero kern taps times sharp are
     * summed over the neighbours and clamped to plus or minus SHARP_CLIP. That sum is added to the
     * pixel, multiplied by scale*userScale, offset by scale*userBias*16383 + bias*64, and clamped
     * to plus or minus 32767. With all kern taps 0, scale 1, userScale 1 and both biases 0, the
     * output equals the input.
     */
    private static void enhance(short[] sBuf1, short[] sBuf2, PanelTypes panels ) {
        double[] kernel_map = new double[13];
        int[] coord_map = new int[13];
        double gain = procParams[panels.getValue()].scale * procParams[panels.getValue()].userScale;
        double offset = procParams[panels.getValue()].scale * procParams[panels.getValue()].userBias * 16383.0 + procParams[panels.getValue()].bias * 64.0;
        double amount = procParams[panels.getValue()].sharp;
        double inner = 0;
        int x = 0;
        int y = 0;
        int i = 0;

        int count =0;
        // Precomputes flat offsets and weights of the non-zero taps for the interior loop; the tap
        // at row -1, column 1 becomes offset -1023.
        for( i = 0; i < 13; i++ ) {

            if( procParams[panels.getValue()].kern[i] != 0) {
                coord_map[count] = Rx[i]*1024+Cx[i];
                kernel_map[count] = procParams[panels.getValue()].kern[i] * amount;
                count++;
            }

        }
        for( x=0; x<640; x++ ) {
            for( y=0; y<1024; y++ ) {
                inner = 0.f;
                // fast inner
                if( x>=1 && x<=638 && y>=1 && y<=1018 ) {

                    for( i=0; i<count; i++ ) {
                        double val1 = kernel_map[i];
                        if( val1 != 0 )
                            inner += (val1 * sBuf1[coord_map[i]+(x*1024+y)]);
                    }
                }
                // slow inner
                else {

                    // Near the border all 13 taps are applied, with pixels outside the image
                    // treated as 0.
                    for( i=0; i<13; i++ )
                    {
                        int xx = Rx[i]+x, yy = Cx[i]+y;

                        inner += (xx>=0 && xx<=640-1 && yy>=0 && yy<=1024-1 ? sBuf1[(xx)*1024+(yy)] : (short) 0)
                                 * procParams[panels.getValue()].kern[i] * amount;
                    }
                }

                if( inner > SHARP_CLIP)
                    inner = SHARP_CLIP;
                else if( inner < -SHARP_CLIP)
                    inner = -SHARP_CLIP;

                int result = (int) ((inner+sBuf1[x*1024+y]) * gain + offset);
                if( result >= 32767 )
                    result = 32767;
                if( result <= -32767 )
                    result = -32767;
                sBuf2[x*1024+y] = (short) (result);
            }
        }
    }

    // Models the heat build-up and spread of the print head along each line.
    private static void thermalSmear(short[] inBuff, short[] outBuf, double hgf, double hlf, double sgf, double slf, double spread)
    {
        // The four factors are scaled by fixed divisors: with hlf 65536 headLoss is 1, and with
        // slf 32768 shuttleLoss is 0.5.
        float headGain = (float) hgf * 6.0F / 131072.0F;
        float headLoss = (float) hlf / 65536.0F;
        float shuttleGain = (float) sgf * 32.0F / 65536.0F;
        float shuttleLoss = (float) slf / 65536.0F;
        // There are 138 cells, of which cells 16 to 122 receive image rows.
        float[] head = new float[138];
        float[] shuttle = new float[138];

        for( int x=0; x<138; x++ ){
            shuttle[x] = 0.0F;
            head[x] = 0.0F;
        }

        // Column 1023 is copied unchanged, since the loop below starts at 1022.
        for(int x=0;x<640;x++) {
            outBuf[x*1024+1023] = inBuff[x*1024+1023];
        }

        // Processes columns from 1022 down to 0. Cells 16 to 122 each cover six image rows,
        // (x-16)*6 to +5, so the 107 cells reach row 641, and rows past 639 count as 0. A pixel's
        // output is its input minus its cell's head value from the previous column, floored at 0.
        for( int y=1022; y>=0; y-- ) {

            for( int x=0; x<138; x++ ){

                float head1 = head[x];
                float shuttle1 = shuttle[x];
                int acc = 0;

                if( x>=16 && x<123 ){
                    for( int x1 = 0; x1 < 6; x1++){
                        int x2 = (x-16)*6+x1;
                        short val = x2 < 640 ? inBuff[x2*1024+y] : 0;

                        acc+= val;
                        if( x2 < 640 ) {
                            int diff = val-(int) head1;
                            if(diff>= 0)
                                outBuf[x2*1024+y] = (short) diff;
                            else
                                outBuf[x2*1024+y] = 0;
                        }
                    }
                }
                // head moves toward the mean input by headGain, and flow leaves it toward shuttle.
                // shuttle keeps slf's share of its value plus flow times shuttleGain. Cells
                // outside 16..122 have acc 0 and only decay.
                float head2 = head1+(acc/6.0F-head1)*headGain;
                float flow = (head2-shuttle1*0.03125F)*headLoss;
                float shuttle2 = shuttle1*shuttleLoss+flow*shuttleGain;

                head[x] = head2-flow;
                shuttle[x] = shuttle2;
            }

            // Spreads head across neighbouring cells with weights spread, 1 - 2*spread and spread,
            // reading pre-update neighbours through prev; cells 0 and 137 are left alone. A spread
            // of 0.25 gives weights 0.25, 0.5 and 0.25.
            float prev = head[0];
            for (int x = 1; x < 137; x++) {
                float sum = prev + head[x+1];
                float sp = (float) spread;
                float val = sum*sp + head[x]*(1.0F-sp*2.0F);
                prev = head[x];
                head[x] = val;
            }
        }
    }

    /**
     * Sets every row's user scale to 1 and user bias to 0, the identity in enhance, creating any
     * missing rows. Does nothing before procParams exists.
     */
    protected static void resetUserScaleBiases()	{
        if (procParams == null)
            return;

        for (int i = 0; i < N_PANEL_TYPES; i++) {
            if (null == procParams[i])
                procParams[i] = new ProcessParams();
            procParams[i].userBias = 0;
            procParams[i].userScale = 1;
        }
    }

    /**
     * Overrides one row's user factors. panel must be 0 to 17 and procParams must be loaded, or
     * the array access throws. The values last until they are overwritten or reset.
     */
    protected static void setUserScaleBias(int panel, double userScale, double userBias) {
        procParams[panel].userBias = userBias;
        procParams[panel].userScale = userScale;
    }

    /**
     * Loads procParams and the global settings once; later calls return true without reading while
     * readProcParams is set. The resource /resources/<filename> is tried on ImageRaster's
     * classpath first, then the same name in a resources folder under FileUtils.getJarFilePath.
     * Non-numeric tokens are skipped, so labels may sit between values. The file holds up to 18
     * rows of ten settings, then up to 18 rows of 13 kernel taps, then seven trailing values. A
     * file that ends early makes Scanner throw NoSuchElementException, and the flag stays clear.
     */
    public static boolean readProcessParams(String filename) throws IOException {
        Scanner scanner           = null;
        InputStream in            = null;
        try {
            if(!readProcParams) {
                // A fresh array on each load; resetUserScaleBiases fills it with rows of scale 0
                // and user factors 1 and 0 until the file supplies values.
                procParams = new ProcessParams[N_PANEL_TYPES];
                resetUserScaleBiases();
                in = ImageRaster.class.getResourceAsStream(String.format(Locale.US,"/resources/%s",filename));
                if(in == null) {
                    in                = new FileInputStream(FileUtils.getJarFilePath(Raster.class) + File.separator + "resources" + File.separator + filename);
                }
                scanner           = new Scanner(in);
                // Locale.US so that decimals use a point whatever the default locale.
                scanner.useLocale( Locale.US );
                for(int i = 0;(scanner.hasNext()) && (i < N_PANEL_TYPES); i++) {
                    if (null == procParams[i]) {
                        procParams[i] = new ProcessParams();
                    }
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    // Order per row: scale, bias, sharp, noise, erosion, hgf, hlf, sgf, slf,
                    // spread.
                    procParams[i].scale = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].bias = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].sharp = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].noise = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].erosion  = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].hgf = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].hlf = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].sgf = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].slf = scanner.nextDouble();
                    while(!scanner.hasNextDouble()) {
                        scanner.next();
                    }
                    procParams[i].spread = scanner.nextDouble();
                }
                for(int i = 0;(scanner.hasNext()) && (i < N_PANEL_TYPES); i++) {
                    if (null == procParams[i]) {
                        procParams[i] = new ProcessParams();
                    }
                    for (int j = 0; j < 13; j++) {
                        while (!scanner.hasNextDouble()) {
                            scanner.next();
                        }
                        procParams[i].kern[j] = scanner.nextDouble();
                    }
                }
                // Trailing values in order: parasitic resistance, wrinkle dark threshold, size
                // threshold, applied scale and x factor, then unsharp radius and amount.
                while(!scanner.hasNextDouble()) {
                    scanner.next();
                }
                parasiticResistance = scanner.nextDouble();
                while(!scanner.hasNextDouble()) {
                    scanner.next();
                }
                wrinkleDarkThreshold = scanner.nextDouble();
                while(!scanner.hasNextDouble()) {
                    scanner.next();
                }
                wrinkleSizeThreshold = scanner.nextDouble();
                while(!scanner.hasNextDouble()) {
                    scanner.next();
                }
                wrinkleAppliedScale = scanner.nextDouble();
                while(!scanner.hasNextDouble()) {
                    scanner.next();
                }
                wrinkleXfactor = scanner.nextDouble();
                while(!scanner.hasNextDouble()) {
                    scanner.next();
                }
                pixelBlendUnsharpRadius = scanner.nextDouble();
                while(!scanner.hasNextDouble()) {
                    scanner.next();
                }
                pixelBlendUnsharpAmount = scanner.nextDouble();
                // Set only after every value has been read, so a failed read is retried on the
                // next call.
                readProcParams          = true;
            }
        }
        catch(URISyntaxException ex) {
            // A URISyntaxException surfaces as an IOException with the same message.
            throw new IOException(ex.getLocalizedMessage(),ex);
        }
        finally {
            if (scanner != null) {
                scanner.close();
            }
            // closeQuietly ignores a null stream and any close errors.
            IOUtils.closeQuietly(in);
        }

        return true;
    }

    /**
     * Both names must be non-null, since equals is called on them. A changed colour name forces a
     * full reload, which also re-reads the Kd row; a changed Kd name re-reads only row 3.
     */
    public static void setLutsFilenames(String currentLutsFilename, String currentLutsKdFilename) {
        if (!currentLutsFilename.equals(Raster.currentLutsFilename)) {
            readLuts = false;
            Raster.currentLutsFilename = currentLutsFilename;
        }
        if (!currentLutsKdFilename.equals(Raster.currentLutsKdFilename)) {
            readLutsKd = false;
            Raster.currentLutsKdFilename = currentLutsKdFilename;
        }
    }

    /**
     * Loads LUTS when it is flagged stale. The colour file is read as triples for rows 0, 1 and 2
     * until no number remains, and the Kd file gives one value per entry for row 3. Entries past
     * the file's end stay 0.0, and more than 256 entries throw ArrayIndexOutOfBoundsException. A
     * colour file whose count is not a multiple of three makes nextDouble throw. Returns true or
     * throws.
     */
    public static boolean readLuts() throws IOException {
        Scanner scanner           = null;
        InputStream in            = null;
        try {
            if (!readLuts) {
                int i = 0;

                // A fresh array, so the Kd row is marked stale and read again below.
                LUTS = new double[4][256];
                readLutsKd = false;

                in = ImageRaster.class.getResourceAsStream(String.format(Locale.US,"/resources/%s",currentLutsFilename));
                if(in == null) {
                    in = new FileInputStream(FileUtils.getJarFilePath(Raster.class) + File.separator + "resources" + File.separator + currentLutsFilename);
                }
                scanner = new Scanner(in);
                scanner.useLocale( Locale.US );
                while(scanner.hasNextDouble()) {
                    LUTS[yIndex][i] = scanner.nextDouble();
                    LUTS[mIndex][i] = scanner.nextDouble();
                    LUTS[cIndex][i] = scanner.nextDouble();
                    i++;
                }
                // The colour scanner is closed here; the finally block closes whichever scanner
                // was opened last.
                scanner.close();
                IOUtils.closeQuietly(in);
                readLuts = true;
            }
            if (!readLutsKd) {
                int i = 0;
                in = ImageRaster.class.getResourceAsStream(String.format(Locale.US,"/resources/%s",currentLutsKdFilename));
                if(in == null) {
                    in = new FileInputStream(FileUtils.getJarFilePath(Raster.class) + File.separator + "resources" + File.separator + currentLutsKdFilename);
                }

                scanner = new Scanner(in);
                scanner.useLocale( Locale.US );
                while (scanner.hasNextDouble()) {
                    LUTS[kdIndex][i] = scanner.nextDouble();
                    i++;
                }
                readLutsKd = true;
            }
        }
        catch(URISyntaxException ex) {
            throw new IOException(ex.getLocalizedMessage(),ex);
        }
        finally {
            if (null != scanner) {
                scanner.close();
            }
            IOUtils.closeQuietly(in);
        }

        return true;
    }

    /**
     * Bytes per 1-bit row, rounded up to a multiple of 4. / binds before &, so it is ((w + 31) /
     * 8) & ~3: 640 gives 80 and 641 gives 84.
     */
    private static int widthMonoBytes(int w) {
        return (w + 31) / 8 & (~(4 - 1));
    }

    /**
     * Bytes per 24-bit row, 3w rounded up to a multiple of 4: 1022 gives 3068 and 1023 gives 3072.
     */
    private static int width24Bytes(int w) {
        return w * 3 + 3 & (~(4 - 1));
    }

    // Size of the largest square of dark 32x32 blocks found in any colour channel, in pixels.
    private static double wrinkleScore(byte cMapBuf[])
    {
        // For each of the three bytes of a pixel, marks 32x32 blocks on a 20 by 32 grid where at
        // least 512 of the 1024 pixels are below wrinkleDarkThreshold. It then grows a square from
        // each dark block while the next row and column of blocks are dark. The best side over all
        // three channels, counted in blocks, is multiplied by 32, so a lone dark block scores 32.
        int nSquares = 32;
        boolean[] fR = new boolean[640];
        int wScore = 0;
        int threshold = (int) (wrinkleDarkThreshold);

        for( int i=0; i<3; i++ ){
            for(int j=0; j<20; j++){
                for(int k=0; k<nSquares; k++){
                    int x0 = j*nSquares;
                    int l = 0;

                    for( int x =x0; x < (j+1)*nSquares; x++ ) {
                        for( int y =k*nSquares; y< (k+1)*nSquares; y++ ) {
                            if ((cMapBuf[(x*1024+y)*3+i]&0xff)< threshold )
                                l++;
                        }
                    }
                    // fR is reused for each channel; index j*32+k is block row j, block column k.
                    fR[x0+k] = l >= 512;
                }
            }
            for(int j=0; j<19; j++)
                for(int k=0; k<31; k++) {
                    if( fR[j*nSquares+k] ) {
                        int s = 0;
                        while (true) {
                            s++;
                            int n = 0;
                            // Tests the new column k+s and the new row j+s of the square grown to
                            // side s+1. The search stops at a gap, or when the square touches
                            // block row 19 or block column 31.
                            while (n < s+1 && fR[(j+n)*nSquares+(k+s)] && fR[(j+s)*nSquares+(k+n)])
                                n++;
                            if (n != s+1 || k+s >= 31 || j+s >= 19) {
                                if (n == s+1)
                                    s = s+1;
                                if (s > wScore)
                                    wScore = s;
                                break;
                            }
                        }
                    }
                }
        }
        return wScore*32;
    }

    /**
     * Per-plane counts of pixels set on the current line; convertK clears them before each line
     * and reads them after it.
     */
    private static int[] pulses = new int[N_PULSES];

    /**
     * Sets pixel x of line line in the planes selected by val's bits, in 16-bit words stored high
     * byte first, with lower pixel numbers in higher bits. Columns x+mterX below 288 go to even
     * words from 12 and the rest to odd words from 1, so with mterX 0 word 0 is left for
     * convertK's compensation word. Example: x 300 gives 300-256-32 = 12, word 1, mask 1 << 3.
     * Returns true.
     */
    private static boolean set_pixel(byte[] bit_image, int mterX, int x, int line, short val, int[] pulses) {
        int pix_num = (x+mterX);
        int bit_num = pix_num & 15;
        // Each line record is 8 planes x 48 words, with lines stored last to first to match
        // convertK's compensation words.
        int offset = (1023-line)*8*48;
        if(pix_num < 288) {
            offset += pix_num/16*2+16-4;
        }
        else{
            pix_num -= 256;
            offset += (pix_num-32)/16*2+1;
        }

        int off1 = offset*2;
        int bit_mask = 1 << (15-bit_num);
        int word;

        // Planes are 96 bytes apart and take val bits 2, 8, none, 0x20, 0x40, 0x10, 4 and 1 in
        // order; plane 2 is set for every pixel whatever val is.
        if((val & 2) == 2) {
            word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
            bit_image[off1]      = (byte) (word >> 8 & 255);
            bit_image[off1+1]    = (byte) (word & 255);
            pulses[0]++;
        }

        off1 += 96;
        if((val & 8) == 8) {
            word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
            bit_image[off1]      = (byte) (word >> 8 & 255);
            bit_image[off1+1]    = (byte) (word & 255);
            pulses[1]++;
        }

        off1 += 96;
        word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
        bit_image[off1]      = (byte) (word >> 8 & 255);
        bit_image[off1+1]    = (byte) (word & 255);
        pulses[2]++;

        off1 += 96;
        if((val & 0x20) == 0x20) {
            word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
            bit_image[off1]      = (byte) (word >> 8 & 255);
            bit_image[off1+1]    = (byte) (word & 255);
            pulses[3]++;
        }

        off1 += 96;
        if((val & 0x40) == 0x40) {
            word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
            bit_image[off1]      = (byte) (word >> 8 & 255);
            bit_image[off1+1]    = (byte) (word & 255);
            pulses[4]++;
        }

        off1 += 96;
        if((val & 0x10) == 0x10) {
            word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
            bit_image[off1]      = (byte) (word >> 8 & 255);
            bit_image[off1+1]    = (byte) (word & 255);
            pulses[5]++;
        }

        off1 += 96;
        if((val & 4) == 4) {
            word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
            bit_image[off1]      = (byte) (word >> 8 & 255);
            bit_image[off1+1]    = (byte) (word & 255);
            pulses[6]++;
        }

        off1 += 96;
        if((val & 1) == 1) {
            word = (bit_image[off1] & 255) << 8 | bit_image[off1+1] & 255 | bit_mask;
            bit_image[off1]      = (byte) (word >> 8 & 255);
            bit_image[off1+1]    = (byte) (word & 255);
            pulses[7]++;
        }

        return true;
    }

    /**
     * Square of x; the int product wraps once |x| exceeds 46340.
     */
    private static int sqr(int x) { return x*x; }


}

/*
 * Builds, queues and monitors card printer jobs on top of a ZXPPrn device object, a background
 * ProcessJob thread and an ImageRaster. Each job method takes a named Mutex, copies the
 * job-control settings and the ribbon description into jobVariables.jobSettings, and validates its
 * input. Where images are involved it fills and rasterizes the shared graphics table
 * zxpPrinter.grData, and where magnetic encoding is involved it converts track data. It then calls
 * buildJob to queue the job and return its action id. Each job method resets job variables,
 * settings and graphics in a finally block through cleanUpJobData. Direct card-movement commands
 * instead hold two connection-named MutexLocks around an open connection, and destroy cancels
 * work, waits for the queue to drain and stops the thread.
 */
package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.MonoConversionType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.mutex.internal.Mutex;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.JobUtilA;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPBase;
import com.zebra.sdk.zxp.comm.internal.ZXPBase.Response;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.common.internal.ZxpValidatorUtil;
import com.zebra.sdk.zxp.job.internal.Raster.PanelTypes;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends JobUtilA, whose constructor receives the connection; the inherited connection field is
 * what the card-movement methods open and close and what the MutexLock names are built from.
 */
public class ZxpJob extends JobUtilA {
    /**
     * Upper bound in milliseconds that destroy waits for pending and active jobs after cancelling;
     * 15000 gives 15 seconds.
     */
    private static final long MAX_WAIT_FOR_JOBS_TIMEOUT = 15000l;
    /**
     * Shutdown hook registered in init and removed in destroy; it stops the job thread if the JVM
     * exits while the hook is still registered.
     */
    private OnShuttingDown onShuttingDown;
    /**
     * Pause in milliseconds between status polls in readMagData.
     */
    private static final int MAG_READ_INTERVAL = 500;
    /**
     * Source of action ids, device settings and device checks (mag encoder, smart card encoder,
     * alarms, job buffer) used by every job method.
     */
    private Helpers helpers = null;
    private ZXPPrn zxpPrinter = null;
    private ZxpJobVariables jobVariables = null;
    private JobControlProvider jobSettings = null;
    private ImageRaster imageRaster = null;
    private ProcessJob processJob = null;
    /**
     * Hold the two connection-named locks from lockMutexes while a card-movement command runs;
     * each is null when not held, which releaseMutexLocks relies on.
     */
    private MutexLock atomic = null;
    private MutexLock atomic1 = null;
    /**
     * Track strings for the current magnetic job; clearMagTrackData blanks them and
     * convertTrackData fills them before the job is built.
     */
    public TrackData magTrkData = new TrackData();
    /**
     * Positive while no job's graphics are in use; populateGraphicsDataStruct waits for a positive
     * value. It starts at 0 until init sets it to 1.
     */
    private final AtomicInteger grClearedFlag = new AtomicInteger();

    /**
     * Holder for the three magnetic track strings, each defaulting to empty so an unset track
     * reads as an empty string rather than null.
     */
    public class TrackData {
        public String track1 = "";
        public String track2 = "";
        public String track3 = "";
    }

    /**
     * ZxpJob constructor - initializes objects and creates print job thread.
     *
     * @param conn {@link Connection}
     * @param out {@link ZXPPrn}
     * @param help {@link Helpers}
     * @param varWrapper {@link ZxpJobVariables}
     * @param sw {@link JobControlProvider}
     */
    public ZxpJob(final Connection conn, final ZXPPrn out, final Helpers help,
            final ZxpJobVariables varWrapper, final JobControlProvider sw) {
        super(conn);
        // All collaborator wiring and the job thread start happen in init, after the superclass
        // has stored the connection.
        init(out, help, varWrapper, sw);
    }

    private void init(final ZXPPrn out, final Helpers help,
            final ZxpJobVariables varWrapper, final JobControlProvider sw) {
        // Marks graphics as free before anything else so the first job's
        // populateGraphicsDataStruct does not wait.
        setGraphicsClearedFlag(1);
        this.zxpPrinter = out;
        this.helpers = help;
        this.jobVariables = varWrapper;
        this.jobSettings = sw;
        // The raster and the ProcessJob both work on the same ZXPPrn, so images formatted here are
        // what the job thread later sends.
        this.imageRaster = new ImageRaster(this.zxpPrinter);
        this.processJob = new ProcessJob(zxpPrinter, helpers.getSettings());
        // The printer gets a reference to the ProcessJob before the thread starts.
        zxpPrinter.setProcessJob(processJob);
        processJob.startJobThread();
        // Waits in 100 ms steps until the job thread reports it is running; there is no upper
        // bound on this wait.
        while (!processJob.threadRunning) {
            Sleeper.sleep(100l);
        }
        // The hook lets the JVM stop the job thread at exit; destroy removes it again.
        onShuttingDown = new OnShuttingDown();
        onShuttingDown.setJob(this);
        Runtime.getRuntime().addShutdownHook(onShuttingDown);
    }

    /**
     * Returns a new Mutex object per call; the methods here pass fixed names, and the
     * job-submission methods all pass the same one.
     */
    public synchronized Mutex createMutex(String name) {
        return new Mutex(name);
    }

    /**
     * Shutdown-hook thread; it receives its job through setJob and, when run, stops the job
     * thread, ignoring a TimeoutException since the JVM is exiting.
     */
    private class OnShuttingDown extends Thread {
        private ZxpJob job = null;

        public void run() {
            try {
                if(job != null && job.processJob != null) {
                    job.processJob.stopJobThread();
                }
            } catch (TimeoutException e) {}
        }

        public void setJob(ZxpJob j) {
            job = j;
        }
    }

    /**
     * Creates the lock named from the connection's simple name; paired with SYMBOLIC_LOCK in
     * lockMutexes.
     */
    private void ATOMIC_OPERATION() throws ConnectionException {
        atomic = new MutexLock("Global_ZXP3-AtomicOperation-"
                + connection.getSimpleConnectionName());
    }

    /**
     * Second lock, named from connection.toString() rather than the simple name; releaseMutexLocks
     * releases it before the first.
     */
    private void SYMBOLIC_LOCK() throws ConnectionException {
        atomic1 = new MutexLock("Global_ZXP3-Mutex-" + connection.toString());
    }

    @Override
    public void cancel(int jobId) throws ZebraCardException {
        // Takes no job mutex; it only sets the printer's cancel flag for jobId and passes any
        // error reported into error to checkForError.
        CardError error = new CardError("cancel");

        zxpPrinter.setJobCancelFlag(jobId, error);
        Helpers.checkForError(error, new ZXPBase.Response());
    }

    /**
     * Stores the job's id, copy counts and mode flags in jobVariables.jobSettings, then hands the
     * job to the printer: data map, status map and queue entry, in that order. The action id is
     * recorded in helpers only after the queue call's error has been checked.
     */
    private int buildJob(final int copies, final boolean readMag,
            final EnumSet<DataSource> srcs, final boolean encodeSc,
            CardError error) throws ConnectionException, SettingsException, ZebraCardException {
        // The id is taken before any setting is written so job_id, the status map and the queue
        // entry all use the same value.
        int iActionId = helpers.getNextActionId();

        jobVariables.jobSettings.put("job_id", Integer.toString(iActionId));
        jobVariables.jobSettings.put("copies_requested",
                Integer.toString(copies));
        // copies_completed starts at 0 for every new job, whatever the previous job left.
        jobVariables.jobSettings.put("copies_completed", "0");
        // readMag marks the job as magnetic-only. data_source is written only when a source set is
        // given; otherwise the value already in jobSettings stays, which is how a template's data
        // source reaches the job.
        if (readMag) {
            jobVariables.jobSettings.put("mag_only", "yes");
            if (srcs != null) {
                Iterator<DataSource> ids = srcs.iterator();
                int startPos = 0;
                // ORs the sources' values into one bitmask; for example sources whose values are 1
                // and 4 give data_source "5".
                while (ids.hasNext()) {
                    startPos |= ids.next().getValue();
                }
                jobVariables.jobSettings.put("data_source",
                        Integer.toString(startPos));
            }
        } else {
            jobVariables.jobSettings.put("mag_only", "no");
        }

        // smartcard_only is always written, yes or no, so a value from an earlier job never
        // carries over.
        if (encodeSc) {
            jobVariables.jobSettings.put("smartcard_only", "yes");
        } else {
            jobVariables.jobSettings.put("smartcard_only", "no");
        }

        // initJobDataMap receives the whole jobVariables, so every setting above must be written
        // before this call.
        zxpPrinter.initJobDataMap(jobVariables);
        zxpPrinter.initJobStatusMap(iActionId);
        zxpPrinter.addJobToQueue(iActionId, error);
        // The error from addJobToQueue is checked before the action id is stored in helpers.
        Helpers.checkForError(error, new Response());
        helpers.setActionId(iActionId);

        return iActionId;
    }

    /**
     * Reads the job's status once and reports whether it finished successfully. It returns true
     * only for a printStatus containing done_ok, and false while the job is still running or when
     * error holds an ID. It throws for a nonzero printer error value or a finished-with-failure
     * status.
     */
    private boolean pollJobStatus(final int iActionId,
            final boolean reportStatus, CardError error) throws ZebraCardException {
        JobStatusInfo status = new JobStatusInfo();

        status.alarmInfo = new AlarmInfo();
        status.errorInfo = new AlarmInfo();

        boolean deviceReady = false;

        // On a clean read with reportStatus set, prints one line of status, position, mag, alarm
        // and error values to standard output for readMagData's displayOutput.
        zxpPrinter.getJobStatus(iActionId, status, error);
        if (error.getID() == 0) {
            if (reportStatus) {
                System.out.format(
                        "Job %d: status:%s, position:%s, mag:%s, alarm:%d, error:%d%n",
                        iActionId, status.printStatus, status.cardPosition,
                        status.magneticEncoding, status.alarmInfo.value,
                        status.errorInfo.value);
            }
        }

        Helpers.checkForError(error, new Response());

        // A nonzero errorInfo value wins over the print status: it is copied into error, so the
        // caller's finally block sees it, and thrown with the matching ZMTError text.
        int lastError = status.errorInfo.value;
        if (lastError != 0) {
            error.setID(lastError);
            throw new ZebraCardException(lastError, (String) ZMTError.getErrorMap().get(lastError));
        }

        if (error.getID() != 0) {
            deviceReady = false;
        } else {
            String errStr = "";

            // done_error and both cancelled states end the job with code 65015 and a message
            // naming the action id; any other status that lacks done_ok leaves deviceReady false
            // so the caller keeps polling.
            if (status.printStatus.contains("done_error")) {
                errStr = String.format("ActionID %d: done_error", iActionId);
                deviceReady = false;
            } else if (status.printStatus.contains("cancelled_by_user")) {
                errStr = String.format("ActionID %d: cancelled_by_user",
                        iActionId);
                deviceReady = false;
            } else if (status.printStatus.contains("cancelled_by_error")) {
                errStr = String.format("ActionID %d: cancelled_by_error",
                        iActionId);
                deviceReady = false;
            } else if (status.printStatus.contains("done_ok")) {
                deviceReady = true;
            }

            if (!errStr.isEmpty()) {
                throw new ZebraCardException(65015, errStr);
            }
        }

        return deviceReady;
    }

    /**
     * Converts every entry in zxpPrinter.grData into printer panels through imageRaster, picking
     * color, overlay or monochrome handling by print type, and records per-side results such as
     * color offsets and mono print types in jobVariables. Image parameter files for the installed
     * ribbon are loaded first. An IOException is rethrown as SettingsException with the same
     * message.
     */
    private void rasterizeImageData(CardError error)
            throws ConnectionException, SettingsException, ZebraCardException {
        try {
            ZxpSettings settings = (ZxpSettings) helpers.getSettings();
            String value;
            String ribbonType;

            // The ribbon description drives both the parameter files loaded below and the yellow
            // offset choice for color images.
            ribbonType = settings.getSettingById(
                    "media_info.ribbon.description", error).getValue();

            boolean damuPrinter = helpers.isDamuPrinter();
            PrintOptimizationMode printOptMode = PrintOptimizationMode.Speed;

            // Always default to speed with non-damu printers
            if (damuPrinter) {
                // Print optimization for damu printers
                String pom = jobVariables.jobSettings
                        .get("image.print_optimization");
                // fromString parses the image.print_optimization job setting; the resulting mode
                // is passed with the ribbon type when the parameter files are loaded.
                printOptMode = PrintOptimizationMode.fromString(pom);
            }

            imageRaster.loadImageParameterFiles(ribbonType,
                    damuPrinter, printOptMode);
            // Clears scale biases left from the previous job before color images set new per-panel
            // values.
            imageRaster.resetUserScaleBiases();

            int imgIndex = 0;
            // The loop covers every graphics object counted so far, as stored by
            // populateGraphicsDataStruct at indexes 0 to count minus one.
            int imageCount = zxpPrinter.getGraphicsObjectCount();
            // The device's print_type setting must read 2_side for a job with both front and back
            // graphics.
            final boolean isDualSidedJobConfigured =
                    settings.getSettingById("print_type", error)
                        .getValue().equals("2_side");

            boolean formattedFront = false;
            boolean formattedBack = false;

            for (imgIndex = 0; imgIndex < imageCount; imgIndex++) {
                final CardSide cardSide = zxpPrinter.grData.get(imgIndex).side;

                // isDualSidedJob scans the whole grData table, so with any front and any back
                // entry and a device not set to 2_side this throws on the first image, before
                // anything is rasterized.
                if (isDualSidedJob() && !isDualSidedJobConfigured) {
                    String errMsg = ZMTError.errorMap.get(65016);
                    throw new ZebraCardException(65016, errMsg);
                } else if (cardSide == CardSide.Front) {
                    formattedFront = true;
                    imageRaster.imageParams.yOffset = Integer
                            .parseInt(settings
                                    .getSettingById(
                                            "mech_adjustments.card_y_offset_front",
                                            error).getValue());
                } else if (cardSide == CardSide.Back) {
                    formattedBack = true;
                    imageRaster.imageParams.yOffset = Integer
                            .parseInt(settings
                                    .getSettingById(
                                            "mech_adjustments.card_y_offset_back",
                                            error).getValue());
                }

                Integer yellowOffset;
                switch (zxpPrinter.grData.get(imgIndex).printType) {

                    case Color: {
                        double powerAdjustment;
                        // Ribbons whose description contains HALF or THIRD pass a yellow offset of
                        // 0 into the color raster; other ribbons pass null.
                        if (ribbonType.contains("HALF")
                                || ribbonType.contains("THIRD")) {
                            yellowOffset = Integer.valueOf(0);
                        } else {
                            yellowOffset = null;
                        }

                        // Per-panel power adjustments for the side are parsed as integers from the
                        // job settings and applied to yellow, magenta and cyan at index 0; a
                        // missing or non-numeric value throws NumberFormatException.
                        if (cardSide == CardSide.Front) {
                            powerAdjustment = Integer
                                    .parseInt(jobVariables.jobSettings
                                            .get("imaging_parameters.user_power_adjustments.front.yellow"));
                            imageRaster.setUserScaleBias(PanelTypes.eY, 0,
                                    powerAdjustment);
                            powerAdjustment = Integer
                                    .parseInt(jobVariables.jobSettings
                                            .get("imaging_parameters.user_power_adjustments.front.magenta"));
                            imageRaster.setUserScaleBias(PanelTypes.eM, 0,
                                    powerAdjustment);
                            powerAdjustment = Integer
                                    .parseInt(jobVariables.jobSettings
                                            .get("imaging_parameters.user_power_adjustments.front.cyan"));
                            imageRaster.setUserScaleBias(PanelTypes.eC, 0,
                                    powerAdjustment);
                        } else {
                            powerAdjustment = Integer
                                    .parseInt(jobVariables.jobSettings
                                            .get("imaging_parameters.user_power_adjustments.back.yellow"));
                            imageRaster.setUserScaleBias(PanelTypes.eY, 0,
                                    powerAdjustment);
                            powerAdjustment = Integer
                                    .parseInt(jobVariables.jobSettings
                                            .get("imaging_parameters.user_power_adjustments.back.magenta"));
                            imageRaster.setUserScaleBias(PanelTypes.eM, 0,
                                    powerAdjustment);
                            powerAdjustment = Integer
                                    .parseInt(jobVariables.jobSettings
                                            .get("imaging_parameters.user_power_adjustments.back.cyan"));
                            imageRaster.setUserScaleBias(PanelTypes.eC, 0,
                                    powerAdjustment);
                        }

                        // color returns an offset, stored as offset_front or offset_back only when
                        // the call left no error ID and returned a value.
                        Integer colorOffset = imageRaster.color(imgIndex, cardSide,
                                (int) imageRaster.imageParams.yOffset,
                                jobVariables, yellowOffset, error);
                        if (error.getID() == 0 && colorOffset != null) {
                            if (cardSide == CardSide.Front) {
                                jobVariables.jobSettings.put("offset_front",
                                        Integer.toString(colorOffset));
                            } else {
                                jobVariables.jobSettings.put("offset_back",
                                        Integer.toString(colorOffset));
                            }
                        }
                        break;
                    }

                    case Overlay: {
                        // Overlay images use the same side offset as color and mono but take no
                        // power adjustments or bias.
                        imageRaster.overlay(imgIndex, cardSide,
                                (int) imageRaster.imageParams.yOffset, jobVariables, error);
                        break;
                    }

                    case MonoK:
                    case MonoKHigh:
                    case WhiteResin:
                    case MonoWhite:
                    case MonoWhiteHigh:
                    case GrayDye: {
                        int bias = 0;
                        PrintType printType = zxpPrinter.grData.get(imgIndex).printType;

                        // White print types force Text monochrome optimization for their side,
                        // overriding what the job settings held.
                        if (printType == PrintType.MonoWhite ||
                                printType == PrintType.MonoWhiteHigh ||
                                printType == PrintType.WhiteResin) {
                            if (cardSide == CardSide.Front)
                                jobVariables.jobSettings.put(
                                    "image.front.monochrome_optimization",
                                    MonoConversionType.Text.toString());
                            else
                                jobVariables.jobSettings.put(
                                    "image.back.monochrome_optimization",
                                    MonoConversionType.Text.toString());
                        }

                        // The mono print type is recorded per side, but print_type in jobSettings
                        // is a single key, so with mono images on both sides the later image's
                        // type is the one left there.
                        if (cardSide == CardSide.Front) {
                            jobVariables.jobImageData.frontMonoPrintType = printType;
                        } else {
                            jobVariables.jobImageData.backMonoPrintType = printType;
                        }

                        jobVariables.jobSettings.put("print_type",
                                printType.toString());

                        // monochrome_bias is read from the device settings, not the job settings,
                        // for every mono image.
                        value = ((ZxpSettings) helpers.getSettings())
                                .getSettingById(
                                        "imaging_parameters.monochrome_bias",
                                        error).getValue();
                        bias = Integer.parseInt(value);
                        imageRaster.mono(imgIndex, cardSide,
                                (int) imageRaster.imageParams.yOffset, jobVariables, bias,
                                error);

                        break;
                    }

                    // Any other print type ends the job with 65008 before it is built.
                    default: {
                        throw new ZebraCardException(65008, "Invalid print type.");
                    }
                }
            }

            // dual_sided is yes whenever a back image was rasterized, with or without a front one:
            // front only gives no, back only gives yes, both give yes.
            if ((formattedFront && formattedBack) || formattedBack) {
                jobVariables.jobSettings.put("dual_sided", "yes");
            } else {
                jobVariables.jobSettings.put("dual_sided", "no");
            }

        } catch (IOException e) {
            // The IOException is kept as the cause, so its stack trace survives the conversion.
            String msg = e.getLocalizedMessage();
            throw new SettingsException(msg, e);
        }
    }

    /**
     * Widens the int to long for the comparison in populateGraphicsDataStruct.
     */
    private long getGraphicsClearedFlag() {
        return grClearedFlag.get();
    }

    /**
     * Clears the printer's graphics table and re-initializes per-job image data under the
     * BuildGraphicsLayers mutex; unlocking in finally releases it even if clearing throws.
     */
    private void clearGraphicsLayers() throws ConnectionException {
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-BuildGraphicsLayers");

        try {
            mutex.lock();
            zxpPrinter.clearGraphicsData();
            jobVariables.initJobImageDataInfo();
        } finally {
            mutex.unlock();
        }
    }

    /**
     * 1 marks graphics as free and 0 as in use; the AtomicInteger makes a set in one thread
     * visible to a waiting thread.
     */
    private void setGraphicsClearedFlag(int flag) {
        grClearedFlag.set(flag);
    }

    /**
     * Copies non-empty track arguments into magTrkData; an empty or null track keeps the blank
     * left by clearMagTrackData, so callers clear first or a previous job's track would remain.
     * MagEncodingType.valueOf throws if mag.encoding_type is missing or not a constant name.
     */
    private void convertTrackData(final String track1, final String track2,
            final String track3, CardError error) throws ZebraCardException {
        MagEncodingType t = MagEncodingType.valueOf(jobVariables.jobSettings
                .get("mag.encoding_type"));

        if (track1 != null && !track1.isEmpty()) {
            magTrkData.track1 = track1;
            // Only ISO upper-cases track 1, so "abc" becomes "ABC" before validation; tracks 2 and
            // 3 are stored as given.
            if (t == MagEncodingType.ISO) {
                magTrkData.track1 = magTrkData.track1.toUpperCase();
            }
        }

        if (track2 != null && !track2.isEmpty()) {
            magTrkData.track2 = track2;
        }

        if (track3 != null && !track3.isEmpty()) {
            magTrkData.track3 = track3;
        }

        // ISO and JIS data is validated, and a validation failure is thrown with its own code and
        // text; other encoding types skip validation.
        if (t == MagEncodingType.ISO || t == MagEncodingType.JIS) {
            ZxpValidatorUtil.validateMagData(magTrkData, error);

            if (error.getID() != 0) {
                throw new ZebraCardException(error.getID(), error.getDesc());
            }
        }

        // JIS jobs have mag.coercivity forced to Low after validation, overriding the job setting.
        if (t == MagEncodingType.JIS) {
            jobVariables.jobSettings.put("mag.coercivity",
                    CoercivityType.Low.toString());
        }
    }

    /**
     * Recreates magTrkData if it has been set to null, since the field is public, then blanks all
     * three tracks.
     */
    private void clearMagTrackData() {
        if (magTrkData == null) {
            magTrkData = new TrackData();
        }

        magTrkData.track1 = "";
        magTrkData.track2 = "";
        magTrkData.track3 = "";
    }

    /**
     * Resets job variables, then job-control settings, then graphics, and sets the cleared flag
     * last so a thread waiting in populateGraphicsDataStruct only proceeds once graphics are gone.
     * Called from every job method's finally block.
     */
    protected void cleanUpJobData() throws SettingsException, ConnectionException {
        jobVariables.resetJobVars();
        resetJobSettings();
        clearGraphicsLayers();
        setGraphicsClearedFlag(1);
    }

    /**
     * True when contact encoding is yes or contactless is anything other than none, both compared
     * ignoring case; a missing key throws NullPointerException.
     */
    protected boolean isSmartcardJobConfigured(
            final Map<String, String> jobSettings) {
        if (jobSettings.get("smart_card.contact").equalsIgnoreCase("yes")
                || !jobSettings.get("smart_card.contactless")
                        .equalsIgnoreCase("none")) {
            return true;
        }
        return false;
    }

    /**
     * Casts the JobControlProvider from the constructor to ZxpJobControl; any other type fails
     * here with ClassCastException.
     */
    private void resetJobSettings() throws SettingsException {
        ((ZxpJobControl) jobSettings).resetJobSettings();
    }
    
    /**
     * Validates each GraphicsInfo and appends it to zxpPrinter.grData at the next free index,
     * formatting image data as it goes. Per entry it checks type and data presence, duplicate side
     * and print type, print type against the ribbon, the WhiteResin restriction, the object cap
     * and bits per pixel, in that order. A list of two starting from an empty table fills indexes
     * 0 and 1 and leaves the count at 2.
     */
    private void populateGraphicsDataStruct(
            final List<GraphicsInfo> graphicsInfoList, CardError error)
            throws ConnectionException, SettingsException, ZebraCardException {
        int imgIndex = 0;

        // Waits in 5 ms steps while the cleared flag is 0 or less. Job methods call this before
        // they set the flag to 0 themselves; calling it after that in the same thread would never
        // return.
        while (getGraphicsClearedFlag() <= 0) {
            Sleeper.sleep(5l);
        }

        for (GraphicsInfo e : graphicsInfoList) {
            if (e.graphicType == null) {
                throw new SettingsException(
                        "Invalid [GraphicsInfo.graphicType] value.");
            }

            // GraphicType.NA entries need no image data; every other type does.
            if (e.graphicType != GraphicType.NA && e.graphicData == null) {
                throw new SettingsException(
                        "Invalid [GraphicsInfo.graphicData] value.");
            }

            Response response = new Response();
            // The print type name serves as the description in validation messages.
            final String desc = e.printType.name();

            // Rejects a second entry with the same side and print type as one already checked for
            // this job.
            helpers.checkDuplicatePrintTypes(e.side, e.printType, error);
            Helpers.checkForError(error, response);

            // The ribbon description is lower-cased before the print type is checked against it.
            ZxpValidatorUtil.validatePrintType(
                    ((ZxpSettings)helpers.getSettings())
                    .getSettingById("media_info.ribbon.description", error)
                    .getValue().toLowerCase(),
                    desc, e.printType, error);

            if (error.getID() != 0) {
                throw new ZebraCardException(error.getID(), error.getDesc());
            }

            // WhiteResin is refused on damu printers with 65008 even when the ribbon check passed.
            if (helpers.isDamuPrinter() &&
                    e.printType == PrintType.WhiteResin) {
                throw new ZebraCardException(65008, "WhiteResin is not valid with ZXP3C printers.");
            }

            zxpPrinter.initGraphicsData();
            // The table's current count is this entry's index; 260 or more means the table is
            // full, so at most 260 objects fit, at indexes 0 to 259.
            imgIndex = zxpPrinter.getGraphicsObjectCount();

            if (imgIndex >= 260) {
                throw new ZebraCardException(65012,
                        "Maximum number of graphics objects have been added.");
            }


            // Bits per pixel are checked only for entries that carry image data.
            if (e.graphicType != GraphicType.NA) {
                ZxpValidatorUtil.validateImageBpp(e.graphicData.getImageData(),
                        desc, e.printType, error);
                if (error.getID() != 0) {
                    throw new ZebraCardException(error.getID(), error.getDesc());
                }
            }

            ZXPPrn.GraphicsData gr = zxpPrinter.new GraphicsData();

            gr.side = e.side;
            gr.printType = e.printType;
            gr.graphicType = e.graphicType;

            if (e.graphicType != GraphicType.NA) {
                gr.imageSize = e.graphicData.getImageData().length;
                gr.imageData = new byte[gr.imageSize];
                gr.imageData = e.graphicData.getImageData();
                // Width and height are read as little-endian 32-bit integers at byte offsets 18
                // and 22 of the image data; data shorter than 26 bytes makes getInt throw
                // IndexOutOfBoundsException.
                gr.imageWidth = ByteBuffer.wrap(gr.imageData)
                        .order(ByteOrder.LITTLE_ENDIAN).getInt(18);
                gr.imageHeight = ByteBuffer.wrap(gr.imageData)
                        .order(ByteOrder.LITTLE_ENDIAN).getInt(22);

                // formatImage receives only the index, so the entry is stored in grData first.
                zxpPrinter.grData.put(imgIndex, gr);
                imageRaster.formatImage(imgIndex, error);
                if (error.getID() != 0) {
                    // Image processing failed, invalidate graphics object
                    zxpPrinter.grData.get(imgIndex).imageSize = 0;
                    zxpPrinter.grData.get(imgIndex).imageWidth = 0;
                    zxpPrinter.grData.get(imgIndex).imageHeight = 0;
                    zxpPrinter.grData.get(imgIndex).imageData = null;
                    // The count is not advanced on failure, and the caller's cleanUpJobData clears
                    // the table afterwards.
                    throw new ZebraCardException(error.getID(), error.getDesc());
                }
            } else {
                // NA entries are stored with size 0 and no data but still take an index and count
                // toward the 260 limit.
                zxpPrinter.grData.put(imgIndex, gr);
                zxpPrinter.grData.get(imgIndex).imageSize = 0;
                zxpPrinter.grData.get(imgIndex).imageData = null;
            }

            zxpPrinter.setGraphicsObjectCount(++imgIndex);
        }

    }

    /**
     * Unlocks atomic1 before atomic, the reverse of creation in lockMutexes, and nulls each so a
     * second call does nothing; a lock never created, as when lockMutexes failed partway, is
     * skipped.
     */
    private void releaseMutexLocks() throws ConnectionException {
        if (atomic1 != null) {
            atomic1.unlock();
            atomic1 = null;
        }

        if (atomic != null) {
            atomic.unlock();
            atomic = null;
        }
    }

    /**
     * Creates the simple-name lock first and the connection-string lock second; callers pair this
     * with releaseMutexLocks in a finally block.
     */
    protected void lockMutexes() throws ConnectionException {
        ATOMIC_OPERATION();
        SYMBOLIC_LOCK();
    }

    /**
     * Reports the ProcessJob flag that init waits on; false if no ProcessJob exists.
     */
    public boolean isJobThreadRunning() {
        if (processJob != null) {
            return processJob.threadRunning;
        }

        return false;
    }

    /**
     * True only when grData holds at least one Front and at least one Back entry; entries with
     * other sides are ignored.
     */
    private boolean isDualSidedJob() {
        boolean formattedFront = false;
        boolean formattedBack = false;

        Iterator<Entry<Integer, ZXPPrn.GraphicsData>> j = zxpPrinter.grData
                .entrySet().iterator();

        while (j.hasNext()) {
            CardSide side = j.next().getValue().side;
            if (side == CardSide.Front) {
                formattedFront = true;
            } else if (side == CardSide.Back) {
                formattedBack = true;
            }
        }

        return formattedFront && formattedBack;
    }

    /**
     * Builds the job-control overrides for a template: card source and destination when set and
     * non-empty, data_source as the OR of the template's sources, delete_after as yes or no, and
     * the mag settings only when readMag is true, so a non-mag template leaves the mag settings as
     * they were.
     */
    private Map<String, String> generateTemplateJobSettingsMap(
            TemplateJob tJob, boolean readMag) {
        Map<String, String> map = new HashMap<String, String>();

        if (tJob.jobInfo.cardSource != null &&
                !tJob.jobInfo.cardSource.toString().isEmpty()) {
            map.put("card.source", tJob.jobInfo.cardSource.toString());
        }

        if (tJob.jobInfo.cardDestination != null &&
                !tJob.jobInfo.cardDestination.toString().isEmpty()) {
            map.put("card.destination", tJob.jobInfo.cardDestination.toString());
        }

        if (tJob.jobInfo.dataSource != null) {
            Iterator<DataSource> ids = tJob.jobInfo.dataSource.iterator();
            int startPos = 0;
            while (ids.hasNext()) {
                startPos |= ids.next().getValue();
            }
            map.put("data_source", Integer.toString(startPos));
        }

        map.put("delete_after", tJob.jobInfo.deleteJob ? "yes" : "no");

        if (readMag) {
            // These four reads assume magInfo and its coercivity, encodingType and side are set
            // whenever readMag is true.
            map.put("mag.coercivity", tJob.magInfo.coercivity.toString());
            map.put("mag.encoding_type", tJob.magInfo.encodingType.toString());
            map.put("mag.side", tJob.magInfo.side.toString());
            map.put("mag.verify", tJob.magInfo.verify ? "yes" : "no");
        }

        return map;
    }

    /**
     * Encodes smart card.
     *
     * @param copies {@link Integer}
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws SettingsException - A settings error occurred
     * @throws ZebraCardException - A printer or job error occurred
     *
     * @return jobId {@link Integer} Id of smart card job to be encoded
     */
    @Override
    public int smartCardEncode(int copies) throws ConnectionException,
            SettingsException, ZebraCardException {
        // Order: lock, mark graphics in use, confirm a smart card encoder over a briefly opened
        // connection, copy settings, then validate and queue.
        CardError error = new CardError("smartCardEncode");
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-Job");

        try {
            int iActionId = 0;
            mutex.lock();
            // Marks graphics in use once the lock is taken. cleanUpJobData in finally resets it.
            setGraphicsClearedFlag(0);

            // The connection is opened only for the encoder check and closed in finally even if
            // the check throws.
            try {
                connection.open();
                helpers.checkForSmartCard(error);
            } finally {
                connection.close();
            }

            // Settings and the ribbon description are copied before copies is validated, so a bad
            // copies value is reported only after that read.
            jobVariables.jobSettings.putAll(((ZxpJobControl) jobSettings)
                    .getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description",
                    ((ZxpSettings) helpers.getSettings()).getSettingById(
                            "media_info.ribbon.description", error).getValue());

            if (copies <= 0) {
                throw new ZebraCardException(65008,
                        "Invalid [copies] value, must be greater than 0.");
            }

            // Rejects the job when neither contact nor contactless encoding is configured in the
            // copied settings.
            if (!isSmartcardJobConfigured(jobVariables.jobSettings)) {
                throw new ZebraCardException(65008,
                        "No smartcard job configuration settings found.");
            }

            if (helpers.isJobBufferFull()) {
                throw new ZebraCardException(13008,
                        ZMTError.errorMap.get(13008));
            }

            // No graphics are involved, so image data is initialized empty and buildJob is told
            // this is a smartcard-only job.
            jobVariables.initJobImageDataInfo();
            iActionId = buildJob(copies, false, null, true, error);

            return iActionId;
        } finally {
            cleanUpJobData();
            mutex.unlock();
        }
    }

    @Override
    public int printTemplate(int copies, TemplateJob template)
            throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("printTemplate");
        final Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-Job");
        int iActionId = 0;
        boolean readMag = false;
        boolean usedLocalGraphics = false;

        try {
            mutex.lock();

            // A template must carry graphics; magnetic data is optional and used only when both
            // magInfo and magData are present.
            if (template.graphicsData == null || template.graphicsData.isEmpty()) {
                throw new ZebraCardException(65008,
                        "Invalid [graphicsData] value, cannot be empty or null.");
            }

            if (copies <= 0) {
                throw new ZebraCardException(65008,
                        "Invalid [copies] value, must be greater than 0.");
            }

            // readMag here only decides whether mag settings are applied and track data converted;
            // the job is built with readMag false, so it is queued with mag_only no.
            if (template.magInfo != null && template.magData != null) {
                helpers.checkForMag(error);
                readMag = true;
            }

            if (helpers.isJobBufferFull()) {
                throw new ZebraCardException(13008,
                        ZMTError.errorMap.get(13008));
            }

            // When the raster has no graphics object, the template's own one is used and cleaned
            // up in finally; one set earlier by a caller stays in place.
            if (imageRaster.getGraphics() == null) {
                setGraphics(template.zebraCardGraphics);
                usedLocalGraphics = true;
            }

            // The template overrides are written into the job-control provider before the copy, so
            // they appear in jobVariables.jobSettings.
            Map<String, String> templateSettingsMap = generateTemplateJobSettingsMap(
                    template, readMag);
            ((ZxpJobControl) jobSettings).setSettingValues(templateSettingsMap);

            jobVariables.jobSettings.putAll(((ZxpJobControl) jobSettings)
                    .getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description",
                    ((ZxpSettings) helpers.getSettings()).getSettingById(
                            "media_info.ribbon.description", error).getValue());

            // Graphics are loaded before the cleared flag is set to 0, since
            // populateGraphicsDataStruct waits on that flag.
            populateGraphicsDataStruct(template.graphicsData, error);

            setGraphicsClearedFlag(0);
            // Image data info is reset after graphics are loaded and before rasterizing, which
            // fills it per side.
            jobVariables.initJobImageDataInfo();

            Response response = new Response();
            rasterizeImageData(error);
            Helpers.checkForError(error, response);


            // The encoder type is validated before the tracks are cleared and converted.
            if (readMag) {
                ZxpValidatorUtil.validateMagEncoderType(MagEncodingType.valueOf(jobVariables.jobSettings
                                .get("mag.encoding_type")), error);
                Helpers.checkForError(error, response);
                clearMagTrackData();
                convertTrackData(template.magData.track1Data,
                        template.magData.track2Data, template.magData.track3Data,
                        error);
            }

            iActionId = buildJob(copies, false, null, false, error);

            return iActionId;
        } finally {
        	// Graphics cleanup runs before cleanUpJobData, which also clears the graphics table
        	// and releases graphics for the next job.
        	if (usedLocalGraphics)
        		imageRaster.cleanUpGraphics();
            cleanUpJobData();
            mutex.unlock();
        }
    }

    /**
     * Encodes magnetic track data.
     *
     * @param copies {@link Integer}
     * @param track1 {@link String}
     * @param track2 {@link String}
     * @param track3 {@link String}
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws SettingsException - A settings error occurred
     * @throws ZebraCardException - A printer or job error occurred
     *
     * @return jobId {@link Integer} Id of the magnetic encode job
     */
    @Override
    public int magEncode(int copies, final String track1,
            final String track2, final String track3)
            throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("magEncode");
        // Sets the printer's own graphics-cleared flag before the mutex is taken; this class's
        // grClearedFlag stays as is until cleanUpJobData sets it to 1.
        zxpPrinter.setGraphicsClearedFlag(0);
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-Job");

        try {
            int iActionId = 0;
            mutex.lock();
            helpers.checkForMag(error);
            jobVariables.jobSettings.putAll(((ZxpJobControl) jobSettings)
                    .getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description",
                    ((ZxpSettings) helpers.getSettings()).getSettingById(
                            "media_info.ribbon.description", error).getValue());

            // At least one track must be non-empty; the checks run in order, so empty tracks are
            // reported before a bad copies value or a full job buffer.
            if ((track1 == null || track1.isEmpty())
                    && (track2 == null || track2.isEmpty())
                    && (track3 == null || track3.isEmpty())) {
                throw new ZebraCardException(65008, "No magnetic track data to encode.");
            } else if (copies <= 0) {
                throw new ZebraCardException(65008, "Invalid [copies] value, must be greater than 0.");
            } else if (helpers.isJobBufferFull()) {
                throw new ZebraCardException(13008, ZMTError.errorMap.get(13008));
            }

            Response response = new Response();
            ZxpValidatorUtil.validateMagEncoderType(
                    MagEncodingType.valueOf(jobVariables.jobSettings
                            .get("mag.encoding_type")),
                            error);
            Helpers.checkForError(error, response);
            clearMagTrackData();
            convertTrackData(track1, track2, track3, error);
            jobVariables.initJobImageDataInfo();
            // readMag true makes buildJob mark the job mag_only; no source set is passed, so
            // data_source comes from the job settings.
            iActionId = buildJob(copies, true, null, false, error);

            return iActionId;
        } finally {
            cleanUpJobData();
            mutex.unlock();
        }
    }

    /**
     * Prints image on front or back of card and encodes magnetic track.
     *
     * @param copies {@link Integer}
     * @param imageArray List<{@link GraphicsInfo}>
     * @param track1 {@link String}
     * @param track2 {@link String}
     * @param track3 {@link String}
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws SettingsException - A settings error occurred
     * @throws ZebraCardException - A printer or job error occurred
     *
     * @return jobId {@link Integer} Id of the magnetic print and encode job
     */
    @Override
    public int printAndMagEncode(int copies,
            final List<GraphicsInfo> imageArray, final String track1,
            final String track2, final String track3)
            throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("printAndMagEncode");
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-Job");

        try {
            int iActionId = 0;
            mutex.lock();

            // Encoder presence is checked into error before any argument is validated.
            helpers.checkForMag(error);

            if (imageArray == null || imageArray.isEmpty()) {
                throw new ZebraCardException(65008, "Invalid [graphicsData] value, cannot be empty or null.");
            } else if ((track1 == null || track1.isEmpty())
                    && (track2 == null || track2.isEmpty())
                    && (track3 == null || track3.isEmpty())) {
                throw new ZebraCardException(65008, "No magnetic track data to encode.");
            } else if (copies <= 0) {
                throw new ZebraCardException(65008, "Invalid [copies] value, must be greater than 0.");
            } else if (helpers.isJobBufferFull()) {
                throw new ZebraCardException(13008, ZMTError.errorMap.get(13008));
            }

            jobVariables.jobSettings.putAll(((ZxpJobControl) jobSettings)
                    .getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description",
                    ((ZxpSettings) helpers.getSettings()).getSettingById(
                            "media_info.ribbon.description", error).getValue());

            // Graphics are loaded and rasterized first, then track data is validated and
            // converted, so an image error stops the job before any magnetic check.
            populateGraphicsDataStruct(imageArray, error);

            setGraphicsClearedFlag(0);
            jobVariables.initJobImageDataInfo();

            Response response = new Response();

            rasterizeImageData(error);
            Helpers.checkForError(error, response);

            ZxpValidatorUtil.validateMagEncoderType(
                    MagEncodingType.valueOf(jobVariables.jobSettings
                            .get("mag.encoding_type")),
                            error);
            Helpers.checkForError(error, response);
            clearMagTrackData();
            convertTrackData(track1, track2, track3, error);

            // Built with readMag false, as a print job that also carries track data rather than a
            // mag-only job.
            iActionId = buildJob(copies, false, null, false, error);

            return iActionId;
        } finally {
            cleanUpJobData();
            mutex.unlock();
        }
    }

    /**
     * Prints images on front or back of card.
     *
     * @param copies {@link Integer}
     * @param gInfoList List<{@link GraphicsInfo}>
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws SettingsException - A settings error occurred
     * @throws ZebraCardException - A printer or job error occurred
     *
     * @return jobId {@link Integer} Id of the image card print job.
     */
    @Override
    public int print(int copies, final List<GraphicsInfo> gInfoList)
            throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("print");
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-Job");

        try {
            int iActionId = 0;
            mutex.lock();

            if (gInfoList == null || gInfoList.isEmpty()) {
                throw new ZebraCardException(65008, "Invalid [graphicsData] value, cannot be empty or null.");
            } else if (copies <= 0) {
                throw new ZebraCardException(65008, "Invalid [copies] value, must be greater than 0.");
            } else if (helpers.isJobBufferFull()) {
                throw new ZebraCardException(13008, ZMTError.errorMap.get(13008));
            }

            jobVariables.jobSettings.putAll(((ZxpJobControl) jobSettings)
                    .getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description",
                    ((ZxpSettings) helpers.getSettings()).getSettingById(
                            "media_info.ribbon.description", error).getValue());

            // Same sequence as printAndMagEncode without the magnetic steps.
            populateGraphicsDataStruct(gInfoList, error);

            setGraphicsClearedFlag(0);
            jobVariables.initJobImageDataInfo();

            Response response = new Response();
            rasterizeImageData(error);
            Helpers.checkForError(error, response);
            iActionId = buildJob(copies, false, null, false, error);

            return iActionId;
        } finally {
            cleanUpJobData();
            mutex.unlock();
        }
    }

    /**
     * Reads magnetic track data from a card.
     *
     * @param dataSources {@link EnumSet}<{@link DataSource}>
     * @return {@link MagTrackData}
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws SettingsException - A settings error occurred
     * @throws ZebraCardException - A printer or job error occurred
     * @throws TimeoutException - A timeout occurred during a blocking call
     */
    @Override
    public MagTrackData readMagData(final EnumSet<DataSource> dataSources)
            throws ConnectionException, SettingsException, ZebraCardException,
            TimeoutException {
        // Delegates with status output turned off.
        return readMagData(dataSources, false);
    }

    /**
     * Reads magnetic track data from a card, optionally printing job status while waiting.
     *
     * @param dataSources {@link EnumSet}<{@link DataSource}>
     * @param displayOutput {@link Boolean}
     * @return {@link MagTrackData}
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws SettingsException - A settings error occurred
     * @throws ZebraCardException - A printer or job error occurred
     * @throws TimeoutException - A timeout occurred during a blocking call
     */
    @Override
    public MagTrackData readMagData(final EnumSet<DataSource> dataSources,
            final boolean displayOutput) throws ConnectionException,
            SettingsException, ZebraCardException, TimeoutException {
        // Queues a single-copy mag-only read job and polls it until it finishes or the read
        // timeout passes, then fetches the track data from the printer.
        CardError error = new CardError("readMagData");
        MagTrackData magData = new MagTrackData();
        zxpPrinter.setGraphicsClearedFlag(0);
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-Job");

        int iActionId = 0;
        
        try {
            mutex.lock();
            helpers.checkForMag(error);

            if (helpers.isJobBufferFull()) {
                throw new ZebraCardException(13008, ZMTError.errorMap.get(13008));
            }

            // A set containing None is rejected even alongside other sources.
            if (dataSources.contains(DataSource.None)) {
                throw new ZebraCardException(65008, "Invalid DataSource.");
            }

            // Sources are ORed into one value and written to the job-control data_source setting
            // before the copy; buildJob later writes the same value again.
            Iterator<DataSource> ds = dataSources.iterator();
            int dsValue = 0;
            while (ds.hasNext()) {
                dsValue |= ds.next().getValue();
            }
            ((ZxpJobControl)jobSettings).setSettingById("data_source", Integer.toString(dsValue));
            Map<String, String> s = ((ZxpJobControl) jobSettings).getAllSettingValues();

            jobVariables.initJobImageDataInfo();
            jobVariables.jobSettings.putAll(s);
            jobVariables.jobSettings.put("media_info.ribbon.description",
                    ((ZxpSettings) helpers.getSettings()).getSettingById(
                            "media_info.ribbon.description", error).getValue());

            // One copy and readMag true make this a mag-only job, and the source set is passed on
            // to buildJob.
            iActionId = buildJob(1, true, dataSources, false, error);

            // The timeout comes from the printer object and is compared with currentTimeMillis, so
            // it is in milliseconds. The loop polls, sleeps 500 ms and repeats while elapsed time
            // is at most t, so t = 2000 allows about five polls.
            int t = zxpPrinter.getReadMagTimeout();
            long startTime = System.currentTimeMillis();

            if (iActionId != 0) {
                do {
                    // error is cleared before each poll so an ID from the previous poll does not
                    // end the loop.
                    error.clear();
                    boolean doneCheck = pollJobStatus(iActionId, displayOutput,
                            error);

                    // A poll that ended with an error ID throws with the ZMTError text; a finished
                    // job has its track data read and returned.
                    if (doneCheck || error.getID() != 0) {
                        if (error.getID() != 0) {
                            throw new ZebraCardException(error.getID(),
                                    (String) ZMTError.getErrorMap().get(error.getID()));
                        }

                        zxpPrinter.getReadMagData(iActionId, magData, error);
                        Helpers.checkForError(error, new Response());

                        return magData;
                    }

                    Sleeper.sleep(MAG_READ_INTERVAL);
                } while (System.currentTimeMillis() <= (startTime + (long)t));

                // Setting the error ID lets the finally block flag the timed-out job for cancel.
                error.setID(65026);
                throw new TimeoutException("Timeout during magnetic data read operation.");
            }
        } finally {
            // The job is flagged for cancel only when error holds an ID and a job was queued;
            // error is cleared first so the cancel call reports into a fresh state.
            if (error.getID() != 0 && iActionId > 0) {
                error.clear();
                zxpPrinter.setJobCancelFlag(iActionId, error);
            }

            cleanUpJobData();
            mutex.unlock();
        }

        // Reached only when buildJob returned 0, giving an empty MagTrackData.
        return magData;
    }

    /**
     * Requests a reprint.
     *
     * @param copies {@link Integer}
     * @throws ZebraCardException - A printer or job error occurred
     */
    @Override
    public void reprint(int copies) throws ZebraCardException {
        CardError error = new CardError("reprint");

        // Validates copies before setting the printer's reprint flag; no job mutex is taken.
        if (copies <= 0) {
            throw new ZebraCardException(65008, "Invalid [copies] value, must be greater than 0.");
        }

        zxpPrinter.setJobReprintFlag(copies, error);
        Helpers.checkForError(error, new Response());
    }

    /**
     * Sets the job resume flag.
     */
    @Override
    public void resume() {
        // Sets the flag without locking or error checking.
        zxpPrinter.setJobResumeFlag();
    }

    /**
     * Positions a card in the printer.
     *
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws SettingsException - A settings error occurred
     * @throws ZebraCardException - A printer or job error occurred
     *
     * @return jobId {@link Integer} Id of the position card job.
     */
    @Override
    public int positionCard() throws ConnectionException, SettingsException,
            ZebraCardException {
        CardError error = new CardError("positionCard");
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-Job");

        try {
            int iActionId = 0;

            mutex.lock();
            // Marks graphics in use right after locking; cleanUpJobData sets the flag back in
            // finally.
            setGraphicsClearedFlag(0);

            if (helpers.isJobBufferFull()) {
                throw new ZebraCardException(13008, ZMTError.errorMap.get(13008));
            }

            jobVariables.jobSettings.putAll(((ZxpJobControl) jobSettings)
                    .getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description",
                    ((ZxpSettings) helpers.getSettings()).getSettingById(
                            "media_info.ribbon.description", error).getValue());

            // A single copy with no graphics, no mag and no smartcard mode; the job carries only
            // the current settings.
            iActionId = buildJob(1, false, null, false, error);

            return iActionId;
        } finally {
            cleanUpJobData();
            mutex.unlock();
        }
    }

    /**
     * Moves a card in the printer.
     *
     * @param direction {@link Boolean}
     * @param distance {@link Integer}
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws ZebraCardException - A printer or job error occurred
     */
    public void moveCard(boolean direction, int distance)
            throws ConnectionException, ZebraCardException {
        CardError error = new CardError("moveCard");

        // Holds both connection locks and an open connection for the whole command. The alarm
        // check's error goes through checkForError before the move is sent, and finally closes the
        // connection and releases the locks even when locking or the command throws.
        try {
            lockMutexes();
            connection.open();

            helpers.checkForAlarm(error);

            Response response = new Response();

            Helpers.checkForError(error, response);
            // direction and distance are passed to the printer unchanged, and its error is checked
            // afterwards.
            zxpPrinter.moveCard(direction, distance, response, error);
            Helpers.checkForError(error, response);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Flips a card in the printer.
     *
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws ZebraCardException - A printer or job error occurred
     *
     * @return the alarm code reported by the printer, or 0 if none.
     */
    public int flipCard() throws ConnectionException, ZebraCardException {
        CardError error = new CardError("flipCard");

        try {
            lockMutexes();
            connection.open();

            helpers.checkForAlarm(error);

            Response response = new Response();

            Helpers.checkForError(error, response);
            zxpPrinter.flipCard(response, error);
            Helpers.checkForError(error, response);

            // Zero and negative alarm codes both come back as 0.
            return response.alarmCode > 0 ? response.alarmCode : 0;
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Loads a card into the printer.
     *
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws ZebraCardException - A printer or job error occurred
     *
     * @return the alarm code reported by the printer, or 0 if none.
     */
    public int feedCard() throws ConnectionException, ZebraCardException {
        CardError error = new CardError("feedCard");

        try {
            lockMutexes();
            connection.open();

            helpers.checkForAlarm(error);

            Response response = new Response();

            Helpers.checkForError(error, response);
            // loadCard is the printer command behind feedCard; the method follows the same lock,
            // open, alarm check and release steps as flipCard.
            zxpPrinter.loadCard(response, error);
            Helpers.checkForError(error, response);

            return response.alarmCode > 0 ? response.alarmCode : 0;
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Ejects the card from the printer.
     *
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws ZebraCardException - A printer or job error occurred
     */
    @Override
    public void ejectCard() throws ConnectionException, ZebraCardException {
        CardError error = new CardError("ejectCard");

        try {
            lockMutexes();
            connection.open();

            helpers.checkForAlarm(error);

            Response response = new Response();

            Helpers.checkForError(error, response);
            // Follows the same lock, open, alarm check and release steps as the other
            // card-movement commands, returning nothing.
            zxpPrinter.ejectCard(response, error);
            Helpers.checkForError(error, response);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Gets the list of jobs.
     *
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     *
     * @return List<{@link com.zebra.sdk.common.card.containers.JobStatus}> a list of
     * job status objects containing information about the status of the job.
     */
    @Override
    public List<JobStatus> getJobList() throws ConnectionException, ZebraCardException {
        CardError error = new CardError("jobList");
        List<JobStatus> jobList = new ArrayList<JobStatus>();

        // Uses the UpdateJobStatus mutex name, which differs from the job-submission name.
        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-UpdateJobStatus");

        try {
            mutex.lock();
            Response response = new Response();

            // The list from the printer replaces the empty list created above and is returned as
            // is.
            jobList = zxpPrinter.getJobList(error);

            Helpers.checkForError(error, response);
        } finally {
            mutex.unlock();
        }

        return jobList;
    }

    /**
     * Get the status of a job.
     *
     * @param jobId {@link Integer}
     * @throws ConnectionException - An error occurred while trying to communicate with the printer
     * @throws ZebraCardException - A printer or job error occurred
     * 
     * @return {@link com.zebra.sdk.common.card.containers.JobStatusInfo}
     */
    @Override
    public JobStatusInfo getJobStatus(final int jobId) throws ConnectionException, ZebraCardException {
        CardError error = new CardError("getJobStatus");
        JobStatusInfo status = new JobStatusInfo();

        // Alarm and error holders are created before the call so the printer can fill them.
        status.alarmInfo = new AlarmInfo();
        status.errorInfo = new AlarmInfo();

        Mutex mutex = createMutex("Global_ZXP3-AtomicOperation-UpdateJobStatus");

        try {
            mutex.lock();
            // jobId must be positive; the check runs inside the lock and the finally still
            // unlocks.
            if (jobId <= 0) {
                throw new ZebraCardException(65008, "Invalid [jobID] value.");
            }

            Response response = new Response();
            zxpPrinter.getJobStatus(jobId, status, error);

            Helpers.checkForError(error, response);
        } finally {
            mutex.unlock();
        }

        return status;
    }

    /**
     * Cancels all outstanding jobs, stops the job thread and cleans up the
     * image raster and job variables.
     * @throws ZebraCardException 
     */
    @Override
    public void destroy() throws ZebraCardException {
        long now;
        long due;

        // Only when a printer exists: cancel is called with id 0, then the method waits in 10 ms
        // steps while ProcessJob reports pending or active jobs, giving up after
        // MAX_WAIT_FOR_JOBS_TIMEOUT with a console message, and then clears the printer's job
        // variable map.
        if (zxpPrinter != null) {
            cancel(0);

            due = System.currentTimeMillis() + MAX_WAIT_FOR_JOBS_TIMEOUT;
            while (processJob.getPendingJobCount() > 0 || processJob.getActiveJob() > 0) {
                Sleeper.sleep(10l);
                now = System.currentTimeMillis();
                if(now > due) {
                    System.out.println("Timeout waiting for jobs to cancel.");
                    break;
                }
            }

            zxpPrinter.jobVarMap.clear();
        }

        if (processJob != null) {
            try {
                // Stops the thread even if the wait above timed out; a TimeoutException is
                // printed, not rethrown.
                processJob.stopJobThread();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }

        if (imageRaster != null) {
            imageRaster.cleanUpGraphics();
        }

        if (jobVariables != null) {
            jobVariables.resetJobVars();
        }

        // Removing the hook keeps the JVM from stopping an already stopped job thread at exit; the
        // field is nulled so a second destroy skips this.
        if (onShuttingDown != null) {
            try {
                Runtime.getRuntime().removeShutdownHook(onShuttingDown);
            } catch (IllegalStateException e) {
                // JVM shutdown already in progress; the hook runs anyway.
            }
            onShuttingDown = null;
        }
    }

    /**
     * Sets the graphics object used by the image raster.
     *
     * @param in {@link ZebraGraphicsI}
     */
    @Override
    public void setGraphics(ZebraGraphicsI in) {
        // printTemplate checks this raster's graphics to decide whether to use the template's own
        // object.
        imageRaster.setGraphics(in);
    }

    /**
     * Replaces the raster created in init; later rasterizing, formatting and graphics calls go to
     * the new one.
     */
    void setImageRaster(ImageRaster in) {
        this.imageRaster = in;
    }
}

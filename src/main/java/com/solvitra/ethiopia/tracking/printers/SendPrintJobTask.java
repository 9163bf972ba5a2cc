/*
 * Opens the discovered printer's connection, reads its card source setting, builds one
 * GraphicsInfo for each front and back image, and prints the requested copies as a single job.
 * Image bytes come from content URIs through the context's ContentResolver. Any exception from
 * opening, reading or printing is caught and handed to onSendPrintJobFinished, together with the
 * job id and card source obtained before it, so the finish call follows whether or not printing
 * succeeded.
 */
package com.solvitra.ethiopia.tracking.printers;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.solvitra.ethiopia.tracking.utilities.ConnectionHelper;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.printer.ZebraCardPrinterFactory;
import com.zebra.sdk.common.card.settings.ZebraCardJobSettingNames;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the images of the print options to the printer as one job. All listener calls come from
 * the background thread. The printer and its connection are released when the job ends.
 */
public class SendPrintJobTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private DiscoveredPrinter printer;
    private PrintOptions printOptions;
    private OnSendPrintJobListener onSendPrintJobListener;

    public interface OnSendPrintJobListener {
        void onSendPrintJobStarted();
        /**
         * jobId and cardSource are null when the failure came before the step that sets them.
         */
        void onSendPrintJobFinished(Exception exception, Integer jobId, CardSource cardSource);
        /**
         * Gets the printer's status text and whether it can take the next job, read once right
         * after the job is sent.
         */
        void onPrinterReadyUpdate(String message, boolean success);
    }

    public SendPrintJobTask(Context context, DiscoveredPrinter printer, PrintOptions printOptions) {
        this.context = context;
        this.printer = printer;
        this.printOptions = printOptions;
    }

    public void setOnSendPrintJobListener(OnSendPrintJobListener onSendPrintJobListener) {
        this.onSendPrintJobListener = onSendPrintJobListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        onSendPrintJobListener.onSendPrintJobStarted();

        Connection connection = null;
        ZebraCardPrinter zebraCardPrinter = null;
        Exception exception = null;
        Integer jobId = null;
        // Each stays null until its step succeeds, which tells the listener how far the job got.
        CardSource cardSource = null;

        try {
            connection = printer.getConnection();
            connection.open();
            zebraCardPrinter = ZebraCardPrinterFactory.getInstance(connection);

            // Read before any image is loaded, so the listener still gets the card source when
            // reading an image fails.
            cardSource = CardSource.fromString(zebraCardPrinter.getJobSettingValue(ZebraCardJobSettingNames.CARD_SOURCE));

            List<GraphicsInfo> graphicsData = new ArrayList<>();
            addImages(graphicsData, CardSide.Front, printOptions.getFrontImages());
            // Front entries go into the list before back ones.
            addImages(graphicsData, CardSide.Back, printOptions.getBackImages());

            // The quantity is the number of copies of the whole job.
            jobId = zebraCardPrinter.print(printOptions.getQuantity(), graphicsData);

            // Queried immediately after print returns, so the status may still show the job in
            // progress.
            JobStatusInfo jobStatusInfo = zebraCardPrinter.getJobStatus(jobId);
            onSendPrintJobListener.onPrinterReadyUpdate(jobStatusInfo.printStatus, jobStatusInfo.readyForNextJob);
        } catch (Exception e) {
            exception = e;
        } finally {
            // Runs on success and on failure, before the finish call, so the printer and
            // connection are released even when reading an image throws.
            ConnectionHelper.cleanUpQuietly(zebraCardPrinter, connection);
        }

        onSendPrintJobListener.onSendPrintJobFinished(exception, jobId, cardSource);
        return null;
    }

    /**
     * Adds one GraphicsInfo per map entry, in the map's iteration order; an empty map adds nothing
     * for that side.
     */
    private void addImages(List<GraphicsInfo> graphicsData, CardSide side, Map<PrintType, Uri> images) throws IOException {
        for (Map.Entry<PrintType, Uri> image : images.entrySet()) {
            GraphicsInfo graphicsInfo = new GraphicsInfo();
            graphicsInfo.side = side;
            graphicsInfo.printType = image.getKey();
            // Each image is tagged BMP, and its bytes are passed on without conversion.
            graphicsInfo.graphicType = GraphicType.BMP;
            graphicsInfo.graphicData = new ZebraCardImage(readBytes(image.getValue()));
            graphicsData.add(graphicsInfo);
        }
    }

    private byte[] readBytes(Uri uri) throws IOException {
        // Reads the whole stream into memory in 8 KB chunks; try-with-resources closes the stream
        // even when a read throws.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and only the bytes read each time are copied, so a
            // short last read adds no stale buffer data.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}

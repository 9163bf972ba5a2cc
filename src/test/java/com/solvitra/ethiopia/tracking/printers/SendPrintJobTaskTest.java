package com.solvitra.ethiopia.tracking.printers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SendPrintJobTaskTest implements SendPrintJobTask.OnSendPrintJobListener {

    /**
     * A fresh temporary folder per test holds the image file and is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Released once when the finish callback arrives.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    private Exception exception;
    private Integer jobId;

    @Test
    public void reportsTheFailureWithoutAJobIdWhenThePrinterIsGone() throws Exception {
        int port;
        // The port is reserved and released right away, so nothing listens on it when the job
        // connects.
        try (ServerSocket freePort = new ServerSocket(0)) {
            port = freePort.getLocalPort();
        }
        // Discovery data for the printer: its address, the freed port and a card printer model.
        Map<String, String> discoveryDataMap = new HashMap<>();
        discoveryDataMap.put("ADDRESS", "127.0.0.1");
        discoveryDataMap.put("PORT_NUMBER", String.valueOf(port));
        discoveryDataMap.put("MODEL", "ZXP Series 3");
        Map<PrintType, Uri> frontImages = new HashMap<>();
        // An empty temporary file stands as the colour front image, and no back images are given.
        frontImages.put(PrintType.Color, Uri.fromFile(folder.newFile("card.bmp")));

        // The task gets the application context, the printer built from the discovery data and
        // print options holding the front images, an empty map of back images and 1.
        SendPrintJobTask task = new SendPrintJobTask(RuntimeEnvironment.getApplication(), new DiscoveredPrinter("127.0.0.1", discoveryDataMap), new PrintOptions(frontImages, new HashMap<>(), 1));
        task.setOnSendPrintJobListener(this);
        task.execute();

        // The 10 s timeout turns a hang into a test failure.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertNotNull(exception);
        // A failed job must report no job id.
        assertNull(jobId);
    }

    @Override
    public void onSendPrintJobStarted() {
    }

    @Override
    public void onSendPrintJobFinished(Exception exception, Integer jobId, CardSource cardSource) {
        this.exception = exception;
        this.jobId = jobId;
        finished.countDown();
    }

    @Override
    public void onPrinterReadyUpdate(String message, boolean success) {
    }
}

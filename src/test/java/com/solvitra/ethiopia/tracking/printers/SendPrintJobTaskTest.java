package com.solvitra.ethiopia.tracking.printers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.solvitra.ethiopia.tracking.utilities.AndroidBmpUtil;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import printer.CardPrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class SendPrintJobTaskTest implements SendPrintJobTask.OnSendPrintJobListener {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final CountDownLatch finished = new CountDownLatch(1);
    private Exception exception;
    private Integer jobId;
    private CardSource cardSource;
    private CardPrinterStandIn printer;

    @After
    public void tearDown() throws Exception {
        if (printer != null) {
            printer.close();
        }
    }

    @Test
    public void sendsTheCardImageAndReportsTheJobIdThePrinterGives() throws Exception {
        File cards = folder.newFolder("cards");
        printer = new CardPrinterStandIn(0, cards, "ZXP Series 3");
        new Thread(printer::run).start();
        Bitmap bitmap = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File card = new File(folder.getRoot(), "card.bmp");
        AndroidBmpUtil.save(bitmap, card.getAbsolutePath());

        print(printer.getPort(), card);

        assertNull(exception);
        assertEquals(Integer.valueOf(1), jobId);
        assertEquals(CardSource.Feeder, cardSource);
        assertArrayEquals(Files.readAllBytes(card.toPath()), Files.readAllBytes(new File(cards, "job1-Front-Color.bmp").toPath()));
    }

    @Test
    public void reportsTheFailureWithoutAJobIdWhenThePrinterIsGone() throws Exception {
        int port;
        try (ServerSocket freePort = new ServerSocket(0)) {
            port = freePort.getLocalPort();
        }

        print(port, folder.newFile("card.bmp"));

        assertNotNull(exception);
        assertNull(jobId);
    }

    private void print(int port, File card) throws InterruptedException {
        Map<String, String> discoveryDataMap = new HashMap<>();
        discoveryDataMap.put("ADDRESS", "127.0.0.1");
        discoveryDataMap.put("PORT_NUMBER", String.valueOf(port));
        discoveryDataMap.put("MODEL", "ZXP Series 3");
        Map<PrintType, Uri> frontImages = new HashMap<>();
        frontImages.put(PrintType.Color, Uri.fromFile(card));

        SendPrintJobTask task = new SendPrintJobTask(RuntimeEnvironment.getApplication(), new DiscoveredPrinter("127.0.0.1", discoveryDataMap), new PrintOptions(frontImages, new HashMap<>(), 1));
        task.setOnSendPrintJobListener(this);
        task.execute();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
    }

    @Override
    public void onSendPrintJobStarted() {
    }

    @Override
    public void onSendPrintJobFinished(Exception exception, Integer jobId, CardSource cardSource) {
        this.exception = exception;
        this.jobId = jobId;
        this.cardSource = cardSource;
        finished.countDown();
    }

    @Override
    public void onPrinterReadyUpdate(String message, boolean success) {
    }
}

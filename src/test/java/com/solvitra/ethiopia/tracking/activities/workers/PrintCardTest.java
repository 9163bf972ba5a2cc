/*
 * Reads a worker's card on the print screen, opens the print preview, and prints to the printer
 * set up by PrinterTestBase. The steps run in order: a local printer row is inserted, the
 * encrypted card record is delivered by NFC intent, the header hands the card to the preview, and
 * the print button sends one job. The printed job is read back as a BMP file from the base class's
 * folder and compared with the preview view's size.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.view.View;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.printer.PrinterTestBase;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.models.Printers;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.utilities.EncryptionHandler;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class PrintCardTest extends PrinterTestBase {

    @Test
    public void aCardReadForPrintingIsSearchedForAndPrintedWithItsUnitFarmName() throws Exception {
        String code = "P" + System.nanoTime();
        serverWorker(code, "Abebe", null);
        ActivityController<WorkersActivity> controller = openWorkers();
        WorkersActivity activity = controller.get();
        DatabaseManager databaseManager = App.get().getDatabase();
        // An empty Printers row gives the screen a printer record, whose printedAt is checked at
        // the end.
        databaseManager.printersDao().insert(new Printers());
        Workers worker = databaseManager.workersDao().search(code).get(0);
        // The record carries the first local unit farm's id, which the preview must show by name.
        UnitFarms unitFarm = databaseManager.unitFarmsDao().get().get(0);

        // The print-card screen, then the worker's card held to the phone.
        activity.findViewById(R.id.imageView2).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrintCardFragment);
        // The pipe-separated record ends with the unit farm's id, which is the value the preview
        // turns into a name. It is encrypted and prefixed with "*" as the card reader expects.
        String card = "*" + EncryptionHandler.getInstance().getEncryptedData(worker.getLocalId() + "|" + worker.getId() + "|" + worker.getCode()
                + "|Abebe|Girma|Tigist|1|1990-01-01|0911000101|Ziway|Picker|" + worker.getWorkerTypeId() + "|" + worker.getCampId()
                + "|2020-01-01|2024-01-01|2030-01-01||null|Alemu|Ziway|" + unitFarm.getUnitFarmId());
        controller.newIntent(nfcIntent(new byte[]{4, 1, 2, 3}, new NdefMessage(NdefRecord.createTextRecord("en", card)), new ArrayList<>()));
        // The wait needs both the first name from the card and a non-empty temporary code before
        // the header is used.
        await(() -> "Abebe".equals(((TextView) activity.findViewById(R.id.textInputEditTextFirstName)).getText().toString())
                && ((TextView) activity.findViewById(R.id.textInputEditTextTemporaryCode)).getText().length() > 0);

        // Its header hands the card to the preview, which searches at once.
        activity.findViewById(R.id.imageView1).performClick();
        // The wait holds until the app has a printer and the screen is no longer blocked.
        await(() -> App.get().getPrinter() != null && !blocked(activity));
        assertEquals(unitFarm.getName(), ((TextView) activity.findViewById(R.id.textViewUnitFarm)).getText().toString());

        activity.findViewById(R.id.buttonPrinter).performClick();
        // The success message is formatted with "1", matching the single job that is sent.
        String jobSent = activity.getString(R.string.card_print_printing_card_success_message, "1");
        await(() -> dialogText().contains(jobSent));

        // The printer holds the preview, drawn as a BMP of its size.
        View preview = activity.findViewById(R.id.relativeLayoutPreview);
        // The job is read back from the file job1-Front-Color.bmp; its width and height must match
        // the preview layout's measured size.
        BufferedImage printed = ImageIO.read(new File(folder.getRoot(), "job1-Front-Color.bmp"));
        assertEquals(preview.getWidth(), printed.getWidth());
        assertEquals(preview.getHeight(), printed.getHeight());
        // After a successful print, the stored printer row has printedAt set.
        assertNotNull(databaseManager.printersDao().get().getPrintedAt());
    }
}

/*
 * Shows a card preview of the worker passed in the fragment arguments, searches for a card printer
 * and sends the rendered preview to it as a colour print job. onViewCreated fills the text fields
 * from the "worker" argument and loads the photo from the stored bytes or, failing that, from the
 * worker's path, writing a loaded photo back to the database. The search button starts the
 * discovery task, whose callbacks store the found printer in App and swap progress dialogs. The
 * printer button renders the preview layout to a BMP file and starts the send task. All callbacks
 * share the progressHUD field: most dismiss the dialog currently showing and may replace it, so
 * they expect one to exist. After a successful print the BMP is deleted and the activity moves to
 * screen 0.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.budiyev.android.imageloader.ImageLoader;
import com.budiyev.android.imageloader.LoadCallback;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.database.models.Printers;
import com.solvitra.ethiopia.tracking.databinding.FragmentPrintPreviewBinding;
import com.solvitra.ethiopia.tracking.printers.ManualConnectionTask;
import com.solvitra.ethiopia.tracking.printers.NetworkAndUsbDiscoveryTask;
import com.solvitra.ethiopia.tracking.printers.PrintOptions;
import com.solvitra.ethiopia.tracking.printers.SendPrintJobTask;
import com.solvitra.ethiopia.tracking.utilities.AndroidBmpUtil;
import com.solvitra.ethiopia.tracking.utilities.AsyncTaskHelper;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.ImageCacheManager;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.utilities.UsbHelper;
import com.solvitra.ethiopia.tracking.wrapper.Worker;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PrintPreviewFragment extends Fragment implements NetworkAndUsbDiscoveryTask.OnPrinterDiscoveryListener, SendPrintJobTask.OnSendPrintJobListener, View.OnClickListener {

    private WorkersViewModel mViewModel;
    private NetworkAndUsbDiscoveryTask networkAndUsbDiscoveryTask;
    private KProgressHUD progressHUD;
    private boolean isApplicationBusy;
    private ManualConnectionTask manualConnectionTask;
    private SendPrintJobTask sendPrintJobTask;
    private Uri frontSideImageUri;
    private Worker worker;
    private FragmentPrintPreviewBinding binding;
    /**
     * Taken from the "mac" argument and handed back unchanged in getBundle; empty until arguments
     * supply one, and null if the worker bundle has no "mac" entry.
     */
    private String mac = "";
    private ImageCacheManager imageCacheManager;
    /**
     * Name of the BMP written by the latest printer-button press; it is deleted ten seconds after
     * a successful print.
     */
    private String fileName;
    private WorkersActivity workersActivity;

    public PrintPreviewFragment() {
        fileName = "";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a WorkersActivity; any other host throws
        // ClassCastException on attach.
        workersActivity = (WorkersActivity)context;
    }

    /**
     * Arguments used by the back button when moving to screen 1: a preview flag plus the current
     * mac and worker, which is null if no worker argument arrived.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPreview", true);
        bundle.putString("mac", mac);
        bundle.putParcelable("worker", worker);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sensor landscape lets the screen follow either landscape direction while staying
        // landscape.
        if (requireActivity() != null)
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPrintPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records this screen in a shared static field that other code can read.
        Constants.openedClassName = PrintPreviewFragment.class.getName();

        // The ViewModel is scoped to this fragment, not shared with the activity.
        mViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);

        Bundle bundle = getArguments();

        // Without a "worker" argument every text field and the image stay blank and worker stays
        // null.
        if ((bundle != null) && (bundle.getParcelable("worker") != null)) {
            worker = bundle.getParcelable("worker");
            mac = bundle.getString("mac");

            binding.textViewId.setText(worker.getCode());

            // The grandfather name is appended only when it is non-null and non-empty: first "A",
            // last "B", grandfather "C" gives "A B C", while an empty grandfather gives "A B".
            if (((worker.getGrandfatherName() != null) && (!worker.getGrandfatherName().equalsIgnoreCase("")))) {
                binding.textViewName.setText(String.format("%s %s %s", worker.getFirstName(), worker.getLastName(), worker.getGrandfatherName()));
            } else {
                binding.textViewName.setText(String.format("%s %s", worker.getFirstName(), worker.getLastName()));
            }

            binding.textViewGender.setText(worker.getGender());
            binding.textViewCamp.setText(worker.getCamp());
            binding.textViewContract.setText(worker.getWorkerType());
            binding.textViewCity.setText(worker.getCity());
            binding.textViewUnitFarm.setText(worker.getUnitFarm());

            // Stored image bytes take priority; the worker's path is used only when no bytes are
            // stored.
            byte[] image = mViewModel.getImage(worker.getId());

            if ((image != null) && (image.length > 0)) {

                ByteArrayOutputStream out = new ByteArrayOutputStream(image.length);
                out.write(image, 0, image.length);

                // decodeByteArray returns null for bytes it cannot decode, and
                // setImageBitmap(null) then shows no image.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);

                binding.imageViewPreview.setImageBitmap(bitmap);

            } else {

                if ((worker.getPath() != null) && (worker.getPath().length() > 0)) {

                    // The loader puts the image into the preview view and also calls back with the
                    // bitmap, which is stored as JPEG at quality 100, so the next opening takes
                    // the stored-bytes branch.
                    ImageLoader.with(App.get())
                            .from(worker.getPath())
                            .onLoaded(new LoadCallback() {
                                @Override
                                public void onLoaded(final Bitmap image) {

                                    requireActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                                            image.compress(Bitmap.CompressFormat.JPEG, 100, out);

                                            App.get()
                                                    .getDatabase()
                                                    .workersDao()
                                                    .updateImage(worker.getId(), out.toByteArray());

                                        }
                                    });
                                }
                            })
                            .load(binding.imageViewPreview);

                }

            }

        }

        binding.buttonBack.setOnClickListener(this);
        binding.buttonPrinter.setOnClickListener(this);
        binding.buttonSearchPrinter.setOnClickListener(this);

        // The printer button stays hidden until App holds a printer; discovery finishing makes it
        // visible again.
        if (App.get().getPrinter() == null)
            binding.buttonPrinter.setVisibility(View.GONE);

        // Must exist before the print button can be pressed, because that handler names and writes
        // the BMP through it.
        imageCacheManager = new ImageCacheManager(requireActivity());

        // "startSearch" from the print-card screen starts the printer search as the search button
        // does.
        if ((bundle != null) && bundle.getBoolean("startSearch", false))
            onClick(binding.buttonSearchPrinter);

    }

    @Override
    public void onPrinterDiscovered(final DiscoveredPrinter discoveredPrinter) {

        // Address and model are read from the discovery map only to fill the message; the casts
        // expect String values.
        final String address = (String) discoveredPrinter.getDiscoveryDataMap().get("ADDRESS");
        final String model = (String) discoveredPrinter.getDiscoveryDataMap().get("MODEL");

        // Each discovered printer replaces the previous one, so after the search App holds the
        // last one found.
        App.get().setPrinter(discoveredPrinter );

        // Discovery callbacks may run off the UI thread, so dialog work is posted to it; the
        // "searching" dialog is replaced by a "found" dialog with the address and model.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD.dismiss();
                progressHUD = null;
                progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                progressHUD.setLabel(getString(R.string.card_print_printer_found));
                progressHUD.setDetailsLabel(getString(R.string.card_print_printer_found_message, address, model));
                progressHUD.show();
            }
        });

    }

    @Override
    public void onPrinterDiscoveryStarted() {}

    @Override
    public void onPrinterDiscoveryFinished(final Exception e) {

        // Dismisses whichever dialog is showing, then shows the printer button even if nothing was
        // found; in that case App's printer is still null from searchPrinter and a dialog reports
        // no printer.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                progressHUD.dismiss();
                progressHUD = null;

                binding.buttonPrinter.setVisibility(View.VISIBLE);

                Toast.makeText(requireActivity(), getString(R.string.card_print_printer_found_finished), Toast.LENGTH_SHORT).show();

                if (e != null)
                    Toast.makeText(requireActivity(), "exception = "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                if (App.get().getPrinter() == null) {
                    DialogUtils.show(requireActivity(),getString(R.string.dialog_search_printer),getString(R.string.no_printer_model_found));
                }
                // Re-enables the screen that searchPrinter disabled.
                DialogUtils.enable(requireActivity());

            }
        });

    }

    /**
     * Clears App's printer first, so a search that discovers nothing leaves it null, which
     * onPrinterDiscoveryFinished reports. The screen is disabled and the dialog shown before the
     * task starts, and any earlier discovery task is cancelled so only one runs.
     */
    private void searchPrinter() {

        // Free old object
        App.get().setPrinter(null);

        DialogUtils.disable(requireActivity());

        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.setLabel(getString(R.string.card_print_searching_printer));
        progressHUD.setDetailsLabel(getString(R.string.card_print_searching_printer_message));
        progressHUD.show();

        if(networkAndUsbDiscoveryTask != null) {
            networkAndUsbDiscoveryTask.cancel(true);
        }

        networkAndUsbDiscoveryTask = new NetworkAndUsbDiscoveryTask(UsbHelper.getUsbManager(requireActivity()));
        // Set the object that will be notified once a printer is found
        networkAndUsbDiscoveryTask.setOnPrinterDiscoveryListener(this);

        networkAndUsbDiscoveryTask.execute();

    }

    /**
     * Creates the "printing" dialog without dismissing one; the print click path shows none before
     * the job starts.
     */
    @Override
    public void onSendPrintJobStarted() {

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                progressHUD.setLabel(getString(R.string.card_print_printing_card));
                progressHUD.setDetailsLabel(getString(R.string.card_print_printing_card_message));
                progressHUD.show();
            }
        });

    }

    /**
     * A null result counts as failure and gets only a toast. On success the stored printer row's
     * printedAt is set to the current UTC time, a success dialog shows the result number, and
     * 10000 ms (ten seconds) later the dialog closes, the BMP is deleted and the activity moves to
     * screen 0.
     */
    @Override
    public void onSendPrintJobFinished(Exception e, final Integer sendPrintJobResult, CardSource cardSource) {

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The screen was disabled when the job was prepared; it is re-enabled whatever the
                // result.
                DialogUtils.enable(requireActivity());

                progressHUD.dismiss();
                progressHUD = null;

                if (sendPrintJobResult != null) {

                    // The printer screen shows when the last job was sent.
                    Printers printers = App.get().getDatabase().printersDao().get();
                    if (printers != null) {
                        printers.setPrintedAt(DateTimeUtils.getCurrentUtcDateTime());
                        App.get().getDatabase().printersDao().update(printers);
                    }

                    progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                    progressHUD.setLabel(getString(R.string.card_print_printing_card_success));
                    progressHUD.setDetailsLabel(getString(R.string.card_print_printing_card_success_message, String.valueOf(sendPrintJobResult)));
                    progressHUD.show();

                    binding.buttonPrinter.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressHUD.dismiss();
                            progressHUD = null;
                            imageCacheManager.deletePictureInCache(fileName);
                            workersActivity.move(0, null);
                        }
                    }, 10000);

                } else {
                    Toast.makeText(requireActivity(), "Could not start printing. Please check network setting.", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Replaces the current dialog with the status message; the success flag does not change what
     * is shown.
     */
    @Override
    public void onPrinterReadyUpdate(final String message, boolean success) {

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD.dismiss();
                progressHUD = null;
                progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                progressHUD.setLabel(getString(R.string.card_print_printing_card_ready));
                progressHUD.setDetailsLabel(message);
                progressHUD.show();
            }
        });

    }

    /**
     * Dispatches by view id; onViewCreated also calls this directly with the search button when
     * "startSearch" is set.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == binding.buttonBack.getId()) {

            // Shows a dialog, then after 500 ms moves to screen 1 with getBundle's arguments and
            // closes it.
            progressHUD = DialogUtils.createKProgressHUD(requireActivity());
            progressHUD.show();

            binding.buttonBack.postDelayed(new Runnable() {
                @Override
                public void run() {
                    workersActivity.move(1, getBundle());
                    progressHUD.dismiss();
                }
            }, 500);

        }

        if (view.getId() == binding.buttonPrinter.getId()) {

            // Each press creates a new file name, and fileName then names only the newest BMP.
            fileName = imageCacheManager.createPictureName("bmp");
            File file = imageCacheManager.getPictureFile(fileName);

            try {

                // The preview layout is drawn into a bitmap, saved as BMP, then recycled because
                // only the file is sent.
                Bitmap bitmap = imageCacheManager.getBitmapFromView(binding.relativeLayoutPreview);

                AndroidBmpUtil.save(bitmap, file.getAbsolutePath());

                if ((bitmap != null) && (!bitmap.isRecycled())){
                    bitmap.recycle();
                }

                // Make sure we have a printer configured to use
                if ((App.get().getPrinter() != null) && (!AsyncTaskHelper.isAsyncTaskRunning(sendPrintJobTask))) {

                    Map<PrintType, Uri> imageUriMap = new HashMap<>();
                    HashMap<PrintType, Uri> extraTracksUriMap = new HashMap<>();

                    frontSideImageUri = Uri.fromFile(file);

                    // A single "Color" entry maps the front-side image; the extra-tracks map is
                    // left empty.
                    PrintType printType = PrintType.valueOf("Color");

                    // Prepare map of uri's for each PrintType
                    imageUriMap.put(printType, frontSideImageUri);

                    // Disable screen
                    DialogUtils.disable(requireActivity());

                    PrintOptions printOptions = new PrintOptions(imageUriMap, extraTracksUriMap,1);
                    sendPrintJobTask = new SendPrintJobTask(requireActivity(), App.get().getPrinter(), printOptions);
                    // Set the object that will be notified about the print job's progress
                    sendPrintJobTask.setOnSendPrintJobListener(this);

                    // Runs in the background; progress comes back through the
                    // OnSendPrintJobListener callbacks above.
                    sendPrintJobTask.execute();

                }

            } catch (Exception ex) {
                // Any failure while saving or preparing the job is logged, the screen is enabled
                // again and the user gets a message.
                ex.printStackTrace();
                // Enabling is harmless if the failure happened before the screen was disabled.
                DialogUtils.enable(requireActivity());
                Toast.makeText(requireActivity(), getString(R.string.card_print_error_prepare), Toast.LENGTH_LONG).show();
            }


        }

        if (view.getId() == binding.buttonSearchPrinter.getId()) {

            // The search requires Wi-Fi to be on and connected; otherwise a dialog is shown and no
            // search starts.
            if (!InternetConnection.checkWifiOnAndConnected(requireActivity())) {
                DialogUtils.show(requireActivity(),getString(R.string.tasks_textview_workers), getString(R.string.message_network_unavailable));
                return;
            }

            searchPrinter();

        }

    }

}

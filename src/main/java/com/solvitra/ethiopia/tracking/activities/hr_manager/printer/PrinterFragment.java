/*
 * Runs a printer search screen: it shows the current Wi-Fi name and fills its fields from the
 * printer record that HomeViewModel exposes as LiveData. Tapping the header search icon, with
 * Wi-Fi on and connected, clears the app's printer, calls DialogUtils.disable, shows a progress
 * HUD and starts a NetworkAndUsbDiscoveryTask with this fragment as listener. Each discovery
 * callback does its UI work through runOnUiThread and first checks isAdded. A found printer is
 * saved through the view model and announced in a new HUD, and the finish callback dismisses the
 * HUD, reports errors or an empty result and calls DialogUtils.enable. The progressHUD field is
 * shared by the search start, the callbacks and onDestroyView, and whoever dismisses it also sets
 * it to null.
 */
package com.solvitra.ethiopia.tracking.activities.hr_manager.printer;

import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.HomeViewModel;
import com.solvitra.ethiopia.tracking.database.models.Printers;
import com.solvitra.ethiopia.tracking.databinding.FragmentPrinterBinding;
import com.solvitra.ethiopia.tracking.printers.NetworkAndUsbDiscoveryTask;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.utilities.UsbHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

public class PrinterFragment extends Fragment implements View.OnClickListener, NetworkAndUsbDiscoveryTask.OnPrinterDiscoveryListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this), and used both to observe the stored
     * printer and to save newly discovered ones.
     */
    private HomeViewModel mViewModel;
    private FragmentPrinterBinding binding;
    /**
     * Holds the search that is running, so a new search or onDestroyView can cancel it.
     */
    private NetworkAndUsbDiscoveryTask networkAndUsbDiscoveryTask;
    /**
     * Non-null only while a HUD is on screen. onDestroyView uses this to tell whether a search has
     * disabled the screen and not yet re-enabled it.
     */
    private KProgressHUD progressHUD;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentPrinterBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Constants.openedClassName = PrinterFragment.class.getName();
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.printer));
        binding.headerLayout.headerSeparator.setBackgroundColor(Color.DKGRAY);
        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.dialog_search_printer));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.search_printer));

        // Only a non-null name replaces the network field, so the field keeps its layout text when
        // no name is returned.
        String wifiName = InternetConnection.getWifiName(requireActivity());
        if (wifiName != null) {
            binding.textInputEditTextNetworkName.setText(wifiName);
        }

        binding.headerLayout.imageView1.setOnClickListener(this);

        initializeObservables();
    }

    private void initializeObservables() {
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // binding is not touched after onDestroyView.
        mViewModel.get().observe(getViewLifecycleOwner(), new Observer<Printers>() {
            @Override
            public void onChanged(Printers printer) {
                // A null record leaves all fields as they were. Otherwise each field is
                // overwritten only when its value is non-null, so old text stays in any field the
                // new record leaves empty.
                if (printer != null) {

                    if (printer.getName() != null)
                        binding.textInputEditTextPrinterName.setText(printer.getName());
                    if (printer.getIpAddress() != null) {
                        binding.textInputEditTextIPPort.setText(printer.getIpAddress());
                    }
                    if (printer.getSearchedAt() != null) {
                        binding.textInputEditTextSearchedAt.setText(printer.getSearchedAt());
                    }
                    if (printer.getConnectedAt() != null) {
                        binding.textInputEditTextConnectedAt.setText(printer.getConnectedAt());
                    }
                    if (printer.getPrintedAt() != null) {
                        binding.textInputEditTextPrintedAt.setText(printer.getPrintedAt());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageView1) {
            // No discovery starts without connected Wi-Fi. A dialog is shown instead and the
            // screen is never disabled.
            if (!InternetConnection.checkWifiOnAndConnected(requireActivity())) {
                DialogUtils.show(requireActivity(), getString(R.string.tasks_textview_workers), getString(R.string.message_network_unavailable));
                return;
            }
            searchPrinter();
        }
    }

    private void searchPrinter() {
        // Cleared before searching because onPrinterDiscoveryFinished treats a printer that is
        // still null as nothing having been found.
        App.get().setPrinter(null);
        DialogUtils.disable(requireActivity());
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.setLabel(getString(R.string.card_print_searching_printer));
        progressHUD.setDetailsLabel(getString(R.string.card_print_searching_printer_message));
        progressHUD.show();

        // Any earlier search is cancelled before the field is overwritten, so it is not left
        // running with no reference to it.
        if (networkAndUsbDiscoveryTask != null) {
            networkAndUsbDiscoveryTask.cancel(true);
        }
        UsbManager usbManager = UsbHelper.getUsbManager(requireActivity());
        networkAndUsbDiscoveryTask = new NetworkAndUsbDiscoveryTask(usbManager);
        networkAndUsbDiscoveryTask.setOnPrinterDiscoveryListener(this);
        networkAndUsbDiscoveryTask.execute();
    }

    /**
     * A search still running is cancelled, so that it reports to no screen, and its progress and
     * lock are released.
     */
    @Override
    public void onDestroyView() {
        if (networkAndUsbDiscoveryTask != null) {
            networkAndUsbDiscoveryTask.cancel(true);
        }
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
            DialogUtils.enable(requireActivity());
        }
        super.onDestroyView();
    }

    /**
     * Needs no action, because searchPrinter has already shown the HUD.
     */
    @Override
    public void onPrinterDiscoveryStarted() {
    }

    @Override
    public void onPrinterDiscovered(DiscoveredPrinter printer) {
        if (printer != null) {
            // Both values are read here and captured by the runnable for the HUD message; either
            // one is null when its key is absent from the discovery data.
            String address = printer.getDiscoveryDataMap().get("ADDRESS");
            String model = printer.getDiscoveryDataMap().get("MODEL");
            // Saved before the isAdded check, so the printer is stored even if the fragment has
            // left the screen by the time the runnable runs.
            mViewModel.savePrinter(printer);
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getString and requireActivity below need an attached fragment, so a runnable
                    // that arrives after detaching does nothing.
                    if (!isAdded()) {
                        return;
                    }
                    // The searching HUD is swapped for a found HUD, which stays until the finish
                    // callback dismisses it. Each further printer found replaces it again.
                    progressHUD.dismiss();
                    progressHUD = null;
                    progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                    progressHUD.setLabel(getString(R.string.card_print_printer_found));
                    progressHUD.setDetailsLabel(getString(R.string.card_print_printer_found_message, address, model));
                    progressHUD.show();
                }
            });
        }
    }

    @Override
    public void onPrinterDiscoveryFinished(Exception e) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Dismisses whichever HUD is showing, searching or found, and sets the field to
                // null so onDestroyView won't enable the screen a second time.
                progressHUD.dismiss();
                progressHUD = null;
                Toast.makeText(requireActivity(), getString(R.string.card_print_printer_found_finished), Toast.LENGTH_SHORT).show();
                // The error text is shown in a second toast, after the finished toast.
                if (e != null) {
                    Toast.makeText(requireActivity(), "exception = " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                if (App.get().getPrinter() == null) {
                    DialogUtils.show(requireActivity(), getString(R.string.dialog_search_printer), getString(R.string.no_printer_model_found));
                }
                // Matches the DialogUtils.disable in searchPrinter, and comes after any dialog has
                // been shown.
                DialogUtils.enable(requireActivity());
            }
        });
    }
}

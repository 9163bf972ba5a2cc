/*
 * Shows one worker's record on the shared worker form before a card is printed. onViewCreated
 * first loads worker types, camps and unit farms from WorkersViewModel and builds the dropdowns,
 * then fills the form in one of two ways. showWorker turns stored numeric ids into labels and
 * reformats dates, while preview mode copies the stored strings as they are. Either way the photo
 * is read from local storage after a 500 ms delay, and if nothing is found it is requested by mac
 * with this fragment as the DownloadImageCallBack. The printer icon copies the form back into
 * worker and passes it with mac to the activity's screen 3.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.budiyev.android.imageloader.ImageLoader;
import com.budiyev.android.imageloader.LoadCallback;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.DownloadImageCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerTemporaryCodeCallBack;
import com.solvitra.ethiopia.tracking.database.models.Camps;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.FragmentPrintCardBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.ImageCacheManager;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.solvitra.ethiopia.tracking.wrapper.Worker;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both view-model callbacks itself, so any request it starts reports back to this same
 * instance.
 */
public class PrintCardFragment extends Fragment implements View.OnClickListener, DownloadImageCallBack, GetWorkerTemporaryCodeCallBack {

    private FragmentPrintCardBinding binding;
    private WorkersViewModel mViewModel;
    private WorkersActivity workersActivity;
    private List<WorkerTypes> workerTypes = new ArrayList<>();
    private List<Camps> camps = new ArrayList<>();
    private List<UnitFarms> unitFarms = new ArrayList<>();
    /**
     * Comes from the "worker" argument in onCreate and is replaced by showWorker; onClick writes
     * the form's current text back into this object.
     */
    private Worker worker = null;
    private ImageCacheManager imageCacheManager;
    /**
     * Shown in the NFC field, and used as the key for the local worker lookup and for the photo
     * download.
     */
    private String mac = "";
    /**
     * Chooses the preview branch in onViewCreated, which shows the worker's fields without any id
     * lookup or date reformatting.
     */
    private boolean isPreview = false;
    /**
     * Copied from the worker in onCreate and used only by the preview branch to read the locally
     * stored image.
     */
    private int id = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a WorkersActivity, which onClick
        // needs for navigation.
        workersActivity = (WorkersActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        Bundle bundle = getArguments();
        if (bundle != null) {
            worker = bundle.getParcelable("worker");
            // Any arguments bundle must carry a "worker" parcelable, because its id is read
            // straight away and a missing worker would throw here.
            id = worker.getId();
            mac = bundle.getString("mac");
            // Defaults to false, so callers that omit the flag get the showWorker path.
            isPreview = bundle.getBoolean("isPreview", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPrintCardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Constants.openedClassName = PrintCardFragment.class.getName();
        mViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);

        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.back));
        binding.headerLayout.textViewTitle.setText(getString(R.string.card_print));
        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_printer));

        // These lists must be loaded before the fill methods build the adapters and before
        // showWorker runs, since the set methods search them to turn ids into names.
        workerTypes = mViewModel.getWorkerTypes();
        camps = mViewModel.getCamps();
        unitFarms = mViewModel.getUnitFarms();

        fillGender();
        fillWorkerTypes();
        fillCamps();
        fillUnitFarms();

        // Removes the end icons from the date and code fields and hides the photo buttons, because
        // this screen only displays the photo and never edits it.
        binding.workerLayout.textInputLayoutDateOfBirth.setEndIconDrawable(null);
        binding.workerLayout.textInputLayoutDateOfEmployment.setEndIconDrawable(null);
        binding.workerLayout.textInputLayoutIssueDate.setEndIconDrawable(null);
        binding.workerLayout.textInputLayoutExpiryDate.setEndIconDrawable(null);
        binding.workerLayout.textInputLayoutCode.setEndIconDrawable(null);
        binding.workerLayout.buttonCapture.setVisibility(View.INVISIBLE);
        binding.workerLayout.buttonRemove.setVisibility(View.INVISIBLE);
        binding.workerLayout.buttonSelect.setVisibility(View.INVISIBLE);
        binding.workerLayout.buttonUpload.setVisibility(View.INVISIBLE);

        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);

        imageCacheManager = new ImageCacheManager(getActivity());

        // With no worker, the form keeps the default first entries chosen by the fill methods.
        if (worker != null) {
            if (!isPreview) {
                showWorker(worker, mac);
            } else {
                binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
                binding.linearlayout.setVisibility(View.GONE);
                binding.relativeLayoutPreview.setVisibility(View.VISIBLE);
                binding.workerLayout.linearlayoutPhoto.setVisibility(View.VISIBLE);
                binding.workerLayout.textInputLayoutNFC.setVisibility(View.VISIBLE);

                binding.workerLayout.textInputEditTextNFC.setText(mac);
                binding.workerLayout.textInputEditTextCode.setText(worker.getCode());
                binding.workerLayout.textInputEditTextFirstName.setText(worker.getFirstName());
                binding.workerLayout.textInputEditTextLastName.setText(worker.getLastName());
                binding.workerLayout.textInputEditTextMotherName.setText(worker.getMotherName());
                binding.workerLayout.textInputEditTextGrandfatherName.setText(worker.getGrandfatherName());
                binding.workerLayout.textInputEditTextCity.setText(worker.getCity());
                binding.workerLayout.textInputEditTextGender.setText(worker.getGender(), false);
                binding.workerLayout.textInputEditTextUnitFarm.setText(worker.getUnitFarm(), false);
                binding.workerLayout.textInputEditTextDateOfBirth.setText(worker.getDateOfBirth());
                binding.workerLayout.textInputEditTextPhone.setText(worker.getMobile());
                binding.workerLayout.textInputEditTextAddress.setText(worker.getAddress());
                binding.workerLayout.textInputEditTextJobTitle.setText(worker.getJobTitle());
                binding.workerLayout.textInputEditTextWorkType.setText(worker.getWorkerType(), false);
                binding.workerLayout.textInputEditTextCampNo.setText(worker.getCamp(), false);
                binding.workerLayout.textInputEditTextAgencyName.setText(worker.getAgencyName());
                binding.workerLayout.textInputEditTextDateOfEmployment.setText(worker.getEmploymentDate());
                binding.workerLayout.textInputEditTextIssueDate.setText(worker.getIssueDate());
                binding.workerLayout.textInputEditTextExpiryDate.setText(worker.getExpiryDate());

                // After the 500 ms delay, image bytes stored under the worker's id are decoded; if
                // there are none, the image is requested online by mac and delivered to
                // onDownloadImageSuccess.
                binding.workerLayout.imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buffer = mViewModel.getImage(id);
                        if (buffer != null && buffer.length > 0) {
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(buffer.length);
                            outputStream.write(buffer, 0, buffer.length);
                            Bitmap image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                            binding.workerLayout.imageView.setImageBitmap(image);
                        } else {
                            //Online
                            mViewModel.getImage(mac, PrintCardFragment.this);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Public so the host can push a worker and mac into an already created view; binding must
     * exist, so this may only run after onCreateView.
     */
    public void showWorker(Worker worker, String mac) {
        this.worker = worker;
        this.mac = mac;

        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.linearlayout.setVisibility(View.GONE);
        binding.relativeLayoutPreview.setVisibility(View.VISIBLE);
        binding.workerLayout.linearlayoutPhoto.setVisibility(View.VISIBLE);
        binding.workerLayout.textInputLayoutNFC.setVisibility(View.VISIBLE);

        binding.workerLayout.textInputEditTextNFC.setText(mac);
        binding.workerLayout.textInputEditTextCode.setText(worker.getCode());
        binding.workerLayout.textInputEditTextFirstName.setText(worker.getFirstName());
        binding.workerLayout.textInputEditTextLastName.setText(worker.getLastName());
        binding.workerLayout.textInputEditTextMotherName.setText(worker.getMotherName());
        binding.workerLayout.textInputEditTextGrandfatherName.setText(worker.getGrandfatherName());
        binding.workerLayout.textInputEditTextCity.setText(worker.getCity());
        // Gender, unit farm, worker type and camp must be numeric id strings, otherwise parseInt
        // throws NumberFormatException. For example, gender "2" shows the female label.
        setGender(Integer.parseInt(worker.getGender()));
        setUnitFarm(Integer.parseInt(worker.getUnitFarm()));

        // Dates stored as yyyy-MM-dd are shown in the long "EEEE dd, MMMM yyyy" form. Empty values
        // and the Constants.constantDate1 placeholder are skipped, and a value that fails to parse
        // leaves the field unchanged.
        if (!worker.getDateOfBirth().equalsIgnoreCase("") && !worker.getDateOfBirth().equalsIgnoreCase(Constants.constantDate1)) {
            try {
                Date date = DateTimeUtils.parse("yyyy-MM-dd", worker.getDateOfBirth());
                String dateOfBirth = DateTimeUtils.format("EEEE dd, MMMM yyyy", date);
                binding.workerLayout.textInputEditTextDateOfBirth.setText(dateOfBirth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        binding.workerLayout.textInputEditTextPhone.setText(worker.getMobile());
        binding.workerLayout.textInputEditTextAddress.setText(worker.getAddress());
        binding.workerLayout.textInputEditTextJobTitle.setText(worker.getJobTitle());
        setWorkerType(Integer.parseInt(worker.getWorkerType()));
        setCamp(Integer.parseInt(worker.getCamp()));

        if (!worker.getEmploymentDate().equalsIgnoreCase("") && !worker.getEmploymentDate().equalsIgnoreCase(Constants.constantDate1)) {
            try {
                Date date = DateTimeUtils.parse("yyyy-MM-dd", worker.getEmploymentDate());
                String employmentDate = DateTimeUtils.format("EEEE dd, MMMM yyyy", date);
                binding.workerLayout.textInputEditTextDateOfEmployment.setText(employmentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!worker.getIssueDate().equalsIgnoreCase("") && !worker.getIssueDate().equalsIgnoreCase(Constants.constantDate1)) {
            try {
                Date date = DateTimeUtils.parse("yyyy-MM-dd", worker.getIssueDate());
                String issueDate = DateTimeUtils.format("EEEE dd, MMMM yyyy", date);
                binding.workerLayout.textInputEditTextIssueDate.setText(issueDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Expiry is compared with Constants.constantDate2 instead of constantDate1, so it is
        // skipped on a different placeholder from the other dates.
        if (!worker.getExpiryDate().equalsIgnoreCase("") && !worker.getExpiryDate().equalsIgnoreCase(Constants.constantDate2)) {
            try {
                Date date = DateTimeUtils.parse("yyyy-MM-dd", worker.getExpiryDate());
                String expiryDate = DateTimeUtils.format("EEEE dd, MMMM yyyy", date);
                binding.workerLayout.textInputEditTextExpiryDate.setText(expiryDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        binding.workerLayout.textInputEditTextAgencyName.setText(worker.getAgencyName());

        // Only when the server answers does it look up the worker by id through the view model,
        // request the temporary code, which arrives in onGetTemporaryCode, and load the photo from
        // the worker's path into the image view.
        InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
            @Override
            public void onConnected(boolean hasServerConnected) {
                if (hasServerConnected) {
                    // The id sent for the temporary code comes from the view model's record for
                    // this worker's id, not from the parcel itself.
                    int workerId = mViewModel.getWorker(PrintCardFragment.this.worker.getId()).getId();
                    mViewModel.getWorkerTemporaryCode(workerId, PrintCardFragment.this);
                    ImageLoader.with(App.get())
                            .from(PrintCardFragment.this.worker.getPath())
                            .onLoaded(new LoadCallback() {
                                @Override
                                public void onLoaded(Bitmap bitmap) {

                                }
                            })
                            .load(binding.workerLayout.imageView);
                }
            }
        });

        // Runs whether or not the server is reachable; it looks the worker up by mac and decodes
        // its stored image, and only if there are no bytes does it fall back to the mac download.
        binding.workerLayout.imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Offline
                Workers w = mViewModel.get(mac);
                if (w != null && w.getImage() != null && w.getImage().length > 0) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(w.getImage().length);
                    outputStream.write(w.getImage(), 0, w.getImage().length);
                    Bitmap image = BitmapFactory.decodeByteArray(w.getImage(), 0, w.getImage().length);
                    binding.workerLayout.imageView.setImageBitmap(image);
                } else {
                    //Online
                    mViewModel.getImage(mac, PrintCardFragment.this);
                }
            }
        }, 500);
    }

    /**
     * Switches the screen back to the NFC layout and hides the preview; the dialog appears only
     * when showMessage is true.
     */
    public void showNFC(boolean showMessage) {
        binding.linearlayout.setVisibility(View.VISIBLE);
        binding.relativeLayoutPreview.setVisibility(View.GONE);

        if (showMessage) {
            DialogUtils.show(getActivity(), getString(R.string.nfc_dialog_title), getString(R.string.nfc_dialog_message));
        }
    }

    /**
     * Male is at position 0 and female at position 1, which matches setGender's codes 1 and 2;
     * male is preselected.
     */
    public void fillGender() {
        List<String> genders = new ArrayList<>();
        genders.add(getString(R.string.male));
        genders.add(getString(R.string.female));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.autolayout_item, genders);
        binding.workerLayout.textInputEditTextGender.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextGender.setText(genders.get(0), false);
    }

    /**
     * Only codes 1 and 2 change the field; any other value leaves the current text, which is male
     * by default.
     */
    public void setGender(int gender) {
        if (gender == 1) {
            binding.workerLayout.textInputEditTextGender.setText(getString(R.string.male), false);
        }
        if (gender == 2) {
            binding.workerLayout.textInputEditTextGender.setText(getString(R.string.female), false);
        }
    }

    /**
     * Matches on getUnitFarmId and stops at the first hit; an unknown id leaves the "None" entry
     * set by fillUnitFarms.
     */
    public void setUnitFarm(int unitFarmId) {
        for (int i = 0; i < unitFarms.size(); i++) {
            UnitFarms unitFarm = unitFarms.get(i);
            if (unitFarm.getUnitFarmId() == unitFarmId) {
                binding.workerLayout.textInputEditTextUnitFarm.setText(unitFarm.getName(), false);
                break;
            }
        }
    }

    /**
     * Unlike camps and unit farms there is no leading "None" entry, so an empty workerTypes list
     * makes list.get(0) throw IndexOutOfBoundsException.
     */
    public void fillWorkerTypes() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < workerTypes.size(); i++) {
            list.add(workerTypes.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.autolayout_item, list);
        binding.workerLayout.textInputEditTextWorkType.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextWorkType.setText(list.get(0), false);
    }

    /**
     * Compares with getId and uses the first match; if none matches, the first type chosen by
     * fillWorkerTypes stays selected.
     */
    public void setWorkerType(int workerTypeId) {
        for (int i = 0; i < workerTypes.size(); i++) {
            WorkerTypes workerType = workerTypes.get(i);
            if (workerType.getId() == workerTypeId) {
                binding.workerLayout.textInputEditTextWorkType.setText(workerType.getName(), false);
                break;
            }
        }
    }

    /**
     * The leading "None" entry shifts every adapter position up by one compared with the camps
     * list, for example camps.get(0) sits at position 1.
     */
    public void fillCamps() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.none));
        for (int i = 0; i < camps.size(); i++) {
            list.add(camps.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.autolayout_item, list);
        binding.workerLayout.textInputEditTextCampNo.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextCampNo.setText(list.get(0), false);
    }

    /**
     * Built the same way as the camp list, so "None" is the default until setUnitFarm finds a
     * match.
     */
    public void fillUnitFarms() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.none));
        for (int i = 0; i < unitFarms.size(); i++) {
            list.add(unitFarms.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.autolayout_item, list);
        binding.workerLayout.textInputEditTextUnitFarm.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextUnitFarm.setText(list.get(0), false);
    }

    /**
     * Looks up the camp by getId; an unmatched id such as 0 leaves "None" showing.
     */
    public void setCamp(int campId) {
        for (int i = 0; i < camps.size(); i++) {
            Camps camp = camps.get(i);
            if (camp.getId() == campId) {
                binding.workerLayout.textInputEditTextCampNo.setText(camp.getName(), false);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.headerLayout.imageViewTitle.getId()) {
            // Screen 0 is opened with no arguments.
            workersActivity.move(0, null);
        }

        // Needs worker to be non-null; it is set only from the arguments or by showWorker.
        if (view.getId() == binding.headerLayout.imageView1.getId()) {
            worker.setCode(binding.workerLayout.textInputEditTextCode.getText().toString().trim());
            worker.setFirstName(binding.workerLayout.textInputEditTextFirstName.getText().toString().trim());
            worker.setLastName(binding.workerLayout.textInputEditTextLastName.getText().toString().trim());
            worker.setMotherName(binding.workerLayout.textInputEditTextMotherName.getText().toString().trim());
            // Dates are saved as the displayed text, which after showWorker is the long "EEEE dd,
            // MMMM yyyy" form rather than yyyy-MM-dd.
            worker.setDateOfBirth(binding.workerLayout.textInputEditTextDateOfBirth.getText().toString().trim());
            worker.setMobile(binding.workerLayout.textInputEditTextPhone.getText().toString().trim());
            worker.setAddress(binding.workerLayout.textInputEditTextAddress.getText().toString().trim());
            worker.setAgencyName(binding.workerLayout.textInputEditTextAgencyName.getText().toString().trim());
            // Gender, camp, unit farm and worker type are stored as the displayed labels, not ids,
            // and are not trimmed.
            worker.setGender(binding.workerLayout.textInputEditTextGender.getText().toString());
            worker.setCamp(binding.workerLayout.textInputEditTextCampNo.getText().toString());
            worker.setUnitFarm(binding.workerLayout.textInputEditTextUnitFarm.getText().toString());
            worker.setIssueDate(binding.workerLayout.textInputEditTextIssueDate.getText().toString().trim());
            worker.setExpiryDate(binding.workerLayout.textInputEditTextExpiryDate.getText().toString().trim());
            worker.setEmploymentDate(binding.workerLayout.textInputEditTextDateOfEmployment.getText().toString().trim());
            worker.setWorkerType(binding.workerLayout.textInputEditTextWorkType.getText().toString());
            // The job title is also saved without trimming.
            worker.setJobTitle(binding.workerLayout.textInputEditTextJobTitle.getText().toString());

            // Screen 3 receives the edited worker, the mac and startSearch set to true.
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putParcelable("worker", worker);
            bundle.putBoolean("startSearch", true);
            workersActivity.move(3, bundle);
        }
    }

    @Override
    public void onDownloadImageSuccess(byte[] buffer) {
        // decodeByteArray returns null for bytes it cannot decode, which clears the image view;
        // buffer must not be null because its length is read.
        Bitmap image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        binding.workerLayout.imageView.setImageBitmap(image);
    }

    @Override
    public void onGetTemporaryCode(String tempCode) {
        // Posted to the UI thread because the code may arrive from another thread; requireActivity
        // throws IllegalStateException if the fragment has been detached by then.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.workerLayout.textInputEditTextTemporaryCode.setText(tempCode);
            }
        });
    }
}

/*
 * Hosts the form for creating a new worker or editing an existing one, sends it to the server
 * through WorkersViewModel, and mirrors the accepted result in the local database. onCreate picks
 * the mode from the "worker" argument, and onViewCreated fills the dropdowns and, when editing,
 * copies the worker into the fields. Saving first checks that the server is reachable. isValid
 * then copies every field into instance fields, and createWorker writes those onto the shared
 * worker object before calling createWorker or updateWorker on the view model. Results come back
 * through the implemented callback interfaces, which dismiss the progress HUD and re-enable the
 * screen. After a successful create the form switches to edit mode and opens the photo section,
 * where a captured or picked image is rotated, scaled and JPEG-compressed into bytes for upload.
 */
package com.solvitra.ethiopia.tracking.activities.workers;

import static com.solvitra.ethiopia.tracking.utilities.DialogUtils.createKProgressHUD;
import static com.solvitra.ethiopia.tracking.utilities.DialogUtils.disable;
import static com.solvitra.ethiopia.tracking.utilities.DialogUtils.enable;
import static com.solvitra.ethiopia.tracking.utilities.DialogUtils.show;
import static com.solvitra.ethiopia.tracking.utilities.InternetConnection.hasServerConnected;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.budiyev.android.imageloader.ImageLoader;
import com.budiyev.android.imageloader.LoadCallback;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.CreateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.GetWorkerCodeCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UpdateWorkerCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.UploadPictureCallBack;
import com.solvitra.ethiopia.tracking.activities.workers.interfaces.WorkerDamageLostCardCallBack;
import com.solvitra.ethiopia.tracking.database.models.Camps;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;
import com.solvitra.ethiopia.tracking.database.models.Workers;
import com.solvitra.ethiopia.tracking.databinding.FragmentEditWorkerBinding;
import com.solvitra.ethiopia.tracking.enumerations.Sync;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.FileSource;
import com.solvitra.ethiopia.tracking.utilities.FileSourceDialog;
import com.solvitra.ethiopia.tracking.utilities.FileSourceListener;
import com.solvitra.ethiopia.tracking.utilities.ImageCacheManager;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditWorkerFragment extends Fragment implements View.OnClickListener, FileSourceListener, WorkerDamageLostCardCallBack, GetWorkerCodeCallBack, CreateWorkerCallBack, UploadPictureCallBack, UpdateWorkerCallBack
{
    private static final String TAG = "EditWorkerFragment";
    private WorkersViewModel mViewModel;
    /**
     * Worker being edited or created. onCreate replaces null with a new Workers, so it is set from
     * then on; createWorker overwrites its fields and every server callback reads or stores it.
     */
    private Workers worker = null;
    /**
     * True when editing an existing worker or after a successful create. It decides whether save
     * calls updateWorker or createWorker, and it locks the code, capo spinner and enrol switch.
     */
    private boolean isUpdate = false;
    private WorkersActivity objWorkersActivity;
    private KProgressHUD progressHUD;
    /**
     * Reference lists loaded from the view model in onViewCreated. Dropdown positions map onto
     * them, with an extra leading "none" entry for unit farms and camps only.
     */
    private List<WorkerTypes> workerTypes = new ArrayList<>();
    private List<UnitFarms> unitFarms = new ArrayList<>();
    private List<Camps> camps = new ArrayList<>();
    private List<Users> users = new ArrayList<>();
    /**
     * Hold the dates chosen in the pickers, so reopening a picker starts on the last chosen or
     * loaded date; until then each holds the current date.
     */
    private final Calendar calendarDateOfBirth = new GregorianCalendar();
    private final Calendar calendarIssueDate = new GregorianCalendar();
    private final Calendar calendarExpiryDate = new GregorianCalendar();
    private final Calendar calendarEmploymentDate = new GregorianCalendar();
    /**
     * JPEG bytes of the current photo. resizeImage fills it, or the stored image does when
     * editing; the upload button sends it and onImageUpload saves it locally. Null means there is
     * nothing to upload.
     */
    private ByteArrayOutputStream bytes = null;
    /**
     * Passed to startTakePictureIntent together with the camera intent.
     */
    private static final int REQUEST_IMAGE_BUTTON = 1001;
    private static final int LOCAL_STORAGE_RESULT = 1002;
    private ImageCacheManager mImageHelper;
    /**
     * File name of the photo inside the image cache folder. It is set before the camera launches
     * or when a file is picked, and read by the launcher callbacks and loadPicture.
     */
    private String pictureName = "";
    /**
     * Main-thread handler that delays work after the pickers return and before the code lookup. It
     * is created in onViewCreated, so the launchers and end icons depend on that having run.
     */
    private Handler handler;
    private ExecutorService executor;
    /**
     * Snapshot fields that isValid fills from the form and createWorker copies onto worker; they
     * only reflect the form right after isValid has run.
     */
    private String firstName = "";
    private String lastName = "";
    private String idNumber = "";
    private String temporaryCode = "";
    private String phone = "";
    private String dateOfEmployment = "";
    private String dateOfExpiry = "";
    private String motherName = "";
    private String grandfatherName = "";
    private int gender = 0;
    private int unitFarm = 0;
    private String dateOfBirth = "";
    private String address = "";
    private String city = "";
    private String jobTitle = "";
    private int workType = 1;
    private int camp = 0;
    private String issueDate = "";
    private String expiryDate = "";
    private String agencyName = "";
    private String nfc = "";
    private boolean isPictureChanged = false;
    /**
     * Whether the typed code was confirmed free by the lookup. Creating requires it; edit mode
     * sets it true outright. A taken code, a lookup error or the reset action sets it back to
     * false.
     */
    private boolean isCodeAvailable = false;
    private boolean hasPicture = false;

    /**
     * 1 when the enrol switch is checked, otherwise 0; it is applied to the worker only on create.
     */
    private int enrolType;
    private Integer capoId;// Supervisor (capo) of the worker

    /**
     * Handles the camera permission request started by capturePicture. On grant it calls
     * capturePicture again, which now finds the permission and launches the camera; on denial
     * nothing else happens.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>()
    {
        @Override
        public void onActivityResult(Boolean result)
        {
            if (result)
            {
                // Permission is granted. You can take a picture now
                Log.e(TAG, "onActivityResult: " + "PERMISSION GRANTED");
                capturePicture();
            } else
            {
                Log.e(TAG, "onActivityResult: " + "PERMISSION DENIED");
            }
        }
    });
    /**
     * Receives the camera result. The camera app has already written the image into the file named
     * pictureName through the FileProvider URI. On RESULT_OK, after 500 ms, that file is resized
     * in place, shown and marked as changed, and the form scrolls to the top. A cancelled capture
     * does nothing.
     */
    private final ActivityResultLauncher<Intent> pictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
    {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        binding.workerLayout.imageView.setImageDrawable(null);
                        // resizeImage also refills bytes, so the captured photo can be uploaded
                        // right away.
                        resizeImage(pictureName, Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
                        loadPicture();
                        mImageHelper.deletePictureInCache(pictureName);
                        isPictureChanged = true;
                        binding.workerLayout.scrollView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                binding.workerLayout.scrollView.smoothScrollTo(0, 0, 1000);
                            }
                        });

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    });
    /**
     * Receives the gallery pick. A null Uri means the user backed out. Otherwise, after 500 ms, a
     * new cache file name is made and the picked content is copied into that file. The copy is
     * then resized, shown and marked changed, the same as a camera capture.
     */
    private final ActivityResultLauncher<String> fileLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>()
    {
        @Override
        public void onActivityResult(Uri result)
        {
            // Nothing was picked
            if (result == null)
            {
                return;
            }
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // A fresh name is needed because resizeImage and loadPicture only read
                        // from the cache folder, not from the picked Uri.
                        pictureName = mImageHelper.createPictureName("jpg");
                        File photoFile = mImageHelper.getPictureFile(pictureName);
                        binding.workerLayout.imageView.setImageDrawable(null);
                        mImageHelper.copyFileToLocalCache(result, photoFile);
                        resizeImage(pictureName, Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
                        loadPicture();
                        isPictureChanged = true;
                        binding.workerLayout.scrollView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                binding.workerLayout.scrollView.smoothScrollTo(0, 0, 1000);
                            }
                        });

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    });

    /**
     * Name of the first worker type. fillWorkerTypes sets it, and the reset action puts it back
     * into the dropdown.
     */
    String workerType = "";

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The host must be WorkersActivity; any other host makes this cast throw
        // ClassCastException. The reference is used for back navigation.
        objWorkersActivity = (WorkersActivity) context;
    }

    private FragmentEditWorkerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        binding = FragmentEditWorkerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Chooses the mode. A "worker" parcelable in the arguments means edit; without one the
     * fragment creates a fresh Workers object and stays in create mode.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Records this fragment as the currently opened screen in a shared static.
        Constants.openedClassName = EditWorkerFragment.class.getName();

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            worker = bundle.getParcelable("worker");
        }
        if (worker == null) // Worker = new
        {
            worker = new Workers();
        } else // Worker = update
        {
            isUpdate = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so each new fragment instance gets its own.
        mViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);
        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.worker_text_view_create_worker));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.back));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.check));
        // The lost-card icon is only offered when the worker already carries an NFC tag, since
        // that action clears the tag; a new worker has none.
        if (worker.getNfcTag() == null || worker.getNfcTag().equalsIgnoreCase(""))
        {
            binding.headerLayout.imageView2.setVisibility(View.GONE);
        }
        else
        {
            binding.headerLayout.imageView2.setVisibility(View.VISIBLE);
        }
        binding.headerLayout.imageView2.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.lost_card));
        binding.headerLayout.imageView3.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView3.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.refresh));
        // Edit mode locks the code, capo and enrol switch, counts the code as already checked,
        // shows the photo section straight away and hides the reset icon.
        if (isUpdate)//Update worker
        {
            binding.workerLayout.switchEnrolType.setChecked(false);
            binding.workerLayout.switchEnrolType.setEnabled(false);
            binding.headerLayout.textViewTitle.setText(getString(R.string.worker_text_view_edit_worker));
            binding.workerLayout.linearlayoutPhoto.setVisibility(View.VISIBLE);
            binding.headerLayout.imageView3.setVisibility(View.GONE);
            binding.workerLayout.spinnerCapos.setEnabled(false);
            binding.workerLayout.textInputLayoutCode.setEnabled(false);
            binding.workerLayout.textInputLayoutCode.setEndIconDrawable(null);
            isCodeAvailable = true;
        }
        else//Create worker
        {
            binding.headerLayout.imageView3.setVisibility(View.VISIBLE);
        }
        // The lists must be loaded before the fill methods run, because those methods build the
        // dropdowns from these fields and read their first entries.
        workerTypes = mViewModel.getWorkerTypes();
        unitFarms = mViewModel.getUnitFarms();
        camps = mViewModel.getCamps();
        users = mViewModel.getUsers();
        //Cache folder
        mImageHelper = new ImageCacheManager(requireActivity());
        //Dialog
        progressHUD = createKProgressHUD(requireActivity());
        //Gender autocomplete
        fillGender();
        //Worker Types autocomplete
        fillWorkerTypes();
        //Unit Farms autocomplete
        fillUnitFarms();
        //Camps autocomplete
        fillCamps();
        //Capos spinner
        fillUsers();
        //Observe objects
        initializeObservable();
        //Allow events
        //Header
        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        // Header icons, all dispatched in onClick: imageViewTitle goes back, imageView1 saves,
        // imageView2 opens the lost-card sheet and imageView3 resets the form.
        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.headerLayout.imageView2.setOnClickListener(this);
        binding.headerLayout.imageView3.setOnClickListener(this);
        //Body
        binding.workerLayout.buttonCapture.setOnClickListener(this);
        binding.workerLayout.buttonUpload.setOnClickListener(this);
        binding.workerLayout.buttonSelect.setOnClickListener(this);
        binding.workerLayout.buttonRemove.setOnClickListener(this);
        //Thread
        executor = Executors.newSingleThreadExecutor();
        // Handler on the main looper, so delayed work touches views on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        //Display data if isUpdate = true
        if (isUpdate && worker != null)
        {
            try
            {
                binding.workerLayout.textInputLayoutNFC.setVisibility(View.VISIBLE);
                // The enrol switch shows the stored enrol type but stays disabled from the edit
                // setup above.
                binding.workerLayout.switchEnrolType.setChecked(worker.getEnrolType() == 1);
                // A locally stored image is preferred. It is also copied into bytes, so the upload
                // button can resend it without a new photo.
                byte[] image = mViewModel.getImage(worker.getLocalId());
                if (image != null && image.length > 0)
                {
                    hasPicture = true;
                    bytes = new ByteArrayOutputStream(image.length);
                    bytes.write(image, 0, image.length);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    binding.workerLayout.imageView.setImageBitmap(bitmap);
                }
                else
                {
                    // Without a local image, a remote path longer than five characters is loaded
                    // into the view; shorter values count as no picture.
                    if (worker.getPath() != null && worker.getPath().length() > 5)
                    {
                        binding.workerLayout.progressCircular.setVisibility(View.VISIBLE);
                        ImageLoader.with(App.get()).from(worker.getPath()).onLoaded(new LoadCallback()
                        {
                            @Override
                            public void onLoaded(@NonNull Bitmap image)
                            {
                                // The loaded bitmap is re-encoded as JPEG at quality 100 and
                                // stored against the local id, so the next time this worker opens,
                                // the local branch above is taken.
                                requireActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                        App.get().getDatabase().workersDao().updateImage(worker.getLocalId(), stream.toByteArray());
                                        binding.workerLayout.progressCircular.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }).load(binding.workerLayout.imageView);

                        // Hides the spinner after 10 seconds whether or not loading has finished,
                        // so a load that never calls back does not leave it spinning.
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                binding.workerLayout.progressCircular.setVisibility(View.GONE);
                            }
                        }, 10000);
                    }
                }
                binding.workerLayout.textInputEditTextNFC.setText(worker.getNfcTag());
                binding.workerLayout.textInputEditTextCode.setText(worker.getCode());
                binding.workerLayout.textInputEditTextFirstName.setText(worker.getFirstName());
                binding.workerLayout.textInputEditTextLastName.setText(worker.getLastName());
                binding.workerLayout.textInputEditTextMotherName.setText(worker.getMotherName());
                binding.workerLayout.textInputEditTextPhone.setText(worker.getMobile());
                binding.workerLayout.textInputEditTextJobTitle.setText(worker.getJobTitle());
                binding.workerLayout.textInputEditTextAgencyName.setText(worker.getAgencyName());
                binding.workerLayout.textInputEditTextAddress.setText(worker.getAddress());
                binding.workerLayout.textInputEditTextCity.setText(worker.getCity());
                binding.workerLayout.textInputEditTextGrandfatherName.setText(worker.getGrandfatherName());
                binding.workerLayout.textInputEditTextTemporaryCode.setText(worker.getTemporaryCode());
                setGender(worker.getGender());
                setWorkerType(worker.getWorkerTypeId());
                capoId = worker.getSupervisorId();
                // Ids that are null or 0 leave the dropdown on the "none" entry set by the fill
                // methods.
                if (worker.getUnitFarmId() != null && worker.getUnitFarmId() > 0)
                {
                    setUnitFarm(worker.getUnitFarmId());
                }
                if (worker.getCampId() != null && worker.getCampId() > 0)
                {
                    setCamp(worker.getCampId());
                }
                // Stored dates use yyyy-MM-dd, and the placeholder Constants.constantDate1 means
                // unset. For example, 2020-03-05 is shown as Thursday 05, March 2020 in an English
                // locale and also seeds the picker calendar.
                if (worker.getDateOfBirth() != null && !worker.getDateOfBirth().equalsIgnoreCase("") && !worker.getDateOfBirth().equalsIgnoreCase(Constants.constantDate1))
                {
                    Date convertedDate = DateTimeUtils.parse("yyyy-MM-dd", worker.getDateOfBirth());
                    calendarDateOfBirth.setTime(convertedDate);
                    binding.workerLayout.textInputEditTextDateOfBirth.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", convertedDate));
                }
                if (worker.getEmploymentDate() != null && !worker.getEmploymentDate().equalsIgnoreCase("") && !worker.getEmploymentDate().equalsIgnoreCase(Constants.constantDate1))
                {
                    Date convertedDate = DateTimeUtils.parse("yyyy-MM-dd", worker.getEmploymentDate());
                    calendarEmploymentDate.setTime(convertedDate);
                    binding.workerLayout.textInputEditTextDateOfEmployment.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", convertedDate));
                }
                if (worker.getIssueDate() != null && !worker.getIssueDate().equalsIgnoreCase("") && !worker.getIssueDate().equalsIgnoreCase(Constants.constantDate1))
                {
                    Date convertedDate = DateTimeUtils.parse("yyyy-MM-dd", worker.getIssueDate());
                    calendarIssueDate.setTime(convertedDate);
                    binding.workerLayout.textInputEditTextIssueDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", convertedDate));
                }
                // Expiry uses a different placeholder, Constants.constantDate2, which matches what
                // createWorker writes when this field is empty.
                if (worker.getExpiryDate() != null && !worker.getExpiryDate().equalsIgnoreCase("") && !worker.getExpiryDate().equalsIgnoreCase(Constants.constantDate2))
                {
                    Date convertedDate = DateTimeUtils.parse("yyyy-MM-dd", worker.getExpiryDate());
                    calendarExpiryDate.setTime(convertedDate);
                    binding.workerLayout.textInputEditTextExpiryDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", convertedDate));
                }
            }
            catch (Exception ex)
            {
                // Any exception stops the copy at the failing step, so the fields after it stay
                // empty.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Wires the four date-picker end icons, the code availability check, the unit-farm code prefix
     * and the capo spinner.
     */
    private void initializeObservable()
    {
        // Each picker opens on its calendar's current value. The chosen date goes back to the
        // calendar and, as display text, to the field; isValid and createWorker later parse that
        // display text.
        binding.workerLayout.textInputLayoutDateOfBirth.setEndIconOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity());
                builder.callback(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        calendarDateOfBirth.set(Calendar.YEAR, year);
                        calendarDateOfBirth.set(Calendar.MONTH, monthOfYear);
                        calendarDateOfBirth.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        binding.workerLayout.textInputEditTextDateOfBirth.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", calendarDateOfBirth.getTime()));
                    }
                });
                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarDateOfBirth.get(Calendar.YEAR), calendarDateOfBirth.get(Calendar.MONTH), calendarDateOfBirth.get(Calendar.DAY_OF_MONTH));
                builder.build().show();
            }
        });

        // The end icon checks whether the typed code is free. An empty code does nothing.
        // Otherwise the HUD is shown, the screen is disabled and, after one second, the trimmed
        // code goes to the view model; onWorkerCodeSuccess or onWorkerCodeError then ends the
        // wait.
        binding.workerLayout.textInputLayoutCode.setEndIconOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (!Objects.requireNonNull(binding.workerLayout.textInputEditTextCode.getText()).toString().trim().isEmpty())
                {
                    progressHUD.show();
                    disable(requireActivity());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The field is read again at run time, so text typed during the
                            // one-second delay is what gets checked.
                            mViewModel.getWorkerCode(binding.workerLayout.textInputEditTextCode.getText().toString().trim(), EditWorkerFragment.this);
                        }
                    }, 1000);
                }
            }
        });

        // Same picker flow as the date of birth, using calendarIssueDate.
        binding.workerLayout.textInputLayoutIssueDate.setEndIconOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity());
                builder.callback(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        calendarIssueDate.set(Calendar.YEAR, year);
                        calendarIssueDate.set(Calendar.MONTH, monthOfYear);
                        calendarIssueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        binding.workerLayout.textInputEditTextIssueDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", calendarIssueDate.getTime()));
                    }
                });
                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarIssueDate.get(Calendar.YEAR), calendarIssueDate.get(Calendar.MONTH), calendarIssueDate.get(Calendar.DAY_OF_MONTH));
                builder.build().show();
            }
        });

        // Same picker flow, using calendarExpiryDate.
        binding.workerLayout.textInputLayoutExpiryDate.setEndIconOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity());
                builder.callback(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        calendarExpiryDate.set(Calendar.YEAR, year);
                        calendarExpiryDate.set(Calendar.MONTH, monthOfYear);
                        calendarExpiryDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        binding.workerLayout.textInputEditTextExpiryDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", calendarExpiryDate.getTime()));
                    }
                });
                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarExpiryDate.get(Calendar.YEAR), calendarExpiryDate.get(Calendar.MONTH), calendarExpiryDate.get(Calendar.DAY_OF_MONTH));
                builder.build().show();
            }
        });

        // Same picker flow, using calendarEmploymentDate.
        binding.workerLayout.textInputLayoutDateOfEmployment.setEndIconOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity());
                builder.callback(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        calendarEmploymentDate.set(Calendar.YEAR, year);
                        calendarEmploymentDate.set(Calendar.MONTH, monthOfYear);
                        calendarEmploymentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        binding.workerLayout.textInputEditTextDateOfEmployment.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy", calendarEmploymentDate.getTime()));
                    }
                });
                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarEmploymentDate.get(Calendar.YEAR), calendarEmploymentDate.get(Calendar.MONTH), calendarEmploymentDate.get(Calendar.DAY_OF_MONTH));
                builder.build().show();
            }
        });

        // Prefix the worker code with the code of the selected unit farm
        binding.workerLayout.textInputEditTextUnitFarm.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Runs only in create mode, because the code is locked when editing. Position 0 is
                // the "none" entry and clears the code; any other position maps to unitFarms at
                // position minus one.
                if (!isUpdate)
                {
                    if (position > 0)
                    {
                        try
                        {
                            UnitFarms unitFarm = unitFarms.get(position - 1);
                            String currentCode = Objects.requireNonNull(binding.workerLayout.textInputEditTextCode.getText()).toString();
                            // Replaces any existing prefix. With farm code XY, "AB/123" becomes
                            // "XY/123" and "AB/" becomes "XY/"; a code without a slash, such as
                            // "123", becomes just "XY/" and the typed text is dropped.
                            if (currentCode.contains("/"))
                            {
                                if (binding.workerLayout.textInputEditTextCode.getText().toString().trim().endsWith("/"))
                                {
                                    binding.workerLayout.textInputEditTextCode.setText(String.format("%s/", unitFarm.getCode()));
                                }
                                else
                                {
                                    binding.workerLayout.textInputEditTextCode.setText(String.format("%s/%s", unitFarm.getCode(), currentCode.substring(currentCode.indexOf('/') + 1)));
                                }
                            }
                            else
                            {
                                binding.workerLayout.textInputEditTextCode.setText(String.format("%s/", unitFarm.getCode()));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        binding.workerLayout.textInputEditTextCode.setText("");
                    }
                }
            }
        });

        // The spinner holds users with no extra entry, so position i maps straight onto users. The
        // chosen user id becomes the supervisor that createWorker writes.
        binding.workerLayout.spinnerCapos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                capoId = users.get(i).getUserId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Loads users into the capo spinner and preselects the first, so capoId has a value even if
     * the spinner is never touched. The users list must not be empty, or get(0) throws. In edit
     * mode onViewCreated later sets capoId to the stored supervisor.
     */
    public void fillUsers()
    {
        binding.workerLayout.spinnerCapos.setItem(users);
        capoId = users.get(0).getUserId();
        binding.workerLayout.spinnerCapos.setSelection(0, true);
    }

    /**
     * The dropdown offers male and female in that order and starts on male. getGender and
     * setGender translate between these labels and the ids 1 and 2.
     */
    public void fillGender()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.male));
        list.add(getString(R.string.female));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.autolayout_item, list);
        binding.workerLayout.textInputEditTextGender.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextGender.setText(list.get(0), false);
    }

    /**
     * Maps the shown label back to an id by comparing it with the localized strings: male gives 1,
     * female gives 2, and any other text gives 0.
     */
    public int getGender()
    {
        if (binding.workerLayout.textInputEditTextGender.getText().toString().equalsIgnoreCase(getString(R.string.male)))
        {
            return 1;
        }
        if (binding.workerLayout.textInputEditTextGender.getText().toString().equalsIgnoreCase(getString(R.string.female)))
        {
            return 2;
        }
        return 0;
    }

    /**
     * Ids other than 1 and 2 leave the field unchanged, which after fillGender means male.
     */
    public void setGender(int genderId)
    {
        if (genderId == 1)
        {
            binding.workerLayout.textInputEditTextGender.setText(getString(R.string.male), false);
        }
        if (genderId == 2)
        {
            binding.workerLayout.textInputEditTextGender.setText(getString(R.string.female), false);
        }
    }

    /**
     * Builds the dropdown from the worker type names in list order and preselects the first;
     * workerTypes must not be empty, or get(0) throws.
     */
    public void fillWorkerTypes()
    {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < (workerTypes.size()); i++)
        {
            list.add(workerTypes.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.autolayout_item, list);
        binding.workerLayout.textInputEditTextWorkType.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextWorkType.setText(list.get(0), false);
        workerType = list.get(0);// INITIALIZE with the first one
    }

    /**
     * Puts the "none" label before the farm names, which shifts every farm down one position in
     * the dropdown; the unit-farm click handler undoes that shift.
     */
    public void fillUnitFarms()
    {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.none));
        for (int i = 0; i < (unitFarms.size()); i++)
        {
            list.add(unitFarms.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.autolayout_item, list);
        binding.workerLayout.textInputEditTextUnitFarm.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextUnitFarm.setText(list.get(0), false);
    }

    /**
     * Finds the id by matching the shown name without regard to case. The first match wins, so
     * duplicate names resolve to the earlier entry; no match gives 0.
     */
    public int getWorkerType()
    {
        for (int i = 0; i < workerTypes.size(); i++)
        {
            WorkerTypes workerType = workerTypes.get(i);
            if (workerType.getName().equalsIgnoreCase(binding.workerLayout.textInputEditTextWorkType.getText().toString()))
            {
                return workerType.getId();
            }
        }
        return 0;
    }

    /**
     * Same name lookup for unit farms. The "none" label matches no farm and yields 0, which
     * isValid rejects.
     */
    public int getUnitFarm()
    {
        for (int i = 0; i < unitFarms.size(); i++)
        {
            UnitFarms unitFarm = unitFarms.get(i);
            if (unitFarm.getName().equalsIgnoreCase(binding.workerLayout.textInputEditTextUnitFarm.getText().toString()))
            {
                return unitFarm.getUnitFarmId();
            }
        }
        return 0;
    }

    /**
     * Shows the name of the type with the given id; an unknown id leaves the current text.
     */
    public void setWorkerType(int workerTypeId)
    {
        for (int i = 0; i < workerTypes.size(); i++)
        {
            WorkerTypes workerType = workerTypes.get(i);
            if (workerType.getId() == workerTypeId)
            {
                binding.workerLayout.textInputEditTextWorkType.setText(workerType.getName(), false);
                break;
            }
        }
    }

    public void setUnitFarm(int unitFarmId)
    {
        for (int i = 0; i < unitFarms.size(); i++)
        {
            UnitFarms unitFarm = unitFarms.get(i);
            if (unitFarm.getUnitFarmId() == unitFarmId)
            {
                binding.workerLayout.textInputEditTextUnitFarm.setText(unitFarm.getName(), false);
                break;
            }
        }
    }

    /**
     * Camps get the same leading "none" entry as unit farms. getCamp returns 0 for it and isValid
     * accepts that, so a camp is optional.
     */
    public void fillCamps()
    {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.none));
        for (int i = 0; i < (camps.size()); i++)
        {
            list.add(camps.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.autolayout_item, list);
        binding.workerLayout.textInputEditTextCampNo.setAdapter(arrayAdapter);
        binding.workerLayout.textInputEditTextCampNo.setText(list.get(0), false);
    }

    public int getCamp()
    {
        for (int i = 0; i < camps.size(); i++)
        {
            Camps camp = camps.get(i);
            if (camp.getName().equalsIgnoreCase(binding.workerLayout.textInputEditTextCampNo.getText().toString()))
            {
                return camp.getId();
            }
        }
        return 0;
    }

    public void setCamp(int campId)
    {
        for (int i = 0; i < camps.size(); i++)
        {
            Camps camp = camps.get(i);
            if (camp.getId() == campId)
            {
                binding.workerLayout.textInputEditTextCampNo.setText(camp.getName(), false);
                break;
            }
        }
    }

    /**
     * Shows the given tag value and re-enables input through enable.
     */
    public void setNFC(String value)
    {
        binding.workerLayout.textInputEditTextNFC.setText(value);
        enable(requireActivity());
    }

    /**
     * Copies every form field into the snapshot fields, turning dropdown labels into ids, then
     * clears old errors. It checks, in order, first name, last name, code, city, unit farm and,
     * when creating, the code lookup. The first failure shows its error, scrolls to that field and
     * returns false, so only one error shows at a time. createWorker relies on the snapshot, so
     * this must run first.
     */
    public boolean isValid()
    {
        firstName = binding.workerLayout.textInputEditTextFirstName.getText().toString().trim();
        lastName = binding.workerLayout.textInputEditTextLastName.getText().toString().trim();
        idNumber = binding.workerLayout.textInputEditTextCode.getText().toString().trim();
        phone = binding.workerLayout.textInputEditTextPhone.getText().toString().trim();
        dateOfEmployment = binding.workerLayout.textInputEditTextDateOfEmployment.getText().toString().trim();
        motherName = binding.workerLayout.textInputEditTextMotherName.getText().toString().trim();
        grandfatherName = binding.workerLayout.textInputEditTextGrandfatherName.getText().toString().trim();
        dateOfBirth = binding.workerLayout.textInputEditTextDateOfBirth.getText().toString().trim();
        address = binding.workerLayout.textInputEditTextAddress.getText().toString().trim();
        jobTitle = binding.workerLayout.textInputEditTextJobTitle.getText().toString().trim();
        issueDate = binding.workerLayout.textInputEditTextIssueDate.getText().toString().trim();
        expiryDate = binding.workerLayout.textInputEditTextExpiryDate.getText().toString().trim();
        agencyName = binding.workerLayout.textInputEditTextAgencyName.getText().toString().trim();
        nfc = binding.workerLayout.textInputEditTextNFC.getText().toString().trim();
        city = binding.workerLayout.textInputEditTextCity.getText().toString().trim();
        temporaryCode = binding.workerLayout.textInputEditTextTemporaryCode.getText().toString().trim();
        // A checked switch gives enrol type 1, an unchecked one gives 0.
        enrolType = binding.workerLayout.switchEnrolType.isChecked() ? 1 : 0;
        gender = getGender();
        workType = getWorkerType();
        camp = getCamp();
        unitFarm = getUnitFarm();

        binding.workerLayout.textInputLayoutFirstName.setError(null);
        binding.workerLayout.textInputLayoutLastName.setError(null);
        binding.workerLayout.textInputLayoutCode.setError(null);
        binding.workerLayout.textInputLayoutCity.setError(null);
        binding.workerLayout.textInputLayoutUnitFarm.setError(null);
        binding.workerLayout.textInputLayoutDateOfEmployment.setError(null);

        if (firstName.equalsIgnoreCase(""))
        {
            binding.workerLayout.textInputLayoutFirstName.setError(getString(R.string.create_worker_error_enter_first_name));
            // Posting the scroll lets the error text lay out first, so getBottom reflects the
            // field's final position.
            binding.workerLayout.scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    binding.workerLayout.scrollView.smoothScrollTo(0, binding.workerLayout.textInputLayoutFirstName.getBottom(), 1000);
                }
            });
            return false;
        }
        if (lastName.equalsIgnoreCase(""))
        {
            binding.workerLayout.textInputLayoutLastName.setError(getString(R.string.create_worker_error_enter_last_name));
            binding.workerLayout.scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    binding.workerLayout.scrollView.smoothScrollTo(0, binding.workerLayout.textInputLayoutLastName.getBottom(), 1000);
                }
            });
            return false;
        }
        if (idNumber.equalsIgnoreCase(""))
        {
            binding.workerLayout.textInputLayoutCode.setError(getString(R.string.create_worker_error_enter_id_number));
            binding.workerLayout.scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    binding.workerLayout.scrollView.smoothScrollTo(0, binding.workerLayout.textInputLayoutCode.getBottom(), 1000);
                }
            });
            return false;
        }
        if (city.equalsIgnoreCase(""))
        {
            binding.workerLayout.textInputLayoutCity.setError(getString(R.string.create_worker_error_enter_city));
            binding.workerLayout.scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    binding.workerLayout.scrollView.smoothScrollTo(0, binding.workerLayout.textInputLayoutCity.getBottom(), 1000);
                }
            });
            return false;
        }
        if (unitFarm == 0)
        {
            binding.workerLayout.textInputLayoutUnitFarm.setError(getString(R.string.create_worker_error_enter_unit_farm));
            binding.workerLayout.scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    binding.workerLayout.scrollView.smoothScrollTo(0, binding.workerLayout.textInputLayoutUnitFarm.getBottom(), 1000);
                }
            });
            return false;
        }
        // Creating needs a code that the end-icon lookup confirmed free; edit mode skips this
        // check because the code is locked.
        if (!isUpdate && !isCodeAvailable)
        {
            binding.workerLayout.textViewCode.setVisibility(View.VISIBLE);
            binding.workerLayout.textViewCode.setTextColor(Color.RED);
            binding.workerLayout.textViewCode.setText(getString(R.string.create_user_error_check_code));
            binding.workerLayout.scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    binding.workerLayout.scrollView.smoothScrollTo(0, binding.workerLayout.textInputLayoutCode.getBottom(), 1000);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == binding.headerLayout.imageViewTitle.getId())
        {
            objWorkersActivity.backPressed();
        }
        // Save disables the screen and then runs the server reachability check; its callback is
        // moved to the UI thread because it touches views. Only a reachable server and a valid
        // form lead to createWorker, whose callbacks re-enable the screen; every other path
        // re-enables it here.
        if (v.getId() == binding.headerLayout.imageView1.getId())
        {
            disable(requireActivity());
            hasServerConnected(requireActivity(), new InternetConnectedCallBack()
            {
                @Override
                public void onConnected(boolean status)
                {
                    requireActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (status)
                            {
                                if (isValid())
                                {
                                    progressHUD.show();
                                    createWorker();
                                }
                                else
                                {
                                    enable(requireActivity());
                                    progressHUD.dismiss();
                                }
                            }
                            else
                            {
                                show(requireActivity(), getString(R.string.home_button_workers), getString(R.string.message_internet_unavailable));
                                enable(requireActivity());
                                progressHUD.dismiss();
                            }
                        }
                    });
                }
            });
        }
        // Opens the lost-card sheet for this worker; confirmation comes back through
        // onWorkerDamageLostCard.
        if (v.getId() == binding.headerLayout.imageView2.getId())//HEADER
        {
            LostBottomSheetFragment.newInstance(worker, this).show(getChildFragmentManager(), "Bottom Sheet Dialog Fragment");
        }
        // Reset asks for confirmation, then empties the form, returns the dropdowns to their
        // defaults and switches back to create mode with the code unchecked. The worker object
        // itself is kept, so the next save writes the new values onto the same object.
        if (v.getId() == binding.headerLayout.imageView3.getId())
        {
            show(requireActivity(),
                    getString(R.string.home_button_workers),
                    getString(R.string.create_worker_reset_data),
                    getString(R.string.yes),
                    new OkClickedCallBack()
                    {
                        @Override
                        public void onDialogOkClicked(DialogInterface dialogInterface)
                        {
                            isUpdate = false;
                            binding.workerLayout.textInputEditTextFirstName.setText("");
                            binding.workerLayout.textInputEditTextLastName.setText("");
                            binding.workerLayout.textInputEditTextCode.setText("");
                            binding.workerLayout.textInputEditTextGender.setText(getString(R.string.male), false);
                            binding.workerLayout.textInputEditTextDateOfBirth.setText("");
                            binding.workerLayout.textInputEditTextUnitFarm.setText(getString(R.string.none), false);
                            binding.workerLayout.textInputEditTextWorkType.setText(workerType, false);
                            binding.workerLayout.textInputEditTextCampNo.setText(getString(R.string.none), false);
                            binding.workerLayout.textInputEditTextCity.setText("");
                            binding.workerLayout.textInputEditTextDateOfEmployment.setText("");
                            binding.workerLayout.textInputEditTextIssueDate.setText("");
                            binding.workerLayout.textInputEditTextExpiryDate.setText("");
                            binding.workerLayout.textInputEditTextGrandfatherName.setText("");
                            binding.workerLayout.textInputEditTextMotherName.setText("");
                            binding.workerLayout.textInputEditTextPhone.setText("");
                            binding.workerLayout.textInputEditTextJobTitle.setText("");
                            binding.workerLayout.textInputEditTextAddress.setText("");
                            binding.workerLayout.textInputEditTextAgencyName.setText("");
                            binding.workerLayout.textInputEditTextTemporaryCode.setText("");
                            binding.workerLayout.linearlayoutPhoto.setVisibility(View.GONE);
                            binding.headerLayout.textViewTitle.setText(getString(R.string.worker_text_view_create_worker));
                            binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
                            binding.headerLayout.imageView3.setVisibility(View.VISIBLE);
                            isCodeAvailable = false;
                            dialogInterface.dismiss();
                        }
                    },
                    getString(R.string.no),
                    new CancelClickedCallBack()
                    {
                        @Override
                        public void onDialogCancelClicked(DialogInterface dialogInterface)
                        {
                            dialogInterface.dismiss();
                        }
                    });
        }

        if (v.getId() == binding.workerLayout.buttonCapture.getId())//PICTURE
        {
            capturePicture();
        }
        if (v.getId() == binding.workerLayout.buttonSelect.getId())
        {
            openFileExplorer();
        }
        // Upload only runs when bytes holds a photo. The server check runs first; if it passes,
        // the bytes are sent under the worker's server id with the file name id.jpg, for example
        // 57.jpg. onImageUpload or onImageUploadError then ends the wait.
        if (v.getId() == binding.workerLayout.buttonUpload.getId())
        {
            if (bytes != null)
            {
                disable(requireActivity());
                progressHUD.show();
                hasServerConnected(requireActivity(), new InternetConnectedCallBack()
                {
                    @Override
                    public void onConnected(boolean status)
                    {
                        if (status)
                        {
                            mViewModel.uploadImage(bytes.toByteArray(), worker.getId(), worker.getId() + ".jpg", EditWorkerFragment.this);
                        }
                        else
                        {
                            enable(requireActivity());
                            progressHUD.dismiss();
                            show(requireActivity(), getString(R.string.home_button_workers), getString(R.string.message_internet_unavailable));
                        }
                    }
                });
            }
        }
        // Removing the photo clears both the file name and bytes, so a later upload tap does
        // nothing until a new photo is taken or picked.
        if (v.getId() == binding.workerLayout.buttonRemove.getId())
        {
            pictureName = "";
            bytes = null;
            binding.workerLayout.imageView.setImageDrawable(null);
            binding.workerLayout.imageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.camera2));
        }
    }

    /**
     * Offers source 1 for taking a photo and source 2 for picking one, with this fragment as the
     * listener for the choice.
     */
    private void showFileSourceDialog()
    {
        ArrayList<FileSource> listSources = new ArrayList<FileSource>();
        listSources.add(new FileSource(1, getString(R.string.take_photo)));
        listSources.add(new FileSource(2, getString(R.string.select_photo)));
        FileSourceDialog dialog = new FileSourceDialog(requireActivity(), listSources, this);
    }

    /**
     * Only source 2 leads anywhere; it opens the content picker.
     */
    @Override
    public void onFileSourceSelected(int mSourceType)
    {
        if (mSourceType == 1)
        {
            // Camera source is not handled here
        }
        else
        {
            openFileExplorer();
        }
    }

    /**
     * Does nothing when no app can handle image capture. With camera permission it names a new
     * cache file and launches the camera to write into it. Without permission it requests it, and
     * permissionLauncher calls back here once permission is granted.
     */
    public void capturePicture()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null)
        {
            // Check if the permission is granted
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)
            {
                // Permission is already granted. You can take a picture now
                pictureName = mImageHelper.createPictureName("jpg");
                startTakePictureIntent(takePictureIntent, REQUEST_IMAGE_BUTTON, pictureName);
            }
            else
            {
                // Permission is not granted. Request it
                permissionLauncher.launch(Manifest.permission.CAMERA);
                // Handle the result in a separate callback

            }
        }
    }

    /**
     * Launches the system content picker for JPEG images, and the result arrives in fileLauncher.
     * ActivityNotFoundException is swallowed, so the tap has no effect when no picker app exists.
     */
    private void openFileExplorer()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        try
        {
            fileLauncher.launch("image/jpeg");
        } catch (ActivityNotFoundException e)
        {
            // No app can pick the content
        }
    }

    /**
     * Creates the target file and passes a FileProvider content URI for it in EXTRA_OUTPUT, so the
     * camera app writes the full-size image there. The authority string must match a provider
     * declared in the manifest, or getUriForFile throws.
     */
    private void startTakePictureIntent(Intent takePictureIntent, int imageRequestCode, String picName)
    {
        File photoFile = mImageHelper.createOutputMediaFile(picName);
        Uri outputUri = FileProvider.getUriForFile(requireActivity(),
                "com.solvitra.ethiopia.fileprovider",
                photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        pictureLauncher.launch(takePictureIntent);
    }

    /**
     * Writes the snapshot fields from isValid onto worker and sends it. Display dates are
     * converted back to yyyy-MM-dd, and empty ones are stored as the placeholder constants. Edit
     * mode calls updateWorker; create mode also sets the enrol type and calls createWorker.
     */
    private void createWorker()
    {
        worker.setFirstName(firstName);
        worker.setLastName(lastName);
        worker.setCode(idNumber);
        worker.setMobile(phone);
        worker.setMotherName(motherName);
        worker.setGrandfatherName(grandfatherName);
        worker.setCity(city);
        worker.setGender(gender);
        // A parse failure skips the remaining date setters in this block, leaving those dates as
        // they already were on the worker, but the save still goes ahead.
        try
        {
            worker.setDateOfBirth(dateOfBirth.equalsIgnoreCase("") ? Constants.constantDate1 : DateTimeUtils.format("yyyy-MM-dd", DateTimeUtils.parse("EEEE dd, MMMM yyyy", dateOfBirth)));
            worker.setIssueDate(issueDate.equalsIgnoreCase("") ? Constants.constantDate1 : DateTimeUtils.format("yyyy-MM-dd", DateTimeUtils.parse("EEEE dd, MMMM yyyy", issueDate)));
            worker.setExpiryDate(expiryDate.equalsIgnoreCase("") ? Constants.constantDate2 : DateTimeUtils.format("yyyy-MM-dd", DateTimeUtils.parse("EEEE dd, MMMM yyyy", expiryDate)));
            worker.setEmploymentDate(dateOfEmployment.equalsIgnoreCase("") ? Constants.constantDate1 : DateTimeUtils.format("yyyy-MM-dd", DateTimeUtils.parse("EEEE dd, MMMM yyyy", dateOfEmployment)));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        worker.setAddress(address);
        worker.setJobTitle(jobTitle);
        worker.setWorkerTypeId(workType);
        worker.setCampId(camp);
        worker.setUnitFarmId(unitFarm);
        // The user type is always set to the ordinal of UserType.Worker.
        worker.setUserTypeId(UserType.Worker.ordinal());//ONLY WORKER
        worker.setSupervisorId(capoId);
        worker.setAgencyName(agencyName);
        worker.setNfcTag(nfc);
        worker.setTemporaryCode(temporaryCode);
        worker.setDeleted(false);
        if (isUpdate)
        {
            mViewModel.updateWorker(worker, this);
        }
        else
        {

            worker.setEnrolType(enrolType);
            // Enrol type 1 replaces any typed tag with a random UUID without its dashes, which is
            // 32 hex characters.
            if (enrolType == 1)
            {
                worker.setNfcTag(UUID.randomUUID().toString().replaceAll("-", ""));
            }
            mViewModel.createWorker(worker, this);
        }
    }

    // RESIZE AND SAVE THE IMAGE IN WORKERS CACHE FOLDER
    private void resizeImage(String path, int width, int height) throws IOException
    {
        // Reads the file at path inside the cache folder. On API 26 and above it bakes the EXIF
        // rotation into the pixels; older versions skip rotation. It then scales to exactly width
        // by height without keeping the aspect ratio, compresses to JPEG at quality 70 into bytes,
        // and overwrites the same file with the result. If the file cannot be decoded, decodeFile
        // returns null and the bitmap calls that follow throw.
        String defaultPath = mImageHelper.getDefaultFilePath("");
        Bitmap bitmap = BitmapFactory.decodeFile(defaultPath + "/" + path);
        bytes = new ByteArrayOutputStream();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ExifInterface exif = new ExifInterface(defaultPath + "/" + path);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // Only the 90, 180 and 270 orientations rotate the image; mirrored or unknown values
            // leave the matrix at identity.
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
                matrix.postRotate(90);
            else if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
                matrix.postRotate(180);
            else if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
                matrix.postRotate(270);
            Bitmap rotatedScaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Scaling comes after rotation, so the target size applies to the upright image.
            Bitmap rotatedBitmap = Bitmap.createScaledBitmap(rotatedScaledBitmap, width, height, false);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
            // All the bitmaps are recycled once the JPEG is in bytes, so none of them may be used
            // after this.
            bitmap.recycle();
            rotatedScaledBitmap.recycle();
            rotatedBitmap.recycle();
        }
        else
        {
            Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
            bitmapScaled.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
            bitmap.recycle();
            bitmapScaled.recycle();
        }
        // Makes sure the folder exists before the file is written back.
        File file = new File(defaultPath);
        file.mkdirs();
        file = new File(defaultPath + "/" + path);
        file.createNewFile();
        FileOutputStream fo = new FileOutputStream(file);
        fo.write(bytes.toByteArray());
        fo.close();
    }

    /**
     * Shows the cached picture named pictureName; a null drawable leaves the view unchanged.
     */
    private void loadPicture()
    {
        Drawable dw = (Drawable) mImageHelper.getDrawable(pictureName);
        if (dw != null)
        {
            binding.workerLayout.imageView.setImageDrawable(dw);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Drops the photo bytes, the HUD and the reference lists along with the view; any
        // exception while doing so is ignored.
        super.onDestroyView();
        try
        {
            bytes = null;
            progressHUD = null;
            workerTypes = null;
            unitFarms = null;
            camps = null;
            users = null;
            binding.workerLayout.imageView.setImageBitmap(null);
        } catch (Exception ignored)
        {
        }
    }

    /**
     * Clears the tag on the object and in the local database for the given id, empties the NFC
     * field and hides the lost-card icon.
     */
    @Override
    public void onWorkerDamageLostCard(int workerId)
    {
        worker.setNfcTag(null);
        App.get().getDatabase().workersDao().removeNFCTag(workerId);
        binding.workerLayout.textInputEditTextNFC.setText("");
        Toast.makeText(requireActivity(), getString(R.string.worker_remove_nfc_success), Toast.LENGTH_LONG).show();
        binding.headerLayout.imageView2.setVisibility(View.INVISIBLE);
    }

    /**
     * count is the number of existing workers with the checked code. Zero marks the code free, in
     * blue; anything else marks it taken, in red. Either way the wait started by the end icon ends
     * here.
     */
    @Override
    public void onWorkerCodeSuccess(int count)
    {
        binding.workerLayout.textViewCode.setVisibility(View.VISIBLE);
        if (count == 0)
        {
            isCodeAvailable = true;
            binding.workerLayout.textViewCode.setTextColor(Color.BLUE);
            binding.workerLayout.textViewCode.setText(getString(R.string.create_user_success_code));
        } else
        {
            isCodeAvailable = false;
            binding.workerLayout.textViewCode.setTextColor(Color.RED);
            binding.workerLayout.textViewCode.setText(getString(R.string.create_user_error_code_exist));
        }
        progressHUD.dismiss();
        enable(requireActivity());
    }

    /**
     * A failed lookup counts as not available, so isValid keeps blocking creation until a lookup
     * succeeds.
     */
    @Override
    public void onWorkerCodeError(int errorCode, String errorMessage)
    {
        isCodeAvailable = false;
        show(requireActivity(), getString(R.string.tasks_textview_workers), errorMessage);
        binding.workerLayout.textViewCode.setVisibility(View.GONE);
        progressHUD.dismiss();
        enable(requireActivity());
    }

    /**
     * Stores the server ids on the worker, marks it as uploaded and inserts it locally, keeping
     * the returned row id as localId so later image saves find the row. The database work runs on
     * the calling thread; only the UI changes are posted to the main thread. The form then
     * switches to edit mode with the photo section open and save and reset hidden.
     */
    @Override
    public void onCreateWorkerSuccess(int workerId, int workerCardDateId)
    {
        //Add worker id to worker object
        worker.setId(workerId);
        worker.setWorkerCardDateId(workerCardDateId);
        worker.setIsSynced(Sync.Uploaded.ordinal());//synced

        //Add Worker object into the database
        long result = App.get().getDatabase().workersDao().insert(worker);

        // The row id is a long but localId is an int, so it is narrowed here.
        worker.setLocalId((int) result);

        //Change UI
        requireActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                progressHUD.dismiss();
                enable(requireActivity());
                // From here on, a save calls updateWorker for this worker.
                isUpdate = true;
                binding.workerLayout.spinnerCapos.setEnabled(false);
                binding.workerLayout.textInputLayoutCode.setEnabled(false);
                binding.workerLayout.textInputLayoutCode.setEndIconDrawable(null);
                binding.workerLayout.textViewCode.setVisibility(View.GONE);
                binding.workerLayout.linearlayoutPhoto.setVisibility(View.VISIBLE);
                binding.headerLayout.textViewTitle.setText(getString(R.string.create_worker_upload_picture));
                binding.headerLayout.imageView1.setVisibility(View.INVISIBLE);
                binding.headerLayout.imageView3.setVisibility(View.INVISIBLE);
                binding.workerLayout.scrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        binding.workerLayout.scrollView.smoothScrollTo(0, 0, 1000);
                    }
                });
                Toast.makeText(requireActivity(), getString(R.string.create_worker_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreateWorkerFailure(int errorCode, String errorMessage)
    {
        requireActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                enable(requireActivity());
                // Codes 409 to 412 are treated as an expired session. Yes logs out by opening
                // HRManagerHomeActivity with the logout flag and finishing this activity; No
                // clears the expired flag in the view model and stays on the form.
                if (errorCode == 409 || errorCode == 410 || errorCode == 411 || errorCode == 412)
                {
                    progressHUD.dismiss();
                    show(requireActivity(),
                            getString(R.string.title_session_expired),
                            getString(R.string.message_invalid_token_and_logout),
                            getString(R.string.yes),
                            new OkClickedCallBack()
                            {
                                @Override
                                public void onDialogOkClicked(DialogInterface dialogInterface)
                                {
                                    Intent intent = new Intent(requireActivity(), HRManagerHomeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("logout", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                    requireActivity().finish();
                                }
                            },
                            getString(R.string.no),
                            new CancelClickedCallBack()
                            {
                                @Override
                                public void onDialogCancelClicked(DialogInterface dialogInterface)
                                {
                                    mViewModel.setTokenExpired(false);
                                    enable(requireActivity());
                                    dialogInterface.dismiss();
                                }
                            });
                }
                else
                {
                    // Any other code shows the server message as it is.
                    show(requireActivity(), getString(R.string.tasks_textview_workers), errorMessage);
                    progressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Stores the uploaded bytes as the worker's local image, keyed by localId, so reopening the
     * worker shows it without a download.
     */
    @Override
    public void onImageUpload()
    {
        App.get().getDatabase().workersDao().updateImage(worker.getLocalId(), bytes.toByteArray());
        enable(requireActivity());
        progressHUD.dismiss();
        Toast.makeText(requireActivity(), getString(R.string.create_worker_success_picture), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onImageUploadError(String errorMessage)
    {
        enable(requireActivity());
        progressHUD.dismiss();
        show(requireActivity(), "Error", errorMessage);
    }

    /**
     * The local row is updated only after the server has accepted the change, which keeps the two
     * in step; the photo section is then shown.
     */
    @Override
    public void onUpdateWorkerSuccess()
    {
        requireActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                App.get().getDatabase().workersDao().update(worker);
                progressHUD.dismiss();
                enable(requireActivity());
                isUpdate = true;
                binding.workerLayout.linearlayoutPhoto.setVisibility(View.VISIBLE);
                Toast.makeText(requireActivity(), getString(R.string.update_worker_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same handling as onCreateWorkerFailure, for a failed update.
     */
    @Override
    public void onUpdateWorkerFailure(int errorCode, String errorMessage)
    {
        requireActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                enable(requireActivity());
                if (errorCode == 409 || errorCode == 410 || errorCode == 411 || errorCode == 412)
                {
                    progressHUD.dismiss();
                    show(requireActivity(),
                            getString(R.string.title_session_expired),
                            getString(R.string.message_invalid_token_and_logout),
                            getString(R.string.yes),
                            new OkClickedCallBack()
                            {
                                @Override
                                public void onDialogOkClicked(DialogInterface dialogInterface)
                                {
                                    Intent intent = new Intent(requireActivity(), HRManagerHomeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("logout", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                    requireActivity().finish();
                                }
                            },
                            getString(R.string.no),
                            new CancelClickedCallBack()
                            {
                                @Override
                                public void onDialogCancelClicked(DialogInterface dialogInterface)
                                {
                                    mViewModel.setTokenExpired(false);
                                    enable(requireActivity());
                                    dialogInterface.dismiss();
                                }
                            });
                }
                else
                {
                    show(requireActivity(), getString(R.string.tasks_textview_workers), errorMessage);
                    progressHUD.dismiss();
                }
            }
        });
    }
}

/*
 * Lets a supervisor create a user, or edit one whose id is passed in the arguments, through a form
 * whose pickers, date fields and text fields are filled from the view model. The logged-in
 * supervisor's user type id picks the mode: an HR manager chooses the user type and, for capos, a
 * parent unit farm manager, while any other supervisor can only produce capos. The save icon
 * checks the server connection, then isValid copies the form into fields and createUser builds a
 * Users record from them. The view model answers through the create, update and username
 * callbacks, each of which dismisses the progress HUD. Form dates are shown as weekday, day, month
 * name and year and sent as yyyy-MM-dd.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.hr_manager.home_hr_manager.HRManagerHomeActivity;
import com.solvitra.ethiopia.tracking.activities.unit_farm_manager.home_unit_manager.UnitManagerHomeActivity;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.database.models.UserTypes;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;
import com.solvitra.ethiopia.tracking.databinding.FragmentEditUserBinding;
import com.solvitra.ethiopia.tracking.enumerations.UserType;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.CreateCapoCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.UpdateCapoCallBack;
import com.solvitra.ethiopia.tracking.utilities.DateTimeUtils;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.InternetConnectedCallBack;
import com.solvitra.ethiopia.tracking.utilities.InternetConnection;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener for the two header icons and as the callback target for the view
 * model's create, update and username lookups, so the results of those calls arrive in the
 * on...Success and on...Error methods below.
 */
public class EditUserFragment extends Fragment implements View.OnClickListener, CreateCapoCallBack
        , UpdateCapoCallBack, GetUsernameCallBack {
    /**
     * Set in onCreateView; all view access goes through it.
     */
    private FragmentEditUserBinding binding;
    /**
     * Shown while a save or a username lookup is in flight; each callback path below dismisses it.
     */
    private KProgressHUD progressHUD;
    private Handler handler;
    private ExecutorService executor;

    private UserViewModel mViewModel;
    /**
     * Host activity, cast in onAttach; its move(0, 0) is called on back and after a successful
     * update.
     */
    private UsersActivity usersActivity;
    /**
     * Form values copied from the views by isValid and read by createUser, so isValid must run
     * before createUser.
     */
    private String firstName = "";
    private String lastName = "";
    private String idNumber = "";
    private String phone = "";
    private String email = "";
    private String dateOfEmployment = "";
    private String issueDate = "";
    private String expiryDate = "";
    private String password = "";
    private String username = "";
    /**
     * 1 for male, 2 for female, 0 when the picker text matches neither, as mapped by getGender and
     * setGender.
     */
    private int gender = 0;
    private String dateOfBirth = "";
    private String address = "";
    private String jobTitle = "";
    private int workerType = 1;
    private int userTypeId = 0;
    /**
     * Stays 0 when no parent applies; isValid sets it on every save attempt.
     */
    private int parentUserId = 0;
    /**
     * Id of the user being edited, read from the arguments; 0 means create mode.
     */
    private int userId = 0;
    /**
     * True in edit mode; it drops the password requirement and makes createUser start from the
     * stored record and call updateCapo.
     */
    private boolean isUpdate = false;

    /**
     * Start at the current time and seed each date picker's default; picker callbacks and the
     * edit-mode load overwrite them, while the visible text fields are what isValid actually
     * reads.
     */
    private Calendar calendarDateOfBirth = new GregorianCalendar();
    private Calendar calendarIssueDate = new GregorianCalendar();
    private Calendar calendarExpiryDate = new GregorianCalendar();
    private Calendar calendarEmploymentDate = new GregorianCalendar();

    /**
     * Lookup lists behind the pickers, which hold display names only; the get and set helpers
     * translate between names and ids by scanning these lists. unitFarmManagers is only loaded for
     * an HR manager.
     */
    private List<WorkerTypes> workerTypes = new ArrayList<>();
    private List<UserTypes> userTypes = new ArrayList<>();
    private List<Users> unitFarmManagers = new ArrayList<>();

    /**
     * Loaded from the view model in onViewCreated; its user type id, compared with UserType
     * ordinals, selects HR manager mode or capo mode.
     */
    private Supervisors supervisor = null;
    private String titleDialog = "";
    /**
     * Set once a username lookup has answered, which stops the search icon from querying again; a
     * non-empty edit to the username clears it.
     */
    private boolean isUsernameChecked = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a UsersActivity; any other host makes this cast throw
        // ClassCastException.
        usersActivity = (UsersActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentEditUserBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        this.supervisor = mViewModel.getSupervisor();

        // User type ids are compared with enum ordinals, so stored ids must follow the declaration
        // order of UserType.
        if (supervisor.getUserTypeId() == UserType.HR_Manager.ordinal()) {
            binding.headerLayout.textViewTitle.setText(this.getString(R.string.user_text_view_create_user));
            this.titleDialog = this.getString(R.string.users);
        } else {
            binding.headerLayout.textViewTitle.setText(this.getString(R.string.user_text_view_create_capo));
            this.titleDialog = this.getString(R.string.capos);
        }

        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
        // The lists must be loaded before the fill calls below, which read them and preselect
        // their first entry; only the types getUserTypes returns for the Worker ordinal are
        // offered.
        this.workerTypes = mViewModel.getWorkerTypes();
        this.userTypes = mViewModel.getUserTypes(UserType.Worker.ordinal());
        binding.headerLayout.textViewTitle.setSelected(true);
        // imageViewTitle serves as back and imageView1 as save; onClick tells them apart by view
        // id.
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(),
                R.drawable.back));
        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(),
                R.drawable.check));
        binding.headerLayout.imageViewTitle.setOnClickListener(this);
        binding.headerLayout.imageView1.setOnClickListener(this);
        // The fill calls run before any setUserType, setGender or setWorkerType, so those setters
        // have adapter entries and names to match against.
        this.fillGender();
        this.fillUserTypes();
        this.fillWorkerTypes();

        if (supervisor.getUserTypeId() == UserType.HR_Manager.ordinal()) {
            this.unitFarmManagers = mViewModel.getUnitFarmManagers(UserType.Unit_Farm_Manager.ordinal());
            fillUnitFarmManagers();
        } else {
            // A non-HR supervisor cannot choose type or parent: both pickers are hidden and the
            // type text is set to Capo, which only happens if Capo's id is in userTypes; isValid
            // later uses the logged-in id as parent when that supervisor is a unit farm manager.
            binding.textInputLayoutParentUser.setVisibility(View.GONE);
            binding.textInputLayoutUserType.setVisibility(View.GONE);
            setUserType(UserType.Capo.ordinal());
        }

        Bundle bundle = this.getArguments();
        this.progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        // Every date field starts by showing today from the fresh calendars; edit mode below may
        // replace or blank them.
        binding.textInputEditTextDateOfBirth.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                this.calendarDateOfBirth.getTime()));
        binding.textInputEditTextDateOfEmployment.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                this.calendarEmploymentDate.getTime()));
        binding.textInputEditTextIssueDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                this.calendarIssueDate.getTime()));
        binding.textInputEditTextExpiryDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                this.calendarExpiryDate.getTime()));
        DialogUtils.enable(requireActivity());

        // getInt yields 0 when the key is missing, so absent arguments or an id of 0 or less keep
        // create mode; the assignment inside the condition stores the id for createUser.
        if (bundle != null && (this.userId = bundle.getInt("userId")) > 0) {
            this.isUpdate = true;

            if (supervisor.getUserTypeId() == UserType.HR_Manager.ordinal()) {
                binding.headerLayout.textViewTitle.setText(this.getString(R.string.user_text_view_edit_user));
            } else {
                binding.headerLayout.textViewTitle.setText(this.getString(R.string.user_text_view_edit_capo));
            }

            // Loaded synchronously from the view model; createUser fetches the same record again
            // as the base object for the update.
            Users user = mViewModel.getUser(this.userId);
            binding.textInputEditTextFirstName.setText(user.getFirstName());
            binding.textInputEditTextLastName.setText(user.getLastName());
            binding.textInputEditTextCode.setText(user.getCode());
            binding.textInputEditTextPhone.setText(user.getMobile());
            binding.textInputEditTextEmail.setText(user.getEmail());
            binding.textInputEditTextUsername.setText(user.getUsername());
            binding.textInputEditTextAddress.setText(user.getAddress());
            binding.textInputEditTextJobTitle.setText(user.getJobTitle());
            // The password is not edited here, which is why isValid only demands it in create mode
            // and createUser sends an empty one on update.
            binding.textInputLayoutPassword.setVisibility(View.GONE);
            this.setUserType(user.getUserTypeId());
            this.setGender(user.getGender());
            this.setWorkerType(user.getWorkerTypeId());
            // The parent picker follows the user's type, as when the type is picked by hand.
            if (supervisor.getUserTypeId() == UserType.HR_Manager.ordinal()) {
                binding.textInputLayoutParentUser.setVisibility(user.getUserTypeId() == UserType.Capo.ordinal() ? View.VISIBLE : View.GONE);
                this.setParentUser(user.getParentUserId());
            }

            // Stored dates are yyyy-MM-dd; each is parsed into its calendar so its picker opens on
            // it, then shown in the display format. An empty date of birth, issue or expiry date
            // blanks its field, while an empty employment date leaves today's text in place. A
            // parse failure jumps to the catch, so the dates after it keep today's text.
            try {
                if (user.getDateOfBirth() != null && !user.getDateOfBirth().equalsIgnoreCase("")) {
                    Date dateDateOfBirth = DateTimeUtils.parse("yyyy-MM-dd", user.getDateOfBirth());
                    this.calendarDateOfBirth.setTime(dateDateOfBirth);
                    binding.textInputEditTextDateOfBirth.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                            dateDateOfBirth));
                } else {
                    binding.textInputEditTextDateOfBirth.setText("");
                }

                if (user.getEmploymentDate() != null && !user.getEmploymentDate().equalsIgnoreCase("")) {
                    Date dateDateOfEmployment = DateTimeUtils.parse("yyyy-MM-dd", user.getEmploymentDate());
                    this.calendarEmploymentDate.setTime(dateDateOfEmployment);
                    binding.textInputEditTextDateOfEmployment.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                            dateDateOfEmployment));
                }

                if (user.getIssueDate() != null && !user.getIssueDate().equalsIgnoreCase("")) {
                    Date dateDateOfIssue = DateTimeUtils.parse("yyyy-MM-dd", user.getIssueDate());
                    this.calendarIssueDate.setTime(dateDateOfIssue);
                    binding.textInputEditTextIssueDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                            dateDateOfIssue));
                } else {
                    binding.textInputEditTextIssueDate.setText("");
                }

                if (user.getExpiryDate() != null && !user.getExpiryDate().equalsIgnoreCase("")) {
                    Date dateDateOfExpiry = DateTimeUtils.parse("yyyy-MM-dd", user.getExpiryDate());
                    this.calendarExpiryDate.setTime(dateDateOfExpiry);
                    binding.textInputEditTextExpiryDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                            dateDateOfExpiry));
                } else {
                    binding.textInputEditTextExpiryDate.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Username and user type are locked in edit mode; with the type locked, the type item
            // listener never changes the parent picker's visibility.
            binding.textInputLayoutUsername.setEnabled(false);
            binding.textInputLayoutUserType.setEnabled(false);
        }

        // Listeners are attached last, so the setText calls above, including the username load, do
        // not run the username watcher.
        initializeObservable();
    }

    /**
     * Wires the type picker, the four date pickers and the username lookup; the four date
     * listeners differ only in which calendar and text field they update.
     */
    private void initializeObservable() {
        // Shows the parent picker only while the picked type resolves to Capo; setText with
        // filtering off does not fire an item click, so code that sets the type must set the
        // visibility itself, as edit mode does.
        binding.textInputEditTextUserType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (getUserType() == UserType.Capo.ordinal()) {
                    binding.textInputLayoutParentUser.setVisibility(View.VISIBLE);
                } else {
                    binding.textInputLayoutParentUser.setVisibility(View.GONE);
                }
            }
        });

        binding.textInputLayoutDateOfBirth.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the calendar's current value; its monthOfYear is zero-based
                // like Calendar.MONTH and is stored unchanged, so picking March gives 2.
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity())
                        .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int monthOfYear, int dayOfMonth) {
                       calendarDateOfBirth.set(Calendar.YEAR, year);
                       calendarDateOfBirth.set(Calendar.MONTH, monthOfYear);
                       calendarDateOfBirth.set(Calendar.DATE, dayOfMonth);
                       binding.textInputEditTextDateOfBirth.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                               calendarDateOfBirth.getTime()));
                    }
                });

                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarDateOfBirth.get(Calendar.YEAR),
                        calendarDateOfBirth.get(Calendar.MONTH),
                        calendarDateOfBirth.get(Calendar.DATE));
                builder.build().show();
            }
        });

        // Same flow as the date of birth picker, for the issue date and its calendar.
        binding.textInputLayoutIssueDate.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity())
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                calendarIssueDate.set(Calendar.YEAR, year);
                                calendarIssueDate.set(Calendar.MONTH, monthOfYear);
                                calendarIssueDate.set(Calendar.DATE, dayOfMonth);
                                binding.textInputEditTextIssueDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                                        calendarIssueDate.getTime()));
                            }
                        });

                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarIssueDate.get(Calendar.YEAR),
                        calendarIssueDate.get(Calendar.MONTH),
                        calendarIssueDate.get(Calendar.DATE));
                builder.build().show();
            }
        });

        // Same flow again, for the expiry date.
        binding.textInputLayoutExpiryDate.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity())
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                calendarExpiryDate.set(Calendar.YEAR, year);
                                calendarExpiryDate.set(Calendar.MONTH, monthOfYear);
                                calendarExpiryDate.set(Calendar.DATE, dayOfMonth);
                                binding.textInputEditTextExpiryDate.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                                        calendarExpiryDate.getTime()));
                            }
                        });

                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarExpiryDate.get(Calendar.YEAR),
                        calendarExpiryDate.get(Calendar.MONTH),
                        calendarExpiryDate.get(Calendar.DATE));
                builder.build().show();
            }
        });

        // Same flow again, for the employment date, which isValid requires.
        binding.textInputLayoutDateOfEmployment.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
                builder.context(requireActivity())
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                calendarEmploymentDate.set(Calendar.YEAR, year);
                                calendarEmploymentDate.set(Calendar.MONTH, monthOfYear);
                                calendarEmploymentDate.set(Calendar.DATE, dayOfMonth);
                                binding.textInputEditTextDateOfEmployment.setText(DateTimeUtils.format("EEEE dd, MMMM yyyy",
                                        calendarEmploymentDate.getTime()));
                            }
                        });

                builder.spinnerTheme(R.style.NumberPickerStyle);
                builder.showTitle(true);
                builder.showDaySpinner(true);
                builder.defaultDate(calendarEmploymentDate.get(Calendar.YEAR),
                        calendarEmploymentDate.get(Calendar.MONTH),
                        calendarEmploymentDate.get(Calendar.DATE));
                builder.build().show();
            }
        });

        // Queries only when the trimmed username is non-empty and not yet checked; the screen
        // stays disabled until onGetUsernameSuccess or onGetUsernameFailure re-enables it.
        binding.textInputLayoutUsername.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.textInputEditTextUsername.getText().toString().trim().length() > 0 &&
                        !isUsernameChecked) {
                    progressHUD.show();
                    DialogUtils.disable(requireActivity());
                    mViewModel.getUsername(binding.textInputEditTextUsername.getText().toString()
                            .trim(), EditUserFragment.this);
                }
            }
        });

        binding.textInputEditTextUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty edit clears the error, restores the search icon and allows a fresh
                // lookup; emptying the field leaves icon and flag as they were.
                if (editable.toString().length() > 0) {
                    binding.textInputLayoutUsername.setError("");
                    binding.textInputLayoutUsername.setEndIconDrawable(ContextCompat.getDrawable(requireActivity(),
                            R.drawable.search2));
                    isUsernameChecked = false;
                }
            }
        });
    }

    /**
     * Copies every form value into fields, resolves the parent id, then checks the required
     * fields, marking each failure on its layout and returning false if any failed. Only first
     * name, last name, username, id number, employment date and, when creating, password are
     * required.
     */
    private boolean isValid() {
        this.firstName = binding.textInputEditTextFirstName.getText().toString().trim();
        this.lastName = binding.textInputEditTextLastName.getText().toString().trim();
        this.idNumber = binding.textInputEditTextCode.getText().toString().trim();
        this.phone = binding.textInputEditTextPhone.getText().toString().trim();
        this.email = binding.textInputEditTextEmail.getText().toString().trim();
        this.dateOfEmployment = binding.textInputEditTextDateOfEmployment.getText().toString().trim();
        this.dateOfBirth = binding.textInputEditTextDateOfBirth.getText().toString().trim();
        this.address = binding.textInputEditTextAddress.getText().toString().trim();
        this.jobTitle = binding.textInputEditTextJobTitle.getText().toString().trim();
        this.issueDate = binding.textInputEditTextIssueDate.getText().toString().trim();
        this.expiryDate = binding.textInputEditTextExpiryDate.getText().toString().trim();
        this.username = binding.textInputEditTextUsername.getText().toString().trim();
        // Unlike the other fields the password is not trimmed, so surrounding spaces are kept.
        this.password = binding.textInputEditTextPassword.getText().toString();
        this.gender = getGender();
        this.workerType = getWorkerType();
        this.userTypeId = getUserType();

        // The parent comes from the picker only while it is visible, which is when an HR manager
        // has picked Capo; a hidden picker gives the logged-in id for a unit farm manager
        // supervisor and 0 for anyone else.
        if (binding.textInputLayoutParentUser.getVisibility() == View.VISIBLE) {
            this.parentUserId = getParentUserId();
        } else {
            if (supervisor.getUserTypeId() == UserType.Unit_Farm_Manager.ordinal()) {
                this.parentUserId = mViewModel.getLoggedInId();
            } else {
                this.parentUserId = 0;
            }
        }


        // Errors are cleared first so a field fixed since the last attempt loses its message.
        binding.textInputLayoutFirstName.setError(null);
        binding.textInputLayoutLastName.setError(null);
        binding.textInputLayoutCode.setError(null);
        binding.textInputLayoutUsername.setError(null);
        binding.textInputLayoutPassword.setError(null);
        binding.textInputLayoutDateOfEmployment.setError(null);
        boolean isValid = true;

        // Each failing check posts its scroll to run after the error is laid out; the posts run in
        // order, so the last failed field in this sequence gets the final scroll.
        if (this.firstName.equalsIgnoreCase("")) {
            isValid = false;
            binding.textInputLayoutFirstName.setError(this.getString(R.string.create_worker_error_enter_first_name));
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.textInputLayoutFirstName.getBottom(),
                            1000);
                }
            });
        }

        if (this.lastName.equalsIgnoreCase("")) {
            isValid = false;
            binding.textInputLayoutLastName.setError(this.getString(R.string.create_worker_error_enter_last_name));
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.textInputLayoutLastName.getBottom(),
                            1000);
                }
            });
        }

        if (this.username.equalsIgnoreCase("")) {
            isValid = false;
            binding.textInputLayoutUsername.setError(this.getString(R.string.create_user_error_enter_username));
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.textInputLayoutUsername.getBottom(),
                            1000);
                }
            });
        }

        // Only create mode needs a password; in edit mode its layout is hidden.
        if (!this.isUpdate && this.password.equalsIgnoreCase("")) {
            isValid = false;
            binding.textInputLayoutPassword.setError(this.getString(R.string.create_user_error_enter_password));
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.textInputLayoutPassword.getBottom(),
                            1000);
                }
            });
        }

        if (this.idNumber.equalsIgnoreCase("")) {
            isValid = false;
            binding.textInputLayoutCode.setError(this.getString(R.string.create_worker_error_enter_id_number));
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.textInputLayoutCode.getBottom(),
                            1000);
                }
            });
        }

        // Fields start with today's date, so this fails, for example, after reset has cleared the
        // form for a second entry.
        if (this.dateOfEmployment.equalsIgnoreCase("")) {
            isValid = false;
            binding.textInputLayoutDateOfEmployment.setError(this.getString(R.string.create_worker_error_enter_employment_date));
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.textInputLayoutDateOfEmployment.getBottom(),
                            1000);
                }
            });
        }

        return isValid;
    }

    /**
     * Offers male and female and preselects male, the two labels getGender maps to 1 and 2.
     */
    public void fillGender() {
        List<String> genders = new ArrayList<>();
        genders.add(this.getString(R.string.male));
        genders.add(this.getString(R.string.female));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, genders);
        binding.textInputEditTextGender.setAdapter(adapter);
        binding.textInputEditTextGender.setText(genders.get(0), false);
    }

    /**
     * Preselects the first type; an empty list makes get(0) throw IndexOutOfBoundsException, and
     * the same holds in fillWorkerTypes and fillUnitFarmManagers.
     */
    public void fillUserTypes() {
        List<String> userTypes = new ArrayList<>();

        for (UserTypes type: this.userTypes) {
            userTypes.add(type.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, userTypes);
        binding.textInputEditTextUserType.setAdapter(adapter);
        binding.textInputEditTextUserType.setText(userTypes.get(0), false);
    }

    /**
     * Maps the shown text back by comparing it case-insensitively with the localized labels; any
     * other text gives 0.
     */
    public int getGender() {
        if (binding.textInputEditTextGender.getText().toString().equalsIgnoreCase(this.getString(R.string.male))) {
            return 1;
        }
        if (binding.textInputEditTextGender.getText().toString().equalsIgnoreCase(this.getString(R.string.female))) {
            return 2;
        }
        return 0;
    }

    /**
     * Values other than 1 and 2 leave the preselected label as it is.
     */
    public void setGender(int gender) {
        if (gender == 1) {
            binding.textInputEditTextGender.setText(this.getString(R.string.male), false);
        }

        if (gender == 2) {
            binding.textInputEditTextGender.setText(this.getString(R.string.female), false);
        }
    }

    public void fillWorkerTypes() {
        List<String> workers = new ArrayList<>();

        for (int i = 0; i < workerTypes.size(); i++) {
            workers.add(this.workerTypes.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, workers);
        binding.textInputEditTextWorkType.setAdapter(adapter);
        binding.textInputEditTextWorkType.setText(workers.get(0), false);
    }

    /**
     * Entries read first name, a space, last name; setParentUser and getParentUserId rebuild that
     * same text to match, so all three must keep one format.
     */
    public void fillUnitFarmManagers() {
        List<String> farmManagers = new ArrayList<>();
        for (int i = 0; i < unitFarmManagers.size(); i++) {
            farmManagers.add(unitFarmManagers.get(i).getFirstName() + " " +
                    unitFarmManagers.get(i).getLastName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.autolayout_item, farmManagers);
        binding.textInputEditTextParentUser.setAdapter(adapter);
        binding.textInputEditTextParentUser.setText(farmManagers.get(0), false);
    }

    /**
     * Selects the type whose id matches; with no match the picker text stays as it was.
     */
    public void setUserType(int userTypeId) {
        for (int i = 0; i < userTypes.size(); i++) {
            UserTypes userType = userTypes.get(i);
            if (userTypeId == userType.getId()) {
                binding.textInputEditTextUserType.setText(userType.getName(), false);
                break;
            }
        }
    }

    public void setWorkerType(int workerTypeId) {
        for (int i = 0; i < workerTypes.size(); i++) {
            WorkerTypes workerType = workerTypes.get(i);
            if (workerTypeId == workerType.getId()) {
                binding.textInputEditTextWorkType.setText(workerType.getName(), false);
                break;
            }
        }
    }

    /**
     * Only called in HR manager mode, the one mode where unitFarmManagers is loaded; with no match
     * the first manager stays selected.
     */
    public void setParentUser(int parentUserId) {
        for (int i = 0; i < unitFarmManagers.size(); i++) {
            Users parentUser = unitFarmManagers.get(i);
            if (parentUserId == parentUser.getUserId()) {
                binding.textInputEditTextParentUser.setText(parentUser.getFirstName() + " " + parentUser.getLastName(), false);
                break;
            }
        }
    }

    /**
     * Reverse lookup by display name, case-insensitive; the first type whose name matches wins,
     * and 0 means the text matched no entry.
     */
    public int getUserType() {
        for (int i = 0; i < userTypes.size(); i++) {
            UserTypes userType = userTypes.get(i);
            if (userType.getName().equalsIgnoreCase(binding.textInputEditTextUserType.getText().toString())) {
                return userType.getId();
            }
        }
        return 0;
    }

    /**
     * Matches the picker text against each manager's full name; two managers with the same name
     * both resolve to the first in the list.
     */
    public int getParentUserId() {
        for (int i = 0; i < unitFarmManagers.size(); i++) {
            Users parentUser = unitFarmManagers.get(i);
            if ((parentUser.getFirstName() + " " + parentUser.getLastName()).equalsIgnoreCase(
                    binding.textInputEditTextParentUser.getText().toString())) {
                return parentUser.getUserId();
            }
        }
        return 0;
    }

    public int getWorkerType() {
        for (int i = 0; i < this.workerTypes.size(); i++) {
            WorkerTypes workerType = this.workerTypes.get(i);
            if (workerType.getName().equalsIgnoreCase(binding.textInputEditTextWorkType.getText().toString())) {
                return workerType.getId();
            }
        }
        return 0;
    }

    /**
     * Builds the Users record from the fields isValid filled. In edit mode it starts from the
     * stored record, so properties the form does not show are kept, and sends an empty password;
     * in create mode it starts blank with the typed password. It then calls updateCapo or
     * createUser on the view model with this fragment as the callback.
     */
    private void createUser() {
        Users user = new Users();
        if (this.isUpdate) {
            user = mViewModel.getUser(this.userId);
            user.setUserId(this.userId);
            user.setPassword("");
        } else {
            user.setPassword(this.password);
        }
        user.setUserTypeId(userTypeId);
        user.setParentUserId(this.parentUserId);
        user.setFirstName(this.firstName);
        user.setLastName(this.lastName);
        user.setCode(this.idNumber);
        user.setEmail(this.email);
        user.setMobile(this.phone);
        user.setGender(this.gender);
        user.setWorkerTypeId(workerType);
        user.setAddress(this.address);
        user.setJobTitle(this.jobTitle);
        user.setUsername(this.username);

        // Each non-empty display date is parsed with the display pattern and reformatted as
        // yyyy-MM-dd, and an empty field is sent as empty. If a parse throws, the setters after it
        // are skipped and those dates keep the record's existing values.
        try {
            String dateOfBirthSend = "";
            String issueDateSend = "";
            String expiryDateSend = "";
            String dateOfEmploymentSend = "";

            if (!this.dateOfBirth.equalsIgnoreCase("")) {
                dateOfBirthSend = DateTimeUtils.format("yyyy-MM-dd",
                        DateTimeUtils.parse("EEEE dd, MMMM yyyy",
                                this.dateOfBirth));
            }
            user.setDateOfBirth(dateOfBirthSend);

            if (!this.issueDate.equalsIgnoreCase("")) {
                issueDateSend = DateTimeUtils.format("yyyy-MM-dd",
                        DateTimeUtils.parse("EEEE dd, MMMM yyyy",
                                this.issueDate));
            }
            user.setIssueDate(issueDateSend);

            if (!this.expiryDate.equalsIgnoreCase("")) {
                expiryDateSend = DateTimeUtils.format("yyyy-MM-dd",
                        DateTimeUtils.parse("EEEE dd, MMMM yyyy",
                                this.expiryDate));
            }
            user.setExpiryDate(expiryDateSend);

            if (!this.dateOfEmployment.equalsIgnoreCase("")) {
                dateOfEmploymentSend = DateTimeUtils.format("yyyy-MM-dd",
                        DateTimeUtils.parse("EEEE dd, MMMM yyyy",
                                this.dateOfEmployment));
            }
            user.setEmploymentDate(dateOfEmploymentSend);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Edit mode always calls updateCapo, whatever type the edited user has.
        if (this.isUpdate) {
            mViewModel.updateCapo(user, this);
        } else {
            mViewModel.createUser(user, this);
        }
    }

    /**
     * The back icon leaves without saving; the check icon runs the save path.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == binding.headerLayout.imageViewTitle.getId()) {
            usersActivity.move(0, 0);
        }
        if (view.getId() == binding.headerLayout.imageView1.getId()) {
            // The screen is disabled before the asynchronous server check, and each outcome
            // re-enables it: here on no connection or invalid input, or later in the create and
            // update callbacks.
            DialogUtils.disable(requireActivity());
            InternetConnection.hasServerConnected(requireActivity(), new InternetConnectedCallBack() {
                @Override
                public void onConnected(boolean status) {
                    // The result is handled on the UI thread because isValid and createUser touch
                    // views.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status) {
                                if (isValid()) {
                                    progressHUD.show();
                                    createUser();
                                } else {
                                    DialogUtils.enable(requireActivity());
                                    progressHUD.dismiss();
                                }
                            } else {
                                DialogUtils.show(requireActivity(), getString(R.string.users),
                                        getString(R.string.message_internet_unavailable));
                                DialogUtils.enable(requireActivity());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears only text fields; the gender, type, worker type and parent pickers and the date
     * calendars keep their values. Clearing the username runs the watcher with empty text, which
     * leaves isUsernameChecked unchanged.
     */
    private void reset() {
        binding.textInputEditTextFirstName.setText("");
        binding.textInputEditTextLastName.setText("");
        binding.textInputEditTextCode.setText("");
        binding.textInputEditTextDateOfBirth.setText("");
        binding.textInputEditTextPhone.setText("");
        binding.textInputEditTextEmail.setText("");
        binding.textInputEditTextAddress.setText("");
        binding.textInputEditTextJobTitle.setText("");
        binding.textInputEditTextUsername.setText("");
        binding.textInputEditTextPassword.setText("");
        binding.textInputEditTextDateOfEmployment.setText("");
        binding.textInputEditTextIssueDate.setText("");
        binding.textInputEditTextExpiryDate.setText("");
    }

    /**
     * After a create the form is cleared and stays open for another entry, unlike a successful
     * update, which leaves the screen.
     */
    @Override
    public void onCreateCapoSuccess() {
        this.progressHUD.dismiss();
        this.reset();
        DialogUtils.enable(requireActivity());
        DialogUtils.show(requireActivity(), this.titleDialog,
                this.getString(R.string.create_user_success), getString(R.string.ok),
                new OkClickedCallBack() {
            @Override
            public void onDialogOkClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreateCapoError(int responseCode, String message) {
        // Codes 409-412 mean the session token is no longer valid
        if (responseCode == 409 || responseCode == 410 || responseCode == 411 || responseCode == 412) {
            this.progressHUD.dismiss();
            // The screen stays disabled while this dialog is open. Yes opens the supervisor's home
            // activity with logout set to true and finishes this one; No clears the token-expired
            // flag and re-enables the screen.
            DialogUtils.show(requireActivity(),
                    this.getString(R.string.title_session_expired),
                    this.getString(R.string.message_invalid_token_and_logout),
                    this.getString(R.string.yes), new OkClickedCallBack() {
                @Override
                public void onDialogOkClicked(DialogInterface dialog) {

                    // Unit farm managers return to their own home activity, every other supervisor
                    // to the HR manager home.
                    Class activity = HRManagerHomeActivity.class;
                    if (mViewModel.getSupervisor().getUserTypeId() == UserType.Unit_Farm_Manager.ordinal()) {
                        activity = UnitManagerHomeActivity.class;
                    }

                    Intent intent = new Intent(requireActivity(),
                            activity);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("logout", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialog.dismiss();
                    requireActivity().finish();
                }
            }, this.getString(R.string.no), new CancelClickedCallBack() {
                @Override
                public void onDialogCancelClicked(DialogInterface dialog) {
                    mViewModel.setTokenExpired(false);
                    DialogUtils.enable(requireActivity());
                    dialog.dismiss();
                }
            });
        } else {
            // Other failures show the server's message under the title chosen in onViewCreated.
            this.progressHUD.dismiss();
            DialogUtils.enable(requireActivity());
            DialogUtils.show(requireActivity(), this.titleDialog, message);
        }
    }

    /**
     * Returns through move(0, 0) instead of resetting the form as a create does.
     */
    @Override
    public void onUpdateCapoSuccess() {
        this.progressHUD.dismiss();
        DialogUtils.enable(requireActivity());
        Toast.makeText(requireActivity(),
                this.getString(R.string.update_user_success),
                Toast.LENGTH_SHORT).show();
        usersActivity.move(0, 0);
    }

    @Override
    public void onUpdateCapoError(int responseCode, String message) {
        // Same session handling as onCreateCapoError for codes 409 to 412.
        if (responseCode == 409 || responseCode == 410 || responseCode == 411 || responseCode == 412) {
            this.progressHUD.dismiss();
            DialogUtils.show(requireActivity(),
                getString(R.string.title_session_expired),
                getString(R.string.message_invalid_token_and_logout),
                getString(R.string.yes), new OkClickedCallBack() {
                        @Override
                        public void onDialogOkClicked(DialogInterface dialog) {

                            Class activity = HRManagerHomeActivity.class;
                            if (mViewModel.getSupervisor().getUserTypeId() == UserType.Unit_Farm_Manager.ordinal()) {
                                activity = UnitManagerHomeActivity.class;
                            }

                            Intent intent = new Intent(requireActivity(),
                                    activity);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("logout", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            dialog.dismiss();
                            requireActivity().finish();
                        }
                    }, getString(R.string.no), new CancelClickedCallBack() {
                        @Override
                        public void onDialogCancelClicked(DialogInterface dialog) {
                            mViewModel.setTokenExpired(false);
                            DialogUtils.enable(requireActivity());
                            dialog.dismiss();
                        }
                    });
        } else {
            this.progressHUD.dismiss();
            DialogUtils.enable(requireActivity());
            DialogUtils.show(requireActivity(), this.titleDialog, message);
        }
    }

    /**
     * count is the number of users already holding the name: 0 shows the check icon, anything else
     * shows the taken-name error for 3000 ms before restoring the search icon. Either way the name
     * is marked checked, so the search icon does nothing until the text changes.
     */
    @Override
    public void onGetUsernameSuccess(int count) {
        if (count == 0) {
            binding.textInputLayoutUsername.setEndIconDrawable(ContextCompat.getDrawable(requireActivity(),
                    R.drawable.check2));
            binding.textInputLayoutUsername.setError("" );
        } else {
            binding.textInputLayoutUsername.setError(this.getString(R.string.create_user_error_username_exist));
            // The delayed reset takes its context from the layout rather than requireActivity(),
            // which would throw if the fragment were detached within those 3000 ms.
            binding.textInputLayoutUsername.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.textInputLayoutUsername.setError("");
                    binding.textInputLayoutUsername.setEndIconDrawable(ContextCompat.getDrawable(
                            binding.textInputLayoutUsername.getContext(), R.drawable.search2));
                }
            }, 3000);
        }
        this.isUsernameChecked = true;
        this.progressHUD.dismiss();
        DialogUtils.enable(requireActivity());
    }

    /**
     * Re-enables the screen before branching; on a session code the Yes and No handling matches
     * onCreateCapoError.
     */
    @Override
    public void onGetUsernameFailure(int responseCode, String message) {
        DialogUtils.enable(requireActivity());
        if (responseCode == 409 || responseCode == 410 || responseCode == 411 || responseCode == 412) {
            this.progressHUD.dismiss();
            DialogUtils.show(requireActivity(),
                    this.getString(R.string.title_session_expired),
                    this.getString(R.string.message_invalid_token_and_logout),
                    this.getString(R.string.yes), new OkClickedCallBack() {
                        @Override
                        public void onDialogOkClicked(DialogInterface dialog) {

                            Class activity = HRManagerHomeActivity.class;
                            if (mViewModel.getSupervisor().getUserTypeId() == UserType.Unit_Farm_Manager.ordinal()) {
                                activity = UnitManagerHomeActivity.class;
                            }

                            Intent intent = new Intent(requireActivity(),
                                    activity);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("logout", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            dialog.dismiss();
                            requireActivity().finish();
                        }
                    }, this.getString(R.string.no), new CancelClickedCallBack() {
                        @Override
                        public void onDialogCancelClicked(DialogInterface dialog) {
                            mViewModel.setTokenExpired(false);
                            DialogUtils.enable(requireActivity());
                            dialog.dismiss();
                        }
                    });
        } else {
            // The name is marked checked here as well, so retrying the lookup needs an edit to the
            // username.
            DialogUtils.show(requireActivity(), this.titleDialog, message);
            this.progressHUD.dismiss();
            this.isUsernameChecked = true;
        }
    }
}

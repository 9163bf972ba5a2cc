/*
 * Binds the views of the worker layout to typed final fields, so callers can reach each widget
 * without calling findViewById again. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated root to bind. Both paths end in bind, which looks
 * up each required child by its resource id, stops at the first one that is absent, and only calls
 * the private constructor once every lookup has succeeded. A binding holds nothing but these view
 * references: they never change after construction, and all of them point into the one tree whose
 * root getRoot returns. A layout that lacks any listed id makes bind throw, so a caller never gets
 * a partly filled binding.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Final class implementing ViewBinding, so code that is generic over bindings can ask it for its
 * root view. Because the constructor is private, bind is the only way to create one, and that
 * guarantees every field has passed a null check.
 */
public final class WorkerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. The public field scrollView holds the
   * same object, because bind obtains both from one cast of the root.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The four image buttons are separate views found under distinct ids. This class only stores the
   * references and attaches no listeners, so callers must wire up any click behaviour themselves.
   */
  @NonNull
  public final ImageButton buttonCapture;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageButton buttonSelect;

  @NonNull
  public final ImageButton buttonUpload;

  /**
   * Holds only the reference. Any image shown in this view is set by callers, and nothing here
   * clears or changes it.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Typed as a plain View, so callers can use only View methods on it unless they cast it.
   */
  @NonNull
  public final View line;

  /**
   * The two LinearLayoutCompat containers are required children like every other field. Removing
   * either one from the layout makes bind throw, even if no caller uses it.
   */
  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  /**
   * Typed as a RelativeLayout whatever its name suggests, so code that touches it must use
   * RelativeLayout and View methods.
   */
  @NonNull
  public final RelativeLayout linearlayoutPhoto;

  /**
   * Progress indicator reference. Its visibility and progress are left to callers, and this class
   * never changes them.
   */
  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayoutButtons;

  /**
   * Same instance as rootView. bind fills it by casting the root, not by a child lookup, so it
   * cannot be missing the way the other fields can.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Spinner type comes from an external spinner library. bind's generic lookup assigns it, so a
   * view of another class under that id fails with a ClassCastException instead of a null.
   */
  @NonNull
  public final SmartMaterialSpinner spinnerCapos;

  /**
   * Switch reference. Its checked state is read and set by callers, and this class keeps no copy
   * of that state.
   */
  @NonNull
  public final SwitchMaterial switchEnrolType;

  @NonNull
  public final TextInputEditText textInputEditTextAddress;

  @NonNull
  public final TextInputEditText textInputEditTextAgencyName;

  /**
   * Unlike most neighbouring text fields, this one is an AutoCompleteTextView, as are
   * textInputEditTextGender, textInputEditTextUnitFarm and textInputEditTextWorkType. Code that
   * needs TextInputEditText methods cannot use these four without a cast.
   */
  @NonNull
  public final AutoCompleteTextView textInputEditTextCampNo;

  @NonNull
  public final TextInputEditText textInputEditTextCity;

  @NonNull
  public final TextInputEditText textInputEditTextCode;

  @NonNull
  public final TextInputEditText textInputEditTextDateOfBirth;

  @NonNull
  public final TextInputEditText textInputEditTextDateOfEmployment;

  @NonNull
  public final TextInputEditText textInputEditTextExpiryDate;

  @NonNull
  public final TextInputEditText textInputEditTextFirstName;

  @NonNull
  public final AutoCompleteTextView textInputEditTextGender;

  @NonNull
  public final TextInputEditText textInputEditTextGrandfatherName;

  @NonNull
  public final TextInputEditText textInputEditTextIssueDate;

  @NonNull
  public final TextInputEditText textInputEditTextJobTitle;

  @NonNull
  public final TextInputEditText textInputEditTextLastName;

  @NonNull
  public final TextInputEditText textInputEditTextMotherName;

  @NonNull
  public final TextInputEditText textInputEditTextNFC;

  @NonNull
  public final TextInputEditText textInputEditTextPhone;

  @NonNull
  public final TextInputEditText textInputEditTextTemporaryCode;

  @NonNull
  public final AutoCompleteTextView textInputEditTextUnitFarm;

  @NonNull
  public final AutoCompleteTextView textInputEditTextWorkType;

  /**
   * Each text input layout field is found under its own id, independently of the edit-text fields.
   * This class sets up no link between a layout and an edit text, so callers pair them by name
   * only.
   */
  @NonNull
  public final TextInputLayout textInputLayoutAddress;

  @NonNull
  public final TextInputLayout textInputLayoutAgencyName;

  @NonNull
  public final TextInputLayout textInputLayoutCampNo;

  @NonNull
  public final TextInputLayout textInputLayoutCity;

  @NonNull
  public final TextInputLayout textInputLayoutCode;

  @NonNull
  public final TextInputLayout textInputLayoutDateOfBirth;

  @NonNull
  public final TextInputLayout textInputLayoutDateOfEmployment;

  @NonNull
  public final TextInputLayout textInputLayoutExpiryDate;

  @NonNull
  public final TextInputLayout textInputLayoutFirstName;

  @NonNull
  public final TextInputLayout textInputLayoutGender;

  @NonNull
  public final TextInputLayout textInputLayoutGrandfatherName;

  @NonNull
  public final TextInputLayout textInputLayoutIssueDate;

  @NonNull
  public final TextInputLayout textInputLayoutJobTitle;

  @NonNull
  public final TextInputLayout textInputLayoutLastName;

  @NonNull
  public final TextInputLayout textInputLayoutMotherName;

  @NonNull
  public final TextInputLayout textInputLayoutNFC;

  @NonNull
  public final TextInputLayout textInputLayoutPhone;

  @NonNull
  public final TextInputLayout textInputLayoutTemporaryCode;

  @NonNull
  public final TextInputLayout textInputLayoutUnitFarm;

  @NonNull
  public final TextInputLayout textInputLayoutWorkType;

  /**
   * Last field, and also the last lookup in bind. If only this id is absent, every earlier lookup
   * still runs before bind throws.
   */
  @NonNull
  public final MaterialTextView textViewCode;

  /**
   * Takes one argument for every field, in the same order as the field list and as the call in
   * bind. Many parameters share a type, so swapping two of the same type still compiles but wires
   * the wrong widget. The constructor performs no null checks of its own and relies on bind having
   * done them.
   */
  private WorkerBinding(@NonNull NestedScrollView rootView, @NonNull ImageButton buttonCapture,
      @NonNull ImageButton buttonRemove, @NonNull ImageButton buttonSelect,
      @NonNull ImageButton buttonUpload, @NonNull ImageView imageView, @NonNull View line,
      @NonNull LinearLayoutCompat linearLayout1, @NonNull LinearLayoutCompat linearLayout2,
      @NonNull RelativeLayout linearlayoutPhoto,
      @NonNull CircularProgressIndicator progressCircular, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout relativeLayoutButtons, @NonNull NestedScrollView scrollView,
      @NonNull SmartMaterialSpinner spinnerCapos, @NonNull SwitchMaterial switchEnrolType,
      @NonNull TextInputEditText textInputEditTextAddress,
      @NonNull TextInputEditText textInputEditTextAgencyName,
      @NonNull AutoCompleteTextView textInputEditTextCampNo,
      @NonNull TextInputEditText textInputEditTextCity, @NonNull TextInputEditText textInputEditTextCode,
      @NonNull TextInputEditText textInputEditTextDateOfBirth,
      @NonNull TextInputEditText textInputEditTextDateOfEmployment,
      @NonNull TextInputEditText textInputEditTextExpiryDate,
      @NonNull TextInputEditText textInputEditTextFirstName,
      @NonNull AutoCompleteTextView textInputEditTextGender,
      @NonNull TextInputEditText textInputEditTextGrandfatherName,
      @NonNull TextInputEditText textInputEditTextIssueDate,
      @NonNull TextInputEditText textInputEditTextJobTitle,
      @NonNull TextInputEditText textInputEditTextLastName,
      @NonNull TextInputEditText textInputEditTextMotherName,
      @NonNull TextInputEditText textInputEditTextNFC, @NonNull TextInputEditText textInputEditTextPhone,
      @NonNull TextInputEditText textInputEditTextTemporaryCode,
      @NonNull AutoCompleteTextView textInputEditTextUnitFarm,
      @NonNull AutoCompleteTextView textInputEditTextWorkType,
      @NonNull TextInputLayout textInputLayoutAddress,
      @NonNull TextInputLayout textInputLayoutAgencyName,
      @NonNull TextInputLayout textInputLayoutCampNo, @NonNull TextInputLayout textInputLayoutCity,
      @NonNull TextInputLayout textInputLayoutCode,
      @NonNull TextInputLayout textInputLayoutDateOfBirth,
      @NonNull TextInputLayout textInputLayoutDateOfEmployment,
      @NonNull TextInputLayout textInputLayoutExpiryDate,
      @NonNull TextInputLayout textInputLayoutFirstName,
      @NonNull TextInputLayout textInputLayoutGender,
      @NonNull TextInputLayout textInputLayoutGrandfatherName,
      @NonNull TextInputLayout textInputLayoutIssueDate,
      @NonNull TextInputLayout textInputLayoutJobTitle,
      @NonNull TextInputLayout textInputLayoutLastName,
      @NonNull TextInputLayout textInputLayoutMotherName,
      @NonNull TextInputLayout textInputLayoutNFC, @NonNull TextInputLayout textInputLayoutPhone,
      @NonNull TextInputLayout textInputLayoutTemporaryCode,
      @NonNull TextInputLayout textInputLayoutUnitFarm,
      @NonNull TextInputLayout textInputLayoutWorkType, @NonNull MaterialTextView textViewCode) {
    // Each final field is assigned exactly once here, which makes a binding immutable once
    // construction returns.
    this.rootView = rootView;
    this.buttonCapture = buttonCapture;
    this.buttonRemove = buttonRemove;
    this.buttonSelect = buttonSelect;
    this.buttonUpload = buttonUpload;
    this.imageView = imageView;
    this.line = line;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearlayoutPhoto = linearlayoutPhoto;
    this.progressCircular = progressCircular;
    this.relativeLayout = relativeLayout;
    this.relativeLayoutButtons = relativeLayoutButtons;
    this.scrollView = scrollView;
    this.spinnerCapos = spinnerCapos;
    this.switchEnrolType = switchEnrolType;
    this.textInputEditTextAddress = textInputEditTextAddress;
    this.textInputEditTextAgencyName = textInputEditTextAgencyName;
    this.textInputEditTextCampNo = textInputEditTextCampNo;
    this.textInputEditTextCity = textInputEditTextCity;
    this.textInputEditTextCode = textInputEditTextCode;
    this.textInputEditTextDateOfBirth = textInputEditTextDateOfBirth;
    this.textInputEditTextDateOfEmployment = textInputEditTextDateOfEmployment;
    this.textInputEditTextExpiryDate = textInputEditTextExpiryDate;
    this.textInputEditTextFirstName = textInputEditTextFirstName;
    this.textInputEditTextGender = textInputEditTextGender;
    this.textInputEditTextGrandfatherName = textInputEditTextGrandfatherName;
    this.textInputEditTextIssueDate = textInputEditTextIssueDate;
    this.textInputEditTextJobTitle = textInputEditTextJobTitle;
    this.textInputEditTextLastName = textInputEditTextLastName;
    this.textInputEditTextMotherName = textInputEditTextMotherName;
    this.textInputEditTextNFC = textInputEditTextNFC;
    this.textInputEditTextPhone = textInputEditTextPhone;
    this.textInputEditTextTemporaryCode = textInputEditTextTemporaryCode;
    this.textInputEditTextUnitFarm = textInputEditTextUnitFarm;
    this.textInputEditTextWorkType = textInputEditTextWorkType;
    this.textInputLayoutAddress = textInputLayoutAddress;
    this.textInputLayoutAgencyName = textInputLayoutAgencyName;
    this.textInputLayoutCampNo = textInputLayoutCampNo;
    this.textInputLayoutCity = textInputLayoutCity;
    this.textInputLayoutCode = textInputLayoutCode;
    this.textInputLayoutDateOfBirth = textInputLayoutDateOfBirth;
    this.textInputLayoutDateOfEmployment = textInputLayoutDateOfEmployment;
    this.textInputLayoutExpiryDate = textInputLayoutExpiryDate;
    this.textInputLayoutFirstName = textInputLayoutFirstName;
    this.textInputLayoutGender = textInputLayoutGender;
    this.textInputLayoutGrandfatherName = textInputLayoutGrandfatherName;
    this.textInputLayoutIssueDate = textInputLayoutIssueDate;
    this.textInputLayoutJobTitle = textInputLayoutJobTitle;
    this.textInputLayoutLastName = textInputLayoutLastName;
    this.textInputLayoutMotherName = textInputLayoutMotherName;
    this.textInputLayoutNFC = textInputLayoutNFC;
    this.textInputLayoutPhone = textInputLayoutPhone;
    this.textInputLayoutTemporaryCode = textInputLayoutTemporaryCode;
    this.textInputLayoutUnitFarm = textInputLayoutUnitFarm;
    this.textInputLayoutWorkType = textInputLayoutWorkType;
    this.textViewCode = textViewCode;
  }

  /**
   * Returns the root given to bind. This is the view a caller attaches to a window or parent, for
   * example by passing it to setContentView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. Without a parent, LayoutInflater
   * applies none of the root's layout parameters from a parent, and the caller must add getRoot()
   * to the hierarchy itself.
   */
  @NonNull
  public static WorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Otherwise the addView call dereferences
   * null and throws a NullPointerException.
   */
  @NonNull
  public static WorkerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false for attachToRoot, even when attachment is requested. With true,
    // LayoutInflater returns the parent instead of the layout root, and bind would then look up
    // ids and cast from the wrong view. The parent is still passed so the root's layout parameters
    // are built for it.
    View root = inflater.inflate(R.layout.worker, parent, false);
    // Attaches the root explicitly instead, so the returned binding is rooted at the inflated
    // layout whichever way attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment. The lookups search only the root's own subtree, so adding
    // the root to a parent does not change what they find.
    return bind(root);
  }

  /**
   * The root must be a NestedScrollView whose tree contains every id listed below with a matching
   * view class. A missing id throws a NullPointerException naming the id. A view of the wrong
   * class, or a root of the wrong type, throws a ClassCastException instead.
   */
  @NonNull
  public static WorkerBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Labelled block used as an early exit. Each break skips the return and lands on the error
    // path after the block. When every lookup succeeds, the return inside the block runs, so the
    // code after the block runs only for a missing view.
    missingId: {
      // Lookups run in a fixed order, and the first null stops the search, so only one missing id
      // is ever reported. For example, if both buttonRemove and textViewCode are absent, the break
      // at buttonRemove leaves id equal to R.id.buttonRemove, and the message names that id alone.
      id = R.id.buttonCapture;
      // findChildViewById is generic, and its return type is inferred from this local's declared
      // type. The cast check therefore happens at this assignment, and a view of another class
      // under this id throws here instead of yielding null.
      ImageButton buttonCapture = ViewBindings.findChildViewById(rootView, id);
      if (buttonCapture == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      ImageButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.buttonSelect;
      ImageButton buttonSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelect == null) {
        break missingId;
      }

      id = R.id.buttonUpload;
      ImageButton buttonUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Asked for as a plain View, so any view class under this id is accepted, as long as it
      // exists.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayoutCompat linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayoutCompat linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearlayoutPhoto;
      RelativeLayout linearlayoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutPhoto == null) {
        break missingId;
      }

      id = R.id.progressCircular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutButtons;
      RelativeLayout relativeLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutButtons == null) {
        break missingId;
      }

      // The root itself is the scroll view, so it is taken by a direct cast without a lookup or
      // null check. A root of any other type throws a ClassCastException here, before the
      // remaining lookups run.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // Lookups resume after the cast. From here on, a missing view is reported only if the root
      // was the right type.
      id = R.id.spinnerCapos;
      SmartMaterialSpinner spinnerCapos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCapos == null) {
        break missingId;
      }

      id = R.id.switchEnrolType;
      SwitchMaterial switchEnrolType = ViewBindings.findChildViewById(rootView, id);
      if (switchEnrolType == null) {
        break missingId;
      }

      id = R.id.textInputEditTextAddress;
      TextInputEditText textInputEditTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextAddress == null) {
        break missingId;
      }

      id = R.id.textInputEditTextAgencyName;
      TextInputEditText textInputEditTextAgencyName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextAgencyName == null) {
        break missingId;
      }

      // Requested as an AutoCompleteTextView, so any view under this id must be that class or a
      // subclass of it, or the assignment throws.
      id = R.id.textInputEditTextCampNo;
      AutoCompleteTextView textInputEditTextCampNo = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCampNo == null) {
        break missingId;
      }

      id = R.id.textInputEditTextCity;
      TextInputEditText textInputEditTextCity = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCity == null) {
        break missingId;
      }

      id = R.id.textInputEditTextCode;
      TextInputEditText textInputEditTextCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCode == null) {
        break missingId;
      }

      id = R.id.textInputEditTextDateOfBirth;
      TextInputEditText textInputEditTextDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextDateOfBirth == null) {
        break missingId;
      }

      id = R.id.textInputEditTextDateOfEmployment;
      TextInputEditText textInputEditTextDateOfEmployment = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextDateOfEmployment == null) {
        break missingId;
      }

      id = R.id.textInputEditTextExpiryDate;
      TextInputEditText textInputEditTextExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextExpiryDate == null) {
        break missingId;
      }

      id = R.id.textInputEditTextFirstName;
      TextInputEditText textInputEditTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextFirstName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextGender;
      AutoCompleteTextView textInputEditTextGender = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextGender == null) {
        break missingId;
      }

      id = R.id.textInputEditTextGrandfatherName;
      TextInputEditText textInputEditTextGrandfatherName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextGrandfatherName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextIssueDate;
      TextInputEditText textInputEditTextIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextIssueDate == null) {
        break missingId;
      }

      id = R.id.textInputEditTextJobTitle;
      TextInputEditText textInputEditTextJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextJobTitle == null) {
        break missingId;
      }

      id = R.id.textInputEditTextLastName;
      TextInputEditText textInputEditTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextLastName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextMotherName;
      TextInputEditText textInputEditTextMotherName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextMotherName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNFC;
      TextInputEditText textInputEditTextNFC = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNFC == null) {
        break missingId;
      }

      id = R.id.textInputEditTextPhone;
      TextInputEditText textInputEditTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextPhone == null) {
        break missingId;
      }

      id = R.id.textInputEditTextTemporaryCode;
      TextInputEditText textInputEditTextTemporaryCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextTemporaryCode == null) {
        break missingId;
      }

      id = R.id.textInputEditTextUnitFarm;
      AutoCompleteTextView textInputEditTextUnitFarm = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextUnitFarm == null) {
        break missingId;
      }

      id = R.id.textInputEditTextWorkType;
      AutoCompleteTextView textInputEditTextWorkType = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextWorkType == null) {
        break missingId;
      }

      // The text input layouts are looked up only after all the edit texts. So if both a layout id
      // and an edit-text id are missing, the edit-text id is the one reported.
      id = R.id.textInputLayoutAddress;
      TextInputLayout textInputLayoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAddress == null) {
        break missingId;
      }

      id = R.id.textInputLayoutAgencyName;
      TextInputLayout textInputLayoutAgencyName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAgencyName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCampNo;
      TextInputLayout textInputLayoutCampNo = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCampNo == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCity;
      TextInputLayout textInputLayoutCity = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCity == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCode;
      TextInputLayout textInputLayoutCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCode == null) {
        break missingId;
      }

      id = R.id.textInputLayoutDateOfBirth;
      TextInputLayout textInputLayoutDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutDateOfBirth == null) {
        break missingId;
      }

      id = R.id.textInputLayoutDateOfEmployment;
      TextInputLayout textInputLayoutDateOfEmployment = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutDateOfEmployment == null) {
        break missingId;
      }

      id = R.id.textInputLayoutExpiryDate;
      TextInputLayout textInputLayoutExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutExpiryDate == null) {
        break missingId;
      }

      id = R.id.textInputLayoutFirstName;
      TextInputLayout textInputLayoutFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutFirstName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutGender;
      TextInputLayout textInputLayoutGender = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutGender == null) {
        break missingId;
      }

      id = R.id.textInputLayoutGrandfatherName;
      TextInputLayout textInputLayoutGrandfatherName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutGrandfatherName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutIssueDate;
      TextInputLayout textInputLayoutIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutIssueDate == null) {
        break missingId;
      }

      id = R.id.textInputLayoutJobTitle;
      TextInputLayout textInputLayoutJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutJobTitle == null) {
        break missingId;
      }

      id = R.id.textInputLayoutLastName;
      TextInputLayout textInputLayoutLastName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLastName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutMotherName;
      TextInputLayout textInputLayoutMotherName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutMotherName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutNFC;
      TextInputLayout textInputLayoutNFC = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNFC == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPhone;
      TextInputLayout textInputLayoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPhone == null) {
        break missingId;
      }

      id = R.id.textInputLayoutTemporaryCode;
      TextInputLayout textInputLayoutTemporaryCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTemporaryCode == null) {
        break missingId;
      }

      id = R.id.textInputLayoutUnitFarm;
      TextInputLayout textInputLayoutUnitFarm = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutUnitFarm == null) {
        break missingId;
      }

      id = R.id.textInputLayoutWorkType;
      TextInputLayout textInputLayoutWorkType = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutWorkType == null) {
        break missingId;
      }

      // Final check. Reaching the return below means every listed view was found with a compatible
      // type.
      id = R.id.textViewCode;
      MaterialTextView textViewCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewCode == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as scrollView, so both fields end up
      // holding one object. The order of the arguments must match the constructor's parameter
      // order exactly.
      return new WorkerBinding((NestedScrollView) rootView, buttonCapture, buttonRemove,
          buttonSelect, buttonUpload, imageView, line, linearLayout1, linearLayout2,
          linearlayoutPhoto, progressCircular, relativeLayout, relativeLayoutButtons, scrollView,
          spinnerCapos, switchEnrolType, textInputEditTextAddress, textInputEditTextAgencyName, textInputEditTextCampNo,
          textInputEditTextCity, textInputEditTextCode, textInputEditTextDateOfBirth, textInputEditTextDateOfEmployment,
          textInputEditTextExpiryDate, textInputEditTextFirstName, textInputEditTextGender, textInputEditTextGrandfatherName,
          textInputEditTextIssueDate, textInputEditTextJobTitle, textInputEditTextLastName, textInputEditTextMotherName,
          textInputEditTextNFC, textInputEditTextPhone, textInputEditTextTemporaryCode, textInputEditTextUnitFarm,
          textInputEditTextWorkType, textInputLayoutAddress, textInputLayoutAgencyName, textInputLayoutCampNo,
          textInputLayoutCity, textInputLayoutCode, textInputLayoutDateOfBirth, textInputLayoutDateOfEmployment,
          textInputLayoutExpiryDate, textInputLayoutFirstName, textInputLayoutGender, textInputLayoutGrandfatherName,
          textInputLayoutIssueDate, textInputLayoutJobTitle, textInputLayoutLastName, textInputLayoutMotherName,
          textInputLayoutNFC, textInputLayoutPhone, textInputLayoutTemporaryCode, textInputLayoutUnitFarm,
          textInputLayoutWorkType, textViewCode);
    }
    // Turns the failing integer id back into its full resource name, in the package:type/entry
    // form, which makes the message readable. The local String shares its name with the block
    // label, which Java allows because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException, and the message ends with the resource name.
    // For a missing textViewCode, the message is "Missing required view with ID: " followed by a
    // name whose entry part is textViewCode.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

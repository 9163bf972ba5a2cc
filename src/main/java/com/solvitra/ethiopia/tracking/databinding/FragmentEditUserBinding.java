/*
 * Binds the views of the fragment_edit_user layout to typed final fields, so callers reach each
 * input of the edit-user form without repeated lookups. Control flows from either inflate
 * overload, which inflates the layout detached and optionally adds it to a parent, into bind. bind
 * looks up every required child by id and casts it to its field type. It then hands all of them to
 * the private constructor, which only stores them. The root must be a RelativeLayout, and the
 * included header is wrapped in a HeaderBinding rather than kept as a bare View.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Immutable holder of view references; the constructor is private, so instances come only from
 * bind (directly or via inflate), which has already rejected every missing child.
 */
public final class FragmentEditUserBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to satisfy ViewBinding; it is the same object as
   * editUser, since bind casts the one rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself, so this aliases rootView rather than
   * naming a separate child.
   */
  @NonNull
  public final RelativeLayout editUser;

  /**
   * A HeaderBinding, not a View: bind finds the view with id headerLayout and wraps it with
   * HeaderBinding.bind, so the header's own children are reached through this object.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * Looked up by R.id.scrollView anywhere under the root; the cast to NestedScrollView happens at
   * lookup, so a view of another class with this id fails with ClassCastException.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The textInputEditText fields are the editable inputs; each is found by its own id,
   * independently of the textInputLayout field with the matching suffix.
   */
  @NonNull
  public final TextInputEditText textInputEditTextAddress;

  @NonNull
  public final TextInputEditText textInputEditTextCode;

  @NonNull
  public final TextInputEditText textInputEditTextDateOfBirth;

  @NonNull
  public final TextInputEditText textInputEditTextDateOfEmployment;

  @NonNull
  public final TextInputEditText textInputEditTextEmail;

  @NonNull
  public final TextInputEditText textInputEditTextExpiryDate;

  @NonNull
  public final TextInputEditText textInputEditTextFirstName;

  /**
   * Typed AutoCompleteTextView rather than TextInputEditText; the other three AutoCompleteTextView
   * fields are ParentUser, UserType and WorkType, so code reading or writing these four must use
   * that type.
   */
  @NonNull
  public final AutoCompleteTextView textInputEditTextGender;

  @NonNull
  public final TextInputEditText textInputEditTextIssueDate;

  @NonNull
  public final TextInputEditText textInputEditTextJobTitle;

  @NonNull
  public final TextInputEditText textInputEditTextLastName;

  @NonNull
  public final TextInputEditText textInputEditTextNFC;

  @NonNull
  public final AutoCompleteTextView textInputEditTextParentUser;

  @NonNull
  public final TextInputEditText textInputEditTextPassword;

  @NonNull
  public final TextInputEditText textInputEditTextPhone;

  @NonNull
  public final AutoCompleteTextView textInputEditTextUserType;

  @NonNull
  public final TextInputEditText textInputEditTextUsername;

  @NonNull
  public final AutoCompleteTextView textInputEditTextWorkType;

  /**
   * The textInputLayout fields are looked up after all the edit fields; bind does not check that a
   * layout actually contains the field with the same suffix.
   */
  @NonNull
  public final TextInputLayout textInputLayoutAddress;

  @NonNull
  public final TextInputLayout textInputLayoutCode;

  @NonNull
  public final TextInputLayout textInputLayoutDateOfBirth;

  @NonNull
  public final TextInputLayout textInputLayoutDateOfEmployment;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  @NonNull
  public final TextInputLayout textInputLayoutExpiryDate;

  @NonNull
  public final TextInputLayout textInputLayoutFirstName;

  @NonNull
  public final TextInputLayout textInputLayoutGender;

  @NonNull
  public final TextInputLayout textInputLayoutIssueDate;

  @NonNull
  public final TextInputLayout textInputLayoutJobTitle;

  @NonNull
  public final TextInputLayout textInputLayoutLastName;

  @NonNull
  public final TextInputLayout textInputLayoutNFC;

  @NonNull
  public final TextInputLayout textInputLayoutParentUser;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextInputLayout textInputLayoutPhone;

  @NonNull
  public final TextInputLayout textInputLayoutUserType;

  @NonNull
  public final TextInputLayout textInputLayoutUsername;

  @NonNull
  public final TextInputLayout textInputLayoutWorkType;

  private FragmentEditUserBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout editUser, @NonNull HeaderBinding headerLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextInputEditText textInputEditTextAddress,
      @NonNull TextInputEditText textInputEditTextCode,
      @NonNull TextInputEditText textInputEditTextDateOfBirth,
      @NonNull TextInputEditText textInputEditTextDateOfEmployment,
      @NonNull TextInputEditText textInputEditTextEmail,
      @NonNull TextInputEditText textInputEditTextExpiryDate,
      @NonNull TextInputEditText textInputEditTextFirstName,
      @NonNull AutoCompleteTextView textInputEditTextGender,
      @NonNull TextInputEditText textInputEditTextIssueDate,
      @NonNull TextInputEditText textInputEditTextJobTitle,
      @NonNull TextInputEditText textInputEditTextLastName,
      @NonNull TextInputEditText textInputEditTextNFC,
      @NonNull AutoCompleteTextView textInputEditTextParentUser,
      @NonNull TextInputEditText textInputEditTextPassword,
      @NonNull TextInputEditText textInputEditTextPhone,
      @NonNull AutoCompleteTextView textInputEditTextUserType,
      @NonNull TextInputEditText textInputEditTextUsername,
      @NonNull AutoCompleteTextView textInputEditTextWorkType,
      @NonNull TextInputLayout textInputLayoutAddress, @NonNull TextInputLayout textInputLayoutCode,
      @NonNull TextInputLayout textInputLayoutDateOfBirth,
      @NonNull TextInputLayout textInputLayoutDateOfEmployment,
      @NonNull TextInputLayout textInputLayoutEmail,
      @NonNull TextInputLayout textInputLayoutExpiryDate,
      @NonNull TextInputLayout textInputLayoutFirstName,
      @NonNull TextInputLayout textInputLayoutGender,
      @NonNull TextInputLayout textInputLayoutIssueDate,
      @NonNull TextInputLayout textInputLayoutJobTitle,
      @NonNull TextInputLayout textInputLayoutLastName, @NonNull TextInputLayout textInputLayoutNFC,
      @NonNull TextInputLayout textInputLayoutParentUser,
      @NonNull TextInputLayout textInputLayoutPassword,
      @NonNull TextInputLayout textInputLayoutPhone,
      @NonNull TextInputLayout textInputLayoutUserType,
      @NonNull TextInputLayout textInputLayoutUsername,
      @NonNull TextInputLayout textInputLayoutWorkType) {
    this.rootView = rootView;
    this.editUser = editUser;
    this.headerLayout = headerLayout;
    this.scrollView = scrollView;
    this.textInputEditTextAddress = textInputEditTextAddress;
    this.textInputEditTextCode = textInputEditTextCode;
    this.textInputEditTextDateOfBirth = textInputEditTextDateOfBirth;
    this.textInputEditTextDateOfEmployment = textInputEditTextDateOfEmployment;
    this.textInputEditTextEmail = textInputEditTextEmail;
    this.textInputEditTextExpiryDate = textInputEditTextExpiryDate;
    this.textInputEditTextFirstName = textInputEditTextFirstName;
    this.textInputEditTextGender = textInputEditTextGender;
    this.textInputEditTextIssueDate = textInputEditTextIssueDate;
    this.textInputEditTextJobTitle = textInputEditTextJobTitle;
    this.textInputEditTextLastName = textInputEditTextLastName;
    this.textInputEditTextNFC = textInputEditTextNFC;
    this.textInputEditTextParentUser = textInputEditTextParentUser;
    this.textInputEditTextPassword = textInputEditTextPassword;
    this.textInputEditTextPhone = textInputEditTextPhone;
    this.textInputEditTextUserType = textInputEditTextUserType;
    this.textInputEditTextUsername = textInputEditTextUsername;
    this.textInputEditTextWorkType = textInputEditTextWorkType;
    this.textInputLayoutAddress = textInputLayoutAddress;
    this.textInputLayoutCode = textInputLayoutCode;
    this.textInputLayoutDateOfBirth = textInputLayoutDateOfBirth;
    this.textInputLayoutDateOfEmployment = textInputLayoutDateOfEmployment;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutExpiryDate = textInputLayoutExpiryDate;
    this.textInputLayoutFirstName = textInputLayoutFirstName;
    this.textInputLayoutGender = textInputLayoutGender;
    this.textInputLayoutIssueDate = textInputLayoutIssueDate;
    this.textInputLayoutJobTitle = textInputLayoutJobTitle;
    this.textInputLayoutLastName = textInputLayoutLastName;
    this.textInputLayoutNFC = textInputLayoutNFC;
    this.textInputLayoutParentUser = textInputLayoutParentUser;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutPhone = textInputLayoutPhone;
    this.textInputLayoutUserType = textInputLayoutUserType;
    this.textInputLayoutUsername = textInputLayoutUsername;
    this.textInputLayoutWorkType = textInputLayoutWorkType;
  }

  /**
   * Returns the RelativeLayout that was passed to bind, which is the top view of the inflated
   * layout and the one a fragment would return as its content view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * derived from a parent.
   */
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root returned by getRoot is always the layout's own top view, even when attaching, because
   * attaching is done by hand instead of by the inflater. attachToParent true with a null parent
   * throws NullPointerException at addView, so callers passing true must pass a parent.
   */
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent,
    // while keeping the view detached until the step below.
    View root = inflater.inflate(R.layout.fragment_edit_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required child is missing the exception is thrown with the
    // root already attached to parent.
    return bind(root);
  }

  /**
   * Works on any view whose top is a RelativeLayout; another class fails with ClassCastException
   * at the first cast, before any id lookup. Example: a root holding headerLayout but no
   * scrollView passes the header step, breaks with id set to R.id.scrollView, and the message
   * names that id.
   */
  @NonNull
  public static FragmentEditUserBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first one missing,
    // the block is left with its id so the error can name it.
    int id;
    missingId: {
      // This cast runs before any lookup, so a wrong root type is reported as ClassCastException
      // rather than as a missing view.
      RelativeLayout editUser = (RelativeLayout) rootView;

      id = R.id.headerLayout;
      // findChildViewById searches under rootView by id; a null result is the only condition that
      // leads to the missing-view exception.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header is bound before the remaining lookups, so any failure inside HeaderBinding.bind
      // surfaces before later missing ids are checked.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.scrollView;
      // The generic return type is fixed by the assignment, so the cast to NestedScrollView
      // happens here; a view of the wrong class with this id is not caught by the null check.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textInputEditTextAddress;
      TextInputEditText textInputEditTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextAddress == null) {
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

      id = R.id.textInputEditTextEmail;
      TextInputEditText textInputEditTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextEmail == null) {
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
      // Cast to AutoCompleteTextView; if the layout put a TextInputEditText under this id the
      // assignment would fail with ClassCastException.
      AutoCompleteTextView textInputEditTextGender = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextGender == null) {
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

      id = R.id.textInputEditTextNFC;
      TextInputEditText textInputEditTextNFC = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNFC == null) {
        break missingId;
      }

      id = R.id.textInputEditTextParentUser;
      AutoCompleteTextView textInputEditTextParentUser = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextParentUser == null) {
        break missingId;
      }

      id = R.id.textInputEditTextPassword;
      TextInputEditText textInputEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextPassword == null) {
        break missingId;
      }

      id = R.id.textInputEditTextPhone;
      TextInputEditText textInputEditTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextPhone == null) {
        break missingId;
      }

      id = R.id.textInputEditTextUserType;
      AutoCompleteTextView textInputEditTextUserType = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextUserType == null) {
        break missingId;
      }

      id = R.id.textInputEditTextUsername;
      TextInputEditText textInputEditTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextUsername == null) {
        break missingId;
      }

      id = R.id.textInputEditTextWorkType;
      AutoCompleteTextView textInputEditTextWorkType = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextWorkType == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are missing: all edit fields come
      // first, then all layouts, each in the order written here.
      id = R.id.textInputLayoutAddress;
      TextInputLayout textInputLayoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAddress == null) {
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

      id = R.id.textInputLayoutEmail;
      TextInputLayout textInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEmail == null) {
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

      id = R.id.textInputLayoutNFC;
      TextInputLayout textInputLayoutNFC = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNFC == null) {
        break missingId;
      }

      id = R.id.textInputLayoutParentUser;
      TextInputLayout textInputLayoutParentUser = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutParentUser == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPhone;
      TextInputLayout textInputLayoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPhone == null) {
        break missingId;
      }

      id = R.id.textInputLayoutUserType;
      TextInputLayout textInputLayoutUserType = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutUserType == null) {
        break missingId;
      }

      id = R.id.textInputLayoutUsername;
      TextInputLayout textInputLayoutUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutUsername == null) {
        break missingId;
      }

      id = R.id.textInputLayoutWorkType;
      // Last lookup; reaching the return below means every lookup in the block found its view.
      TextInputLayout textInputLayoutWorkType = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutWorkType == null) {
        break missingId;
      }

      // rootView is cast again for the root argument and passed as editUser too, so getRoot() and
      // editUser are the same object.
      return new FragmentEditUserBinding((RelativeLayout) rootView, editUser,
          binding_headerLayout, scrollView, textInputEditTextAddress, textInputEditTextCode,
          textInputEditTextDateOfBirth, textInputEditTextDateOfEmployment, textInputEditTextEmail,
          textInputEditTextExpiryDate, textInputEditTextFirstName, textInputEditTextGender,
          textInputEditTextIssueDate, textInputEditTextJobTitle, textInputEditTextLastName,
          textInputEditTextNFC, textInputEditTextParentUser, textInputEditTextPassword,
          textInputEditTextPhone, textInputEditTextUserType, textInputEditTextUsername,
          textInputEditTextWorkType, textInputLayoutAddress, textInputLayoutCode,
          textInputLayoutDateOfBirth, textInputLayoutDateOfEmployment, textInputLayoutEmail,
          textInputLayoutExpiryDate, textInputLayoutFirstName, textInputLayoutGender,
          textInputLayoutIssueDate, textInputLayoutJobTitle, textInputLayoutLastName,
          textInputLayoutNFC, textInputLayoutParentUser, textInputLayoutPassword,
          textInputLayoutPhone, textInputLayoutUserType, textInputLayoutUsername,
          textInputLayoutWorkType);
    }
    // Only reached by a break, so id holds the first missing id. getResourceName turns it into the
    // full package:type/entry name, and throws Resources.NotFoundException if the id has no
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled as a NullPointerException, not a checked exception, so callers that
    // want to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

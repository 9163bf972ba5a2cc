/*
 * Binds the views of the fragment_assign_task_worker layout to typed final fields, so callers can
 * reach them without looking them up by id. Both inflate overloads build the view tree and pass
 * its root to bind. bind finds the eleven required children one after another and calls the
 * private constructor only once all of them are present. If any child is absent, bind throws a
 * NullPointerException that names that child, so it never returns a binding with some fields
 * unset.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoza.loadingbutton.LoadingButton;
import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentAssignTaskWorkerBinding implements ViewBinding {
  /**
   * This is not looked up by id. It is the view handed to bind, cast to RelativeLayout, and
   * getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final LoadingButton buttonSave;

  @NonNull
  public final MaterialButtonToggleGroup buttonToggleGroup;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayoutCompat linearLayoutTasks;

  @NonNull
  public final AutoCompleteTextView textInputEditTextCrops;

  @NonNull
  public final AutoCompleteTextView textInputEditTextWorkers;

  @NonNull
  public final TextInputLayout textInputLayoutCrops;

  @NonNull
  public final TextInputLayout textInputLayoutWorkers;

  @NonNull
  public final MaterialTextView textViewTasks;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private FragmentAssignTaskWorkerBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton button1, @NonNull MaterialButton button2,
      @NonNull LoadingButton buttonSave, @NonNull MaterialButtonToggleGroup buttonToggleGroup,
      @NonNull View line1, @NonNull LinearLayoutCompat linearLayoutTasks,
      @NonNull AutoCompleteTextView textInputEditTextCrops,
      @NonNull AutoCompleteTextView textInputEditTextWorkers,
      @NonNull TextInputLayout textInputLayoutCrops,
      @NonNull TextInputLayout textInputLayoutWorkers, @NonNull MaterialTextView textViewTasks) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.buttonSave = buttonSave;
    this.buttonToggleGroup = buttonToggleGroup;
    this.line1 = line1;
    this.linearLayoutTasks = linearLayoutTasks;
    this.textInputEditTextCrops = textInputEditTextCrops;
    this.textInputEditTextWorkers = textInputEditTextWorkers;
    this.textInputLayoutCrops = textInputLayoutCrops;
    this.textInputLayoutWorkers = textInputLayoutWorkers;
    this.textViewTasks = textViewTasks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated without a parent and is left unattached.
   */
  @NonNull
  public static FragmentAssignTaskWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignTaskWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so that layout
    // parameters are created for it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_assign_task_worker, parent, false);
    // When attachToParent is true, the caller must supply a parent, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing view still throws with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAssignTaskWorkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was just
      // searched. For example, if button1 and button2 are found but buttonSave is absent, id
      // equals R.id.buttonSave when the block is left.
      id = R.id.button1;
      // findChildViewById searches the views below rootView and returns null when no view has the
      // id. A view with the right id but an incompatible class fails the assignment with a
      // ClassCastException instead of reaching the break.
      MaterialButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      LoadingButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonToggleGroup;
      MaterialButtonToggleGroup buttonToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleGroup == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.linearLayoutTasks;
      LinearLayoutCompat linearLayoutTasks = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTasks == null) {
        break missingId;
      }

      id = R.id.textInputEditTextCrops;
      AutoCompleteTextView textInputEditTextCrops = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCrops == null) {
        break missingId;
      }

      id = R.id.textInputEditTextWorkers;
      AutoCompleteTextView textInputEditTextWorkers = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextWorkers == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCrops;
      TextInputLayout textInputLayoutCrops = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCrops == null) {
        break missingId;
      }

      id = R.id.textInputLayoutWorkers;
      TextInputLayout textInputLayoutWorkers = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutWorkers == null) {
        break missingId;
      }

      id = R.id.textViewTasks;
      MaterialTextView textViewTasks = ViewBindings.findChildViewById(rootView, id);
      if (textViewTasks == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups returned a view. If the layout root is not a
      // RelativeLayout, the cast throws a ClassCastException.
      return new FragmentAssignTaskWorkerBinding((RelativeLayout) rootView, button1, button2,
          buttonSave, buttonToggleGroup, line1, linearLayoutTasks, textInputEditTextCrops,
          textInputEditTextWorkers, textInputLayoutCrops, textInputLayoutWorkers, textViewTasks);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_assign_task_crop layout, a RelativeLayout holding a LoadingButton, a plain
 * View under line1, a LinearLayoutCompat, an AutoCompleteTextView, a TextInputLayout and a
 * MaterialTextView. inflate creates the tree and hands it to bind. bind resolves the six children
 * by id in order and returns a binding only if all are found; otherwise it throws with the name of
 * the first one missing. The fields are final and never null once bind returns, so screen code can
 * use them without checks.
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
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentAssignTaskCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton buttonSave;

  /**
   * Declared as plain View, so any view under this id passes the lookup regardless of its class.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayoutCompat linearLayoutCrops;

  @NonNull
  public final AutoCompleteTextView textInputEditTextTasks;

  @NonNull
  public final TextInputLayout textInputLayoutTasks;

  @NonNull
  public final MaterialTextView textViewCrops;

  private FragmentAssignTaskCropBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingButton buttonSave, @NonNull View line1,
      @NonNull LinearLayoutCompat linearLayoutCrops,
      @NonNull AutoCompleteTextView textInputEditTextTasks,
      @NonNull TextInputLayout textInputLayoutTasks, @NonNull MaterialTextView textViewCrops) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.line1 = line1;
    this.linearLayoutCrops = linearLayoutCrops;
    this.textInputEditTextTasks = textInputEditTextTasks;
    this.textInputLayoutTasks = textInputLayoutTasks;
    this.textViewCrops = textViewCrops;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignTaskCropBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params; the caller must
    // add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignTaskCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater. The addView below does it, and it throws a
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_assign_task_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignTaskCropBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out here with id naming the missing view, so the constructor is
    // skipped.
    missingId: {
      id = R.id.buttonSave;
      LoadingButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCrops;
      LinearLayoutCompat linearLayoutCrops = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCrops == null) {
        break missingId;
      }

      id = R.id.textInputEditTextTasks;
      // The lookup result is cast to AutoCompleteTextView on assignment, so a view of another
      // class under this id throws a ClassCastException rather than reaching the missing-id path.
      AutoCompleteTextView textInputEditTextTasks = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextTasks == null) {
        break missingId;
      }

      id = R.id.textInputLayoutTasks;
      TextInputLayout textInputLayoutTasks = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTasks == null) {
        break missingId;
      }

      id = R.id.textViewCrops;
      MaterialTextView textViewCrops = ViewBindings.findChildViewById(rootView, id);
      if (textViewCrops == null) {
        break missingId;
      }

      // Reached only after all six views were found. The root cast throws if the layout's root is
      // not a RelativeLayout.
      return new FragmentAssignTaskCropBinding((RelativeLayout) rootView, buttonSave, line1,
          linearLayoutCrops, textInputEditTextTasks, textInputLayoutTasks, textViewCrops);
    }
    // If buttonSave is missing, the message names buttonSave, and the five later lookups never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

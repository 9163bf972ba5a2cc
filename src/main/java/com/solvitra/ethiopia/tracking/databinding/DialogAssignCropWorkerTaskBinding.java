/*
 * Binds the dialog_assign_crop_worker_task layout, a RelativeLayout containing three
 * TextInputLayout views and three input fields. The fields are a TextInputEditText for the task
 * and AutoCompleteTextView fields for crop and worker. inflate creates the view tree, optionally
 * adds it to a parent, and then calls bind. bind searches for the six views by id in a fixed order
 * and builds the binding only if none is missing. Callers read or fill the inputs through the
 * public final references, which stay fixed for the binding's lifetime.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAssignCropWorkerTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout; it is the same view that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText textInputEditTask;

  @NonNull
  public final AutoCompleteTextView textInputEditTextCrop;

  @NonNull
  public final AutoCompleteTextView textInputEditTextWorker;

  @NonNull
  public final TextInputLayout textInputLayoutCrop;

  @NonNull
  public final TextInputLayout textInputLayoutWorker;

  @NonNull
  public final TextInputLayout textInputTask;

  /**
   * Private, so instances come only from bind, after all six views have been checked for null.
   */
  private DialogAssignCropWorkerTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText textInputEditTask,
      @NonNull AutoCompleteTextView textInputEditTextCrop,
      @NonNull AutoCompleteTextView textInputEditTextWorker,
      @NonNull TextInputLayout textInputLayoutCrop, @NonNull TextInputLayout textInputLayoutWorker,
      @NonNull TextInputLayout textInputTask) {
    this.rootView = rootView;
    this.textInputEditTask = textInputEditTask;
    this.textInputEditTextCrop = textInputEditTextCrop;
    this.textInputEditTextWorker = textInputEditTextWorker;
    this.textInputLayoutCrop = textInputLayoutCrop;
    this.textInputLayoutWorker = textInputLayoutWorker;
    this.textInputTask = textInputTask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssignCropWorkerTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the dialog code must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssignCropWorkerTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below, so attachToParent as true with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_assign_crop_worker_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssignCropWorkerTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing view breaks out of this block with id naming that view, so the constructor below
    // is skipped.
    missingId: {
      id = R.id.textInputEditTask;
      TextInputEditText textInputEditTask = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTask == null) {
        break missingId;
      }

      id = R.id.textInputEditTextCrop;
      // The result of findChildViewById is cast to the declared type when it is assigned. A view
      // under this id of another class therefore throws a ClassCastException here rather than
      // breaking to the missing-id path.
      AutoCompleteTextView textInputEditTextCrop = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCrop == null) {
        break missingId;
      }

      id = R.id.textInputEditTextWorker;
      AutoCompleteTextView textInputEditTextWorker = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextWorker == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCrop;
      TextInputLayout textInputLayoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCrop == null) {
        break missingId;
      }

      id = R.id.textInputLayoutWorker;
      TextInputLayout textInputLayoutWorker = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutWorker == null) {
        break missingId;
      }

      id = R.id.textInputTask;
      TextInputLayout textInputTask = ViewBindings.findChildViewById(rootView, id);
      if (textInputTask == null) {
        break missingId;
      }

      // Reached only if all six lookups returned a view. The root cast throws a ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new DialogAssignCropWorkerTaskBinding((RelativeLayout) rootView, textInputEditTask,
          textInputEditTextCrop, textInputEditTextWorker, textInputLayoutCrop,
          textInputLayoutWorker, textInputTask);
    }
    // The message names only the first missing id. If textInputLayoutCrop and textInputTask were
    // both absent, it names textInputLayoutCrop, and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

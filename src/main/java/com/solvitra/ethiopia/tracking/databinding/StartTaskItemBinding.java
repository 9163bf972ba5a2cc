/*
 * Gives row code typed access to the crop and task name texts under a LinearLayout root; inflate
 * builds the row detached, attaches it when asked, and bind looks up both texts, throwing with the
 * missing id's name if either is absent.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for R.layout.start_task_item, one selectable task row of the check-in screen.
 */
public final class StartTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView textViewCropName;

  @NonNull
  public final MaterialTextView textViewTaskName;

  private StartTaskItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView textViewCropName, @NonNull MaterialTextView textViewTaskName) {
    this.rootView = rootView;
    this.textViewCropName = textViewCropName;
    this.textViewTaskName = textViewTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the row root; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.start_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartTaskItemBinding bind(@NonNull View rootView) {
    // Set before each lookup; when textViewCropName is found but textViewTaskName is not, it ends
    // as R.id.textViewTaskName and the message names that view.
    int id;
    missingId: {
      id = R.id.textViewCropName;
      MaterialTextView textViewCropName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCropName == null) {
        break missingId;
      }

      id = R.id.textViewTaskName;
      MaterialTextView textViewTaskName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskName == null) {
        break missingId;
      }

      // Runs only when both texts exist; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new StartTaskItemBinding((LinearLayout) rootView, textViewCropName, textViewTaskName);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

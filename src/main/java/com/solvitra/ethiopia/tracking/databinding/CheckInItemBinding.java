/*
 * Holds the six views of one check-in row so row code can fill them without repeated lookups; bind
 * looks each up by id below the root, stops at the first one that is absent and throws with its
 * name, and builds the binding only when all are found.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for R.layout.check_in_item, one check-in row of the times list.
 */
public final class CheckInItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain ImageView, so any ImageView subclass in the layout satisfies it.
   */
  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final MaterialTextView textViewCounter;

  @NonNull
  public final MaterialTextView textViewCropName;

  @NonNull
  public final MaterialTextView textViewStartedAt;

  @NonNull
  public final MaterialTextView textViewTaskName;

  @NonNull
  public final MaterialTextView textViewWorkerName;

  private CheckInItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewStatus,
      @NonNull MaterialTextView textViewCounter, @NonNull MaterialTextView textViewCropName,
      @NonNull MaterialTextView textViewStartedAt, @NonNull MaterialTextView textViewTaskName,
      @NonNull MaterialTextView textViewWorkerName) {
    this.rootView = rootView;
    this.imageViewStatus = imageViewStatus;
    this.textViewCounter = textViewCounter;
    this.textViewCropName = textViewCropName;
    this.textViewStartedAt = textViewStartedAt;
    this.textViewTaskName = textViewTaskName;
    this.textViewWorkerName = textViewWorkerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckInItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckInItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the RelativeLayout row root, even when the
    // caller asks to attach.
    View root = inflater.inflate(R.layout.check_in_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckInItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; it is updated before each lookup so that after a break it
    // names the view that was missing.
    int id;
    // The labeled block gives one exit for all failures: any break skips the constructor and
    // reaches the exception below.
    missingId: {
      id = R.id.imageViewStatus;
      // findChildViewById searches the views below the root; each assignment also casts to the
      // field type, so a view of the wrong class fails with ClassCastException rather than null.
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewCounter;
      MaterialTextView textViewCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewCounter == null) {
        break missingId;
      }

      id = R.id.textViewCropName;
      MaterialTextView textViewCropName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCropName == null) {
        break missingId;
      }

      id = R.id.textViewStartedAt;
      MaterialTextView textViewStartedAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartedAt == null) {
        break missingId;
      }

      id = R.id.textViewTaskName;
      MaterialTextView textViewTaskName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskName == null) {
        break missingId;
      }

      id = R.id.textViewWorkerName;
      MaterialTextView textViewWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewWorkerName == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a RelativeLayout or this cast
      // throws.
      return new CheckInItemBinding((RelativeLayout) rootView, imageViewStatus, textViewCounter,
          textViewCropName, textViewStartedAt, textViewTaskName, textViewWorkerName);
    }
    // Example: if imageViewStatus is found but textViewCounter is not, id is R.id.textViewCounter
    // and getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

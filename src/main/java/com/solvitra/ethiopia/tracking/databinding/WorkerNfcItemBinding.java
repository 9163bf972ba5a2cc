/*
 * Binds the worker_nfc_item layout, a FrameLayout root holding a CardView, two images, two layout
 * containers and two MaterialTextView fields. inflate creates the tree and forwards it to bind.
 * bind checks the seven ids one after another and builds the binding only if all seven resolve.
 * The first failure stops the search and raises NullPointerException with that view's name. A
 * binding therefore always carries seven non-null child views plus the root that getRoot returns.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textview.MaterialTextView;

public final class WorkerNfcItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All seven public view fields are final and set once by the private constructor from bind's
   * checked results.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewNFC;

  @NonNull
  public final LinearLayout linearLayoutInformation;

  @NonNull
  public final RelativeLayout relativeLayoutRight;

  @NonNull
  public final MaterialTextView textViewIdNumber;

  @NonNull
  public final MaterialTextView textViewWorkerName;

  /**
   * The constructor is private, so bind is the only caller, and every argument has already passed
   * bind's null checks.
   */
  private WorkerNfcItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imageView, @NonNull ImageView imageViewNFC,
      @NonNull LinearLayout linearLayoutInformation, @NonNull RelativeLayout relativeLayoutRight,
      @NonNull MaterialTextView textViewIdNumber, @NonNull MaterialTextView textViewWorkerName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.imageViewNFC = imageViewNFC;
    this.linearLayoutInformation = linearLayoutInformation;
    this.relativeLayoutRight = relativeLayoutRight;
    this.textViewIdNumber = textViewIdNumber;
    this.textViewWorkerName = textViewWorkerName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerNfcItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without LayoutParams from any container and skips
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerNfcItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so this call returns the item root, not the
    // parent. The parent is still used for LayoutParams when present.
    View root = inflater.inflate(R.layout.worker_nfc_item, parent, false);
    // Requesting attachment with a null parent fails here, because addView is called on the parent
    // without a null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerNfcItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The checks run in field order, cardView first and textViewWorkerName seventh. So if
      // imageViewNFC and relativeLayoutRight are both absent, only imageViewNFC is reported.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewNFC;
      ImageView imageViewNFC = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNFC == null) {
        break missingId;
      }

      id = R.id.linearLayoutInformation;
      LinearLayout linearLayoutInformation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInformation == null) {
        break missingId;
      }

      id = R.id.relativeLayoutRight;
      RelativeLayout relativeLayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutRight == null) {
        break missingId;
      }

      id = R.id.textViewIdNumber;
      MaterialTextView textViewIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewIdNumber == null) {
        break missingId;
      }

      id = R.id.textViewWorkerName;
      MaterialTextView textViewWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewWorkerName == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here even after
      // all seven lookups succeed.
      return new WorkerNfcItemBinding((FrameLayout) rootView, cardView, imageView, imageViewNFC,
          linearLayoutInformation, relativeLayoutRight, textViewIdNumber, textViewWorkerName);
    }
    // The message carries the full resource name rather than the number, for example
    // "com.solvitra.ethiopia.tracking:id/cardView".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

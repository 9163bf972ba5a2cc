/*
 * Builds the worker_item layout and holds typed references to its views. inflate creates the view
 * tree from a LayoutInflater, optionally adds it to a parent, and hands the new root to bind. bind
 * looks up each required child id in a fixed order and only then calls the private constructor.
 * Because bind throws at the first absent id, any binding that exists has every public view field
 * set to a view found under its root. getRoot hands back the FrameLayout root so callers can place
 * the whole item.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textview.MaterialTextView;

public final class WorkerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This and the other public view fields are final and are filled only from bind's successful
   * lookups, so none of them can be null on a constructed binding.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewGender;

  @NonNull
  public final AppCompatImageView imageViewMenu;

  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final LinearLayoutCompat linearlayout;

  @NonNull
  public final RelativeLayout relativeLayoutLeft;

  @NonNull
  public final MaterialTextView textViewIdNumber;

  @NonNull
  public final TextView textViewWorkerName;

  @NonNull
  public final MaterialTextView textViewWorkerType;

  /**
   * The constructor is private, so bind is the only place instances come from, and every argument
   * it receives has already passed a null check.
   */
  private WorkerItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageViewGender, @NonNull AppCompatImageView imageViewMenu,
      @NonNull LinearLayoutCompat linearLayout1, @NonNull LinearLayoutCompat linearLayout2,
      @NonNull LinearLayoutCompat linearlayout, @NonNull RelativeLayout relativeLayoutLeft,
      @NonNull MaterialTextView textViewIdNumber, @NonNull TextView textViewWorkerName,
      @NonNull MaterialTextView textViewWorkerType) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewGender = imageViewGender;
    this.imageViewMenu = imageViewMenu;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearlayout = linearlayout;
    this.relativeLayoutLeft = relativeLayoutLeft;
    this.textViewIdNumber = textViewIdNumber;
    this.textViewWorkerName = textViewWorkerName;
    this.textViewWorkerType = textViewWorkerType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout attributes are not turned into LayoutParams by any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the returned View is the item
    // root. With attach set to true, LayoutInflater would return the parent instead, which bind
    // could not cast. The parent still supplies LayoutParams when it is given.
    View root = inflater.inflate(R.layout.worker_item, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind also accepts a view inflated elsewhere, as long as it carries these ids. The root must be
   * a FrameLayout, or the final cast throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static WorkerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported. For example, if both imageViewGender and
      // textViewWorkerName are absent, the error names imageViewGender because it is checked
      // second and textViewWorkerName ninth.
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewGender;
      AppCompatImageView imageViewGender = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGender == null) {
        break missingId;
      }

      id = R.id.imageViewMenu;
      AppCompatImageView imageViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMenu == null) {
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

      id = R.id.linearlayout;
      LinearLayoutCompat linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutLeft;
      RelativeLayout relativeLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutLeft == null) {
        break missingId;
      }

      id = R.id.textViewIdNumber;
      MaterialTextView textViewIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewIdNumber == null) {
        break missingId;
      }

      id = R.id.textViewWorkerName;
      TextView textViewWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewWorkerName == null) {
        break missingId;
      }

      id = R.id.textViewWorkerType;
      MaterialTextView textViewWorkerType = ViewBindings.findChildViewById(rootView, id);
      if (textViewWorkerType == null) {
        break missingId;
      }

      return new WorkerItemBinding((FrameLayout) rootView, imageView, imageViewGender, imageViewMenu,
          linearLayout1, linearLayout2, linearlayout, relativeLayoutLeft, textViewIdNumber,
          textViewWorkerName, textViewWorkerType);
    }
    // At this point id still holds the value assigned just before the failing lookup, so the
    // message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

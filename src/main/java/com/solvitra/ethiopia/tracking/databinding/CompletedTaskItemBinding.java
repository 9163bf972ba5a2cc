/*
 * Holds typed references to the views of the completed_task_item layout: the card, the stop image,
 * two linear layouts, two relative layouts and five text views, so callers need no repeated
 * lookups. A caller gets an instance either from inflate, which creates the view tree and then
 * delegates to bind, or from bind directly on an already inflated view. bind resolves every child
 * by id in a fixed order and either returns a fully populated binding or throws, naming the first
 * id it could not find. Because the constructor is private and only bind calls it, no field is
 * ever null. The root view must be a RelativeLayout, because bind casts it.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class CompletedTaskItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout rather
   * than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageViewStop;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final LinearLayout linearlayout2;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayoutInformation;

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

  /**
   * Private, so the only way to build an instance is through bind, which has already checked every
   * argument for null.
   */
  private CompletedTaskItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imageViewStop, @NonNull LinearLayout linearlayout,
      @NonNull LinearLayout linearlayout2, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout relativeLayoutInformation, @NonNull MaterialTextView textViewCounter,
      @NonNull MaterialTextView textViewCropName, @NonNull MaterialTextView textViewStartedAt,
      @NonNull MaterialTextView textViewTaskName, @NonNull MaterialTextView textViewWorkerName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageViewStop = imageViewStop;
    this.linearlayout = linearlayout;
    this.linearlayout2 = linearlayout2;
    this.relativeLayout = relativeLayout;
    this.relativeLayoutInformation = relativeLayoutInformation;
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
  public static CompletedTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and the root is
    // attached nowhere; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompletedTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attaching is always left to the explicit addView below. Passing attachToParent as true with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.completed_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedTaskItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id just searched
    // for. That skips the constructor call and falls through to the exception below.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageViewStop;
      ImageView imageViewStop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStop == null) {
        break missingId;
      }

      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.linearlayout2;
      LinearLayout linearlayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutInformation;
      RelativeLayout relativeLayoutInformation = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInformation == null) {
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

      // Reached only when all eleven lookups succeeded. The cast throws a ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new CompletedTaskItemBinding((RelativeLayout) rootView, cardView, imageViewStop,
          linearlayout, linearlayout2, relativeLayout, relativeLayoutInformation, textViewCounter,
          textViewCropName, textViewStartedAt, textViewTaskName, textViewWorkerName);
    }
    // Turns the numeric id into its resource name for the message. Because lookups run in the
    // order above, if textViewTaskName and textViewWorkerName were both absent, the message would
    // name only textViewTaskName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

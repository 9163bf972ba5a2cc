/*
 * Gives typed access to the views of the fragment_print_card layout. The inflate overloads pass
 * the inflated root to bind, which resolves required children in a fixed order. bind wraps the
 * header and worker children in a HeaderBinding and a WorkerBinding. It returns the populated
 * instance or throws naming the first missing id.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentPrintCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayout linearlayout;

  /**
   * A RelativeLayout child looked up by id, a different object from the root.
   */
  @NonNull
  public final RelativeLayout relativeLayoutPreview;

  @NonNull
  public final MaterialTextView textViewWelcome;

  /**
   * A WorkerBinding over the worker child; the worker's subviews are reached through it, not
   * through this class.
   */
  @NonNull
  public final WorkerBinding workerLayout;

  private FragmentPrintCardBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayout linearlayout,
      @NonNull RelativeLayout relativeLayoutPreview, @NonNull MaterialTextView textViewWelcome,
      @NonNull WorkerBinding workerLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.linearlayout = linearlayout;
    this.relativeLayoutPreview = relativeLayoutPreview;
    this.textViewWelcome = textViewWelcome;
    this.workerLayout = workerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the returned view is the layout root; addView attaches it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_print_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintCardBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below with its id.
    int id;
    // If headerLayout is missing, the block exits before any other lookup and the exception names
    // headerLayout.
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPreview;
      RelativeLayout relativeLayoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPreview == null) {
        break missingId;
      }

      id = R.id.textViewWelcome;
      MaterialTextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      id = R.id.workerLayout;
      View workerLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerLayout == null) {
        break missingId;
      }
      // Only the WorkerBinding built over the worker view is kept.
      WorkerBinding binding_workerLayout = WorkerBinding.bind(workerLayout);

      // The root is cast to RelativeLayout only here, since no field other than rootView holds it.
      return new FragmentPrintCardBinding((RelativeLayout) rootView, binding_headerLayout,
          linearlayout, relativeLayoutPreview, textViewWelcome, binding_workerLayout);
    }
    // id holds the failed lookup's id when execution reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

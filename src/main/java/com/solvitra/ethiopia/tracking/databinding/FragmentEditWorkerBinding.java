/*
 * Binds the fragment_edit_worker layout, whose RelativeLayout root holds two included sub-layouts,
 * header and worker, each wrapped in its own binding. inflate inflates the layout detached,
 * optionally attaches it, then calls bind. bind fails with a NullPointerException naming the first
 * include it cannot find.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;

public final class FragmentEditWorkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * Holds a WorkerBinding built from the child with id workerLayout, so the worker form's views
   * are reached through this object.
   */
  @NonNull
  public final WorkerBinding workerLayout;

  private FragmentEditWorkerBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderBinding headerLayout, @NonNull WorkerBinding workerLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.workerLayout = workerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so a missing include throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static FragmentEditWorkerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first one missing,
    // the block is left with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // Looked up only after the header was found and bound, so when both are missing the message
      // names headerLayout.
      id = R.id.workerLayout;
      View workerLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerLayout == null) {
        break missingId;
      }
      WorkerBinding binding_workerLayout = WorkerBinding.bind(workerLayout);

      // rootView is cast only here, so a non-RelativeLayout root passes both lookups and then
      // fails with ClassCastException.
      return new FragmentEditWorkerBinding((RelativeLayout) rootView, binding_headerLayout,
          binding_workerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

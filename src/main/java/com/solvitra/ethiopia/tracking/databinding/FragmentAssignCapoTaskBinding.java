/*
 * Binds the fragment_assign_capo_task layout, whose root RelativeLayout also serves as the
 * assignCapoTask view. The layout contains a header view, an OmegaRecyclerView and a
 * SmartMaterialSpinner. bind finds the header view and wraps it through HeaderBinding.bind, so
 * callers reach it via headerLayout as a nested binding instead of a raw View. The list and
 * spinner are found directly. A missing id ends in a NullPointerException naming it.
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

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;
import com.omega_r.libs.omegarecyclerview.OmegaRecyclerView;

public final class FragmentAssignCapoTaskBinding implements ViewBinding {
  /**
   * rootView and assignCapoTask refer to the same object, both assigned from the single root
   * passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assignCapoTask;

  /**
   * Typed as a nested binding rather than a View, built by HeaderBinding.bind from the view found
   * under headerLayout.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final OmegaRecyclerView recyclerView;

  @NonNull
  public final SmartMaterialSpinner spinnerCapos;

  private FragmentAssignCapoTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assignCapoTask, @NonNull HeaderBinding headerLayout,
      @NonNull OmegaRecyclerView recyclerView, @NonNull SmartMaterialSpinner spinnerCapos) {
    this.rootView = rootView;
    this.assignCapoTask = assignCapoTask;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.spinnerCapos = spinnerCapos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignCapoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignCapoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_assign_capo_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignCapoTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is used as assignCapoTask with no lookup, so this field can never be
      // reported missing. The cast throws a ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout assignCapoTask = (RelativeLayout) rootView;

      id = R.id.headerLayout;
      // Looked up as a plain View and then handed to HeaderBinding.bind. This null check covers
      // only the header's own view, not anything inside it.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.recyclerView;
      OmegaRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinnerCapos;
      SmartMaterialSpinner spinnerCapos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCapos == null) {
        break missingId;
      }

      // The same root goes in twice, once as rootView and once as assignCapoTask.
      return new FragmentAssignCapoTaskBinding((RelativeLayout) rootView, assignCapoTask,
          binding_headerLayout, recyclerView, spinnerCapos);
    }
    // For example, if the header is found but recyclerView is absent, id still holds
    // R.id.recyclerView here, and spinnerCapos is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

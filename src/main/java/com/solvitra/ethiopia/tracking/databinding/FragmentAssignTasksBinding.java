/*
 * Binds the fragment_assign_tasks layout to typed fields: a header wrapped in its own
 * HeaderBinding, two plain View lines, two LinearLayoutCompat containers, a task input with its
 * TextInputLayout, and two text views. inflate builds the view tree and hands its root to bind.
 * bind checks the nine children in a fixed order and either returns a complete binding or throws,
 * naming the first absent id.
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

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentAssignTasksBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to RelativeLayout. It is not searched for like the
   * children are.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field holds a HeaderBinding rather than a View, so the header's own views are reached
   * through this object.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayoutCompat linearLayoutCrops;

  @NonNull
  public final LinearLayoutCompat linearLayoutWorkers;

  @NonNull
  public final AutoCompleteTextView textInputEditTextTasks;

  @NonNull
  public final TextInputLayout textInputLayoutTasks;

  @NonNull
  public final MaterialTextView textViewCrops;

  @NonNull
  public final MaterialTextView textViewWorkers;

  private FragmentAssignTasksBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderBinding headerLayout, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayoutCompat linearLayoutCrops, @NonNull LinearLayoutCompat linearLayoutWorkers,
      @NonNull AutoCompleteTextView textInputEditTextTasks,
      @NonNull TextInputLayout textInputLayoutTasks, @NonNull MaterialTextView textViewCrops,
      @NonNull MaterialTextView textViewWorkers) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.line1 = line1;
    this.line2 = line2;
    this.linearLayoutCrops = linearLayoutCrops;
    this.linearLayoutWorkers = linearLayoutWorkers;
    this.textInputEditTextTasks = textInputEditTextTasks;
    this.textInputLayoutTasks = textInputLayoutTasks;
    this.textViewCrops = textViewCrops;
    this.textViewWorkers = textViewWorkers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only supplies layout
    // parameters, and attaching happens below through addView.
    View root = inflater.inflate(R.layout.fragment_assign_tasks, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here, before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignTasksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The header is checked first, so a layout missing both the header and line1 reports
      // headerLayout.
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The found header view is wrapped right away, before line1 and the later children are
      // checked, so anything HeaderBinding.bind throws surfaces ahead of those lookups.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCrops;
      LinearLayoutCompat linearLayoutCrops = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCrops == null) {
        break missingId;
      }

      id = R.id.linearLayoutWorkers;
      LinearLayoutCompat linearLayoutWorkers = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutWorkers == null) {
        break missingId;
      }

      id = R.id.textInputEditTextTasks;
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

      id = R.id.textViewWorkers;
      MaterialTextView textViewWorkers = ViewBindings.findChildViewById(rootView, id);
      if (textViewWorkers == null) {
        break missingId;
      }

      // The wrapper binding_headerLayout is stored rather than the raw header view. The cast fails
      // with a ClassCastException if the root is not a RelativeLayout.
      return new FragmentAssignTasksBinding((RelativeLayout) rootView, binding_headerLayout, line1,
          line2, linearLayoutCrops, linearLayoutWorkers, textInputEditTextTasks,
          textInputLayoutTasks, textViewCrops, textViewWorkers);
    }
    // id still holds the last id assigned before the break. For example, if every view up to
    // textViewCrops is found, a missing textViewWorkers is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so each field of a returned binding is
    // non-null, as the annotations state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_tasks_status layout. inflate builds the view
 * tree from that resource and passes its root to bind. bind looks up each required child by ID and
 * either returns a binding that holds them all or throws naming the first one it could not find.
 * The root must be a RelativeLayout, and both getRoot and the checkIn field return that same
 * object. The header child is wrapped in a HeaderBinding instead of being kept as a plain view.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentTasksStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout checkIn;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AutoCompleteTextView textInputEditTextWorker;

  @NonNull
  public final TextInputLayout textInputLayoutWorker;

  private FragmentTasksStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout checkIn, @NonNull HeaderBinding headerLayout,
      @NonNull RecyclerView recyclerView, @NonNull AutoCompleteTextView textInputEditTextWorker,
      @NonNull TextInputLayout textInputLayoutWorker) {
    this.rootView = rootView;
    this.checkIn = checkIn;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.textInputEditTextWorker = textInputEditTextWorker;
    this.textInputLayoutWorker = textInputLayoutWorker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new root itself rather than the parent,
    // while still letting parent supply layout parameters. The root is then added by hand, so
    // passing true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tasks_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksStatusBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a RelativeLayout fails here with a
    // ClassCastException, not with the missing-view error.
    RelativeLayout checkIn = (RelativeLayout) rootView;

    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the ID that
    // was not found; only the first absent view in this order is reported.
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textInputEditTextWorker;
      AutoCompleteTextView textInputEditTextWorker = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextWorker == null) {
        break missingId;
      }

      id = R.id.textInputLayoutWorker;
      TextInputLayout textInputLayoutWorker = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutWorker == null) {
        break missingId;
      }

      return new FragmentTasksStatusBinding((RelativeLayout) rootView, checkIn, binding_headerLayout,
          recyclerView, textInputEditTextWorker, textInputLayoutWorker);
    }
    // For example, if recyclerView is absent, id equals R.id.recyclerView at this point, and the
    // message ends with the full resource name that getResourceName returns for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

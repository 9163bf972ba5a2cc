/*
 * Gives typed access to the views of the fragment_hr_manager_home layout. Both inflate overloads
 * end in bind, which checks required children one by one and wraps the header child in a
 * HeaderBinding. It returns an instance only when every check passes; otherwise it throws with the
 * resource name of the first missing id. Instances cannot be made any other way, since the
 * constructor is private.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.github.nikartm.button.FitButton;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentHrManagerHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; hrManagerHome is the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FitButton buttonPrinter;

  @NonNull
  public final FitButton buttonUsers;

  @NonNull
  public final FitButton buttonWorkers;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final RelativeLayout hrManagerHome;

  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final MaterialTextView textViewWelcome;

  private FragmentHrManagerHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FitButton buttonPrinter, @NonNull FitButton buttonUsers,
      @NonNull FitButton buttonWorkers, @NonNull HeaderBinding headerLayout,
      @NonNull RelativeLayout hrManagerHome, @NonNull LinearLayoutCompat linearLayout1,
      @NonNull MaterialTextView textViewWelcome) {
    this.rootView = rootView;
    this.buttonPrinter = buttonPrinter;
    this.buttonUsers = buttonUsers;
    this.buttonWorkers = buttonWorkers;
    this.headerLayout = headerLayout;
    this.hrManagerHome = hrManagerHome;
    this.linearLayout1 = linearLayout1;
    this.textViewWelcome = textViewWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHrManagerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means no layout params are built for the root, and it stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHrManagerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned view is always the layout
    // root; addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hr_manager_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHrManagerHomeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below with its id.
    int id;
    // Lookups stop at the first failure, so if buttonUsers is missing, buttonWorkers and
    // everything after it are never looked up and the exception names buttonUsers.
    missingId: {
      id = R.id.buttonPrinter;
      FitButton buttonPrinter = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrinter == null) {
        break missingId;
      }

      id = R.id.buttonUsers;
      FitButton buttonUsers = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsers == null) {
        break missingId;
      }

      id = R.id.buttonWorkers;
      FitButton buttonWorkers = ViewBindings.findChildViewById(rootView, id);
      if (buttonWorkers == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Only the binding over the header view is kept, not the view itself.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // Taken from the root by cast, since the lookups search only below it.
      RelativeLayout hrManagerHome = (RelativeLayout) rootView;

      id = R.id.linearLayout1;
      LinearLayoutCompat linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.textViewWelcome;
      MaterialTextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      return new FragmentHrManagerHomeBinding((RelativeLayout) rootView, buttonPrinter, buttonUsers,
          buttonWorkers, binding_headerLayout, hrManagerHome, linearLayout1, textViewWelcome);
    }
    // Turns the numeric id left in id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

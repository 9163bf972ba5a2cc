/*
 * Binds the fragment_unit_manager_home layout to typed fields: four FitButtons, two
 * LinearLayoutCompat containers, a welcome MaterialTextView and the included header. inflate turns
 * the layout resource into a view tree and calls bind on its root. bind checks each required ID in
 * a fixed order and builds the binding only when every lookup succeeds; otherwise it throws an
 * exception naming the missing ID. The root is kept privately for getRoot and is also exposed as
 * the public home field, so both refer to the same RelativeLayout.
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

public final class FragmentUnitManagerHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FitButton buttonAssign;

  @NonNull
  public final FitButton buttonCapo;

  @NonNull
  public final FitButton buttonCrops;

  @NonNull
  public final FitButton buttonTasks;

  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * Holds the same object as rootView; bind fills both from a single cast of the root view.
   */
  @NonNull
  public final RelativeLayout home;

  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final MaterialTextView textViewWelcome;

  private FragmentUnitManagerHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FitButton buttonAssign, @NonNull FitButton buttonCapo, @NonNull FitButton buttonCrops,
      @NonNull FitButton buttonTasks, @NonNull HeaderBinding headerLayout,
      @NonNull RelativeLayout home, @NonNull LinearLayoutCompat linearLayout1,
      @NonNull LinearLayoutCompat linearLayout2, @NonNull MaterialTextView textViewWelcome) {
    this.rootView = rootView;
    this.buttonAssign = buttonAssign;
    this.buttonCapo = buttonCapo;
    this.buttonCrops = buttonCrops;
    this.buttonTasks = buttonTasks;
    this.headerLayout = headerLayout;
    this.home = home;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.textViewWelcome = textViewWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitManagerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnitManagerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the call returns the layout root, not the parent. If
    // attachToParent is true it is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_unit_manager_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitManagerHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, and a failed lookup breaks out of this
    // block with that ID still set. The code after the block uses it to build the error, so the
    // order of these steps decides which missing view is reported.
    missingId: {
      id = R.id.buttonAssign;
      FitButton buttonAssign = ViewBindings.findChildViewById(rootView, id);
      if (buttonAssign == null) {
        break missingId;
      }

      id = R.id.buttonCapo;
      FitButton buttonCapo = ViewBindings.findChildViewById(rootView, id);
      if (buttonCapo == null) {
        break missingId;
      }

      id = R.id.buttonCrops;
      FitButton buttonCrops = ViewBindings.findChildViewById(rootView, id);
      if (buttonCrops == null) {
        break missingId;
      }

      id = R.id.buttonTasks;
      FitButton buttonTasks = ViewBindings.findChildViewById(rootView, id);
      if (buttonTasks == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header view is found as a plain View and only then handed to HeaderBinding.bind, which
      // wraps the views inside that included layout.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // This cast runs only after the button and header lookups have succeeded. A root of another
      // type therefore fails with a ClassCastException only when those five views exist; otherwise
      // the missing-view error comes first.
      RelativeLayout home = (RelativeLayout) rootView;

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

      id = R.id.textViewWelcome;
      MaterialTextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      return new FragmentUnitManagerHomeBinding((RelativeLayout) rootView, buttonAssign, buttonCapo,
          buttonCrops, buttonTasks, binding_headerLayout, home, linearLayout1, linearLayout2,
          textViewWelcome);
    }
    // For example, with buttonCrops absent, the first two lookups succeed, the third breaks out,
    // and the message names R.id.buttonCrops by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

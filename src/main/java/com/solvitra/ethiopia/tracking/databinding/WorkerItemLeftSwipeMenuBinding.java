/*
 * Binds the two buttons of the worker_item_left_swipe_menu layout, whose root must be a
 * LinearLayout. inflate builds the layout and passes it to bind. bind checks buttonNFC and then
 * buttonPrint before building the binding, so a returned binding always holds both buttons.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.github.nikartm.button.FitButton;

public final class WorkerItemLeftSwipeMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FitButton buttonNFC;

  @NonNull
  public final FitButton buttonPrint;

  private WorkerItemLeftSwipeMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FitButton buttonNFC, @NonNull FitButton buttonPrint) {
    this.rootView = rootView;
    this.buttonNFC = buttonNFC;
    this.buttonPrint = buttonPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerItemLeftSwipeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerItemLeftSwipeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the item root comes back rather than the parent. It is
    // added afterwards only when asked, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.worker_item_left_swipe_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerItemLeftSwipeMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If both buttons are absent, the error names buttonNFC, since it is looked up first.
      id = R.id.buttonNFC;
      FitButton buttonNFC = ViewBindings.findChildViewById(rootView, id);
      if (buttonNFC == null) {
        break missingId;
      }

      id = R.id.buttonPrint;
      FitButton buttonPrint = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even though both
      // buttons were found.
      return new WorkerItemLeftSwipeMenuBinding((LinearLayout) rootView, buttonNFC, buttonPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

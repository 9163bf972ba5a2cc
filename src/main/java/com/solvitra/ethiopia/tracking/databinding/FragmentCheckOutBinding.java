/*
 * Binds the fragment_check_out layout: a scan button, two torch buttons with their toggle group, a
 * header wrapped in HeaderBinding, a LinearLayout and a welcome text. inflate creates the tree and
 * hands its root to bind. bind looks up the seven children in order, throwing with the first
 * absent id or returning the full binding. The root RelativeLayout is kept both as rootView and in
 * the public field named checkIn.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentCheckOutBinding implements ViewBinding {
  /**
   * This is the same object as checkIn, taken from the view given to bind rather than found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonScanQRCode;

  @NonNull
  public final MaterialButton buttonTorchOff;

  @NonNull
  public final MaterialButton buttonTorchOn;

  /**
   * The field is named checkIn even in this binding. bind fills it with the root view, not with a
   * searched child.
   */
  @NonNull
  public final RelativeLayout checkIn;

  /**
   * The field holds a nested HeaderBinding rather than a plain View.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final MaterialTextView textViewWelcome;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroupTorch;

  private FragmentCheckOutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonScanQRCode, @NonNull MaterialButton buttonTorchOff,
      @NonNull MaterialButton buttonTorchOn, @NonNull RelativeLayout checkIn,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayout linearlayout,
      @NonNull MaterialTextView textViewWelcome,
      @NonNull MaterialButtonToggleGroup toggleGroupTorch) {
    this.rootView = rootView;
    this.buttonScanQRCode = buttonScanQRCode;
    this.buttonTorchOff = buttonTorchOff;
    this.buttonTorchOn = buttonTorchOn;
    this.checkIn = checkIn;
    this.headerLayout = headerLayout;
    this.linearlayout = linearlayout;
    this.textViewWelcome = textViewWelcome;
    this.toggleGroupTorch = toggleGroupTorch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. It only decides whether addView is called
    // next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_check_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckOutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order fixes which id is reported. For example, a layout missing both
      // buttonTorchOn and textViewWelcome reports buttonTorchOn.
      id = R.id.buttonScanQRCode;
      AppCompatButton buttonScanQRCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonScanQRCode == null) {
        break missingId;
      }

      id = R.id.buttonTorchOff;
      MaterialButton buttonTorchOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonTorchOff == null) {
        break missingId;
      }

      id = R.id.buttonTorchOn;
      MaterialButton buttonTorchOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonTorchOn == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root is cast directly. A root of
      // any other type throws a ClassCastException after the three buttons are found.
      RelativeLayout checkIn = (RelativeLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header is wrapped right after it is found, before linearlayout and the remaining views
      // are checked.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.textViewWelcome;
      MaterialTextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      id = R.id.toggleGroupTorch;
      // This group is looked up separately from the two torch buttons, so the binding does not tie
      // them together.
      MaterialButtonToggleGroup toggleGroupTorch = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroupTorch == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeeded. checkIn and the cast rootView
      // passed here are the same object.
      return new FragmentCheckOutBinding((RelativeLayout) rootView, buttonScanQRCode,
          buttonTorchOff, buttonTorchOn, checkIn, binding_headerLayout, linearlayout,
          textViewWelcome, toggleGroupTorch);
    }
    // getResourceName converts the id left by the break into a name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_check_in layout: a scan button, two torch buttons and their toggle group, a
 * header, a LinearLayout, two radio buttons with their RadioGroup, two SmartMaterialSpinner
 * widgets and a welcome text. inflate builds the tree and passes the root to bind. bind finds the
 * twelve children one by one and returns a binding only when all of them exist. The root view is
 * stored twice, as rootView and as the public checkIn field. A missing child ends in a
 * NullPointerException naming its resource.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentCheckInBinding implements ViewBinding {
  /**
   * This and checkIn refer to the same object, the view passed to bind.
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
   * This is not looked up by id. bind assigns it the root itself, because findChildViewById only
   * searches below the root.
   */
  @NonNull
  public final RelativeLayout checkIn;

  /**
   * The field holds the header as a HeaderBinding, so the header's children are reached through
   * it.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final AppCompatRadioButton radioButtonCrop;

  @NonNull
  public final AppCompatRadioButton radioButtonUnitFarm;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final SmartMaterialSpinner spinnerCropsUnitFarms;

  /**
   * This is a SmartMaterialSpinner from a separate library. It is located by id like the standard
   * widgets.
   */
  @NonNull
  public final SmartMaterialSpinner spinnerTasks;

  @NonNull
  public final MaterialTextView textViewWelcome;

  /**
   * This group and the two torch buttons are looked up independently, so the binding does not
   * check that the buttons sit inside it.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleGroupTorch;

  private FragmentCheckInBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonScanQRCode, @NonNull MaterialButton buttonTorchOff,
      @NonNull MaterialButton buttonTorchOn, @NonNull RelativeLayout checkIn,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayout linearlayout,
      @NonNull AppCompatRadioButton radioButtonCrop,
      @NonNull AppCompatRadioButton radioButtonUnitFarm, @NonNull RadioGroup radioGroup,
      @NonNull SmartMaterialSpinner spinnerCropsUnitFarms,
      @NonNull SmartMaterialSpinner spinnerTasks, @NonNull MaterialTextView textViewWelcome,
      @NonNull MaterialButtonToggleGroup toggleGroupTorch) {
    this.rootView = rootView;
    this.buttonScanQRCode = buttonScanQRCode;
    this.buttonTorchOff = buttonTorchOff;
    this.buttonTorchOn = buttonTorchOn;
    this.checkIn = checkIn;
    this.headerLayout = headerLayout;
    this.linearlayout = linearlayout;
    this.radioButtonCrop = radioButtonCrop;
    this.radioButtonUnitFarm = radioButtonUnitFarm;
    this.radioGroup = radioGroup;
    this.spinnerCropsUnitFarms = spinnerCropsUnitFarms;
    this.spinnerTasks = spinnerTasks;
    this.textViewWelcome = textViewWelcome;
    this.toggleGroupTorch = toggleGroupTorch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. When attachToParent is true, the root is added
    // afterwards with addView, so the parent must be non-null then.
    View root = inflater.inflate(R.layout.fragment_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The three button lookups come before the root cast, so a layout missing buttonScanQRCode
      // reports that id even when the root has the wrong type.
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

      // Casting here, in the middle of the lookups, throws a ClassCastException for a
      // non-RelativeLayout root after the three buttons are found but before the header is
      // checked.
      RelativeLayout checkIn = (RelativeLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header is wrapped as soon as it is found, ahead of the lookups for linearlayout and
      // the later views.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      // Both radio buttons are searched from rootView, not from radioGroup, so their placement
      // inside the group is not verified here.
      id = R.id.radioButtonCrop;
      AppCompatRadioButton radioButtonCrop = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCrop == null) {
        break missingId;
      }

      id = R.id.radioButtonUnitFarm;
      AppCompatRadioButton radioButtonUnitFarm = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonUnitFarm == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.spinnerCropsUnitFarms;
      SmartMaterialSpinner spinnerCropsUnitFarms = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCropsUnitFarms == null) {
        break missingId;
      }

      id = R.id.spinnerTasks;
      SmartMaterialSpinner spinnerTasks = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTasks == null) {
        break missingId;
      }

      id = R.id.textViewWelcome;
      MaterialTextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      id = R.id.toggleGroupTorch;
      // This is the last check. If every earlier view exists and this one is missing, the
      // exception names toggleGroupTorch.
      MaterialButtonToggleGroup toggleGroupTorch = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroupTorch == null) {
        break missingId;
      }

      // rootView is cast again, giving the same object that was stored in checkIn.
      return new FragmentCheckInBinding((RelativeLayout) rootView, buttonScanQRCode, buttonTorchOff,
          buttonTorchOn, checkIn, binding_headerLayout, linearlayout, radioButtonCrop,
          radioButtonUnitFarm, radioGroup, spinnerCropsUnitFarms, spinnerTasks, textViewWelcome,
          toggleGroupTorch);
    }
    // id holds the failed lookup's id, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, final references to the views of the fragment_edit_assign_capo_task layout: a
 * header sub-binding, two radio buttons with their group, and three spinners. Either inflate
 * overload builds the view tree and hands its root to bind, and bind can also be called alone on a
 * tree that already exists. bind resolves each required ID in a fixed order and passes every
 * result to the private constructor. If any ID cannot be found, it throws instead of returning a
 * partly filled binding.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;

@SuppressWarnings("all")
public final class FragmentEditAssignCapoTaskBinding implements ViewBinding {
  /**
   * Private; callers reach the layout root only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root itself to this field.
   */
  @NonNull
  public final RelativeLayout assignCapoTask;

  /**
   * A nested binding for an included layout rather than a View, so its child views are reached
   * through its own fields.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final AppCompatRadioButton radioButtonCrop;

  @NonNull
  public final AppCompatRadioButton radioButtonUnitFarm;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final SmartMaterialSpinner spinnerCapos;

  @NonNull
  public final SmartMaterialSpinner spinnerCropsUnitFarms;

  @NonNull
  public final SmartMaterialSpinner spinnerTasks;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so no field is
   * ever null.
   */
  private FragmentEditAssignCapoTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assignCapoTask, @NonNull HeaderBinding headerLayout,
      @NonNull AppCompatRadioButton radioButtonCrop,
      @NonNull AppCompatRadioButton radioButtonUnitFarm, @NonNull RadioGroup radioGroup,
      @NonNull SmartMaterialSpinner spinnerCapos,
      @NonNull SmartMaterialSpinner spinnerCropsUnitFarms,
      @NonNull SmartMaterialSpinner spinnerTasks) {
    this.rootView = rootView;
    this.assignCapoTask = assignCapoTask;
    this.headerLayout = headerLayout;
    this.radioButtonCrop = radioButtonCrop;
    this.radioButtonUnitFarm = radioButtonUnitFarm;
    this.radioGroup = radioGroup;
    this.spinnerCapos = spinnerCapos;
    this.spinnerCropsUnitFarms = spinnerCropsUnitFarms;
    this.spinnerTasks = spinnerTasks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAssignCapoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so any layout parameters declared on the XML root are not applied until a
    // caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAssignCapoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view by hand. The parent is still used to build layout params, and
    // the inflater returns the layout's own root rather than the parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_edit_assign_capo_task, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAssignCapoTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so the exception can name its ID.
    int id;
    missingId: {
      // A root that is not a RelativeLayout fails here with a ClassCastException, before any ID is
      // checked.
      RelativeLayout assignCapoTask = (RelativeLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Lookups that HeaderBinding.bind performs on the header's children happen inside that call,
      // so a failure there surfaces from it.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // Checks run in this order and stop at the first gap. If both radioButtonCrop and
      // spinnerTasks were missing, the message would name radioButtonCrop.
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

      id = R.id.spinnerCapos;
      SmartMaterialSpinner spinnerCapos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCapos == null) {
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

      return new FragmentEditAssignCapoTaskBinding((RelativeLayout) rootView, assignCapoTask,
          binding_headerLayout, radioButtonCrop, radioButtonUnitFarm, radioGroup, spinnerCapos,
          spinnerCropsUnitFarms, spinnerTasks);
    }
    // Reached only through break, so id still holds the ID that just failed. getResourceName turns
    // it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

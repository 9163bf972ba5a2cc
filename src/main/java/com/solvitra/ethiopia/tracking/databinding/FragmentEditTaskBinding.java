/*
 * Gives typed, final references to the views of the fragment_edit_task layout: a header
 * sub-binding, a scroll view, two containers, each paired with a spinner and a switch, and four
 * text inputs, each with its TextInputLayout. Data flows in one direction: inflate creates the
 * tree, bind looks up sixteen IDs in a fixed order, and the private constructor stores the
 * results. bind also works on an existing view tree, for example one a fragment inflated
 * elsewhere. A missing ID ends the lookup with an exception naming that ID, so a binding is never
 * created with null fields.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("all")
public final class FragmentEditTaskBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for an included layout, built from the view found under headerLayout.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayoutCompat linearlayoutCrops;

  @NonNull
  public final LinearLayoutCompat linearlayoutUnitFarms;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartMaterialSpinner spinnerCrops;

  @NonNull
  public final SmartMaterialSpinner spinnerUnitFarms;

  @NonNull
  public final SwitchMaterial switchCrops;

  @NonNull
  public final SwitchMaterial switchUnitFarms;

  /**
   * Typed as AutoCompleteTextView, like textInputEditTextUnit. Only textInputEditTextCode and
   * textInputEditTextName are TextInputEditText.
   */
  @NonNull
  public final AutoCompleteTextView textInputEditTextCategory;

  @NonNull
  public final TextInputEditText textInputEditTextCode;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final AutoCompleteTextView textInputEditTextUnit;

  /**
   * Stored separately from its input field. bind checks only that each ID exists, not how the
   * views are nested.
   */
  @NonNull
  public final TextInputLayout textInputLayoutCategory;

  @NonNull
  public final TextInputLayout textInputLayoutCode;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutUnit;

  /**
   * Only bind calls this, after all sixteen lookups have succeeded, so every field is non-null.
   */
  private FragmentEditTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayoutCompat linearlayoutCrops,
      @NonNull LinearLayoutCompat linearlayoutUnitFarms, @NonNull NestedScrollView scrollView,
      @NonNull SmartMaterialSpinner spinnerCrops, @NonNull SmartMaterialSpinner spinnerUnitFarms,
      @NonNull SwitchMaterial switchCrops, @NonNull SwitchMaterial switchUnitFarms,
      @NonNull AutoCompleteTextView textInputEditTextCategory,
      @NonNull TextInputEditText textInputEditTextCode,
      @NonNull TextInputEditText textInputEditTextName,
      @NonNull AutoCompleteTextView textInputEditTextUnit,
      @NonNull TextInputLayout textInputLayoutCategory,
      @NonNull TextInputLayout textInputLayoutCode, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutUnit) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.linearlayoutCrops = linearlayoutCrops;
    this.linearlayoutUnitFarms = linearlayoutUnitFarms;
    this.scrollView = scrollView;
    this.spinnerCrops = spinnerCrops;
    this.spinnerUnitFarms = spinnerUnitFarms;
    this.switchCrops = switchCrops;
    this.switchUnitFarms = switchUnitFarms;
    this.textInputEditTextCategory = textInputEditTextCategory;
    this.textInputEditTextCode = textInputEditTextCode;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputEditTextUnit = textInputEditTextUnit;
    this.textInputLayoutCategory = textInputLayoutCategory;
    this.textInputLayoutCode = textInputLayoutCode;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutUnit = textInputLayoutUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so layout parameters declared on the XML root are dropped
    // until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand afterwards. The inflater then returns the layout's own
    // root, not the parent, and that is what bind needs.
    View root = inflater.inflate(R.layout.fragment_edit_task, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so the exception can name its ID.
    int id;
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Any lookup failure inside the header's own layout is raised by HeaderBinding.bind rather
      // than by the check below.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // Each lookup first stores its ID in id, so a break at any check leaves id pointing at the
      // view that was missing.
      id = R.id.linearlayoutCrops;
      LinearLayoutCompat linearlayoutCrops = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutCrops == null) {
        break missingId;
      }

      id = R.id.linearlayoutUnitFarms;
      LinearLayoutCompat linearlayoutUnitFarms = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutUnitFarms == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerCrops;
      SmartMaterialSpinner spinnerCrops = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCrops == null) {
        break missingId;
      }

      id = R.id.spinnerUnitFarms;
      SmartMaterialSpinner spinnerUnitFarms = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnitFarms == null) {
        break missingId;
      }

      id = R.id.switchCrops;
      SwitchMaterial switchCrops = ViewBindings.findChildViewById(rootView, id);
      if (switchCrops == null) {
        break missingId;
      }

      id = R.id.switchUnitFarms;
      SwitchMaterial switchUnitFarms = ViewBindings.findChildViewById(rootView, id);
      if (switchUnitFarms == null) {
        break missingId;
      }

      // The generic lookup is cast to the declared type here, so a view with this ID of an
      // incompatible type fails with a ClassCastException rather than the missing-view error.
      id = R.id.textInputEditTextCategory;
      AutoCompleteTextView textInputEditTextCategory = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCategory == null) {
        break missingId;
      }

      id = R.id.textInputEditTextCode;
      TextInputEditText textInputEditTextCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCode == null) {
        break missingId;
      }

      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextUnit;
      AutoCompleteTextView textInputEditTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextUnit == null) {
        break missingId;
      }

      // The four TextInputLayout lookups come after all the input fields. If textInputEditTextUnit
      // and textInputLayoutCode were both absent, only textInputEditTextUnit would be reported.
      id = R.id.textInputLayoutCategory;
      TextInputLayout textInputLayoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCategory == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCode;
      TextInputLayout textInputLayoutCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCode == null) {
        break missingId;
      }

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutUnit;
      TextInputLayout textInputLayoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutUnit == null) {
        break missingId;
      }

      // Unlike the assign-capo binding, no public field aliases the root here, so it is reachable
      // only through getRoot.
      return new FragmentEditTaskBinding((RelativeLayout) rootView, binding_headerLayout,
          linearlayoutCrops, linearlayoutUnitFarms, scrollView, spinnerCrops, spinnerUnitFarms,
          switchCrops, switchUnitFarms, textInputEditTextCategory, textInputEditTextCode,
          textInputEditTextName, textInputEditTextUnit, textInputLayoutCategory, textInputLayoutCode,
          textInputLayoutName, textInputLayoutUnit);
    }
    // Reached only through break with id set to the absent view. For example, a layout missing
    // switchCrops gives a message ending in the resource name of R.id.switchCrops.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

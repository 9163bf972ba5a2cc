/*
 * Binds the fragment_change_nfc layout to a header wrapped in HeaderBinding, a RecyclerView, and a
 * name field with its TextInputLayout. inflate builds the tree and passes the root to bind. bind
 * finds the four children in order and throws, naming the first one missing, or returns the
 * finished binding.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentChangeNfcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a nested binding for the header view, not the view itself.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * The binding only locates this list; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  private FragmentChangeNfcBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderBinding headerLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextInputEditText textInputEditTextName,
      @NonNull TextInputLayout textInputLayoutName) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputLayoutName = textInputLayoutName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching, if requested, is done next with
    // parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeNfcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The header is looked up and wrapped before the list and the name field are checked.
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Wrapping happens immediately after a successful lookup, so anything HeaderBinding.bind
      // throws comes before the recyclerView check.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are looked up separately from rootView, so this does
      // not check that one contains the other.
      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      // This is reached only when all four children were found. The root must be a RelativeLayout
      // or the cast throws.
      return new FragmentChangeNfcBinding((RelativeLayout) rootView, binding_headerLayout,
          recyclerView, textInputEditTextName, textInputLayoutName);
    }
    // id names the lookup that failed. For example, if only textInputLayoutName is absent, the
    // message names textInputLayoutName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_workers layout to typed fields: a header, a pagination row with page, size
 * and total inputs and their TextInputLayout wrappers, and an OmegaRecyclerView. inflate creates
 * the views from the layout resource and then calls bind on the root. bind resolves each required
 * child in a fixed order, wraps the header in a HeaderBinding, and builds the binding only when
 * every lookup succeeds. If a lookup fails, bind throws an exception naming that ID. The root
 * RelativeLayout is held both privately for getRoot and publicly as workers.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.omega_r.libs.omegarecyclerview.OmegaRecyclerView;

public final class FragmentWorkersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayoutCompat linearLayoutPagination;

  @NonNull
  public final OmegaRecyclerView recyclerView;

  /**
   * Page and size are AutoCompleteTextView, and total is a TextInputEditText, so code reading or
   * setting them works with these distinct widget types.
   */
  @NonNull
  public final AutoCompleteTextView textInputEditTextPage;

  @NonNull
  public final AutoCompleteTextView textInputEditTextSize;

  @NonNull
  public final TextInputEditText textInputEditTextTotal;

  @NonNull
  public final TextInputLayout textInputLayoutPage;

  @NonNull
  public final TextInputLayout textInputLayoutSize;

  @NonNull
  public final TextInputLayout textInputLayoutTotal;

  /**
   * The same object as rootView; bind fills both from one cast of the root it receives.
   */
  @NonNull
  public final RelativeLayout workers;

  private FragmentWorkersBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayoutCompat linearLayoutPagination,
      @NonNull OmegaRecyclerView recyclerView, @NonNull AutoCompleteTextView textInputEditTextPage,
      @NonNull AutoCompleteTextView textInputEditTextSize,
      @NonNull TextInputEditText textInputEditTextTotal,
      @NonNull TextInputLayout textInputLayoutPage, @NonNull TextInputLayout textInputLayoutSize,
      @NonNull TextInputLayout textInputLayoutTotal, @NonNull RelativeLayout workers) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.linearLayoutPagination = linearLayoutPagination;
    this.recyclerView = recyclerView;
    this.textInputEditTextPage = textInputEditTextPage;
    this.textInputEditTextSize = textInputEditTextSize;
    this.textInputEditTextTotal = textInputEditTextTotal;
    this.textInputLayoutPage = textInputLayoutPage;
    this.textInputLayoutSize = textInputLayoutSize;
    this.textInputLayoutTotal = textInputLayoutTotal;
    this.workers = workers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, while parent
    // can still supply layout parameters. The root is attached manually afterwards, so calling
    // with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_workers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkersBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the target ID into id and then searches for it. A null result leaves this
    // block through break, with id still naming the missing view for the error built below. The
    // order of the steps decides which absent view is reported when several are missing.
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header is found as a plain View and then bound through HeaderBinding.bind, which
      // exposes the views inside that included layout.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.linearLayoutPagination;
      LinearLayoutCompat linearLayoutPagination = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPagination == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      OmegaRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textInputEditTextPage;
      AutoCompleteTextView textInputEditTextPage = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextPage == null) {
        break missingId;
      }

      id = R.id.textInputEditTextSize;
      AutoCompleteTextView textInputEditTextSize = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextSize == null) {
        break missingId;
      }

      id = R.id.textInputEditTextTotal;
      TextInputEditText textInputEditTextTotal = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextTotal == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPage;
      TextInputLayout textInputLayoutPage = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPage == null) {
        break missingId;
      }

      id = R.id.textInputLayoutSize;
      TextInputLayout textInputLayoutSize = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSize == null) {
        break missingId;
      }

      id = R.id.textInputLayoutTotal;
      TextInputLayout textInputLayoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTotal == null) {
        break missingId;
      }

      // This cast runs only after all nine lookups succeed, so a root of another type surfaces as
      // a ClassCastException, not as a missing-view exception.
      RelativeLayout workers = (RelativeLayout) rootView;

      return new FragmentWorkersBinding((RelativeLayout) rootView, binding_headerLayout,
          linearLayoutPagination, recyclerView, textInputEditTextPage, textInputEditTextSize,
          textInputEditTextTotal, textInputLayoutPage, textInputLayoutSize, textInputLayoutTotal,
          workers);
    }
    // For example, if linearLayoutPagination is missing, the header lookup passes, the second
    // lookup breaks out, and the exception names R.id.linearLayoutPagination by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

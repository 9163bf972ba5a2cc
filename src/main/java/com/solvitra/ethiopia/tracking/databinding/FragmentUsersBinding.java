/*
 * Maps the fragment_users layout onto typed fields: a header, a pagination container with page,
 * size and total inputs and their TextInputLayout wrappers, and an OmegaRecyclerView. inflate
 * creates the view tree from the layout resource and calls bind on its root. bind searches for
 * each required child in a fixed order, wraps the header in its own HeaderBinding, and builds the
 * binding only when all of them are found. If any view is missing, bind throws instead of
 * returning. The root RelativeLayout is stored both as the private rootView returned by getRoot
 * and as the public users field.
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

public final class FragmentUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayoutCompat linearLayoutPagination;

  @NonNull
  public final OmegaRecyclerView recyclerView;

  /**
   * The page and size inputs are AutoCompleteTextView, while the total input below is a
   * TextInputEditText; callers get these exact types.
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
   * Refers to the same RelativeLayout as rootView, taken from the root passed to bind.
   */
  @NonNull
  public final RelativeLayout users;

  private FragmentUsersBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayoutCompat linearLayoutPagination,
      @NonNull OmegaRecyclerView recyclerView, @NonNull AutoCompleteTextView textInputEditTextPage,
      @NonNull AutoCompleteTextView textInputEditTextSize,
      @NonNull TextInputEditText textInputEditTextTotal,
      @NonNull TextInputLayout textInputLayoutPage, @NonNull TextInputLayout textInputLayoutSize,
      @NonNull TextInputLayout textInputLayoutTotal, @NonNull RelativeLayout users) {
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
    this.users = users;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the new root instead of the parent, while
    // parent can still shape its layout parameters. When attachToParent is true the root is added
    // here, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched for. A null result breaks out with id
    // unchanged, and the code after the block reports that ID. Only the first missing view in this
    // order is ever named.
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header is located as a generic View, then wrapped by HeaderBinding.bind so that
      // callers reach its own child views through headerLayout.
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

      // The root is cast only after all nine lookups succeed, so a root that is not a
      // RelativeLayout shows up as a ClassCastException and never as a missing-view error.
      RelativeLayout users = (RelativeLayout) rootView;

      return new FragmentUsersBinding((RelativeLayout) rootView, binding_headerLayout,
          linearLayoutPagination, recyclerView, textInputEditTextPage, textInputEditTextSize,
          textInputEditTextTotal, textInputLayoutPage, textInputLayoutSize, textInputLayoutTotal,
          users);
    }
    // For example, if textInputLayoutSize is absent, the lookups before it pass, id is
    // R.id.textInputLayoutSize here, and the exception text ends with that ID's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

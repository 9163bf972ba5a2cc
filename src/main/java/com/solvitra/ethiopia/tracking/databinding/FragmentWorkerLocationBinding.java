/*
 * Provides typed fields for the fragment_worker_location layout: two LoadingButtons, an ImageView,
 * a LinearLayoutCompat, a NestedScrollView, the included header, and three TextInputEditText
 * fields, each paired with its TextInputLayout. inflate turns the layout resource into views and
 * passes the root to bind. bind looks up twelve children by ID and constructs the binding only
 * when all of them are present. Otherwise it throws an exception naming the first missing ID. The
 * root is kept privately and returned by getRoot; unlike the other bindings, no public field
 * aliases it.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoza.loadingbutton.LoadingButton;
import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentWorkerLocationBinding implements ViewBinding {
  /**
   * Set from the view given to bind after casting it to RelativeLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton buttonCapture;

  @NonNull
  public final LoadingButton buttonRemove;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputEditText textInputEditTextCode;

  @NonNull
  public final TextInputEditText textInputEditTextComment;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextInputLayout textInputLayoutCode;

  @NonNull
  public final TextInputLayout textInputLayoutComment;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  private FragmentWorkerLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingButton buttonCapture, @NonNull LoadingButton buttonRemove,
      @NonNull HeaderBinding headerLayout, @NonNull ImageView imageView,
      @NonNull LinearLayoutCompat linearLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextInputEditText textInputEditTextCode,
      @NonNull TextInputEditText textInputEditTextComment,
      @NonNull TextInputEditText textInputEditTextName,
      @NonNull TextInputLayout textInputLayoutCode,
      @NonNull TextInputLayout textInputLayoutComment, @NonNull TextInputLayout textInputLayoutName) {
    this.rootView = rootView;
    this.buttonCapture = buttonCapture;
    this.buttonRemove = buttonRemove;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.textInputEditTextCode = textInputEditTextCode;
    this.textInputEditTextComment = textInputEditTextComment;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputLayoutCode = textInputLayoutCode;
    this.textInputLayoutComment = textInputLayoutComment;
    this.textInputLayoutName = textInputLayoutName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkerLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkerLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is its own root, which bind
    // expects. Attaching is done separately with addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_worker_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkerLocationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID currently being searched. When a lookup returns null, the break skips to
    // the code after this block with id still naming that view, which is then used in the
    // exception. The lookups run from buttonCapture through textInputLayoutName, and the first one
    // that fails ends the search.
    missingId: {
      id = R.id.buttonCapture;
      LoadingButton buttonCapture = ViewBindings.findChildViewById(rootView, id);
      if (buttonCapture == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      LoadingButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header is found as a plain View and then passed to HeaderBinding.bind, which performs
      // its own lookups inside the included layout.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textInputEditTextCode;
      TextInputEditText textInputEditTextCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextCode == null) {
        break missingId;
      }

      id = R.id.textInputEditTextComment;
      TextInputEditText textInputEditTextComment = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextComment == null) {
        break missingId;
      }

      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCode;
      TextInputLayout textInputLayoutCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCode == null) {
        break missingId;
      }

      id = R.id.textInputLayoutComment;
      TextInputLayout textInputLayoutComment = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutComment == null) {
        break missingId;
      }

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has passed. A root of a
      // different type therefore raises a ClassCastException and not the missing-view error.
      return new FragmentWorkerLocationBinding((RelativeLayout) rootView, buttonCapture,
          buttonRemove, binding_headerLayout, imageView, linearLayout, scrollView,
          textInputEditTextCode, textInputEditTextComment, textInputEditTextName,
          textInputLayoutCode, textInputLayoutComment, textInputLayoutName);
    }
    // For example, with imageView missing, the button and header lookups pass, id is
    // R.id.imageView when the block is left, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_login layout, whose root is a NestedScrollView.
 * The inflate overloads inflate the layout and pass the root to bind. bind checks each required
 * child in a fixed order and wraps the header child in a HeaderBinding. It returns the populated
 * instance or throws with the first missing id's resource name. Every field is final and assigned
 * only in the private constructor.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoza.loadingbutton.LoadingButton;
import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot as a NestedScrollView; the login field is the same object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LoadingButton buttonLogin;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final NestedScrollView login;

  @NonNull
  public final SwitchMaterial switchSaveCredentials;

  /**
   * Bound separately from textInputLayoutPassword; bind throws if either id is absent.
   */
  @NonNull
  public final TextInputEditText textInputEditTextPassword;

  @NonNull
  public final TextInputEditText textInputEditTextUsername;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextInputLayout textInputLayoutUsername;

  @NonNull
  public final MaterialTextView textViewHello;

  private FragmentLoginBinding(@NonNull NestedScrollView rootView,
      @NonNull LoadingButton buttonLogin, @NonNull MaterialCardView cardView,
      @NonNull HeaderBinding headerLayout, @NonNull AppCompatImageView imageView,
      @NonNull NestedScrollView login, @NonNull SwitchMaterial switchSaveCredentials,
      @NonNull TextInputEditText textInputEditTextPassword,
      @NonNull TextInputEditText textInputEditTextUsername,
      @NonNull TextInputLayout textInputLayoutPassword,
      @NonNull TextInputLayout textInputLayoutUsername, @NonNull MaterialTextView textViewHello) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.cardView = cardView;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.login = login;
    this.switchSaveCredentials = switchSaveCredentials;
    this.textInputEditTextPassword = textInputEditTextPassword;
    this.textInputEditTextUsername = textInputEditTextUsername;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutUsername = textInputLayoutUsername;
    this.textViewHello = textViewHello;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, which bind needs;
    // addView then attaches it, and fails on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below with its id.
    int id;
    // Checks run top to bottom and stop at the first null; for example, with cardView absent the
    // exception names cardView and headerLayout is never examined.
    missingId: {
      id = R.id.buttonLogin;
      LoadingButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Reached only after the header view is found; the binding over it, not the view, goes into
      // headerLayout.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is not among the views the lookups search, so it is cast directly; a root that is
      // not a NestedScrollView throws ClassCastException here.
      NestedScrollView login = (NestedScrollView) rootView;

      id = R.id.switchSaveCredentials;
      SwitchMaterial switchSaveCredentials = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveCredentials == null) {
        break missingId;
      }

      id = R.id.textInputEditTextPassword;
      // The lookup's generic result is cast to TextInputEditText at this assignment, so a view of
      // the wrong class surfaces as ClassCastException.
      TextInputEditText textInputEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextPassword == null) {
        break missingId;
      }

      id = R.id.textInputEditTextUsername;
      TextInputEditText textInputEditTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextUsername == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.textInputLayoutUsername;
      TextInputLayout textInputLayoutUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutUsername == null) {
        break missingId;
      }

      id = R.id.textViewHello;
      MaterialTextView textViewHello = ViewBindings.findChildViewById(rootView, id);
      if (textViewHello == null) {
        break missingId;
      }

      // rootView is cast again for the constructor, so getRoot and login return one object.
      return new FragmentLoginBinding((NestedScrollView) rootView, buttonLogin, cardView,
          binding_headerLayout, imageView, login, switchSaveCredentials, textInputEditTextPassword,
          textInputEditTextUsername, textInputLayoutPassword, textInputLayoutUsername,
          textViewHello);
    }
    // id still holds the failed lookup's id, which getResourceName expands to its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_ip layout, a RelativeLayout with a TextInputEditText and a TextInputLayout.
 * inflate builds the view tree and calls bind. bind finds both views by id and throws with the
 * missing id's name if either is absent.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogIpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText textInputEditTextIP;

  @NonNull
  public final TextInputLayout textInputLayoutIP;

  private DialogIpBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText textInputEditTextIP, @NonNull TextInputLayout textInputLayoutIP) {
    this.rootView = rootView;
    this.textInputEditTextIP = textInputEditTextIP;
    this.textInputLayoutIP = textInputLayoutIP;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIpBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is detached and has no container layout params until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView below does, and it throws a NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out with id set to that view's id, skipping the constructor.
    missingId: {
      id = R.id.textInputEditTextIP;
      TextInputEditText textInputEditTextIP = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextIP == null) {
        break missingId;
      }

      id = R.id.textInputLayoutIP;
      TextInputLayout textInputLayoutIP = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutIP == null) {
        break missingId;
      }

      // Only reached when both views were found. The root must be a RelativeLayout, or the cast
      // throws.
      return new DialogIpBinding((RelativeLayout) rootView, textInputEditTextIP, textInputLayoutIP);
    }
    // If textInputEditTextIP is missing, the message names it, and textInputLayoutIP is not
    // searched for at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_lost_bottom_sheet layout under a RelativeLayout
 * root. Each inflate overload inflates the layout and ends in bind. bind resolves every required
 * child in a fixed order and returns an instance only when all are present; otherwise it throws
 * naming the first missing id. No child is wrapped in a nested binding; every field holds a view
 * directly.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoza.loadingbutton.LoadingButton;
import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentLostBottomSheetBinding implements ViewBinding {
  /**
   * The root, exposed only through getRoot; no public field refers to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton buttonNo;

  @NonNull
  public final LoadingButton buttonYes;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextInputEditText textInputEditTextComment;

  /**
   * Declared as AutoCompleteTextView, so the view with this id must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final AutoCompleteTextView textInputEditTextNFCCardStatus;

  @NonNull
  public final TextInputLayout textInputLayoutComment;

  @NonNull
  public final TextInputLayout textInputLayoutNFCCardStatus;

  @NonNull
  public final MaterialTextView textView;

  private FragmentLostBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingButton buttonNo, @NonNull LoadingButton buttonYes,
      @NonNull LinearLayout linearLayout, @NonNull TextInputEditText textInputEditTextComment,
      @NonNull AutoCompleteTextView textInputEditTextNFCCardStatus,
      @NonNull TextInputLayout textInputLayoutComment,
      @NonNull TextInputLayout textInputLayoutNFCCardStatus, @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.linearLayout = linearLayout;
    this.textInputEditTextComment = textInputEditTextComment;
    this.textInputEditTextNFCCardStatus = textInputEditTextNFCCardStatus;
    this.textInputLayoutComment = textInputLayoutComment;
    this.textInputLayoutNFCCardStatus = textInputLayoutNFCCardStatus;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLostBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLostBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is always the layout root because attach is false here; attaching happens
    // through addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lost_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLostBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below with its id.
    int id;
    // Each step leaves the block on a null, so when buttonYes is missing the later lookups never
    // run and the exception names buttonYes.
    missingId: {
      id = R.id.buttonNo;
      LoadingButton buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonYes;
      LoadingButton buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textInputEditTextComment;
      TextInputEditText textInputEditTextComment = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextComment == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNFCCardStatus;
      // The generic lookup is cast to AutoCompleteTextView at this assignment; a different view
      // class throws ClassCastException rather than the missing-view exception.
      AutoCompleteTextView textInputEditTextNFCCardStatus = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNFCCardStatus == null) {
        break missingId;
      }

      id = R.id.textInputLayoutComment;
      TextInputLayout textInputLayoutComment = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutComment == null) {
        break missingId;
      }

      id = R.id.textInputLayoutNFCCardStatus;
      TextInputLayout textInputLayoutNFCCardStatus = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNFCCardStatus == null) {
        break missingId;
      }

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root is cast to RelativeLayout here.
      return new FragmentLostBottomSheetBinding((RelativeLayout) rootView, buttonNo, buttonYes,
          linearLayout, textInputEditTextComment, textInputEditTextNFCCardStatus,
          textInputLayoutComment, textInputLayoutNFCCardStatus, textView);
    }
    // getResourceName expands the id of the failed lookup into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

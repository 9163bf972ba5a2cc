/*
 * Holds ten views of the shared header so screens can set the title, the action icons and the
 * search field without their own lookups; bind resolves each id below the root in a fixed order,
 * stops at the first absent one and reports its resource name, and only then builds the binding
 * around the RelativeLayout root.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import ru.nikartm.support.ImageBadgeView;

/**
 * Binding for R.layout.header, the bar that most screens include as headerLayout: a title icon
 * and text, up to four action icons (imageView4 carries the pending-upload badge) and a search
 * field. imageView4 must stay a direct child of the RelativeLayout root, because screens change
 * its RelativeLayout params.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so the layout may use any view class for the separator.
   */
  @NonNull
  public final View headerSeparator;

  @NonNull
  public final AppCompatImageView imageView1;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  /**
   * Typed as the badge library's ImageBadgeView so screens can use its badge methods; the layout
   * must declare that class at this id.
   */
  @NonNull
  public final ImageBadgeView imageView4;

  @NonNull
  public final AppCompatImageView imageViewTitle;

  /**
   * The edit text and its TextInputLayout are looked up separately; both must exist under the
   * root, and the edit text is found anywhere below it, including inside the TextInputLayout.
   */
  @NonNull
  public final TextInputEditText textInputEditTextSearch;

  @NonNull
  public final TextInputLayout textInputLayoutSearch;

  @NonNull
  public final MaterialTextView textViewTitle;

  /**
   * Required like the others: a header layout without a version text makes bind throw.
   */
  @NonNull
  public final MaterialTextView textViewVersion;

  private HeaderBinding(@NonNull RelativeLayout rootView, @NonNull View headerSeparator,
      @NonNull AppCompatImageView imageView1, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatImageView imageView3, @NonNull ImageBadgeView imageView4,
      @NonNull AppCompatImageView imageViewTitle,
      @NonNull TextInputEditText textInputEditTextSearch,
      @NonNull TextInputLayout textInputLayoutSearch, @NonNull MaterialTextView textViewTitle,
      @NonNull MaterialTextView textViewVersion) {
    this.rootView = rootView;
    this.headerSeparator = headerSeparator;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageViewTitle = imageViewTitle;
    this.textInputEditTextSearch = textInputEditTextSearch;
    this.textInputLayoutSearch = textInputLayoutSearch;
    this.textViewTitle = textViewTitle;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the header root itself; attaching is done by
    // addView afterwards when asked.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // After a break this still holds the id of the lookup that failed, which the message below
    // reports.
    int id;
    // Each break jumps past the constructor call to the exception, so no partly filled binding is
    // made.
    missingId: {
      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.imageView1;
      AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      // The generic lookup casts to ImageBadgeView on assignment; any other view class here throws
      // ClassCastException instead of yielding null.
      ImageBadgeView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageViewTitle;
      AppCompatImageView imageViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTitle == null) {
        break missingId;
      }

      id = R.id.textInputEditTextSearch;
      TextInputEditText textInputEditTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextSearch == null) {
        break missingId;
      }

      id = R.id.textInputLayoutSearch;
      TextInputLayout textInputLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSearch == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      MaterialTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Last check: with all ten views found, control falls through to the return; if only
      // textViewVersion is missing, nine lookups succeed and the message names textViewVersion.
      id = R.id.textViewVersion;
      MaterialTextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; other root types throw ClassCastException here.
      return new HeaderBinding((RelativeLayout) rootView, headerSeparator, imageView1, imageView2,
          imageView3, imageView4, imageViewTitle, textInputEditTextSearch, textInputLayoutSearch,
          textViewTitle, textViewVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

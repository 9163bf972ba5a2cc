/*
 * Gives typed access to the views of the fragment_home layout. The inflate overloads create the
 * view tree and pass its root to bind. bind resolves each required child by id in a fixed order
 * and wraps the header child in a HeaderBinding. It then either builds the object through the
 * private constructor or throws naming the first id it could not find. All fields are final and
 * set once.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.github.nikartm.button.FitButton;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; the public home field holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FitButton buttonCheckIn;

  @NonNull
  public final FitButton buttonCheckOut;

  @NonNull
  public final FitButton buttonFiles;

  @NonNull
  public final FitButton buttonWorking;

  /**
   * A HeaderBinding built over the header child, not the raw header view.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final RelativeLayout home;

  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final MaterialTextView textViewWelcome;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull FitButton buttonCheckIn,
      @NonNull FitButton buttonCheckOut, @NonNull FitButton buttonFiles,
      @NonNull FitButton buttonWorking, @NonNull HeaderBinding headerLayout,
      @NonNull RelativeLayout home, @NonNull LinearLayoutCompat linearLayout1,
      @NonNull LinearLayoutCompat linearLayout2, @NonNull MaterialTextView textViewWelcome) {
    this.rootView = rootView;
    this.buttonCheckIn = buttonCheckIn;
    this.buttonCheckOut = buttonCheckOut;
    this.buttonFiles = buttonFiles;
    this.buttonWorking = buttonWorking;
    this.headerLayout = headerLayout;
    this.home = home;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.textViewWelcome = textViewWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root; attaching is done by
    // addView instead, so bind always receives the layout root rather than the parent. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below with its id.
    int id;
    // id is reassigned before each lookup, so after a break it holds the failed view's id; with
    // both buttonFiles and textViewWelcome missing, the order of the lookups means the message
    // names buttonFiles.
    missingId: {
      id = R.id.buttonCheckIn;
      // The generic result is cast to FitButton at this assignment, so a view with this id but
      // another class throws ClassCastException instead of the missing-view exception.
      FitButton buttonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckIn == null) {
        break missingId;
      }

      id = R.id.buttonCheckOut;
      FitButton buttonCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckOut == null) {
        break missingId;
      }

      id = R.id.buttonFiles;
      FitButton buttonFiles = ViewBindings.findChildViewById(rootView, id);
      if (buttonFiles == null) {
        break missingId;
      }

      id = R.id.buttonWorking;
      FitButton buttonWorking = ViewBindings.findChildViewById(rootView, id);
      if (buttonWorking == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // The lookups search only below the root, so the root is cast directly; this throws
      // ClassCastException if it is not a RelativeLayout.
      RelativeLayout home = (RelativeLayout) rootView;

      id = R.id.linearLayout1;
      LinearLayoutCompat linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayoutCompat linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.textViewWelcome;
      MaterialTextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      return new FragmentHomeBinding((RelativeLayout) rootView, buttonCheckIn, buttonCheckOut,
          buttonFiles, buttonWorking, binding_headerLayout, home, linearLayout1, linearLayout2,
          textViewWelcome);
    }
    // getResourceName turns the numeric id into its full resource name, one ending in
    // id/buttonFiles for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

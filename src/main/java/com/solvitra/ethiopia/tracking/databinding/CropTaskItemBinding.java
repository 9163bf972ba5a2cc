/*
 * Binds the crop_task_item layout, whose root is a LinearLayout holding three text views:
 * capoName, cropUnitFarmName and taskName. inflate creates the view tree and passes it to bind.
 * bind looks each text view up by id and returns a binding only when all three exist; otherwise it
 * throws with the missing id's name.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;

public final class CropTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView capoName;

  @NonNull
  public final TextView cropUnitFarmName;

  @NonNull
  public final TextView taskName;

  private CropTaskItemBinding(@NonNull LinearLayout rootView, @NonNull TextView capoName,
      @NonNull TextView cropUnitFarmName, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.capoName = capoName;
    this.cropUnitFarmName = cropUnitFarmName;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. attachToParent as true with a null parent therefore fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.crop_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropTaskItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.capoName;
      TextView capoName = ViewBindings.findChildViewById(rootView, id);
      if (capoName == null) {
        break missingId;
      }

      id = R.id.cropUnitFarmName;
      TextView cropUnitFarmName = ViewBindings.findChildViewById(rootView, id);
      if (cropUnitFarmName == null) {
        break missingId;
      }

      id = R.id.taskName;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so bind on a root of another type throws a
      // ClassCastException after the three lookups succeed.
      return new CropTaskItemBinding((LinearLayout) rootView, capoName, cropUnitFarmName, taskName);
    }
    // id holds whichever of the three lookups failed first. For example, if capoName was found but
    // cropUnitFarmName was not, the message names cropUnitFarmName, and taskName is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

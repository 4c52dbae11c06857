/*
 * Binds task_vehicle_row_n, a LinearLayout root that is also exposed as llVehicleContainer, with a
 * vehicle image, two text views and a splitter view. bind finds the image, takes the root as the
 * container, then finds the remaining three children in order. It returns an immutable holder or
 * throws naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskVehicleRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTaskVehicle;

  /**
   * Same object as rootView: bind casts the root into this field instead of looking it up.
   */
  @NonNull
  public final LinearLayout llVehicleContainer;

  @NonNull
  public final TextView tvCoverageWidth;

  @NonNull
  public final TextView tvVehicleName;

  /**
   * Typed as plain View, so any view class under v_splitter passes the lookup.
   */
  @NonNull
  public final View vSplitter;

  private TaskVehicleRowNBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTaskVehicle, @NonNull LinearLayout llVehicleContainer,
      @NonNull TextView tvCoverageWidth, @NonNull TextView tvVehicleName,
      @NonNull View vSplitter) {
    this.rootView = rootView;
    this.ivTaskVehicle = ivTaskVehicle;
    this.llVehicleContainer = llVehicleContainer;
    this.tvCoverageWidth = tvCoverageWidth;
    this.tvVehicleName = tvVehicleName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskVehicleRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskVehicleRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attaching is left to the explicit addView so bind works on the
    // row's own root.
    View root = inflater.inflate(R.layout.task_vehicle_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskVehicleRowNBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_task_vehicle;
      ImageView ivTaskVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskVehicle == null) {
        break missingId;
      }

      // The root is cast only after iv_task_vehicle is found. A missing image is therefore
      // reported before a wrong root type would raise ClassCastException.
      LinearLayout llVehicleContainer = (LinearLayout) rootView;
      id = R.id.tv_coverage_width;
      TextView tvCoverageWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverageWidth == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_name;
      TextView tvVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // rootView and llVehicleContainer refer to the same LinearLayout; the constructor stores it
      // twice.
      return new TaskVehicleRowNBinding((LinearLayout) rootView, ivTaskVehicle,
          llVehicleContainer, tvCoverageWidth, tvVehicleName, vSplitter);
    }
    // If tv_coverage_width is missing, id is R.id.tv_coverage_width and the message ends with that
    // resource name, such as package:id/tv_coverage_width.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

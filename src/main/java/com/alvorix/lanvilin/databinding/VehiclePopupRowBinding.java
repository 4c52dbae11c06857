/*
 * Gives typed access to the description, icon and name views of the vehicle_popup_row layout,
 * whose root is a LinearLayout. inflate creates the layout and delegates to bind, and bind can
 * also take an existing view. bind builds the holder only when all three ids are found. Otherwise
 * it throws, naming the first missing id.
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

public final class VehiclePopupRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vehicleDesc;

  @NonNull
  public final ImageView vehicleIcon;

  @NonNull
  public final TextView vehicleName;

  private VehiclePopupRowBinding(@NonNull LinearLayout rootView, @NonNull TextView vehicleDesc,
      @NonNull ImageView vehicleIcon, @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.vehicleDesc = vehicleDesc;
    this.vehicleIcon = vehicleIcon;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclePopupRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehiclePopupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns this row's root rather than the parent. Any attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.vehicle_popup_row, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclePopupRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the written order. id always holds the most recently searched id, so a
    // break reports the first view that is missing.
    missingId: {
      id = R.id.vehicle_desc;
      TextView vehicleDesc = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDesc == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found. A different root
      // type throws ClassCastException here.
      return new VehiclePopupRowBinding((LinearLayout) rootView, vehicleDesc, vehicleIcon,
          vehicleName);
    }
    // Reached only by a break; the failing id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

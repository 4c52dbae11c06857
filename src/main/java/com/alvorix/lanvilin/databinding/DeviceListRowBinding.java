/*
 * Wraps a device_list_row tree, exposing its root as cvDeviceItem plus three children found by ID.
 * Callers either inflate the layout, which goes through bind, or call bind on a tree they already
 * have. bind fails with a NullPointerException naming the first absent ID, so any holder it
 * returns has every field set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DeviceListRowBinding implements ViewBinding {
  /**
   * rootView and cvDeviceItem are the same ConstraintLayout instance; cvDeviceItem has no lookup
   * of its own.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvDeviceItem;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final TextView tvDeviceName;

  private DeviceListRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvDeviceItem, @NonNull ImageView ivDeviceImage,
      @NonNull ImageView ivDeviceStatus, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.cvDeviceItem = cvDeviceItem;
    this.ivDeviceImage = ivDeviceImage;
    this.ivDeviceStatus = ivDeviceStatus;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The root itself is used here because findChildViewById searches only the root's
      // descendants and would never return the root.
      ConstraintLayout cvDeviceItem = (ConstraintLayout) rootView;

      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.iv_device_status;
      ImageView ivDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // All three children are non-null at this point, which matches the @NonNull fields.
      return new DeviceListRowBinding((ConstraintLayout) rootView, cvDeviceItem, ivDeviceImage,
          ivDeviceStatus, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the l2_device_row layout: a ConstraintLayout root holding an ImageView and two TextViews.
 * inflate loads the layout and passes its root to bind. bind casts the root first, then finds
 * three children by id, throwing on the first one missing. clDevice and getRoot() return the same
 * root object.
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

/**
 * Built only through bind, so every field is non-null once an instance exists.
 */
public final class L2DeviceRowBinding implements ViewBinding {
  /**
   * Backs getRoot() and holds the same object as clDevice.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a looked-up child: bind fills it with the root view itself.
   */
  @NonNull
  public final ConstraintLayout clDevice;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceIp;

  private L2DeviceRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDevice, @NonNull ImageView ivDeviceType,
      @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceIp) {
    this.rootView = rootView;
    this.clDevice = clDevice;
    this.ivDeviceType = ivDeviceType;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceIp = tvDeviceIp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static L2DeviceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static L2DeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attaching forced off, the parent only lends layout params, and the root comes back
    // without a parent.
    View root = inflater.inflate(R.layout.l2_device_row, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The root joins parent before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static L2DeviceRowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // A failed lookup breaks out with id still holding the id that failed, which the error message
    // then uses.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout always fails
      // with ClassCastException, never with the missing-view error.
      ConstraintLayout clDevice = (ConstraintLayout) rootView;

      // The order of these three lookups decides which id is reported when more than one is
      // missing: with both tv_device_id and tv_device_ip absent, the message names tv_device_id.
      id = R.id.iv_device_type;
      ImageView ivDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_ip;
      TextView tvDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIp == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; the root is cast a second time for
      // rootView.
      return new L2DeviceRowBinding((ConstraintLayout) rootView, clDevice, ivDeviceType, tvDeviceId,
          tvDeviceIp);
    }
    // Maps the failed id back to its resource name, and the exception that follows stops bind from
    // ever returning an incomplete binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

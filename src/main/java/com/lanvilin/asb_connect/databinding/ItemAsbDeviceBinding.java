/*
 * Binds the item_asb_device layout, whose root ConstraintLayout is also exposed as clMainView.
 * bind casts the root first, then finds the image, two text views and the checked view by id in
 * that order. It throws a NullPointerException naming the first missing id. inflate builds the
 * tree and delegates to bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root held in rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final View viewChecked;

  private ItemAsbDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainView, @NonNull AppCompatImageView imImage,
      @NonNull TextView tvAppName, @NonNull TextView tvDeviceName, @NonNull View viewChecked) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.imImage = imImage;
    this.tvAppName = tvAppName;
    this.tvDeviceName = tvDeviceName;
    this.viewChecked = viewChecked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind gets the layout root, which it expects to be a
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.item_asb_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as the main view. This cast runs before any id is set, so a root of
      // the wrong type fails with ClassCastException rather than the missing-view error.
      ConstraintLayout clMainView = (ConstraintLayout) rootView;

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      // rootView and clMainView receive the same object, so getRoot() and clMainView refer to one
      // view.
      return new ItemAsbDeviceBinding((ConstraintLayout) rootView, clMainView, imImage, tvAppName,
          tvDeviceName, viewChecked);
    }
    // For example, if im_image is found but tv_app_name is not, the message names tv_app_name and
    // the last two lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the item_asb_dashboard_firmware_update layout, whose root
 * is a ConstraintLayout. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up eight views by id in a fixed order and stores them in final fields. If any of them is
 * absent, bind throws a NullPointerException naming the first missing id, so a partly filled
 * binding is never returned.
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
import com.google.android.material.button.MaterialButton;

public final class ItemAsbDashboardFirmwareUpdateBinding implements ViewBinding {
  /**
   * Root view passed to bind, exposed only through getRoot as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivHeaderIcon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFromVersion;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToVersion;

  @NonNull
  public final View viewEllipse;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ItemAsbDashboardFirmwareUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnUpdate, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivHeaderIcon, @NonNull TextView tvDeviceName,
      @NonNull TextView tvFromVersion, @NonNull TextView tvTitle, @NonNull TextView tvToVersion,
      @NonNull View viewEllipse) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivArrow = ivArrow;
    this.ivHeaderIcon = ivHeaderIcon;
    this.tvDeviceName = tvDeviceName;
    this.tvFromVersion = tvFromVersion;
    this.tvTitle = tvTitle;
    this.tvToVersion = tvToVersion;
    this.viewEllipse = viewEllipse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is inflated standalone and the caller
    // must place getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so the returned view is
    // the layout's own root rather than the parent. Here parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_asb_dashboard_firmware_update, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation; a true attachToParent requires a non-null parent, since
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardFirmwareUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // this block, id still holds the failing id for the error below.
    missingId: {
      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_header_icon;
      AppCompatImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_from_version;
      TextView tvFromVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFromVersion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_version;
      TextView tvToVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvToVersion == null) {
        break missingId;
      }

      id = R.id.view_ellipse;
      View viewEllipse = ViewBindings.findChildViewById(rootView, id);
      if (viewEllipse == null) {
        break missingId;
      }

      // The cast requires the bound view to be the layout's ConstraintLayout root; any other view
      // type throws ClassCastException here.
      return new ItemAsbDashboardFirmwareUpdateBinding((ConstraintLayout) rootView, btnUpdate,
          ivArrow, ivHeaderIcon, tvDeviceName, tvFromVersion, tvTitle, tvToVersion, viewEllipse);
    }
    // Example: if btn_update through tv_device_name are found but tv_from_version is not, id is
    // R.id.tv_from_version and the message ends with its resource name in
    // package:id/tv_from_version form. The later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

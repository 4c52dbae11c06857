/*
 * Binds the item_asb_dashboard_device layout to typed final fields: connect, delete and disconnect
 * buttons, an icon, a button container, id and name texts and a StatusTextView. inflate creates
 * the tree and delegates to bind. bind checks every child in a fixed order. It either returns the
 * holder or throws a NullPointerException naming the first absent id. All nine public fields are
 * non-null once binding succeeds.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;

public final class ItemAsbDashboardDeviceBinding implements ViewBinding {
  /**
   * Same object as clMainView; bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConnect;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnDisconnect;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView ivDeviceIcon;

  /**
   * Looked up separately from the buttons, so bind does not check that the buttons sit inside this
   * container.
   */
  @NonNull
  public final LinearLayout llButtonsContainer;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final StatusTextView tvDeviceStatus;

  private ItemAsbDashboardDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConnect, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnDisconnect, @NonNull ConstraintLayout clMainView,
      @NonNull AppCompatImageView ivDeviceIcon, @NonNull LinearLayout llButtonsContainer,
      @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceName,
      @NonNull StatusTextView tvDeviceStatus) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnDelete = btnDelete;
    this.btnDisconnect = btnDisconnect;
    this.clMainView = clMainView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.llButtonsContainer = llButtonsContainer;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching is done by hand below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_asb_dashboard_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it in the exception.
    int id;
    missingId: {
      // The button lookups come first, so a layout missing btn_delete and tv_device_name reports
      // only com.lanvilin.asb_connect:id/btn_delete.
      id = R.id.btn_connect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_disconnect;
      MaterialButton btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, because findChildViewById searches only beneath
      // rootView. Because it sits after the button checks, a root that is not a ConstraintLayout
      // throws ClassCastException only once all three buttons are found.
      ConstraintLayout clMainView = (ConstraintLayout) rootView;

      id = R.id.iv_device_icon;
      AppCompatImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ll_buttons_container;
      LinearLayout llButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsContainer == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      // A view with tv_device_status that is not a StatusTextView fails here with
      // ClassCastException, not with the missing-view NullPointerException.
      StatusTextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      return new ItemAsbDashboardDeviceBinding((ConstraintLayout) rootView, btnConnect, btnDelete,
          btnDisconnect, clMainView, ivDeviceIcon, llButtonsContainer, tvDeviceId, tvDeviceName,
          tvDeviceStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

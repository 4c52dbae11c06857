/*
 * Binds the item_asb_dashboard_connection_component layout, whose root is a FrameLayout with a
 * separate ConstraintLayout child, to typed fields. inflate creates the tree and calls bind, which
 * looks up each child in order. btnNext and imNext are optional and are stored even when null. The
 * other six are required, and the first absent one ends binding with a NullPointerException naming
 * it. Callers must null-check the two optional fields before use.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;

public final class ItemAsbDashboardConnectionComponentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nullable because bind stores whatever the lookup returns without checking it, so this is null
   * when the inflated tree has no btn_next.
   */
  @Nullable
  public final MaterialButton btnNext;

  /**
   * Found by id beneath the FrameLayout root, so it is a different view from the one getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clMainView;

  /**
   * Nullable for the same reason as btnNext, keyed on im_next.
   */
  @Nullable
  public final AppCompatImageView imNext;

  @NonNull
  public final AppCompatImageView ivComponentIcon;

  @NonNull
  public final StatusTextView tvDeviceStatus;

  @NonNull
  public final TextView tvGpsStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final AppCompatTextView tvRssiQuality;

  @NonNull
  public final TextView tvTitle;

  private ItemAsbDashboardConnectionComponentBinding(@NonNull FrameLayout rootView,
      @Nullable MaterialButton btnNext, @NonNull ConstraintLayout clMainView,
      @Nullable AppCompatImageView imNext, @NonNull AppCompatImageView ivComponentIcon,
      @NonNull StatusTextView tvDeviceStatus, @NonNull TextView tvGpsStatus,
      @NonNull TextView tvName, @NonNull AppCompatTextView tvRssiQuality,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clMainView = clMainView;
    this.imNext = imNext;
    this.ivComponentIcon = ivComponentIcon;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvGpsStatus = tvGpsStatus;
    this.tvName = tvName;
    this.tvRssiQuality = tvRssiQuality;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardConnectionComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardConnectionComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the manual attach below runs only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asb_dashboard_connection_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardConnectionComponentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it in the exception.
    int id;
    missingId: {
      // id is overwritten on the next step even when btnNext is null, so an absent optional view
      // never appears in the error message; a later required miss is reported instead.
      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);

      // This is the first required check: if cl_main_view and tv_title are both missing, the
      // message names com.lanvilin.asb_connect:id/cl_main_view.
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.im_next;
      AppCompatImageView imNext = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_component_icon;
      AppCompatImageView ivComponentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivComponentIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      StatusTextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_gps_status;
      TextView tvGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rssi_quality;
      AppCompatTextView tvRssiQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvRssiQuality == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a FrameLayout throws ClassCastException
      // only after every required child has been found.
      return new ItemAsbDashboardConnectionComponentBinding((FrameLayout) rootView, btnNext,
          clMainView, imNext, ivComponentIcon, tvDeviceStatus, tvGpsStatus, tvName, tvRssiQuality,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

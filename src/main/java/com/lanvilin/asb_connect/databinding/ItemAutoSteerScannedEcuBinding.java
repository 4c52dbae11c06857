/*
 * Wraps the item_auto_steer_scanned_ecu layout, a LinearLayout root holding two image views and
 * two text views, and exposes each of them as a final field. inflate builds the view tree and
 * hands its root to bind, and bind can also be called on an existing root. The lookups run in a
 * fixed order and stop at the first missing id, whose resource name is placed in the thrown
 * NullPointerException. llContainer is not looked up by id: it is the root itself, so it and
 * getRoot return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAutoSteerScannedEcuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivEcuCheckedIcon;

  @NonNull
  public final AppCompatImageView ivScannedControllerIcon;

  /**
   * The same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvEcuId;

  @NonNull
  public final TextView tvEcuIp;

  private ItemAutoSteerScannedEcuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivEcuCheckedIcon,
      @NonNull AppCompatImageView ivScannedControllerIcon, @NonNull LinearLayout llContainer,
      @NonNull TextView tvEcuId, @NonNull TextView tvEcuIp) {
    this.rootView = rootView;
    this.ivEcuCheckedIcon = ivEcuCheckedIcon;
    this.ivScannedControllerIcon = ivScannedControllerIcon;
    this.llContainer = llContainer;
    this.tvEcuId = tvEcuId;
    this.tvEcuIp = tvEcuIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoSteerScannedEcuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoSteerScannedEcuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params while
    // still returning the layout root. Attaching then happens through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_auto_steer_scanned_ecu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoSteerScannedEcuBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both icons are missing, the error names
      // iv_ecu_checked_icon, because the block exits at the first null it finds.
      id = R.id.iv_ecu_checked_icon;
      AppCompatImageView ivEcuCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEcuCheckedIcon == null) {
        break missingId;
      }

      id = R.id.iv_scanned_controller_icon;
      AppCompatImageView ivScannedControllerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScannedControllerIcon == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by an id, so this step can never break out of
      // the block and it leaves id unchanged. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_ecu_id;
      TextView tvEcuId = ViewBindings.findChildViewById(rootView, id);
      if (tvEcuId == null) {
        break missingId;
      }

      id = R.id.tv_ecu_ip;
      TextView tvEcuIp = ViewBindings.findChildViewById(rootView, id);
      if (tvEcuIp == null) {
        break missingId;
      }

      return new ItemAutoSteerScannedEcuBinding((LinearLayout) rootView, ivEcuCheckedIcon,
          ivScannedControllerIcon, llContainer, tvEcuId, tvEcuIp);
    }
    // Reached only through a break, so id holds the child that was not found. getResourceName
    // turns that id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the field_task_row layout, a LinearLayout holding an indicator image and a tab-name text,
 * to typed fields. inflate creates the tree, and bind checks the two children in turn, throwing
 * with the resource name of the first one missing.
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

public final class FieldTaskRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicatorBacklight;

  @NonNull
  public final TextView tvTabName;

  private FieldTaskRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIndicatorBacklight, @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.ivIndicatorBacklight = ivIndicatorBacklight;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldTaskRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldTaskRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_task_row, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldTaskRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The image is checked first, so if both views are absent the message names
    // iv_indicator_backlight.
    missingId: {
      id = R.id.iv_indicator_backlight;
      ImageView ivIndicatorBacklight = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatorBacklight == null) {
        break missingId;
      }

      id = R.id.tv_tab_name;
      TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FieldTaskRowBinding((LinearLayout) rootView, ivIndicatorBacklight, tvTabName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

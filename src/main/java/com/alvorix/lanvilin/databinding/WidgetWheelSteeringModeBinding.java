/*
 * Binds widget_wheel_steering_mode, whose root is a CardView, to a grey background frame, a
 * check-mark image, a wheel image and a mode name text. inflate produces the tree, and bind
 * collects the four children in order, throwing with the resource name of the first missing one.
 * getRoot returns the CardView typed as such, so callers can use card methods without casting.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class WidgetWheelSteeringModeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns this same instance on each call.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flGreyBack;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivTractorWheels;

  @NonNull
  public final TextView tvSteeringModeName;

  private WidgetWheelSteeringModeBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flGreyBack, @NonNull ImageView ivChecked,
      @NonNull ImageView ivTractorWheels, @NonNull TextView tvSteeringModeName) {
    this.rootView = rootView;
    this.flGreyBack = flGreyBack;
    this.ivChecked = ivChecked;
    this.ivTractorWheels = ivTractorWheels;
    this.tvSteeringModeName = tvSteeringModeName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWheelSteeringModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWheelSteeringModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. When attachToParent is true, the parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.widget_wheel_steering_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWheelSteeringModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fl_grey_back is looked up first, so its absence is reported even if later views are
      // missing too.
      id = R.id.fl_grey_back;
      FrameLayout flGreyBack = ViewBindings.findChildViewById(rootView, id);
      if (flGreyBack == null) {
        break missingId;
      }

      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_tractor_wheels;
      ImageView ivTractorWheels = ViewBindings.findChildViewById(rootView, id);
      if (ivTractorWheels == null) {
        break missingId;
      }

      id = R.id.tv_steering_mode_name;
      TextView tvSteeringModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvSteeringModeName == null) {
        break missingId;
      }

      // rootView must be a CardView; otherwise the cast throws ClassCastException.
      return new WidgetWheelSteeringModeBinding((CardView) rootView, flGreyBack, ivChecked,
          ivTractorWheels, tvSteeringModeName);
    }
    // For example, a layout without iv_checked yields a message ending in id/iv_checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the connection-success layout's views to typed fields. Both inflate overloads create the
 * layout and delegate to bind, which casts the root, searches below it for five views and builds
 * the instance through the private constructor. Every field is required, so bind either returns an
 * object with no null fields or throws NullPointerException naming the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;

/**
 * Implements ViewBinding so getRoot() exposes the outer ConstraintLayout to generic binding code.
 */
public final class FragmentSimpleConnectionSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private rootView, filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout clMainLayout;

  @NonNull
  public final AppCompatImageView imAndroidDevice;

  @NonNull
  public final AppCompatImageView ivSteeringController;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, after each view has been checked.
   */
  private FragmentSimpleConnectionSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainLayout, @NonNull AppCompatImageView imAndroidDevice,
      @NonNull AppCompatImageView ivSteeringController,
      @NonNull LottieAnimationView lavConnectionAnimation, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainLayout = clMainLayout;
    this.imAndroidDevice = imAndroidDevice;
    this.ivSteeringController = ivSteeringController;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleConnectionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleConnectionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies layout params, and the attach
    // happens below.
    View root = inflater.inflate(R.layout.fragment_simple_connection_success, parent, false);
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleConnectionSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block to the throw, skipping the return; id is set before
    // each lookup so it names the failing view.
    missingId: {
      // The cast cannot miss a view, but throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout clMainLayout = (ConstraintLayout) rootView;

      id = R.id.im_android_device;
      AppCompatImageView imAndroidDevice = ViewBindings.findChildViewById(rootView, id);
      if (imAndroidDevice == null) {
        break missingId;
      }

      id = R.id.iv_steering_controller;
      AppCompatImageView ivSteeringController = ViewBindings.findChildViewById(rootView, id);
      if (ivSteeringController == null) {
        break missingId;
      }

      id = R.id.lav_connection_animation;
      LottieAnimationView lavConnectionAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavConnectionAnimation == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new FragmentSimpleConnectionSuccessBinding((ConstraintLayout) rootView, clMainLayout,
          imAndroidDevice, ivSteeringController, lavConnectionAnimation, tvDeviceInfo, tvTitle);
    }
    // Builds the message from the resource name of the failing id, e.g. tv_title when only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

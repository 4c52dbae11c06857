/*
 * Binds the fragment_auto_steer_connect_to_ecu layout, exposing its settings and troubleshooting
 * buttons, two images, a Lottie animation, a circular progress indicator and two text views.
 * inflate creates the tree and passes it to bind, which checks the required views in field order
 * and throws naming the first one absent. Only the troubleshooting button may be missing; its
 * field is then null, so code that shows or wires it must check first.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAutoSteerConnectToEcuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * Null when the layout lacks btn_troubleshooting, since bind stores whatever the lookup returns.
   */
  @Nullable
  public final MaterialButton btnTroubleshooting;

  /**
   * Same object as rootView; no lookup is done for it.
   */
  @NonNull
  public final ConstraintLayout clMainLayout;

  @NonNull
  public final AppCompatImageView imAndroidDevice;

  @NonNull
  public final AppCompatImageView ivEcu;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  /**
   * Bound to R.id.progressBar, whose id is camelCase, unlike the other ids here.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvTitle;

  private FragmentAutoSteerConnectToEcuBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnTroubleshooting,
      @NonNull ConstraintLayout clMainLayout, @NonNull AppCompatImageView imAndroidDevice,
      @NonNull AppCompatImageView ivEcu, @NonNull LottieAnimationView lavConnectionAnimation,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnTroubleshooting = btnTroubleshooting;
    this.clMainLayout = clMainLayout;
    this.imAndroidDevice = imAndroidDevice;
    this.ivEcu = ivEcu;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.progressBar = progressBar;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoSteerConnectToEcuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoSteerConnectToEcuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root itself when asked; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auto_steer_connect_to_ecu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoSteerConnectToEcuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Required lookups set id first, so the error below can name the view that was not found.
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      id = R.id.btn_troubleshooting;
      // No break here: a missing troubleshooting button is allowed, and id moves on with the next
      // lookup.
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clMainLayout = (ConstraintLayout) rootView;

      id = R.id.im_android_device;
      AppCompatImageView imAndroidDevice = ViewBindings.findChildViewById(rootView, id);
      if (imAndroidDevice == null) {
        break missingId;
      }

      id = R.id.iv_ecu;
      AppCompatImageView ivEcu = ViewBindings.findChildViewById(rootView, id);
      if (ivEcu == null) {
        break missingId;
      }

      id = R.id.lav_connection_animation;
      LottieAnimationView lavConnectionAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavConnectionAnimation == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      return new FragmentAutoSteerConnectToEcuBinding((ConstraintLayout) rootView, btnGoToSettings,
          btnTroubleshooting, clMainLayout, imAndroidDevice, ivEcu, lavConnectionAnimation,
          progressBar, tvDeviceInfo, tvTitle);
    }
    // For example, a layout with every view but tv_device_info leaves id at R.id.tv_device_info,
    // so the exception message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

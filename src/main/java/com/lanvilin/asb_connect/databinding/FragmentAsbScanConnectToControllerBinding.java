/*
 * Holds typed references to the views of the fragment_asb_scan_connect_to_controller layout, whose
 * root is a ConstraintLayout. inflate builds the tree and passes the root to bind. bind looks up
 * each child by id, throws with the name of the first required view it cannot find, and otherwise
 * builds the holder. btnTroubleshooting is the only field that may be null, and clMainLayout is
 * the root itself rather than a child.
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

public final class FragmentAsbScanConnectToControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * bind takes this lookup without a null check, so the field is null when the layout has no
   * btn_troubleshooting.
   */
  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final ConstraintLayout clMainLayout;

  @NonNull
  public final AppCompatImageView imAndroidDevice;

  @NonNull
  public final AppCompatImageView ivSteeringController;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after every required lookup has returned non-null.
   */
  private FragmentAsbScanConnectToControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnTroubleshooting,
      @NonNull ConstraintLayout clMainLayout, @NonNull AppCompatImageView imAndroidDevice,
      @NonNull AppCompatImageView ivSteeringController,
      @NonNull LottieAnimationView lavConnectionAnimation,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnTroubleshooting = btnTroubleshooting;
    this.clMainLayout = clMainLayout;
    this.imAndroidDevice = imAndroidDevice;
    this.ivSteeringController = ivSteeringController;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.progressBar = progressBar;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbScanConnectToControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbScanConnectToControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated root; when attachToParent
    // is true, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_asb_scan_connect_to_controller, parent, false);
    // parent is dereferenced when this flag is true, so callers passing true need a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbScanConnectToControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any required check leaves this block and lands on the throw, with id holding
    // the last id tried.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      id = R.id.btn_troubleshooting;
      // Optional: there is no null check, so a null result is stored as is.
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      // A root that is not a ConstraintLayout fails here with ClassCastException, before the
      // remaining lookups run.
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

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all eight required checks have passed.
      return new FragmentAsbScanConnectToControllerBinding((ConstraintLayout) rootView,
          btnGoToSettings, btnTroubleshooting, clMainLayout, imAndroidDevice, ivSteeringController,
          lavConnectionAnimation, progressBar, tvDeviceInfo, tvSubtitle, tvTitle);
    }
    // getResourceName turns the failing id into its resource name, such as one ending in
    // id/tv_title, so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so any binding that bind returns holds all of its required
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the internet connection check screen as a view binding. inflate builds the tree from
 * R.layout.fragment_asb_internet_connection_check and passes it to bind. bind looks up each child
 * by ID and keeps it in a final public field, with a ConstraintLayout root that doubles as
 * clMainLayout. btnTroubleshooting and llProgressContainer are looked up without a check and may
 * be null. Each of the other views is mandatory, and the first one missing makes bind throw a
 * NullPointerException naming its resource ID.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbInternetConnectionCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * This may be null when the layout has no btn_troubleshooting view, so a click listener must
   * only be set after a null check.
   */
  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final ConstraintLayout clMainLayout;

  @NonNull
  public final AppCompatImageView imInternet;

  @NonNull
  public final AppCompatImageView imTablet;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  /**
   * Like btnTroubleshooting, this may be null. progressBar is required regardless, so it can be
   * used without checking this container.
   */
  @Nullable
  public final LinearLayout llProgressContainer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbInternetConnectionCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnTroubleshooting,
      @NonNull ConstraintLayout clMainLayout, @NonNull AppCompatImageView imInternet,
      @NonNull AppCompatImageView imTablet, @NonNull LottieAnimationView lavConnectionAnimation,
      @Nullable LinearLayout llProgressContainer, @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnTroubleshooting = btnTroubleshooting;
    this.clMainLayout = clMainLayout;
    this.imInternet = imInternet;
    this.imTablet = imTablet;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.llProgressContainer = llProgressContainer;
    this.progressBar = progressBar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbInternetConnectionCheckBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no parent layout params and is not attached;
    // the caller adds it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbInternetConnectionCheckBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_internet_connection_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbInternetConnectionCheckBinding bind(@NonNull View rootView) {
    int id;
    // A break in this block jumps to the throw after it. id always holds the ID of the lookup that
    // just failed.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      // There is no null check here. If the button is absent, id is overwritten by a later lookup,
      // so this ID never appears in an exception message.
      id = R.id.btn_troubleshooting;
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      // The root is reused as clMainLayout instead of being looked up. A root that is not a
      // ConstraintLayout throws ClassCastException here, even if btn_go_to_settings was found.
      ConstraintLayout clMainLayout = (ConstraintLayout) rootView;

      id = R.id.im_internet;
      AppCompatImageView imInternet = ViewBindings.findChildViewById(rootView, id);
      if (imInternet == null) {
        break missingId;
      }

      id = R.id.im_tablet;
      AppCompatImageView imTablet = ViewBindings.findChildViewById(rootView, id);
      if (imTablet == null) {
        break missingId;
      }

      id = R.id.lav_connection_animation;
      LottieAnimationView lavConnectionAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavConnectionAnimation == null) {
        break missingId;
      }

      id = R.id.ll_progress_container;
      LinearLayout llProgressContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // rootView and clMainLayout are the same object, so getRoot and clMainLayout return one
      // instance.
      return new FragmentAsbInternetConnectionCheckBinding((ConstraintLayout) rootView,
          btnGoToSettings, btnTroubleshooting, clMainLayout, imInternet, imTablet,
          lavConnectionAnimation, llProgressContainer, progressBar, tvSubtitle, tvTitle);
    }
    // This is reached only through a break. For example, a missing tv_subtitle leaves id at
    // R.id.tv_subtitle, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

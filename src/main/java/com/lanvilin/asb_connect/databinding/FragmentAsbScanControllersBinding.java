/*
 * Binds the views of the controller-scan layout to typed fields, so callers can reach them without
 * their own lookups. A caller either uses one of the two inflate methods, which end in bind, or
 * calls bind on a view that is already inflated. bind looks up each child by ID in a fixed order
 * and throws at the first required view it cannot find. Otherwise it builds one instance with
 * final fields, and getRoot returns that instance's root layout.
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

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbScanControllersBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * Nullable because bind never checks the lookup for this ID. Code using this field,
   * btnTroubleshooting or tvHintTitle must handle null.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnRefreshList;

  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final AppCompatImageView ivSteeringController;

  @NonNull
  public final LottieAnimationView lavScanController;

  @NonNull
  public final CircularProgressIndicator pbProgressIndicator;

  @NonNull
  public final EpoxyRecyclerView rvControllers;

  @Nullable
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvSearchStatus;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private FragmentAsbScanControllersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @NonNull MaterialButton btnRefreshList, @Nullable MaterialButton btnTroubleshooting,
      @NonNull AppCompatImageView ivError, @NonNull AppCompatImageView ivSteeringController,
      @NonNull LottieAnimationView lavScanController,
      @NonNull CircularProgressIndicator pbProgressIndicator,
      @NonNull EpoxyRecyclerView rvControllers, @Nullable TextView tvHintTitle,
      @NonNull TextView tvSearchStatus) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.btnRefreshList = btnRefreshList;
    this.btnTroubleshooting = btnTroubleshooting;
    this.ivError = ivError;
    this.ivSteeringController = ivSteeringController;
    this.lavScanController = lavScanController;
    this.pbProgressIndicator = pbProgressIndicator;
    this.rvControllers = rvControllers;
    this.tvHintTitle = tvHintTitle;
    this.tvSearchStatus = tvSearchStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbScanControllersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbScanControllersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater.inflate with true returns
    // the parent rather than the new root. The parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_asb_scan_controllers, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The view is added before bind runs, so a bind that throws leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbScanControllersBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with its ID in "id".
    int id;
    // Checks run top to bottom and the first miss exits. If both btn_go_to_settings and
    // tv_search_status are missing, the error names btn_go_to_settings.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      // No null check here: btnLearnMore may stay null, and id moves on at once, so this ID can
      // never be the one reported.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_refresh_list;
      MaterialButton btnRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshList == null) {
        break missingId;
      }

      id = R.id.btn_troubleshooting;
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_error;
      AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_steering_controller;
      AppCompatImageView ivSteeringController = ViewBindings.findChildViewById(rootView, id);
      if (ivSteeringController == null) {
        break missingId;
      }

      id = R.id.lav_scan_controller;
      LottieAnimationView lavScanController = ViewBindings.findChildViewById(rootView, id);
      if (lavScanController == null) {
        break missingId;
      }

      id = R.id.pb_progress_indicator;
      CircularProgressIndicator pbProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressIndicator == null) {
        break missingId;
      }

      id = R.id.rv_controllers;
      EpoxyRecyclerView rvControllers = ViewBindings.findChildViewById(rootView, id);
      if (rvControllers == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_search_status;
      TextView tvSearchStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchStatus == null) {
        break missingId;
      }

      // Reached only when all eight required views were found. The three unchecked lookups are
      // passed through as found, possibly null.
      return new FragmentAsbScanControllersBinding((ConstraintLayout) rootView, btnGoToSettings,
          btnLearnMore, btnRefreshList, btnTroubleshooting, ivError, ivSteeringController,
          lavScanController, pbProgressIndicator, rvControllers, tvHintTitle, tvSearchStatus);
    }
    // id still holds the last ID tried, which is the missing one. The message reads like "Missing
    // required view with ID: com.lanvilin.asb_connect:id/btn_refresh_list".
    String missingId = rootView.getResources().getResourceName(id);
    // The error is an unchecked NullPointerException, so callers of bind and inflate are not
    // forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

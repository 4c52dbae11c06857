/*
 * Wraps the view tree of the fragment_asb_vehicle_short_main layout in one object whose public
 * fields hold typed references to its buttons, toolbar, nested fragment container and state
 * indicator. Callers can inflate the layout through inflate, which hands the new root to bind, or
 * they can pass an existing root straight to bind. bind looks each view up by id once, so later
 * code reads fields instead of searching the tree. It throws at once when a required view is
 * absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleShortMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Nullable because bind looks this button up without a null check, so code using the field must
   * test it before use.
   */
  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Same object as rootView, cast from the root in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final FragmentContainerView fcvVehicleMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final IndicatorView viewStateIndicator;

  private FragmentAsbVehicleShortMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull FragmentContainerView fcvVehicleMainNavHostController,
      @NonNull MaterialToolbar toolbar, @NonNull IndicatorView viewStateIndicator) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.fcvVehicleMainNavHostController = fcvVehicleMainNavHostController;
    this.toolbar = toolbar;
    this.viewStateIndicator = viewStateIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleShortMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent so its layout params resolve, but with attach set to
   * false; attaching is then done by addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentAsbVehicleShortMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_short_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleShortMainBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id in id first, and a null result breaks out of this block
    // with id still naming that view; reaching the return means every required view was found.
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than with
      // the missing-view error.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_vehicle_main_nav_host_controller;
      FragmentContainerView fcvVehicleMainNavHostController = ViewBindings.findChildViewById(rootView, id);
      if (fcvVehicleMainNavHostController == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_state_indicator;
      IndicatorView viewStateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStateIndicator == null) {
        break missingId;
      }

      return new FragmentAsbVehicleShortMainBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, btnGoBack, clMainContainer, fcvVehicleMainNavHostController, toolbar,
          viewStateIndicator);
    }
    // For example, a layout without the toolbar leaves id at R.id.toolbar, so the message ends
    // with a name of the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_asb_vehicle_implement_add layout in typed references to its buttons, toolbar,
 * nav host container and state indicator. Both inflate overloads build the view tree and pass it
 * to bind. bind looks up each child by id and hands the views to the private constructor, or
 * throws. bind can also be called on a tree inflated elsewhere, provided its root is a
 * ConstraintLayout.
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

public final class FragmentAsbVehicleImplementAddBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object again as clMainContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * The one child bind does not require, so it is null when the tree lacks it and callers must
   * check before use.
   */
  @Nullable
  public final MaterialButton btnGoBack;

  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final FragmentContainerView fcvMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final IndicatorView viewStateIndicator;

  private FragmentAsbVehicleImplementAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull FragmentContainerView fcvMainNavHostController, @NonNull MaterialToolbar toolbar,
      @NonNull IndicatorView viewStateIndicator) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.fcvMainNavHostController = fcvMainNavHostController;
    this.toolbar = toolbar;
    this.viewStateIndicator = viewStateIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout root's layout params are not resolved against a container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; the addView below then does the
    // attaching, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, so after a break it names the first required view
    // that was not found.
    int id;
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

      // Unchecked: a missing btn_go_back simply becomes a null field.
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // The root is the main container; a root of any other type throws ClassCastException here.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_main_nav_host_controller;
      FragmentContainerView fcvMainNavHostController = ViewBindings.findChildViewById(rootView, id);
      if (fcvMainNavHostController == null) {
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

      return new FragmentAsbVehicleImplementAddBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, btnGoBack, clMainContainer, fcvMainNavHostController, toolbar,
          viewStateIndicator);
    }
    // Reached only through a break; a tree without the toolbar fails with "Missing required view
    // with ID: com.lanvilin.asb_connect:id/toolbar", since getResourceName returns the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

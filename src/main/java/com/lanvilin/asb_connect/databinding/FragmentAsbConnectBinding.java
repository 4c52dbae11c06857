/*
 * Binds fragment_asb_connect, a ConstraintLayout screen with a toolbar, a state IndicatorView and
 * a main navigation host container. It also holds an optional hint fragment container, continue
 * and help buttons, an optional back button and an optional divider. bind looks up the views in
 * declaration order and throws a NullPointerException naming the first required one that is
 * missing. btn_go_back, fcv_hint_fragment_container and view_divider are stored as null when
 * absent. clMainContainer is never looked up, because it is the root view itself.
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

public final class FragmentAsbConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * clMainContainer refers to the same object as rootView and getRoot(), so changes made through
   * either one affect a single view.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FragmentContainerView fcvHintFragmentContainer;

  @NonNull
  public final FragmentContainerView fcvMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @Nullable
  public final View viewDivider;

  @NonNull
  public final IndicatorView viewStateIndicator;

  private FragmentAsbConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @Nullable FragmentContainerView fcvHintFragmentContainer,
      @NonNull FragmentContainerView fcvMainNavHostController,
      @NonNull MaterialToolbar toolbar, @Nullable View viewDivider,
      @NonNull IndicatorView viewStateIndicator) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.fcvHintFragmentContainer = fcvHintFragmentContainer;
    this.fcvMainNavHostController = fcvMainNavHostController;
    this.toolbar = toolbar;
    this.viewDivider = viewDivider;
    this.viewStateIndicator = viewStateIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the tree to parent below, so parent must not be null then;
    // otherwise parent only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_asb_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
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

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // The root is cast and reused rather than looked up, and this cast fixes the root type
      // early: a non-ConstraintLayout root throws a ClassCastException here, before the later
      // lookups run.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_hint_fragment_container;
      FragmentContainerView fcvHintFragmentContainer = ViewBindings.findChildViewById(rootView, id);

      // The navigation host container is required, unlike the hint container just above, so its
      // absence ends the bind here.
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

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);

      // This is the last required check; if both toolbar and view_state_indicator are missing,
      // toolbar is reported because it is checked first.
      id = R.id.view_state_indicator;
      IndicatorView viewStateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStateIndicator == null) {
        break missingId;
      }

      // This cast repeats the one made for clMainContainer and gives the same object, so rootView
      // and clMainContainer always match.
      return new FragmentAsbConnectBinding((ConstraintLayout) rootView, btnContinue, btnGetHelp,
          btnGoBack, clMainContainer, fcvHintFragmentContainer, fcvMainNavHostController, toolbar,
          viewDivider, viewStateIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dashboard layout to typed fields: a toolbar, a help button, a ComposeView, optional
 * action buttons and up to three fragment containers. The inflate overloads create the view tree
 * and route it to bind. bind resolves each id under the root and aborts on the first required view
 * it cannot find. The root must be a ConstraintLayout, and it doubles as clMainContainer. Only
 * three views are required: btn_get_help, pre_warm_compose and toolbar. Every other lookup may
 * yield null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbDashboardBinding implements ViewBinding {
  /**
   * Same object as clMainContainer; exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final MaterialButton btnAddEquipment;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnStartNavigation;

  @NonNull
  public final ConstraintLayout clMainContainer;

  /**
   * All three fragment containers are nullable, so a layout may carry any subset of them; code
   * hosting fragments here must check which one exists.
   */
  @Nullable
  public final FragmentContainerView fcvFragmentContainer;

  @Nullable
  public final FragmentContainerView fcvFragmentDetailsContainer;

  @Nullable
  public final FragmentContainerView fcvFragmentListContainer;

  /**
   * Required: bind throws if the layout lacks pre_warm_compose, so this field is never null on a
   * constructed binding.
   */
  @NonNull
  public final ComposeView preWarmCompose;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only from bind; it stores the references as given and performs no checks of its own.
   */
  private FragmentAsbDashboardBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnAddEquipment, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnStartNavigation, @NonNull ConstraintLayout clMainContainer,
      @Nullable FragmentContainerView fcvFragmentContainer,
      @Nullable FragmentContainerView fcvFragmentDetailsContainer,
      @Nullable FragmentContainerView fcvFragmentListContainer, @NonNull ComposeView preWarmCompose,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnAddEquipment = btnAddEquipment;
    this.btnGetHelp = btnGetHelp;
    this.btnStartNavigation = btnStartNavigation;
    this.clMainContainer = clMainContainer;
    this.fcvFragmentContainer = fcvFragmentContainer;
    this.fcvFragmentDetailsContainer = fcvFragmentDetailsContainer;
    this.fcvFragmentListContainer = fcvFragmentListContainer;
    this.preWarmCompose = preWarmCompose;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded to the inflater; attaching happens via addView,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_asb_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbDashboardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // The required checks run in a fixed order: btn_get_help, then pre_warm_compose, then toolbar.
    // If both btn_get_help and toolbar are missing, only btn_get_help is reported.
    missingId: {
      id = R.id.btn_add_equipment;
      MaterialButton btnAddEquipment = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_start_navigation;
      MaterialButton btnStartNavigation = ViewBindings.findChildViewById(rootView, id);

      // Cast of the root itself; a root of another type fails here with ClassCastException rather
      // than with the missing-view error.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_fragment_container;
      FragmentContainerView fcvFragmentContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fcv_fragment_details_container;
      FragmentContainerView fcvFragmentDetailsContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fcv_fragment_list_container;
      FragmentContainerView fcvFragmentListContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pre_warm_compose;
      ComposeView preWarmCompose = ViewBindings.findChildViewById(rootView, id);
      if (preWarmCompose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAsbDashboardBinding((ConstraintLayout) rootView, btnAddEquipment,
          btnGetHelp, btnStartNavigation, clMainContainer, fcvFragmentContainer,
          fcvFragmentDetailsContainer, fcvFragmentListContainer, preWarmCompose, toolbar);
    }
    // Reached only through a break, so id is always the id of the required view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

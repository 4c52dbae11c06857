/*
 * Binds the views of the fragment_asb_vehicle_main layout to typed fields, building the object
 * from a ConstraintLayout root. Both inflate methods end in bind. bind checks five child views by
 * id and throws with the name of the first one missing. btnGoBack, fcvVehicleHintFragmentContainer
 * and viewToolbarDivider are looked up without a check, so they stay null when the layout lacks
 * them. clMainContainer is not looked up; it is the root itself.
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

public final class FragmentAsbVehicleMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FragmentContainerView fcvVehicleHintFragmentContainer;

  @NonNull
  public final FragmentContainerView fcvVehicleMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final IndicatorView viewStateIndicator;

  @Nullable
  public final View viewToolbarDivider;

  private FragmentAsbVehicleMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @Nullable FragmentContainerView fcvVehicleHintFragmentContainer,
      @NonNull FragmentContainerView fcvVehicleMainNavHostController,
      @NonNull MaterialToolbar toolbar, @NonNull IndicatorView viewStateIndicator,
      @Nullable View viewToolbarDivider) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.fcvVehicleHintFragmentContainer = fcvVehicleHintFragmentContainer;
    this.fcvVehicleMainNavHostController = fcvVehicleMainNavHostController;
    this.toolbar = toolbar;
    this.viewStateIndicator = viewStateIndicator;
    this.viewToolbarDivider = viewToolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMainBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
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

      // No null check follows, so a missing btn_go_back does not stop binding. id is overwritten
      // by the next lookup before any break can report it.
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // The root is used directly for this field, and the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_vehicle_hint_fragment_container;
      FragmentContainerView fcvVehicleHintFragmentContainer = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.view_toolbar_divider;
      View viewToolbarDivider = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbVehicleMainBinding((ConstraintLayout) rootView, btnContinue, btnGetHelp,
          btnGoBack, clMainContainer, fcvVehicleHintFragmentContainer,
          fcvVehicleMainNavHostController, toolbar, viewStateIndicator, viewToolbarDivider);
    }
    // Only the five checked ids can reach here. For example, a missing toolbar leaves id as
    // R.id.toolbar, and the message ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

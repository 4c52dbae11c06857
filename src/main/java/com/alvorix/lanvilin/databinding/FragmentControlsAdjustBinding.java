/*
 * Binds the views of the fragment_controls_adjust layout to typed final fields, so callers reach
 * them without their own findViewById calls. Either inflate overload inflates the layout and hands
 * the root to bind. bind can also be called directly on a view inflated elsewhere; it looks up
 * each of the eight child views by id and builds the instance. Every child is required, so a
 * binding only exists once all lookups have succeeded, and it holds those view references for its
 * whole life.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.PassesShiftParametersWidget;
import com.alvorix.lanvilin.R;

public final class FragmentControlsAdjustBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, and typed as ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ImageButton btnShiftOneStepLeft;

  @NonNull
  public final ImageButton btnShiftOneStepRight;

  @NonNull
  public final ImageButton btnShiftToCurrent;

  @NonNull
  public final LinearLayoutCompat llPassBuilding;

  @NonNull
  public final PassesShiftParametersWidget rsdShifts;

  private FragmentControlsAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLocation, @NonNull ImageButton btnMinus, @NonNull ImageButton btnPlus,
      @NonNull ImageButton btnShiftOneStepLeft, @NonNull ImageButton btnShiftOneStepRight,
      @NonNull ImageButton btnShiftToCurrent, @NonNull LinearLayoutCompat llPassBuilding,
      @NonNull PassesShiftParametersWidget rsdShifts) {
    this.rootView = rootView;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.btnShiftOneStepLeft = btnShiftOneStepLeft;
    this.btnShiftOneStepRight = btnShiftOneStepRight;
    this.btnShiftToCurrent = btnShiftToCurrent;
    this.llPassBuilding = llPassBuilding;
    this.rsdShifts = rsdShifts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false yields a detached root with no parent layout params, so the caller
    // must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so parent only
    // supplies layout params here. Attaching is done by the addView that follows, and bind then
    // runs on the same root either way.
    View root = inflater.inflate(R.layout.fragment_controls_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsAdjustBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every failed lookup jump to one error path. id is assigned before
    // each lookup, so after a break it still holds the id of the first view that was not found,
    // and the views found before it are discarded.
    missingId: {
      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_shift_one_step_left;
      ImageButton btnShiftOneStepLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftOneStepLeft == null) {
        break missingId;
      }

      id = R.id.btn_shift_one_step_right;
      ImageButton btnShiftOneStepRight = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftOneStepRight == null) {
        break missingId;
      }

      id = R.id.btn_shift_to_current;
      ImageButton btnShiftToCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftToCurrent == null) {
        break missingId;
      }

      id = R.id.ll_pass_building;
      LinearLayoutCompat llPassBuilding = ViewBindings.findChildViewById(rootView, id);
      if (llPassBuilding == null) {
        break missingId;
      }

      id = R.id.rsd_shifts;
      PassesShiftParametersWidget rsdShifts = ViewBindings.findChildViewById(rootView, id);
      if (rsdShifts == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentControlsAdjustBinding((ConstraintLayout) rootView, btnLocation, btnMinus,
          btnPlus, btnShiftOneStepLeft, btnShiftOneStepRight, btnShiftToCurrent, llPassBuilding,
          rsdShifts);
    }
    // Example: if btn_plus is absent, id holds R.id.btn_plus when the break happens, so the
    // message names btn_plus even though btn_location and btn_minus were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

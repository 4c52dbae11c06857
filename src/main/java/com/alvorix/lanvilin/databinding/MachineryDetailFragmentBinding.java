/*
 * Wraps machinery_detail_fragment: two text fields with their TextInputLayout wrappers, a
 * FrameLayout for parameters, and a nested VehicleOffsetParamViewBinding for an included
 * sub-layout. bind looks up six views in order, turns the last one into a nested binding, and
 * returns only when every lookup succeeds. Otherwise it throws naming the first missing id. Both
 * inflate overloads delegate to bind, so callers get the nested binding without binding it
 * themselves.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class MachineryDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMachineryDetailAdditionalInfo;

  @NonNull
  public final EditText etMachineryDetailModelName;

  @NonNull
  public final FrameLayout flParams;

  @NonNull
  public final TextInputLayout tilMachineryDetailAdditionalInfo;

  /**
   * Looked up by its own id. The binding does not check which EditText this wrapper actually
   * contains.
   */
  @NonNull
  public final TextInputLayout tilMachineryDetailTypeModel;

  /**
   * Holds a binding rather than a view. Its root is the view found under
   * vehicle_offset_param_view, and callers reach the inner views through it.
   */
  @NonNull
  public final VehicleOffsetParamViewBinding vehicleOffsetParamView;

  private MachineryDetailFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMachineryDetailAdditionalInfo,
      @NonNull EditText etMachineryDetailModelName, @NonNull FrameLayout flParams,
      @NonNull TextInputLayout tilMachineryDetailAdditionalInfo,
      @NonNull TextInputLayout tilMachineryDetailTypeModel,
      @NonNull VehicleOffsetParamViewBinding vehicleOffsetParamView) {
    this.rootView = rootView;
    this.etMachineryDetailAdditionalInfo = etMachineryDetailAdditionalInfo;
    this.etMachineryDetailModelName = etMachineryDetailModelName;
    this.flParams = flParams;
    this.tilMachineryDetailAdditionalInfo = tilMachineryDetailAdditionalInfo;
    this.tilMachineryDetailTypeModel = tilMachineryDetailTypeModel;
    this.vehicleOffsetParamView = vehicleOffsetParamView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MachineryDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MachineryDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind sees the layout's own root. parent, if given, only supplies
    // layout parameters until the addView call below.
    View root = inflater.inflate(R.layout.machinery_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MachineryDetailFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is: additional-info field, model-name field, fl_params, the two TextInputLayouts,
    // then the included view. For example, if only fl_params and vehicle_offset_param_view are
    // absent, the message names fl_params.
    missingId: {
      id = R.id.et_machinery_detail_additional_info;
      EditText etMachineryDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (etMachineryDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.et_machinery_detail_model_name;
      EditText etMachineryDetailModelName = ViewBindings.findChildViewById(rootView, id);
      if (etMachineryDetailModelName == null) {
        break missingId;
      }

      id = R.id.fl_params;
      FrameLayout flParams = ViewBindings.findChildViewById(rootView, id);
      if (flParams == null) {
        break missingId;
      }

      id = R.id.til_machinery_detail_additional_info;
      TextInputLayout tilMachineryDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tilMachineryDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.til_machinery_detail_type_model;
      TextInputLayout tilMachineryDetailTypeModel = ViewBindings.findChildViewById(rootView, id);
      if (tilMachineryDetailTypeModel == null) {
        break missingId;
      }

      id = R.id.vehicle_offset_param_view;
      // Looked up as a plain View because only its presence is checked here; typed access to its
      // contents comes from the nested binding in the next step.
      View vehicleOffsetParamView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleOffsetParamView == null) {
        break missingId;
      }
      // Runs after the null check, so a missing included view is still reported through the label.
      // Any exception thrown inside the nested bind is not caught here and leaves this method
      // directly.
      VehicleOffsetParamViewBinding binding_vehicleOffsetParamView = VehicleOffsetParamViewBinding.bind(vehicleOffsetParamView);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MachineryDetailFragmentBinding((LinearLayout) rootView,
          etMachineryDetailAdditionalInfo, etMachineryDetailModelName, flParams,
          tilMachineryDetailAdditionalInfo, tilMachineryDetailTypeModel,
          binding_vehicleOffsetParamView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

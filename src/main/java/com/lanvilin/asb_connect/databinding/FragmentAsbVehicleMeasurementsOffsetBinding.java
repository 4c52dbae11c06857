/*
 * Binds the fragment_asb_vehicle_measurements_offset layout, whose LinearLayoutCompat root also
 * serves as llMainContainer. bind requires im_center, im_vehicle_params, tv_left, tv_right and
 * tv_title, and throws naming the first one missing. cpiv_parametrs_input, et_value and til_value
 * are optional and stay null when the layout lacks them. Both inflate methods finish in bind, so
 * the same checks apply however the view was created.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleMeasurementsOffsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Null when the layout has no such view. etValue and tilValue behave the same, so all three need
   * a check before use.
   */
  @Nullable
  public final MeasurementsInputView cpivParametrsInput;

  @Nullable
  public final TextInputEditText etValue;

  @NonNull
  public final AppCompatImageView imCenter;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * The root itself, cast in bind, not a separate child.
   */
  @NonNull
  public final LinearLayoutCompat llMainContainer;

  @Nullable
  public final TextInputLayout tilValue;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final AppCompatTextView tvRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentAsbVehicleMeasurementsOffsetBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MeasurementsInputView cpivParametrsInput, @Nullable TextInputEditText etValue,
      @NonNull AppCompatImageView imCenter, @NonNull AppCompatImageView imVehicleParams,
      @NonNull LinearLayoutCompat llMainContainer, @Nullable TextInputLayout tilValue,
      @NonNull AppCompatTextView tvLeft, @NonNull AppCompatTextView tvRight,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cpivParametrsInput = cpivParametrsInput;
    this.etValue = etValue;
    this.imCenter = imCenter;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
    this.tilValue = tilValue;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsOffsetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsOffsetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The parent only shapes the root's layout params, and attaching is
    // left to addView below.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_measurements_offset, parent, false);
    // A true attachToParent with a null parent fails at addView, because no null check guards it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsOffsetBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
    int id;
    // Lookups run in field order. The first missing required view breaks out with its id still
    // stored in id.
    missingId: {
      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_center;
      AppCompatImageView imCenter = ViewBindings.findChildViewById(rootView, id);
      if (imCenter == null) {
        break missingId;
      }

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, before the tv_left, tv_right and
      // tv_title lookups run.
      LinearLayoutCompat llMainContainer = (LinearLayoutCompat) rootView;

      // til_value is optional. Its id is overwritten by tv_left before any later break.
      id = R.id.til_value;
      TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbVehicleMeasurementsOffsetBinding((LinearLayoutCompat) rootView,
          cpivParametrsInput, etValue, imCenter, imVehicleParams, llMainContainer, tilValue, tvLeft,
          tvRight, tvTitle);
    }
    // For example, if tv_left and tv_right are both absent, the break happens at tv_left, so only
    // its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

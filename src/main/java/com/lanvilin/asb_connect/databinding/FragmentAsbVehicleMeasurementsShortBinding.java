/*
 * Binds the fragment_asb_vehicle_measurements_short layout, whose root is a LinearLayoutCompat.
 * Unlike the other measurement bindings here, llMainContainer is looked up by id as a child
 * instead of being the root, so it is required along with im_vehicle_params. The input view, the
 * edit text, its TextInputLayout and the title are optional and stay null when missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleMeasurementsShortBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MeasurementsInputView cpivParametrsInput;

  @Nullable
  public final TextInputEditText etValue;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * A child found by ll_main_container, a different view from the root returned by getRoot.
   */
  @NonNull
  public final View llMainContainer;

  @Nullable
  public final TextInputLayout tilValue;

  /**
   * Null when the layout has no tv_title, since bind does not check it.
   */
  @Nullable
  public final TextView tvTitle;

  private FragmentAsbVehicleMeasurementsShortBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MeasurementsInputView cpivParametrsInput, @Nullable TextInputEditText etValue,
      @NonNull AppCompatImageView imVehicleParams, @NonNull View llMainContainer,
      @Nullable TextInputLayout tilValue, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.cpivParametrsInput = cpivParametrsInput;
    this.etValue = etValue;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
    this.tilValue = tilValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsShortBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsShortBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_measurements_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsShortBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      // Required here, so a layout without ll_main_container fails even if every other view is
      // present.
      id = R.id.ll_main_container;
      View llMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMainContainer == null) {
        break missingId;
      }

      id = R.id.til_value;
      TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      // The root is cast only at construction, so a root that is not a LinearLayoutCompat throws
      // ClassCastException after all lookups succeed.
      return new FragmentAsbVehicleMeasurementsShortBinding((LinearLayoutCompat) rootView,
          cpivParametrsInput, etValue, imVehicleParams, llMainContainer, tilValue, tvTitle);
    }
    // Only im_vehicle_params or ll_main_container can be named here, because the other lookups
    // never break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_asb_vehicle_measurements layout, whose root is kept as a plain View rather
 * than a specific container type. bind requires only im_vehicle_params. The input view, the edit
 * text and its TextInputLayout are optional and stay null when absent, and llMainContainer is the
 * root itself.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleMeasurementsBinding implements ViewBinding {
  /**
   * Kept as View with no cast, so bind accepts a root of any view type.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MeasurementsInputView cpivParametrsInput;

  @Nullable
  public final TextInputEditText etValue;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  @NonNull
  public final View llMainContainer;

  @Nullable
  public final TextInputLayout tilValue;

  private FragmentAsbVehicleMeasurementsBinding(@NonNull View rootView,
      @Nullable MeasurementsInputView cpivParametrsInput, @Nullable TextInputEditText etValue,
      @NonNull AppCompatImageView imVehicleParams, @NonNull View llMainContainer,
      @Nullable TextInputLayout tilValue) {
    this.rootView = rootView;
    this.cpivParametrsInput = cpivParametrsInput;
    this.etValue = etValue;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
    this.tilValue = tilValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Optional lookups have no null check. Each one's id is replaced before the next check, so
      // it never reaches the error message.
      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      // Same object as rootView, so llMainContainer and getRoot() return one view.
      View llMainContainer = rootView;

      id = R.id.til_value;
      TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbVehicleMeasurementsBinding(rootView, cpivParametrsInput, etValue,
          imVehicleParams, llMainContainer, tilValue);
    }
    // Reached only when im_vehicle_params is missing, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

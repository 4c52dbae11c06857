/*
 * Binds the task_machinery_fragment layout, whose root is a LinearLayout, to typed final fields,
 * one of which is itself a binding for an included view. inflate creates the layout and passes its
 * root to bind, which looks up five child views by ID. The last view found is passed to
 * VehicleOffsetParamViewBinding.bind, so this object holds that nested binding rather than the raw
 * view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class TaskMachineryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialToolbar tMachinery;

  @NonNull
  public final TextView tvSelectedImplement;

  @NonNull
  public final TextView tvSelectedVehicle;

  /**
   * Holds the object returned by VehicleOffsetParamViewBinding.bind, not the raw view with the ID
   * vehicle_offset_param_view.
   */
  @NonNull
  public final VehicleOffsetParamViewBinding vehicleOffsetParamView;

  private TaskMachineryFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull MaterialToolbar tMachinery,
      @NonNull TextView tvSelectedImplement, @NonNull TextView tvSelectedVehicle,
      @NonNull VehicleOffsetParamViewBinding vehicleOffsetParamView) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.tMachinery = tMachinery;
    this.tvSelectedImplement = tvSelectedImplement;
    this.tvSelectedVehicle = tvSelectedVehicle;
    this.vehicleOffsetParamView = vehicleOffsetParamView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMachineryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMachineryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the root is added to it with
    // addView after inflation.
    View root = inflater.inflate(R.layout.task_machinery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMachineryFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break reports the first missing view in this order. A layout
    // without both t_machinery and tv_selected_vehicle reports t_machinery.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.t_machinery;
      MaterialToolbar tMachinery = ViewBindings.findChildViewById(rootView, id);
      if (tMachinery == null) {
        break missingId;
      }

      id = R.id.tv_selected_implement;
      TextView tvSelectedImplement = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedImplement == null) {
        break missingId;
      }

      id = R.id.tv_selected_vehicle;
      TextView tvSelectedVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedVehicle == null) {
        break missingId;
      }

      id = R.id.vehicle_offset_param_view;
      View vehicleOffsetParamView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleOffsetParamView == null) {
        break missingId;
      }
      // Runs only after the included view has been found. Anything the nested bind throws leaves
      // this method directly, without the missing-view message below.
      VehicleOffsetParamViewBinding binding_vehicleOffsetParamView = VehicleOffsetParamViewBinding.bind(vehicleOffsetParamView);

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new TaskMachineryFragmentBinding((LinearLayout) rootView, btnSave, tMachinery,
          tvSelectedImplement, tvSelectedVehicle, binding_vehicleOffsetParamView);
    }
    // Reached only through a break, and at that point id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

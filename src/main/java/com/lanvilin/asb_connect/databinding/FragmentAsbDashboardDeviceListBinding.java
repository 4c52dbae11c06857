/*
 * Binds the device list layout: a required EpoxyRecyclerView, a required empty-state TextView and
 * an optional add-equipment button. Inflation goes through the inflate overloads into bind, which
 * resolves views below the root and stops at the first missing required one. The root is kept as a
 * plain View, with no cast and no container field.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbDashboardDeviceListBinding implements ViewBinding {
  /**
   * Typed as a plain View, so bind accepts any root type without a cast.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnAddEquipment;

  @NonNull
  public final EpoxyRecyclerView ervRecyclerView;

  /**
   * Required: its absence raises the missing-view exception.
   */
  @NonNull
  public final TextView tvNoEquipment;

  /**
   * Called only from bind, after both required views have been found; nothing is validated here.
   */
  private FragmentAsbDashboardDeviceListBinding(@NonNull View rootView,
      @Nullable MaterialButton btnAddEquipment, @NonNull EpoxyRecyclerView ervRecyclerView,
      @NonNull TextView tvNoEquipment) {
    this.rootView = rootView;
    this.btnAddEquipment = btnAddEquipment;
    this.ervRecyclerView = ervRecyclerView;
    this.tvNoEquipment = tvNoEquipment;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbDashboardDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true, addView attaches the root instead and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_dashboard_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // Order matters for the message: erv_recycler_view is checked before tv_no_equipment, so if
    // both are absent only erv_recycler_view is named.
    missingId: {
      id = R.id.btn_add_equipment;
      MaterialButton btnAddEquipment = ViewBindings.findChildViewById(rootView, id);

      id = R.id.erv_recycler_view;
      EpoxyRecyclerView ervRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ervRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_no_equipment;
      TextView tvNoEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvNoEquipment == null) {
        break missingId;
      }

      return new FragmentAsbDashboardDeviceListBinding(rootView, btnAddEquipment, ervRecyclerView,
          tvNoEquipment);
    }
    // id still holds the required view that failed, and getResourceName renders it as
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

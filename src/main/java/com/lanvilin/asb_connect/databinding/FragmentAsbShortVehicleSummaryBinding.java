/*
 * Binds the short vehicle summary layout, whose root is a LinearLayoutCompat, to typed fields.
 * bind finds one image, one text view and three included items by ID. It wraps each included
 * item's view in its own ItemAsbVehicleSummaryBinding through that class's bind, and throws on the
 * first missing view. The inflate methods inflate the layout and hand its root to bind. Every
 * lookup is null-checked, so a successful bind leaves no field null.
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

public final class FragmentAsbShortVehicleSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imImplementParams;

  /**
   * One nested binding per included item, each built from the view found under its own ID. That
   * item's views are reached through the nested binding.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelAngle;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelBase;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWidth;

  @NonNull
  public final TextView tvMeasurements;

  private FragmentAsbShortVehicleSummaryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imImplementParams,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelAngle,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelBase,
      @NonNull ItemAsbVehicleSummaryBinding itemWidth, @NonNull TextView tvMeasurements) {
    this.rootView = rootView;
    this.imImplementParams = imImplementParams;
    this.itemWheelAngle = itemWheelAngle;
    this.itemWheelBase = itemWheelBase;
    this.itemWidth = itemWidth;
    this.tvMeasurements = tvMeasurements;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbShortVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbShortVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflated root, not the parent, comes back for bind. Attaching is
    // done by addView just below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_short_vehicle_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbShortVehicleSummaryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with its ID in "id".
    int id;
    missingId: {
      id = R.id.im_implement_params;
      AppCompatImageView imImplementParams = ViewBindings.findChildViewById(rootView, id);
      if (imImplementParams == null) {
        break missingId;
      }

      id = R.id.item_wheel_angle;
      // Looked up as a plain View and checked for null first, so ItemAsbVehicleSummaryBinding.bind
      // is never given null.
      View itemWheelAngle = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelAngle == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates from here unchanged, before later
      // IDs such as item_wheel_base are looked up.
      ItemAsbVehicleSummaryBinding binding_itemWheelAngle = ItemAsbVehicleSummaryBinding.bind(itemWheelAngle);

      id = R.id.item_wheel_base;
      View itemWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelBase == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemWheelBase = ItemAsbVehicleSummaryBinding.bind(itemWheelBase);

      id = R.id.item_width;
      View itemWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemWidth = ItemAsbVehicleSummaryBinding.bind(itemWidth);

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
        break missingId;
      }

      // The cast assumes a LinearLayoutCompat root. Any other root type throws ClassCastException
      // here, even after all lookups have succeeded.
      return new FragmentAsbShortVehicleSummaryBinding((LinearLayoutCompat) rootView,
          imImplementParams, binding_itemWheelAngle, binding_itemWheelBase, binding_itemWidth,
          tvMeasurements);
    }
    // Reports the first required ID not found in lookup order, e.g. "Missing required view with
    // ID: com.lanvilin.asb_connect:id/item_width".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

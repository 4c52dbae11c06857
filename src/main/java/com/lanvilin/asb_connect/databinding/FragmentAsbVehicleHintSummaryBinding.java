/*
 * Binds the summary hint screen: a ScrollView whose content is six included summary rows plus a
 * measurements TextView. inflate builds the view tree, and bind resolves each row by id and wraps
 * it in its own ItemAsbVehicleSummaryBinding. Callers reach a row's inner views through the
 * matching field. Lookups happen in a fixed order, and the first missing id stops construction
 * with a NullPointerException naming it, so a returned binding has every field set.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleHintSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding over the row included under item_coverage_width; each other item field follows
   * the same pattern for its own row.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemCoverageWidth;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemFrontBackOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemLeftRightOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemPositionHeight;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelAngle;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelBase;

  /**
   * Plain TextView found directly under the root, not part of any included row.
   */
  @NonNull
  public final TextView tvMeasurements;

  private FragmentAsbVehicleHintSummaryBinding(@NonNull ScrollView rootView,
      @NonNull ItemAsbVehicleSummaryBinding itemCoverageWidth,
      @NonNull ItemAsbVehicleSummaryBinding itemFrontBackOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemLeftRightOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemPositionHeight,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelAngle,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelBase, @NonNull TextView tvMeasurements) {
    this.rootView = rootView;
    this.itemCoverageWidth = itemCoverageWidth;
    this.itemFrontBackOffset = itemFrontBackOffset;
    this.itemLeftRightOffset = itemLeftRightOffset;
    this.itemPositionHeight = itemPositionHeight;
    this.itemWheelAngle = itemWheelAngle;
    this.itemWheelBase = itemWheelBase;
    this.tvMeasurements = tvMeasurements;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleHintSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleHintSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's ScrollView, not the parent. The
    // parent is used only to build the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint_summary, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleHintSummaryBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips construction and goes to the error path. Normal completion always leaves
    // through the return at the end of the block.
    missingId: {
      id = R.id.item_coverage_width;
      // Each row is found as a plain View and null-checked before being wrapped, so
      // ItemAsbVehicleSummaryBinding.bind never receives null.
      View itemCoverageWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemCoverageWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemCoverageWidth = ItemAsbVehicleSummaryBinding.bind(itemCoverageWidth);

      id = R.id.item_front_back_offset;
      View itemFrontBackOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemFrontBackOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemFrontBackOffset = ItemAsbVehicleSummaryBinding.bind(itemFrontBackOffset);

      id = R.id.item_left_right_offset;
      View itemLeftRightOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemLeftRightOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemLeftRightOffset = ItemAsbVehicleSummaryBinding.bind(itemLeftRightOffset);

      id = R.id.item_position_height;
      View itemPositionHeight = ViewBindings.findChildViewById(rootView, id);
      if (itemPositionHeight == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemPositionHeight = ItemAsbVehicleSummaryBinding.bind(itemPositionHeight);

      // The id item_wheel_angle is also bound in the measurements edit screen, but here it is
      // wrapped as a summary row, not an edit row.
      id = R.id.item_wheel_angle;
      View itemWheelAngle = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelAngle == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemWheelAngle = ItemAsbVehicleSummaryBinding.bind(itemWheelAngle);

      id = R.id.item_wheel_base;
      View itemWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelBase == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemWheelBase = ItemAsbVehicleSummaryBinding.bind(itemWheelBase);

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other type fails with
      // ClassCastException.
      return new FragmentAsbVehicleHintSummaryBinding((ScrollView) rootView, binditemCoverageWidth,
          binditemFrontBackOffset, binditemLeftRightOffset, binditemPositionHeight,
          binditemWheelAngle, binditemWheelBase, tvMeasurements);
    }
    // getResourceName turns the integer id into its package:type/entry form so the message names
    // the layout view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

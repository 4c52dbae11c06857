/*
 * Holds typed references to the views of the vehicle measurements edit screen, so code can reach
 * them without repeated lookups. An instance comes either from an inflate method, which inflates
 * the layout and passes its root to bind, or from calling bind directly on an already inflated
 * root. bind finds each child by id and wraps each of the eight included item rows in a nested
 * ItemAsbVehicleEditBinding. It then hands everything to the private constructor. If a required
 * view is missing it throws NullPointerException naming that id, so a returned binding has every
 * @NonNull field set.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;

/**
 * Every field is final and set once in the constructor, so the binding reflects the view tree as
 * it stood when bind ran and never refreshes.
 */
public final class FragmentAsbVehicleEditMeasurementsBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayoutCompat in bind and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ScrollView clItemsLayout;

  /**
   * Left null when the inflated layout has no cl_main_layout, so any code using it must check for
   * null first.
   */
  @Nullable
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final AppCompatImageView imCenter;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * Nested binding over the included row found under item_distance; it gives access to that row's
   * own child views, and the other item fields below work the same way for their rows.
   */
  @NonNull
  public final ItemAsbVehicleEditBinding itemDistance;

  @NonNull
  public final ItemAsbVehicleEditBinding itemNumberOfSections;

  @NonNull
  public final ItemAsbVehicleEditBinding itemOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemOverlapOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemPassWidth;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWheelAngle;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWheelBase;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWorkWidth;

  /**
   * Null when the inflated layout lacks miv_measurements_keyboard, so every use must be guarded by
   * a null check.
   */
  @Nullable
  public final MeasurementsInputView mivMeasurementsKeyboard;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final TextView tvMeasurements;

  @NonNull
  public final AppCompatTextView tvRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentAsbVehicleEditMeasurementsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ScrollView clItemsLayout, @Nullable LinearLayoutCompat clMainLayout,
      @NonNull AppCompatImageView imCenter, @NonNull AppCompatImageView imVehicleParams,
      @NonNull ItemAsbVehicleEditBinding itemDistance,
      @NonNull ItemAsbVehicleEditBinding itemNumberOfSections,
      @NonNull ItemAsbVehicleEditBinding itemOffset,
      @NonNull ItemAsbVehicleEditBinding itemOverlapOffset,
      @NonNull ItemAsbVehicleEditBinding itemPassWidth,
      @NonNull ItemAsbVehicleEditBinding itemWheelAngle,
      @NonNull ItemAsbVehicleEditBinding itemWheelBase,
      @NonNull ItemAsbVehicleEditBinding itemWorkWidth,
      @Nullable MeasurementsInputView mivMeasurementsKeyboard, @NonNull AppCompatTextView tvLeft,
      @NonNull TextView tvMeasurements, @NonNull AppCompatTextView tvRight,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clItemsLayout = clItemsLayout;
    this.clMainLayout = clMainLayout;
    this.imCenter = imCenter;
    this.imVehicleParams = imVehicleParams;
    this.itemDistance = itemDistance;
    this.itemNumberOfSections = itemNumberOfSections;
    this.itemOffset = itemOffset;
    this.itemOverlapOffset = itemOverlapOffset;
    this.itemPassWidth = itemPassWidth;
    this.itemWheelAngle = itemWheelAngle;
    this.itemWheelBase = itemWheelBase;
    this.itemWorkWidth = itemWorkWidth;
    this.mivMeasurementsKeyboard = mivMeasurementsKeyboard;
    this.tvLeft = tvLeft;
    this.tvMeasurements = tvMeasurements;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the exact root view that bind received, not a copy or a child of it.
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleEditMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, because with true the inflater would
    // return the parent instead of the layout root. The parent only supplies layout parameters
    // here, and attaching is done separately below so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_measurements, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditMeasurementsBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each required lookup breaks out of this labelled block on null, which skips construction and
    // goes to the error path after the block. Reaching the return inside means every required view
    // exists.
    missingId: {
      // Lookups run in a fixed order and stop at the first missing required view. If both tv_left
      // and tv_title were absent, only tv_left would be reported.
      id = R.id.cl_items_layout;
      ScrollView clItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clItemsLayout == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      id = R.id.cl_main_layout;
      LinearLayoutCompat clMainLayout = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.item_distance;
      // The included row is first located as a plain View. Only after the null check is it wrapped
      // by ItemAsbVehicleEditBinding.bind, so that call never gets null. The same two steps repeat
      // for the other seven rows.
      View itemDistance = ViewBindings.findChildViewById(rootView, id);
      if (itemDistance == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemDistance = ItemAsbVehicleEditBinding.bind(itemDistance);

      id = R.id.item_number_of_sections;
      View itemNumberOfSections = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberOfSections == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemNumberOfSections = ItemAsbVehicleEditBinding.bind(itemNumberOfSections);

      id = R.id.item_offset;
      View itemOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOffset == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemOffset = ItemAsbVehicleEditBinding.bind(itemOffset);

      id = R.id.item_overlap_offset;
      View itemOverlapOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOverlapOffset == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemOverlapOffset = ItemAsbVehicleEditBinding.bind(itemOverlapOffset);

      id = R.id.item_pass_width;
      View itemPassWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemPassWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemPassWidth = ItemAsbVehicleEditBinding.bind(itemPassWidth);

      id = R.id.item_wheel_angle;
      View itemWheelAngle = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelAngle == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemWheelAngle = ItemAsbVehicleEditBinding.bind(itemWheelAngle);

      id = R.id.item_wheel_base;
      View itemWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelBase == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemWheelBase = ItemAsbVehicleEditBinding.bind(itemWheelBase);

      id = R.id.item_work_width;
      View itemWorkWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemWorkWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemWorkWidth = ItemAsbVehicleEditBinding.bind(itemWorkWidth);

      // Optional view: may be absent in some layout variants
      id = R.id.miv_measurements_keyboard;
      MeasurementsInputView mivMeasurementsKeyboard = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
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

      // The cast assumes the layout root is a LinearLayoutCompat; any other root type fails here
      // with ClassCastException rather than with the missing-view error.
      return new FragmentAsbVehicleEditMeasurementsBinding((LinearLayoutCompat) rootView,
          clItemsLayout, clMainLayout, imCenter, imVehicleParams, binditemDistance,
          binditemNumberOfSections, binditemOffset, binditemOverlapOffset, binditemPassWidth,
          binditemWheelAngle, binditemWheelBase, binditemWorkWidth, mivMeasurementsKeyboard, tvLeft,
          tvMeasurements, tvRight, tvTitle);
    }
    // Converts the numeric id into its resource name in package:type/entry form, for example
    // com.lanvilin.asb_connect:id/tv_title when the title is missing, so the message identifies
    // the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

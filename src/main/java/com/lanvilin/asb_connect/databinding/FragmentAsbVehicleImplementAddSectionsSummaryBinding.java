/*
 * Wraps the inflated summary layout for an implement with sections and keeps typed references to
 * its views, so callers avoid repeated id lookups. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind finds each child by id, wraps each of the six summary
 * rows in its own ItemAsbVehicleSummaryBinding, and hands everything to the private constructor.
 * Views marked @Nullable may be absent and are stored as null. Any other absent view makes bind
 * throw, so a binding that exists always has those views set.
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
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleImplementAddSectionsSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayoutCompat there, so the
   * layout's top element must be of that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final FAQItemView faqItem;

  @NonNull
  public final AppCompatImageView imImplementParams;

  /**
   * Each summary row field wraps one included row view whose own children were resolved by
   * ItemAsbVehicleSummaryBinding.bind; an exception from that nested bind propagates out of this
   * class's bind.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemDistance;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemHitchType;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemNumberOfSections;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemPathWidth;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWidth;

  @NonNull
  public final TextView tvMeasurements;

  @Nullable
  public final View vSeparator;

  private FragmentAsbVehicleImplementAddSectionsSummaryBinding(
      @NonNull LinearLayoutCompat rootView, @Nullable MaterialButton btnLearnMore,
      @Nullable FAQItemView faqItem, @NonNull AppCompatImageView imImplementParams,
      @NonNull ItemAsbVehicleSummaryBinding itemDistance,
      @NonNull ItemAsbVehicleSummaryBinding itemHitchType,
      @NonNull ItemAsbVehicleSummaryBinding itemNumberOfSections,
      @NonNull ItemAsbVehicleSummaryBinding itemOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemPathWidth,
      @NonNull ItemAsbVehicleSummaryBinding itemWidth, @NonNull TextView tvMeasurements,
      @Nullable View vSeparator) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.faqItem = faqItem;
    this.imImplementParams = imImplementParams;
    this.itemDistance = itemDistance;
    this.itemHitchType = itemHitchType;
    this.itemNumberOfSections = itemNumberOfSections;
    this.itemOffset = itemOffset;
    this.itemPathWidth = itemPathWidth;
    this.itemWidth = itemWidth;
    this.tvMeasurements = tvMeasurements;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout attributes that depend on a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // Attaching is always false here and is done below instead, so the returned root is the
    // layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_sections_summary, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the view is added before bind
      // runs, so it stays attached even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every missing required view jumps out of this labelled block to the single error path below;
    // id always holds the last id tried, so the error can name the view that failed.
    missingId: {
      id = R.id.btn_learn_more;
      // Searches beneath rootView for this id; a null result is allowed here because the button is
      // optional.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.faq_item;
      FAQItemView faqItem = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_implement_params;
      AppCompatImageView imImplementParams = ViewBindings.findChildViewById(rootView, id);
      // First required check: if this image is missing, id still equals R.id.im_implement_params
      // when the block exits, and that id names the view in the error.
      if (imImplementParams == null) {
        break missingId;
      }

      id = R.id.item_distance;
      View itemDistance = ViewBindings.findChildViewById(rootView, id);
      if (itemDistance == null) {
        break missingId;
      }
      // The row is bound only after its null check, because the nested bind needs the included
      // view itself.
      ItemAsbVehicleSummaryBinding binding_itemDistance = ItemAsbVehicleSummaryBinding.bind(itemDistance);

      id = R.id.item_hitch_type;
      View itemHitchType = ViewBindings.findChildViewById(rootView, id);
      if (itemHitchType == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemHitchType = ItemAsbVehicleSummaryBinding.bind(itemHitchType);

      id = R.id.item_number_of_sections;
      View itemNumberOfSections = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberOfSections == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemNumberOfSections = ItemAsbVehicleSummaryBinding.bind(itemNumberOfSections);

      id = R.id.item_offset;
      View itemOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemOffset = ItemAsbVehicleSummaryBinding.bind(itemOffset);

      id = R.id.item_path_width;
      View itemPathWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemPathWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemPathWidth = ItemAsbVehicleSummaryBinding.bind(itemPathWidth);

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

      id = R.id.v_separator;
      // Optional like the button and FAQ item, so no break follows this lookup.
      View vSeparator = ViewBindings.findChildViewById(rootView, id);

      // The cast assumes the layout's top element is a LinearLayoutCompat; any other root type
      // raises ClassCastException here instead of the missing-view error.
      return new FragmentAsbVehicleImplementAddSectionsSummaryBinding((LinearLayoutCompat) rootView,
          btnLearnMore, faqItem, imImplementParams, binding_itemDistance, binding_itemHitchType,
          binding_itemNumberOfSections, binding_itemOffset, binding_itemPathWidth, binding_itemWidth,
          tvMeasurements, vSeparator);
    }
    // Example: if item_offset is absent, the earlier lookups succeed, id holds R.id.item_offset,
    // and getResourceName turns it into a name of the form package:id/item_offset for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing was dereferenced, so code that handles a
    // missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

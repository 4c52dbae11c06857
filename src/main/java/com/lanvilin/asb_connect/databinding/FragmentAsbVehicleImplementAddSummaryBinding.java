/*
 * Holds typed references to the views of the implement summary layout. These are an image, a
 * measurements label, seven summary rows and a few optional extras. The static inflate methods
 * create the view tree from the layout resource and delegate to bind. bind resolves each view by
 * id in a fixed order and wraps each summary row in an ItemAsbVehicleSummaryBinding. It then calls
 * the private constructor, or throws on the first required view it cannot find. After construction
 * every field is final, so the binding describes one fixed view tree for its whole life.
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

/**
 * getRoot returns a LinearLayoutCompat rather than a plain View, so callers get the root's
 * concrete type without casting.
 */
public final class FragmentAsbVehicleImplementAddSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Optional as well; callers must null-check before attaching listeners or content.
   */
  @Nullable
  public final FAQItemView faqItem;

  @NonNull
  public final AppCompatImageView imImplementParams;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemDistance;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemHitchType;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffset;

  /**
   * This row and the reversible row are required here; bind throws if either is absent.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOverlapOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemPathWidth;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemReversible;

  /**
   * All row fields share one binding type, so each row exposes the same set of child views.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWidth;

  @NonNull
  public final TextView tvMeasurements;

  @Nullable
  public final View vSeparator;

  /**
   * Stores the arguments unchanged; the only caller, bind, passes each nested row as an already
   * built binding rather than as a raw view.
   */
  private FragmentAsbVehicleImplementAddSummaryBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable FAQItemView faqItem,
      @NonNull AppCompatImageView imImplementParams,
      @NonNull ItemAsbVehicleSummaryBinding itemDistance,
      @NonNull ItemAsbVehicleSummaryBinding itemHitchType,
      @NonNull ItemAsbVehicleSummaryBinding itemOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemOverlapOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemPathWidth,
      @NonNull ItemAsbVehicleSummaryBinding itemReversible,
      @NonNull ItemAsbVehicleSummaryBinding itemWidth, @NonNull TextView tvMeasurements,
      @Nullable View vSeparator) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.faqItem = faqItem;
    this.imImplementParams = imImplementParams;
    this.itemDistance = itemDistance;
    this.itemHitchType = itemHitchType;
    this.itemOffset = itemOffset;
    this.itemOverlapOffset = itemOverlapOffset;
    this.itemPathWidth = itemPathWidth;
    this.itemReversible = itemReversible;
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
  public static FragmentAsbVehicleImplementAddSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the inflater returns the
    // layout's own root, which bind needs, and not the parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_summary, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException; callers
      // must pass a parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block exits through break only when a required view is missing; a normal pass ends in
    // the return inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.btn_learn_more;
      // Optional lookups such as this one never break, so a missing button only leaves the field
      // null.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.faq_item;
      FAQItemView faqItem = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_implement_params;
      AppCompatImageView imImplementParams = ViewBindings.findChildViewById(rootView, id);
      // Required views are checked in declaration order, so when several are missing the error
      // names the earliest, starting with this image.
      if (imImplementParams == null) {
        break missingId;
      }

      id = R.id.item_distance;
      View itemDistance = ViewBindings.findChildViewById(rootView, id);
      if (itemDistance == null) {
        break missingId;
      }
      // The nested bind resolves the row's own children and can throw its own missing-view error
      // before this method finishes.
      ItemAsbVehicleSummaryBinding binding_itemDistance = ItemAsbVehicleSummaryBinding.bind(itemDistance);

      id = R.id.item_hitch_type;
      View itemHitchType = ViewBindings.findChildViewById(rootView, id);
      if (itemHitchType == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemHitchType = ItemAsbVehicleSummaryBinding.bind(itemHitchType);

      id = R.id.item_offset;
      View itemOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemOffset = ItemAsbVehicleSummaryBinding.bind(itemOffset);

      id = R.id.item_overlap_offset;
      View itemOverlapOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOverlapOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemOverlapOffset = ItemAsbVehicleSummaryBinding.bind(itemOverlapOffset);

      id = R.id.item_path_width;
      View itemPathWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemPathWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binding_itemPathWidth = ItemAsbVehicleSummaryBinding.bind(itemPathWidth);

      id = R.id.item_reversible;
      View itemReversible = ViewBindings.findChildViewById(rootView, id);
      if (itemReversible == null) {
        break missingId;
      }
      // Same pattern as the other rows: null check first, then the nested bind of the included
      // view.
      ItemAsbVehicleSummaryBinding binding_itemReversible = ItemAsbVehicleSummaryBinding.bind(itemReversible);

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
      // The separator is optional, so the lookup is the last step before construction and needs no
      // check.
      View vSeparator = ViewBindings.findChildViewById(rootView, id);

      // Only reached once every required lookup has succeeded; the root cast assumes the layout's
      // top element is a LinearLayoutCompat.
      return new FragmentAsbVehicleImplementAddSummaryBinding((LinearLayoutCompat) rootView,
          btnLearnMore, faqItem, imImplementParams, binding_itemDistance, binding_itemHitchType,
          binding_itemOffset, binding_itemOverlapOffset, binding_itemPathWidth, binding_itemReversible,
          binding_itemWidth, tvMeasurements, vSeparator);
    }
    // id still holds the id that failed; for example, if item_reversible is absent, the message
    // ends with its resource name of the form package:id/item_reversible.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds fragment_asb_child_succes_hint, a ScrollView layout holding four repeated sub-layouts and
 * two TextViews. bind finds the root of each sub-layout by its own id and wraps it right away with
 * ItemAsbChildSuccessHintItemBinding.bind. The four item fields are therefore separate bindings of
 * the same type, one per row. tv_connections is required, while tv_title may be absent and is then
 * stored as null. inflate only produces the tree and leaves every lookup to bind.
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

public final class FragmentAsbChildSuccesHintBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemInternet;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemNtrip;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemPowerWheel;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemSteeringController;

  @NonNull
  public final TextView tvConnections;

  /**
   * tvTitle is the only field here that may be null, so callers must check it before use.
   */
  @Nullable
  public final TextView tvTitle;

  private FragmentAsbChildSuccesHintBinding(@NonNull ScrollView rootView,
      @NonNull ItemAsbChildSuccessHintItemBinding itemInternet,
      @NonNull ItemAsbChildSuccessHintItemBinding itemNtrip,
      @NonNull ItemAsbChildSuccessHintItemBinding itemPowerWheel,
      @NonNull ItemAsbChildSuccessHintItemBinding itemSteeringController,
      @NonNull TextView tvConnections, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.itemInternet = itemInternet;
    this.itemNtrip = itemNtrip;
    this.itemPowerWheel = itemPowerWheel;
    this.itemSteeringController = itemSteeringController;
    this.tvConnections = tvConnections;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildSuccesHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildSuccesHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; a true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_asb_child_succes_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChildSuccesHintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view among the first five lookups breaks out with id set to that view's id, so the
    // first absent one in this order is the one reported.
    missingId: {
      id = R.id.item_internet;
      View itemInternet = ViewBindings.findChildViewById(rootView, id);
      if (itemInternet == null) {
        break missingId;
      }
      // Each sub-layout is wrapped before the next lookup starts, so the item bindings are built
      // in the order internet, ntrip, power wheel, steering controller.
      ItemAsbChildSuccessHintItemBinding binding_itemInternet = ItemAsbChildSuccessHintItemBinding.bind(itemInternet);

      id = R.id.item_ntrip;
      View itemNtrip = ViewBindings.findChildViewById(rootView, id);
      if (itemNtrip == null) {
        break missingId;
      }
      ItemAsbChildSuccessHintItemBinding binding_itemNtrip = ItemAsbChildSuccessHintItemBinding.bind(itemNtrip);

      id = R.id.item_power_wheel;
      View itemPowerWheel = ViewBindings.findChildViewById(rootView, id);
      if (itemPowerWheel == null) {
        break missingId;
      }
      ItemAsbChildSuccessHintItemBinding binding_itemPowerWheel = ItemAsbChildSuccessHintItemBinding.bind(itemPowerWheel);

      id = R.id.item_steering_controller;
      View itemSteeringController = ViewBindings.findChildViewById(rootView, id);
      if (itemSteeringController == null) {
        break missingId;
      }
      ItemAsbChildSuccessHintItemBinding binding_itemSteeringController = ItemAsbChildSuccessHintItemBinding.bind(itemSteeringController);

      id = R.id.tv_connections;
      TextView tvConnections = ViewBindings.findChildViewById(rootView, id);
      if (tvConnections == null) {
        break missingId;
      }

      // No null check follows this lookup, so a missing tv_title does not fail the bind; the null
      // goes straight into the constructor.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      // The cast requires a ScrollView root; any other root type throws a ClassCastException here.
      return new FragmentAsbChildSuccesHintBinding((ScrollView) rootView, binding_itemInternet,
          binding_itemNtrip, binding_itemPowerWheel, binding_itemSteeringController, tvConnections,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the controller-placement layout, which includes two items of the same layout type, one for
 * the bonnet and one for the roof. bind resolves each include by its own id and wraps it in a
 * separate ItemAsbVehicleControllerPlacementBinding, so the two items' views never share fields.
 * The root LinearLayoutCompat also serves as the main container. The learn-more button and the
 * title are optional and may be null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleControllerPlacementBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * This refers to the same object as rootView; bind assigns the cast root here.
   */
  @NonNull
  public final LinearLayoutCompat clMainContainer;

  /**
   * itemBonnet and itemRoof are separate holders of the same type, each scoped to its own include
   * subtree.
   */
  @NonNull
  public final ItemAsbVehicleControllerPlacementBinding itemBonnet;

  @NonNull
  public final ItemAsbVehicleControllerPlacementBinding itemRoof;

  @Nullable
  public final TextView tvTitle;

  private FragmentAsbVehicleControllerPlacementBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull LinearLayoutCompat clMainContainer,
      @NonNull ItemAsbVehicleControllerPlacementBinding itemBonnet,
      @NonNull ItemAsbVehicleControllerPlacementBinding itemRoof, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.itemBonnet = itemBonnet;
    this.itemRoof = itemRoof;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleControllerPlacementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleControllerPlacementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the inflater returns it, using parent only for layout
    // params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_controller_placement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleControllerPlacementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_learn_more;
      // This lookup is optional and has no break, so the first id that can ever appear in the
      // error is item_bonnet.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // The root is reused as the main container without a lookup, so a root of any other type
      // throws ClassCastException.
      LinearLayoutCompat clMainContainer = (LinearLayoutCompat) rootView;

      id = R.id.item_bonnet;
      View itemBonnet = ViewBindings.findChildViewById(rootView, id);
      if (itemBonnet == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives an existing include
      // root.
      ItemAsbVehicleControllerPlacementBinding binding_itemBonnet = ItemAsbVehicleControllerPlacementBinding.bind(itemBonnet);

      id = R.id.item_roof;
      View itemRoof = ViewBindings.findChildViewById(rootView, id);
      if (itemRoof == null) {
        break missingId;
      }
      // This is bound independently of the bonnet item. The same child ids are resolved again, but
      // inside this include's subtree, which gives two distinct holders.
      ItemAsbVehicleControllerPlacementBinding binding_itemRoof = ItemAsbVehicleControllerPlacementBinding.bind(itemRoof);

      id = R.id.tv_title;
      // This lookup is optional, so a missing title leaves tvTitle null.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbVehicleControllerPlacementBinding((LinearLayoutCompat) rootView,
          btnLearnMore, clMainContainer, binding_itemBonnet, binding_itemRoof, tvTitle);
    }
    // This is reached only if item_bonnet or item_roof is missing, and id names the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayoutCompat root holding two included vehicle-type items, each wrapped as an
 * ItemAsbVehicleTypeBinding, and a title. Unlike FragmentAsbVehicleCreateTypeBinding, it has no
 * separate container field and exposes the root only through getRoot.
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

public final class FragmentAsbVehicleCreateTypeShortBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ItemAsbVehicleTypeBinding itemCombine;

  @NonNull
  public final ItemAsbVehicleTypeBinding itemTractor;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes nested bindings that are already built, so the item fields never expose the raw included
   * views.
   */
  private FragmentAsbVehicleCreateTypeShortBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemAsbVehicleTypeBinding itemCombine,
      @NonNull ItemAsbVehicleTypeBinding itemTractor, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemCombine = itemCombine;
    this.itemTractor = itemTractor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the manual addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_type_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeShortBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // Example: if item_tractor is missing, item_combine has already been found and wrapped, but
      // that nested binding is dropped when the throw below runs.
      id = R.id.item_combine;
      View itemCombine = ViewBindings.findChildViewById(rootView, id);
      if (itemCombine == null) {
        break missingId;
      }
      ItemAsbVehicleTypeBinding binditemCombine = ItemAsbVehicleTypeBinding.bind(itemCombine);

      id = R.id.item_tractor;
      View itemTractor = ViewBindings.findChildViewById(rootView, id);
      if (itemTractor == null) {
        break missingId;
      }
      ItemAsbVehicleTypeBinding binditemTractor = ItemAsbVehicleTypeBinding.bind(itemTractor);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is not cast until here, so a root of another type throws ClassCastException only
      // after all three lookups have passed.
      return new FragmentAsbVehicleCreateTypeShortBinding((LinearLayoutCompat) rootView,
          binditemCombine, binditemTractor, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

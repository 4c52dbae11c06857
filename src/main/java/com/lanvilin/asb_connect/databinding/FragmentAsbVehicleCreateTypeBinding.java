/*
 * Binds a layout holding two included vehicle-type items and a title under a LinearLayoutCompat
 * root, and exposes each item as a nested ItemAsbVehicleTypeBinding rather than a raw view.
 * inflate delegates to bind. bind checks the required children in turn and either returns a
 * complete binding or throws naming the first missing id.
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

public final class FragmentAsbVehicleCreateTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat clMainContainer;

  /**
   * Wraps the included view found at item_combine; callers reach its inner views through this
   * nested binding, and itemTractor works the same way for item_tractor.
   */
  @NonNull
  public final ItemAsbVehicleTypeBinding itemCombine;

  @NonNull
  public final ItemAsbVehicleTypeBinding itemTractor;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbVehicleCreateTypeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainContainer,
      @NonNull ItemAsbVehicleTypeBinding itemCombine,
      @NonNull ItemAsbVehicleTypeBinding itemTractor, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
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
  public static FragmentAsbVehicleCreateTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps the parent's layout
    // params and avoids adding the view twice; parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // Not looked up: the root itself serves as the container, so clMainContainer and getRoot()
      // return the same view. A root that is not a LinearLayoutCompat fails here with
      // ClassCastException before any lookup runs.
      LinearLayoutCompat clMainContainer = (LinearLayoutCompat) rootView;

      id = R.id.item_combine;
      View itemCombine = ViewBindings.findChildViewById(rootView, id);
      if (itemCombine == null) {
        break missingId;
      }
      // Only the included view's presence is checked here; resolving the views inside it is left
      // to ItemAsbVehicleTypeBinding.bind.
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

      return new FragmentAsbVehicleCreateTypeBinding((LinearLayoutCompat) rootView, clMainContainer,
          binditemCombine, binditemTractor, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

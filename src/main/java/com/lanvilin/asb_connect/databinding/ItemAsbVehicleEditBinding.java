/*
 * Gives typed access to the views of the item_asb_vehicle_edit layout. Either inflate method
 * builds the tree and passes the root to bind. bind reuses the root as clMainView and looks up
 * three TextViews by id, throwing a NullPointerException that names the first one it cannot find.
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

public final class ItemAsbVehicleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Refers to the same LinearLayoutCompat as rootView, since bind fills both from the root.
   */
  @NonNull
  public final LinearLayoutCompat clMainView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvValue;

  private ItemAsbVehicleEditBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainView, @NonNull TextView tvName,
      @NonNull TextView tvPosition, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.tvName = tvName;
    this.tvPosition = tvPosition;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbVehicleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehicleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated root; parent, when given,
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.item_asb_vehicle_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehicleEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Taken from the root without a lookup, so this view can never be reported missing; a root
      // that is not a LinearLayoutCompat throws ClassCastException instead.
      LinearLayoutCompat clMainView = (LinearLayoutCompat) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; any one absent id skips this return
      // and falls through to the throw.
      return new ItemAsbVehicleEditBinding((LinearLayoutCompat) rootView, clMainView, tvName,
          tvPosition, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

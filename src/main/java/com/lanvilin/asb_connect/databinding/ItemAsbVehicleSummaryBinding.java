/*
 * Gives typed access to the views of the item_asb_vehicle_summary layout. Either inflate method
 * builds the tree and passes the root to bind. bind keeps the root itself as clMainView and finds
 * tv_name, tv_position and tv_value by id in that order, throwing a NullPointerException that
 * names the first absent one.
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

public final class ItemAsbVehicleSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView; bind fills both from the root, so this is public access to what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayoutCompat clMainView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvValue;

  private ItemAsbVehicleSummaryBinding(@NonNull LinearLayoutCompat rootView,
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
  public static ItemAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asb_vehicle_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehicleSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root itself is never reported missing, but a root of another class throws
      // ClassCastException before any lookup runs.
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

      // This is the last check. With tv_name and tv_position present and tv_value absent, id holds
      // R.id.tv_value at the break and the message names it.
      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemAsbVehicleSummaryBinding((LinearLayoutCompat) rootView, clMainView, tvName,
          tvPosition, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

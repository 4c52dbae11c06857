/*
 * Binds the add_poi_bottom_layout layout, exposing two LinearLayout children and a TextView under
 * a LinearLayout root. Inflation always goes through bind, which resolves the three children in
 * declaration order. It returns a binding only when every child is found, otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddPoiBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEnterCoordinate;

  @NonNull
  public final LinearLayout llPutPoiByLocation;

  @NonNull
  public final TextView tvCreatePoi;

  private AddPoiBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEnterCoordinate, @NonNull LinearLayout llPutPoiByLocation,
      @NonNull TextView tvCreatePoi) {
    this.rootView = rootView;
    this.llEnterCoordinate = llEnterCoordinate;
    this.llPutPoiByLocation = llPutPoiByLocation;
    this.tvCreatePoi = tvCreatePoi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPoiBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPoiBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and calling addView afterwards means the returned binding wraps the
    // inflated root, not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.add_poi_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPoiBottomLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if ll_enter_coordinate is found but ll_put_poi_by_location is not, id still holds
    // R.id.ll_put_poi_by_location when the block breaks, and tv_create_poi is never looked up.
    missingId: {
      id = R.id.ll_enter_coordinate;
      LinearLayout llEnterCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (llEnterCoordinate == null) {
        break missingId;
      }

      id = R.id.ll_put_poi_by_location;
      LinearLayout llPutPoiByLocation = ViewBindings.findChildViewById(rootView, id);
      if (llPutPoiByLocation == null) {
        break missingId;
      }

      id = R.id.tv_create_poi;
      TextView tvCreatePoi = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePoi == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null views, which the private
      // constructor relies on, since bind is its only caller.
      return new AddPoiBottomLayoutBinding((LinearLayout) rootView, llEnterCoordinate,
          llPutPoiByLocation, tvCreatePoi);
    }
    // getResourceName converts the id left by the failed lookup into its package:type/entry name,
    // so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

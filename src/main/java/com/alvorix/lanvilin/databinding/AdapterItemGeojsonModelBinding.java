/*
 * Binds one row of the adapter_item_geojson_model layout: a LinearLayout root holding an ImageView
 * and a TextView. Callers either inflate a fresh row or bind an existing root view; both paths
 * check the two children before returning.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AdapterItemGeojsonModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconGeojson;

  @NonNull
  public final TextView tvFileName;

  private AdapterItemGeojsonModelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconGeojson, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.ivIconGeojson = ivIconGeojson;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemGeojsonModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGeojsonModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation, so the returned row keeps the parent's layout
    // params even when it is not attached.
    View root = inflater.inflate(R.layout.adapter_item_geojson_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGeojsonModelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // iv_icon_geojson is checked first, so if both children are missing only its ID is reported.
      id = R.id.iv_icon_geojson;
      ImageView ivIconGeojson = ViewBindings.findChildViewById(rootView, id);
      if (ivIconGeojson == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here; a different root type throws
      // ClassCastException after both lookups succeed.
      return new AdapterItemGeojsonModelBinding((LinearLayout) rootView, ivIconGeojson, tvFileName);
    }
    // getResourceName gives the full package:type/entry name of whichever ID failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

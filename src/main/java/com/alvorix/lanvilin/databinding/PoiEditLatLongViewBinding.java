/*
 * Binds the poi_edit_lat_long_view layout, a LinearLayout holding four TextViews (among them tvLat
 * and tvLon), to final public fields. inflate builds the tree and calls bind, which fetches the
 * four TextViews by ID in order and throws on the first one absent.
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

public final class PoiEditLatLongViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvLat;

  @NonNull
  public final TextView tvLon;

  @NonNull
  public final TextView view3;

  private PoiEditLatLongViewBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull TextView tvLat, @NonNull TextView tvLon, @NonNull TextView view3) {
    this.rootView = rootView;
    this.textView = textView;
    this.tvLat = tvLat;
    this.tvLon = tvLon;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiEditLatLongViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiEditLatLongViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that the result is the inflated LinearLayout,
    // which bind then casts.
    View root = inflater.inflate(R.layout.poi_edit_lat_long_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiEditLatLongViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each of the four views must be a TextView; a different class under one of these IDs throws
      // ClassCastException at the assignment.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_lat;
      TextView tvLat = ViewBindings.findChildViewById(rootView, id);
      if (tvLat == null) {
        break missingId;
      }

      id = R.id.tv_lon;
      TextView tvLon = ViewBindings.findChildViewById(rootView, id);
      if (tvLon == null) {
        break missingId;
      }

      id = R.id.view3;
      TextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Only reached when all four lookups return non-null, so no field of the result is null.
      return new PoiEditLatLongViewBinding((LinearLayout) rootView, textView, tvLat, tvLon, view3);
    }
    // On a miss, for example tv_lon absent, the message ends with the full name of tv_lon, and
    // view3 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

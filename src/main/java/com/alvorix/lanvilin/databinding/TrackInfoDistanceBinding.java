/*
 * Gives typed access to the track_info_distance layout: its LinearLayout root, exposed as
 * llTrackInfo, and the distance TextView inside it. The two inflate overloads inflate the layout
 * and defer to bind for the lookup. bind either returns a complete holder or throws, naming the
 * missing ID.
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

public final class TrackInfoDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsDistance;

  private TrackInfoDistanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTrackInfo, @NonNull TextView trackParamsDistance) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsDistance = trackParamsDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackInfoDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackInfoDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_info_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackInfoDistanceBinding bind(@NonNull View rootView) {
    // No lookup is needed for the root. The cast makes llTrackInfo the same object as rootView,
    // and a root that is not a LinearLayout throws ClassCastException here before any child is
    // searched.
    LinearLayout llTrackInfo = (LinearLayout) rootView;

    int id = R.id.track_params_distance;
    // Only rootView's descendants are searched, so the ID must sit inside the inflated tree rather
    // than on the root itself.
    TextView trackParamsDistance = ViewBindings.findChildViewById(rootView, id);
    if (trackParamsDistance == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new TrackInfoDistanceBinding((LinearLayout) rootView, llTrackInfo,
        trackParamsDistance);
  }
}

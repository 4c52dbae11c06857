/*
 * Binds the track_speed layout: a LinearLayout root and the speed TextView inside it. The inflate
 * overloads inflate the layout, optionally attach it to a parent, and pass the root to bind. bind
 * checks the single required child and builds the immutable holder.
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

public final class TrackSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsSpeed;

  private TrackSpeedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTrackInfo,
      @NonNull TextView trackParamsSpeed) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsSpeed = trackParamsSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackSpeedBinding bind(@NonNull View rootView) {
    // llTrackInfo and the rootView given to the constructor are the same object cast twice.
    // Because the constructor is private and called only from bind, both fields always refer to
    // the root.
    LinearLayout llTrackInfo = (LinearLayout) rootView;

    int id = R.id.track_params_speed;
    TextView trackParamsSpeed = ViewBindings.findChildViewById(rootView, id);
    // Failing here rather than returning null means code using trackParamsSpeed never needs a null
    // check. The message names the ID through getResourceName.
    if (trackParamsSpeed == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new TrackSpeedBinding((LinearLayout) rootView, llTrackInfo, trackParamsSpeed);
  }
}

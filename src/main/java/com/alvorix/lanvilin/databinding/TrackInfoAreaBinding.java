/*
 * Holds typed references into the track_info_area layout. Either inflate overload inflates the
 * layout and passes the result to bind. bind treats the root itself as the llTrackInfo
 * LinearLayout and requires one TextView with ID track_params_area beneath it. Callers therefore
 * get either a ready holder or an exception, never a holder with an empty field.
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

public final class TrackInfoAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsArea;

  private TrackInfoAreaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTrackInfo,
      @NonNull TextView trackParamsArea) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsArea = trackParamsArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackInfoAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackInfoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_info_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackInfoAreaBinding bind(@NonNull View rootView) {
    LinearLayout llTrackInfo = (LinearLayout) rootView;

    int id = R.id.track_params_area;
    TextView trackParamsArea = ViewBindings.findChildViewById(rootView, id);
    // A missing view fails fast with a NullPointerException. Its message carries the full resource
    // name from getResourceName, so in this case it names track_params_area, instead of handing
    // back a holder with a null field.
    if (trackParamsArea == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new TrackInfoAreaBinding((LinearLayout) rootView, llTrackInfo, trackParamsArea);
  }
}

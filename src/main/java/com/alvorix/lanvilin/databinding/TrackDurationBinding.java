/*
 * Binds the views of the track_duration layout into one immutable holder. inflate builds the view
 * tree and hands its root to bind, which casts the root to LinearLayout and finds the required
 * duration TextView under it. The root is stored twice: as the private rootView returned by
 * getRoot, and as the public llTrackInfo.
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

public final class TrackDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsDuration;

  private TrackDurationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTrackInfo,
      @NonNull TextView trackParamsDuration) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsDuration = trackParamsDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are taken from it, while attaching is left
    // to the explicit addView below. With attachToParent true the parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.track_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDurationBinding bind(@NonNull View rootView) {
    LinearLayout llTrackInfo = (LinearLayout) rootView;

    int id = R.id.track_params_duration;
    TextView trackParamsDuration = ViewBindings.findChildViewById(rootView, id);
    if (trackParamsDuration == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new TrackDurationBinding((LinearLayout) rootView, llTrackInfo, trackParamsDuration);
  }
}

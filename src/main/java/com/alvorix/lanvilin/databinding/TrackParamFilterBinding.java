/*
 * Gives typed access to the three TextViews of the track_param_filter layout, whose root is a
 * LinearLayout. inflate inflates the layout, optionally attaches it, and delegates to bind. bind
 * looks up each child by ID in a fixed order. It either builds the holder from all three or
 * throws, naming the first one that is absent.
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

public final class TrackParamFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBipSoundSettings;

  @NonNull
  public final TextView tvGpsSettings;

  @NonNull
  public final TextView tvLowSpeed;

  private TrackParamFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBipSoundSettings, @NonNull TextView tvGpsSettings,
      @NonNull TextView tvLowSpeed) {
    this.rootView = rootView;
    this.tvBipSoundSettings = tvBipSoundSettings;
    this.tvGpsSettings = tvGpsSettings;
    this.tvLowSpeed = tvLowSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackParamFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackParamFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_param_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackParamFilterBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being searched for, so when a lookup fails and control
    // breaks out of the missingId block, the throw below reports that exact ID. For example, if
    // tv_bip_sound_settings is found but tv_gps_settings is not, id equals R.id.tv_gps_settings at
    // the throw, and tv_low_speed is never looked up.
    int id = R.id.tv_bip_sound_settings;
    missingId: {
      TextView tvBipSoundSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvBipSoundSettings == null) {
        break missingId;
      }

      id = R.id.tv_gps_settings;
      TextView tvGpsSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSettings == null) {
        break missingId;
      }

      id = R.id.tv_low_speed;
      TextView tvLowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvLowSpeed == null) {
        break missingId;
      }

      return new TrackParamFilterBinding((LinearLayout) rootView, tvBipSoundSettings, tvGpsSettings,
          tvLowSpeed);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}

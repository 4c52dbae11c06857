/*
 * Wraps the track_param_widget layout. Its LinearLayout root holds two caption TextViews, a value
 * TextView, icon and lock ImageViews, and a plain View with ID track_param_popup_marker. inflate
 * produces the view tree, and bind resolves all six children by ID in one pass, so a holder exists
 * only when every one of them was found. The fields are final and public, letting callers reach
 * the views without further lookups.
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

public final class TrackParamWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trackParamCaption;

  @NonNull
  public final TextView trackParamCaptionSecondary;

  @NonNull
  public final ImageView trackParamIcon;

  @NonNull
  public final ImageView trackParamLock;

  @NonNull
  public final View trackParamPopupMarker;

  @NonNull
  public final TextView trackParamValue;

  private TrackParamWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trackParamCaption, @NonNull TextView trackParamCaptionSecondary,
      @NonNull ImageView trackParamIcon, @NonNull ImageView trackParamLock,
      @NonNull View trackParamPopupMarker, @NonNull TextView trackParamValue) {
    this.rootView = rootView;
    this.trackParamCaption = trackParamCaption;
    this.trackParamCaptionSecondary = trackParamCaptionSecondary;
    this.trackParamIcon = trackParamIcon;
    this.trackParamLock = trackParamLock;
    this.trackParamPopupMarker = trackParamPopupMarker;
    this.trackParamValue = trackParamValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackParamWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackParamWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the parent only supplies layout params. addView runs
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.track_param_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackParamWidgetBinding bind(@NonNull View rootView) {
    // Lookups run in this order: caption, secondary caption, icon, lock, popup marker, value. id
    // is updated before each one, so a break leaves the failing ID in it. If the icon is missing,
    // the error names track_param_icon, and the lock, marker and value are never searched.
    int id = R.id.track_param_caption;
    missingId: {
      TextView trackParamCaption = ViewBindings.findChildViewById(rootView, id);
      if (trackParamCaption == null) {
        break missingId;
      }

      id = R.id.track_param_caption_secondary;
      TextView trackParamCaptionSecondary = ViewBindings.findChildViewById(rootView, id);
      if (trackParamCaptionSecondary == null) {
        break missingId;
      }

      id = R.id.track_param_icon;
      ImageView trackParamIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackParamIcon == null) {
        break missingId;
      }

      id = R.id.track_param_lock;
      ImageView trackParamLock = ViewBindings.findChildViewById(rootView, id);
      if (trackParamLock == null) {
        break missingId;
      }

      id = R.id.track_param_popup_marker;
      // This child is typed as a plain View, so any widget carrying this ID satisfies the lookup.
      View trackParamPopupMarker = ViewBindings.findChildViewById(rootView, id);
      if (trackParamPopupMarker == null) {
        break missingId;
      }

      id = R.id.track_param_value;
      TextView trackParamValue = ViewBindings.findChildViewById(rootView, id);
      if (trackParamValue == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root is cast to LinearLayout here, so a
      // different root type fails with ClassCastException.
      return new TrackParamWidgetBinding((LinearLayout) rootView, trackParamCaption,
          trackParamCaptionSecondary, trackParamIcon, trackParamLock, trackParamPopupMarker,
          trackParamValue);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}

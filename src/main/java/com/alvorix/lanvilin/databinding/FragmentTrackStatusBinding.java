/*
 * Binds the views of the fragment_track_status layout to typed fields. Either inflate overload
 * builds the tree and hands its root to bind. bind looks up eleven required child views and casts
 * the root to LinearLayout. If all are found, they go to the private constructor; otherwise bind
 * throws with the name of the first id not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentTrackStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only holds this ComposeView; nothing here sets its content, so callers must set it
   * before anything appears.
   */
  @NonNull
  public final ComposeView composableLegendWidget;

  @NonNull
  public final ConstraintLayout containerIndicators;

  @NonNull
  public final ConstraintLayout containerProgress;

  /**
   * A custom button class, filled in bind by a generic cast; a view with this id of another class
   * throws ClassCastException there.
   */
  @NonNull
  public final ToggleImageButton ibSwitchButton;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTrackInfo;

  /**
   * Private so that instances come only from bind, which has null-checked every argument; each
   * field is assigned once.
   */
  private FragmentTrackStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composableLegendWidget,
      @NonNull ConstraintLayout containerIndicators,
      @NonNull ConstraintLayout containerProgress, @NonNull ToggleImageButton ibSwitchButton,
      @NonNull ProgressBar pbProgress, @NonNull TextView tvArea, @NonNull TextView tvDistance,
      @NonNull TextView tvDuration, @NonNull TextView tvProgress, @NonNull TextView tvSpeed,
      @NonNull TextView tvTrackInfo) {
    this.rootView = rootView;
    this.composableLegendWidget = composableLegendWidget;
    this.containerIndicators = containerIndicators;
    this.containerProgress = containerProgress;
    this.ibSwitchButton = ibSwitchButton;
    this.pbProgress = pbProgress;
    this.tvArea = tvArea;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.tvSpeed = tvSpeed;
    this.tvTrackInfo = tvTrackInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so that root is the layout's own top view and not the
    // parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_track_status, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackStatusBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so when a break jumps out of this block it identifies
    // exactly the view that was not found.
    missingId: {
      id = R.id.composable_legend_widget;
      ComposeView composableLegendWidget = ViewBindings.findChildViewById(rootView, id);
      if (composableLegendWidget == null) {
        break missingId;
      }

      id = R.id.container_indicators;
      ConstraintLayout containerIndicators = ViewBindings.findChildViewById(rootView, id);
      if (containerIndicators == null) {
        break missingId;
      }

      id = R.id.container_progress;
      ConstraintLayout containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.ib_switch_button;
      // The generic return is cast to ToggleImageButton at this assignment, so a wrong-typed view
      // fails here with ClassCastException rather than as missing.
      ToggleImageButton ibSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (ibSwitchButton == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_track_info;
      TextView tvTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackInfo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven lookups succeed, so a missing child
      // is reported ahead of a wrong root type.
      return new FragmentTrackStatusBinding((LinearLayout) rootView, composableLegendWidget,
          containerIndicators, containerProgress, ibSwitchButton, pbProgress, tvArea, tvDistance,
          tvDuration, tvProgress, tvSpeed, tvTrackInfo);
    }
    // For example, if tv_speed is absent, id still holds R.id.tv_speed and getResourceName gives a
    // name ending in id/tv_speed for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

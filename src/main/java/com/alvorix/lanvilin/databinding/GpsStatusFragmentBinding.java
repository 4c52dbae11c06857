/*
 * Binds the gps_status_fragment layout. bind performs twelve lookups by id, wraps one result in a
 * nested GpsStatusItemBinding, and reuses the LinearLayout root as llGpsStatusRoot, which gives
 * thirteen public references. inflate creates the layout and delegates to bind. bind stops at the
 * first id it cannot find and throws NullPointerException naming it, so the binding is built only
 * when every lookup succeeds.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class GpsStatusFragmentBinding implements ViewBinding {
  /**
   * Same LinearLayout instance as llGpsStatusRoot; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView autosteerTitle;

  @NonNull
  public final ConstraintLayout autosteerWidget;

  @NonNull
  public final FrameLayout flStatusPlaceholder;

  /**
   * Typed as ProviderWidget from another package, so the view with id gps_source must be of that
   * class.
   */
  @NonNull
  public final ProviderWidget gpsSource;

  /**
   * Holds a binding rather than a view. It is built from the view found under
   * included_status_item.
   */
  @NonNull
  public final GpsStatusItemBinding includedStatusItem;

  @NonNull
  public final ImageView ivAutosteer;

  @NonNull
  public final LinearLayout llGpsStatusRoot;

  @NonNull
  public final ProgressBar pbRetry;

  @NonNull
  public final Switch swAutosteerWidget;

  /**
   * Although its name begins with tv, this field's type is MaterialButton, as are tvMyEquipment
   * and tvRetryConnection, so the lookups must find buttons of that class.
   */
  @NonNull
  public final MaterialButton tvDemoTracks;

  @NonNull
  public final TextView tvGpsStatusCaption;

  @NonNull
  public final MaterialButton tvMyEquipment;

  @NonNull
  public final MaterialButton tvRetryConnection;

  private GpsStatusFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autosteerTitle, @NonNull ConstraintLayout autosteerWidget,
      @NonNull FrameLayout flStatusPlaceholder, @NonNull ProviderWidget gpsSource,
      @NonNull GpsStatusItemBinding includedStatusItem, @NonNull ImageView ivAutosteer,
      @NonNull LinearLayout llGpsStatusRoot, @NonNull ProgressBar pbRetry,
      @NonNull Switch swAutosteerWidget, @NonNull MaterialButton tvDemoTracks,
      @NonNull TextView tvGpsStatusCaption, @NonNull MaterialButton tvMyEquipment,
      @NonNull MaterialButton tvRetryConnection) {
    this.rootView = rootView;
    this.autosteerTitle = autosteerTitle;
    this.autosteerWidget = autosteerWidget;
    this.flStatusPlaceholder = flStatusPlaceholder;
    this.gpsSource = gpsSource;
    this.includedStatusItem = includedStatusItem;
    this.ivAutosteer = ivAutosteer;
    this.llGpsStatusRoot = llGpsStatusRoot;
    this.pbRetry = pbRetry;
    this.swAutosteerWidget = swAutosteerWidget;
    this.tvDemoTracks = tvDemoTracks;
    this.tvGpsStatusCaption = tvGpsStatusCaption;
    this.tvMyEquipment = tvMyEquipment;
    this.tvRetryConnection = tvRetryConnection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters during inflation. The root is attached
    // afterwards, and only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.gps_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsStatusFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if pb_retry and tv_demo_tracks are both absent,
    // only pb_retry is reported, because the block is left at the first null.
    missingId: {
      id = R.id.autosteer_title;
      TextView autosteerTitle = ViewBindings.findChildViewById(rootView, id);
      if (autosteerTitle == null) {
        break missingId;
      }

      id = R.id.autosteer_widget;
      ConstraintLayout autosteerWidget = ViewBindings.findChildViewById(rootView, id);
      if (autosteerWidget == null) {
        break missingId;
      }

      id = R.id.fl_status_placeholder;
      FrameLayout flStatusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flStatusPlaceholder == null) {
        break missingId;
      }

      id = R.id.gps_source;
      // The generic result is cast at this assignment, so a view with this id that is not a
      // ProviderWidget throws ClassCastException rather than reaching the missing-id path.
      ProviderWidget gpsSource = ViewBindings.findChildViewById(rootView, id);
      if (gpsSource == null) {
        break missingId;
      }

      id = R.id.included_status_item;
      // Fetched as a plain View because only its presence is checked here. Its contents are
      // resolved by GpsStatusItemBinding.bind on the next line, not by this method.
      View includedStatusItem = ViewBindings.findChildViewById(rootView, id);
      if (includedStatusItem == null) {
        break missingId;
      }
      GpsStatusItemBinding binding_includedStatusItem = GpsStatusItemBinding.bind(includedStatusItem);

      id = R.id.iv_autosteer;
      ImageView ivAutosteer = ViewBindings.findChildViewById(rootView, id);
      if (ivAutosteer == null) {
        break missingId;
      }

      // The root serves as llGpsStatusRoot without any search. If the root is not a LinearLayout,
      // the cast throws ClassCastException even though the earlier lookups succeeded.
      LinearLayout llGpsStatusRoot = (LinearLayout) rootView;

      id = R.id.pb_retry;
      ProgressBar pbRetry = ViewBindings.findChildViewById(rootView, id);
      if (pbRetry == null) {
        break missingId;
      }

      id = R.id.sw_autosteer_widget;
      // This is the platform android.widget.Switch, so the view with this id must be that class or
      // a subclass of it.
      Switch swAutosteerWidget = ViewBindings.findChildViewById(rootView, id);
      if (swAutosteerWidget == null) {
        break missingId;
      }

      id = R.id.tv_demo_tracks;
      MaterialButton tvDemoTracks = ViewBindings.findChildViewById(rootView, id);
      if (tvDemoTracks == null) {
        break missingId;
      }

      id = R.id.tv_gps_status_caption;
      TextView tvGpsStatusCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatusCaption == null) {
        break missingId;
      }

      id = R.id.tv_my_equipment;
      MaterialButton tvMyEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvMyEquipment == null) {
        break missingId;
      }

      id = R.id.tv_retry_connection;
      MaterialButton tvRetryConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvRetryConnection == null) {
        break missingId;
      }

      return new GpsStatusFragmentBinding((LinearLayout) rootView, autosteerTitle, autosteerWidget,
          flStatusPlaceholder, gpsSource, binding_includedStatusItem, ivAutosteer, llGpsStatusRoot,
          pbRetry, swAutosteerWidget, tvDemoTracks, tvGpsStatusCaption, tvMyEquipment,
          tvRetryConnection);
    }
    // id holds the last id tried. For example, a missing retry button yields a name ending in
    // id/tv_retry_connection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

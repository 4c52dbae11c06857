/*
 * Binds the task_track_fragment layout: a LinearLayout root with a fullscreen button, a tracks
 * info panel, a MapView, an included map message layout, a progress bar, a RecyclerView, a frame
 * and a progress text. bind resolves eight children in order. For map_message it wraps the found
 * view in a NoInternetMapBinding, so that layout's children are reached through the nested object.
 * A missing view stops binding and raises an exception naming its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.alvorix.lanvilin.R;

public final class TaskTrackFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibFullscreen;

  @NonNull
  public final LinearLayout llTracksInfo;

  @NonNull
  public final MapView map;

  /**
   * Typed as another binding, not a View; callers reach the included layout's children through
   * this object.
   */
  @NonNull
  public final NoInternetMapBinding mapMessage;

  @NonNull
  public final ProgressBar pbField;

  @NonNull
  public final RecyclerView rvTracks;

  @NonNull
  public final FrameLayout trackInfo;

  @NonNull
  public final TextView tvTaskFieldProgress;

  private TaskTrackFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibFullscreen, @NonNull LinearLayout llTracksInfo, @NonNull MapView map,
      @NonNull NoInternetMapBinding mapMessage, @NonNull ProgressBar pbField,
      @NonNull RecyclerView rvTracks, @NonNull FrameLayout trackInfo,
      @NonNull TextView tvTaskFieldProgress) {
    this.rootView = rootView;
    this.ibFullscreen = ibFullscreen;
    this.llTracksInfo = llTracksInfo;
    this.map = map;
    this.mapMessage = mapMessage;
    this.pbField = pbField;
    this.rvTracks = rvTracks;
    this.trackInfo = trackInfo;
    this.tvTaskFieldProgress = tvTaskFieldProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTrackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTrackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params for the root, while false keeps the inflater from
    // adding it; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.task_track_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTrackFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // One labelled block covers all eight lookups, including the nested one, so every miss reports
    // through the same message.
    missingId: {
      id = R.id.ib_fullscreen;
      ImageButton ibFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ibFullscreen == null) {
        break missingId;
      }

      id = R.id.ll_tracks_info;
      LinearLayout llTracksInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTracksInfo == null) {
        break missingId;
      }

      id = R.id.map;
      // The lookup assigns to MapView, so a view of another class under R.id.map throws
      // ClassCastException here instead of taking the missing-id path.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_message;
      // The include's root is first found as a plain View, so if it is absent the shared error
      // names map_message before any nested binding is tried.
      View mapMessage = ViewBindings.findChildViewById(rootView, id);
      if (mapMessage == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Whatever it throws surfaces before
      // pb_field and the later ids are checked.
      NoInternetMapBinding binding_mapMessage = NoInternetMapBinding.bind(mapMessage);

      id = R.id.pb_field;
      ProgressBar pbField = ViewBindings.findChildViewById(rootView, id);
      if (pbField == null) {
        break missingId;
      }

      id = R.id.rv_tracks;
      RecyclerView rvTracks = ViewBindings.findChildViewById(rootView, id);
      if (rvTracks == null) {
        break missingId;
      }

      id = R.id.track_info;
      FrameLayout trackInfo = ViewBindings.findChildViewById(rootView, id);
      if (trackInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_field_progress;
      TextView tvTaskFieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFieldProgress == null) {
        break missingId;
      }

      // The constructor receives binding_mapMessage, not the raw mapMessage view, which is why the
      // field's type is NoInternetMapBinding.
      return new TaskTrackFragmentBinding((LinearLayout) rootView, ibFullscreen, llTracksInfo, map,
          binding_mapMessage, pbField, rvTracks, trackInfo, tvTaskFieldProgress);
    }
    // If rv_tracks is missing, id is R.id.rv_tracks and the message ends with that resource name,
    // for example package:id/rv_tracks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

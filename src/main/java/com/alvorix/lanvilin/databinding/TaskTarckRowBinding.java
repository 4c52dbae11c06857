/*
 * Binds the task_tarck_row layout, whose LinearLayout root holds a preview image, a RelativeLayout
 * row, a LinearLayout row and two text views. inflate always inflates detached and passes the root
 * to bind. bind finds the five children by id and returns them as final public fields. The holder
 * is never changed after construction.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskTarckRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTrackPreview;

  /**
   * Named with an ll prefix but typed RelativeLayout, so the layout must declare a RelativeLayout
   * under ll_track_add_row or bind fails with a cast error.
   */
  @NonNull
  public final RelativeLayout llTrackAddRow;

  @NonNull
  public final LinearLayout llTrackRow;

  @NonNull
  public final TextView tvAddTrack;

  @NonNull
  public final TextView tvAllTracks;

  private TaskTarckRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTrackPreview,
      @NonNull RelativeLayout llTrackAddRow, @NonNull LinearLayout llTrackRow,
      @NonNull TextView tvAddTrack, @NonNull TextView tvAllTracks) {
    this.rootView = rootView;
    this.ivTrackPreview = ivTrackPreview;
    this.llTrackAddRow = llTrackAddRow;
    this.llTrackRow = llTrackRow;
    this.tvAddTrack = tvAddTrack;
    this.tvAllTracks = tvAllTracks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTarckRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate called with a null parent and attachToParent false; the
    // caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTarckRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView below, so bind gets the
    // inflated root itself rather than parent.
    View root = inflater.inflate(R.layout.task_tarck_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTarckRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Each failed lookup leaves id set to the one not found and jumps past the return to the
    // exception.
    missingId: {
      id = R.id.iv_track_preview;
      ImageView ivTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPreview == null) {
        break missingId;
      }

      id = R.id.ll_track_add_row;
      RelativeLayout llTrackAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llTrackAddRow == null) {
        break missingId;
      }

      id = R.id.ll_track_row;
      LinearLayout llTrackRow = ViewBindings.findChildViewById(rootView, id);
      if (llTrackRow == null) {
        break missingId;
      }

      id = R.id.tv_add_track;
      TextView tvAddTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTrack == null) {
        break missingId;
      }

      id = R.id.tv_all_tracks;
      TextView tvAllTracks = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTracks == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field handed to the constructor is
      // non-null.
      return new TaskTarckRowBinding((LinearLayout) rootView, ivTrackPreview, llTrackAddRow,
          llTrackRow, tvAddTrack, tvAllTracks);
    }
    // If tv_add_track is missing, for instance, id is R.id.tv_add_track and the message names that
    // resource in package:id/tv_add_track form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

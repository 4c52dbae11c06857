/*
 * Wraps link_track_to_task_dialog, a LinearLayout with cancel and update buttons and a
 * RecyclerView that lists tracks. Either inflate overload ends in bind. bind looks up the three
 * views in order and returns a binding holding all of them, or throws naming the first absent id.
 * Listeners and adapters are left to the caller; this class only holds the references.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class LinkTrackToTaskDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final RecyclerView rvTracksNoTask;

  private LinkTrackToTaskDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnUpdate, @NonNull RecyclerView rvTracksNoTask) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.rvTracksNoTask = rvTracksNoTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkTrackToTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root has no layout parameters from a parent; use the
    // three-argument overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkTrackToTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_track_to_task_dialog, parent, false);
    // Attaching after inflation, instead of through the inflater, keeps the inflated view as the
    // layout's own root rather than the parent. parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkTrackToTaskDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if btn_cancel is present but btn_update is missing, id is left at btn_update
    // and the RecyclerView is never looked up.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.rv_tracks_no_task;
      RecyclerView rvTracksNoTask = ViewBindings.findChildViewById(rootView, id);
      if (rvTracksNoTask == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new LinkTrackToTaskDialogBinding((LinearLayout) rootView, btnCancel, btnUpdate,
          rvTracksNoTask);
    }
    // Produces a name such as "com.alvorix.lanvilin:id/rv_tracks_no_task" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

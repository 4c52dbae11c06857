/*
 * Binds task_track_row_n, whose root LinearLayout is itself exposed as cvTrackRow alongside a menu
 * icon, a preview image, an inner LinearLayout, two text views and a splitter view. bind takes the
 * root directly for cvTrackRow and then resolves six children by id. The resulting holder's fields
 * all point into the same inflated tree.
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

public final class TaskTrackRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root here, so getRoot() and cvTrackRow return one
   * view.
   */
  @NonNull
  public final LinearLayout cvTrackRow;

  @NonNull
  public final ImageView ivTaskTrackMenu;

  @NonNull
  public final ImageView ivTaskTrackPreview;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvTaskTrackInfo;

  @NonNull
  public final TextView tvTaskTrackName;

  /**
   * Typed as plain View, so any view class declared under v_splitter binds without a cast failure.
   */
  @NonNull
  public final View vSplitter;

  private TaskTrackRowNBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cvTrackRow,
      @NonNull ImageView ivTaskTrackMenu, @NonNull ImageView ivTaskTrackPreview,
      @NonNull LinearLayout linearLayout7, @NonNull TextView tvTaskTrackInfo,
      @NonNull TextView tvTaskTrackName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cvTrackRow = cvTrackRow;
    this.ivTaskTrackMenu = ivTaskTrackMenu;
    this.ivTaskTrackPreview = ivTaskTrackPreview;
    this.linearLayout7 = linearLayout7;
    this.tvTaskTrackInfo = tvTaskTrackInfo;
    this.tvTaskTrackName = tvTaskTrackName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTrackRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTrackRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added only on request, so bind always receives the row's own
    // root.
    View root = inflater.inflate(R.layout.task_track_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTrackRowNBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // findChildViewById looks only below rootView, so the root is taken directly. The cast runs
      // before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // rather than the missing-id error.
      LinearLayout cvTrackRow = (LinearLayout) rootView;
      id = R.id.iv_task_track_menu;
      ImageView ivTaskTrackMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskTrackMenu == null) {
        break missingId;
      }

      id = R.id.iv_task_track_preview;
      ImageView ivTaskTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskTrackPreview == null) {
        break missingId;
      }

      // linearLayout7 is looked up like the other children; if absent, the error names
      // linearLayout7 and the text views after it are never checked.
      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_task_track_info;
      TextView tvTaskTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTrackInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_track_name;
      TextView tvTaskTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTrackName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // rootView and cvTrackRow are passed as the same object, once as the root and once as a
      // named field.
      return new TaskTrackRowNBinding((LinearLayout) rootView, cvTrackRow, ivTaskTrackMenu,
          ivTaskTrackPreview, linearLayout7, tvTaskTrackInfo, tvTaskTrackName, vSplitter);
    }
    // If tv_task_track_name is missing, id holds R.id.tv_task_track_name and the message ends with
    // that name in package:id/tv_task_track_name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

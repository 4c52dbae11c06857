/*
 * Holds the views of the task_tab_fragment layout: a FrameLayout root with an importing panel, a
 * circular progress indicator and its text, a TabLayout and a ViewPager. Callers call inflate, or
 * bind on an already inflated view. bind checks all five children in a fixed order and either
 * returns a holder whose fields are all non-null or throws naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.alvorix.lanvilin.R;

public final class TaskTabFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat llImporting;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView progressBarText;

  /**
   * This field holds a TabLayout, not a TextView; its type is set by the view the layout declares
   * under tv_task_by_status.
   */
  @NonNull
  public final TabLayout tvTaskByStatus;

  @NonNull
  public final ViewPager vpTaskByStatus;

  private TaskTabFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat llImporting, @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView progressBarText, @NonNull TabLayout tvTaskByStatus,
      @NonNull ViewPager vpTaskByStatus) {
    this.rootView = rootView;
    this.llImporting = llImporting;
    this.progressBar = progressBar;
    this.progressBarText = progressBarText;
    this.tvTaskByStatus = tvTaskByStatus;
    this.vpTaskByStatus = vpTaskByStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added afterwards if requested, so bind sees the
    // same root whether or not it was attached.
    View root = inflater.inflate(R.layout.task_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTabFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Lookups run in field order and the first null ends the scan, so later ids are never checked
    // and a failure reports only one missing view.
    missingId: {
      id = R.id.ll_importing;
      LinearLayoutCompat llImporting = ViewBindings.findChildViewById(rootView, id);
      if (llImporting == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // findChildViewById is generic and takes its type from this local variable. A view with this
      // id but of another class fails at this assignment with ClassCastException rather than
      // returning null.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_text;
      TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.tv_task_by_status;
      TabLayout tvTaskByStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskByStatus == null) {
        break missingId;
      }

      id = R.id.vp_task_by_status;
      ViewPager vpTaskByStatus = ViewBindings.findChildViewById(rootView, id);
      if (vpTaskByStatus == null) {
        break missingId;
      }

      // The root is cast to FrameLayout to match the type that getRoot returns.
      return new TaskTabFragmentBinding((FrameLayout) rootView, llImporting, progressBar,
          progressBarText, tvTaskByStatus, vpTaskByStatus);
    }
    // Turning the numeric id into its resource name makes the message readable, e.g. one ending in
    // id/progress_bar_text when that TextView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

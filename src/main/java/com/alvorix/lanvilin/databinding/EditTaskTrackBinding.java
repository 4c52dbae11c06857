/*
 * Binds the edit_task_track layout: a LinearLayout root holding a LinearLayout and a ViewPager.
 * Inflation and binding both end in bind, which finds the two children by id and throws if either
 * is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alvorix.lanvilin.R;

public final class EditTaskTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTabIndicator;

  @NonNull
  public final ViewPager vpTaskTrack;

  private EditTaskTrackBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTabIndicator, @NonNull ViewPager vpTaskTrack) {
    this.rootView = rootView;
    this.llTabIndicator = llTabIndicator;
    this.vpTaskTrack = vpTaskTrack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with the parent's layout params and is added only if asked.
    // Attaching therefore always happens before binding.
    View root = inflater.inflate(R.layout.edit_task_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskTrackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If ll_tab_indicator is absent, the block exits before vp_task_track is tried. Only the
      // first missing id is reported, even if both are gone.
      id = R.id.ll_tab_indicator;
      LinearLayout llTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llTabIndicator == null) {
        break missingId;
      }

      id = R.id.vp_task_track;
      ViewPager vpTaskTrack = ViewBindings.findChildViewById(rootView, id);
      if (vpTaskTrack == null) {
        break missingId;
      }

      // Both children are passed along with the cast root; nothing about the pager's adapter or
      // pages is configured here.
      return new EditTaskTrackBinding((LinearLayout) rootView, llTabIndicator, vpTaskTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

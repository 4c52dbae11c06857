/*
 * Binds the activity_tasks layout: a CoordinatorLayout root plus nine descendant views, among them
 * widgets from the expandable-FAB and sliding-panel libraries and a TwoThirdsHeightFrameLayout.
 * inflate inflates the layout, optionally adds it to a parent, and hands the root to bind; bind
 * resolves each ID in declaration order and stops at the first one absent from the tree. A missing
 * ID surfaces as a NullPointerException naming the resource, so a layout edit that removes or
 * renames any of these views fails at binding time rather than later at use.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.view.TwoThirdsHeightFrameLayout;
import com.alvorix.lanvilin.R;
import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.ExpandableFabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class ActivityTasksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TwoThirdsHeightFrameLayout bottomSheet;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final ExpandableFabLayout clExpandable;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ExpandableFab fabAddTask;

  @NonNull
  public final ImageButton fabRecord;

  @NonNull
  public final FrameLayout framelayoutBottomSheet;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  /**
   * Private; bind is the only caller, and only after all nine lookups returned non-null.
   */
  private ActivityTasksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TwoThirdsHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
      @NonNull ExpandableFabLayout clExpandable, @NonNull FrameLayout content,
      @NonNull ExpandableFab fabAddTask, @NonNull ImageButton fabRecord,
      @NonNull FrameLayout framelayoutBottomSheet, @NonNull FrameLayout map,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.clExpandable = clExpandable;
    this.content = content;
    this.fabAddTask = fabAddTask;
    this.fabRecord = fabRecord;
    this.framelayoutBottomSheet = framelayoutBottomSheet;
    this.map = map;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the call returns the layout's own root; when
    // attachToParent is true it is added to parent afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTasksBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // findChildViewById takes its result type from this variable, so a view of another class
      // under this ID fails with ClassCastException here rather than returning null.
      TwoThirdsHeightFrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_overlay;
      // Declared as plain View, so any view type with this ID is accepted.
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.cl_expandable;
      ExpandableFabLayout clExpandable = ViewBindings.findChildViewById(rootView, id);
      if (clExpandable == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fab_add_task;
      ExpandableFab fabAddTask = ViewBindings.findChildViewById(rootView, id);
      if (fabAddTask == null) {
        break missingId;
      }

      id = R.id.fab_record;
      ImageButton fabRecord = ViewBindings.findChildViewById(rootView, id);
      if (fabRecord == null) {
        break missingId;
      }

      id = R.id.framelayout_bottom_sheet;
      FrameLayout framelayoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutBottomSheet == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only now, after all lookups; a root of another type
      // throws ClassCastException even though every child was found.
      return new ActivityTasksBinding((CoordinatorLayout) rootView, bottomSheet, bottomSheetOverlay,
          clExpandable, content, fabAddTask, fabRecord, framelayoutBottomSheet, map, slidingLayout);
    }
    // id still holds the last lookup attempted, e.g. R.id.fab_record if fab_add_task was found but
    // fab_record was not, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

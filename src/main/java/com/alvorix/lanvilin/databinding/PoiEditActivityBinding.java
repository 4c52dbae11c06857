/*
 * Binds the poi_edit_activity layout to final public fields. Its FrameLayout root holds a
 * SlidingUpPanelLayout, a TwoThirdsHeightFrameLayout bottom sheet, a plain overlay View and two
 * FrameLayout containers. inflate builds the tree from the layout resource and delegates to bind.
 * bind checks the five IDs in a fixed order and either returns a full instance or throws naming
 * the first ID absent from the tree.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.view.TwoThirdsHeightFrameLayout;
import com.alvorix.lanvilin.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PoiEditActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TwoThirdsHeightFrameLayout bottomSheet;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout geometry;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  private PoiEditActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TwoThirdsHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
      @NonNull FrameLayout content, @NonNull FrameLayout geometry,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.content = content;
    this.geometry = geometry;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, the inflater only borrows parent for layout parameters and returns the
    // inflated FrameLayout, not the parent.
    View root = inflater.inflate(R.layout.poi_edit_activity, parent, false);
    // Attaching afterwards still yields a binding rooted at the inflated layout. A true flag with
    // a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiEditActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // findChildViewById takes its result type from the variable, so a view of another class
      // under this ID fails with ClassCastException rather than the missing-view exception.
      TwoThirdsHeightFrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_overlay;
      // bottomSheetOverlay is kept as a plain View, so any view class is accepted under this ID.
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.geometry;
      FrameLayout geometry = ViewBindings.findChildViewById(rootView, id);
      if (geometry == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      return new PoiEditActivityBinding((FrameLayout) rootView, bottomSheet, bottomSheetOverlay,
          content, geometry, slidingLayout);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

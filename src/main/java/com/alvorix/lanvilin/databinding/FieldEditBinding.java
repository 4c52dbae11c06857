/*
 * Binds the field_edit layout, a FrameLayout root holding six required views, among them a
 * sliding-up panel from the sothree library, a Material floating action button and two view
 * classes from other packages. inflate turns the layout into a view tree and passes its root to
 * bind; bind resolves the six ids in order and returns a holder whose fields all reference views
 * of that tree. A failed lookup stops the search and ends in an exception naming that id.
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

import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryWarningView;
import com.lanvilin.task_manager.view.HalfHeightFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FieldEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HalfHeightFrameLayout bottomSheet;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FloatingActionButton fabSave;

  @NonNull
  public final InvalidFieldGeometryWarningView invalidGeometryWarning;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  private FieldEditBinding(@NonNull FrameLayout rootView,
      @NonNull HalfHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
      @NonNull FrameLayout content, @NonNull FloatingActionButton fabSave,
      @NonNull InvalidFieldGeometryWarningView invalidGeometryWarning,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.content = content;
    this.fabSave = fabSave;
    this.invalidGeometryWarning = invalidGeometryWarning;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the inflater gets no parent to build the root's layout
    // params from, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; the parent, if given, only supplies layout params,
    // and addView below attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.field_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // findChildViewById is generic and the assignment casts its result, so a view with this id
      // but of another class fails with a ClassCastException here rather than returning null.
      HalfHeightFrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_overlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fab_save;
      FloatingActionButton fabSave = ViewBindings.findChildViewById(rootView, id);
      if (fabSave == null) {
        break missingId;
      }

      id = R.id.invalid_geometry_warning;
      InvalidFieldGeometryWarningView invalidGeometryWarning = ViewBindings.findChildViewById(rootView, id);
      if (invalidGeometryWarning == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so none of the holder's fields can be null.
      return new FieldEditBinding((FrameLayout) rootView, bottomSheet, bottomSheetOverlay, content,
          fabSave, invalidGeometryWarning, slidingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

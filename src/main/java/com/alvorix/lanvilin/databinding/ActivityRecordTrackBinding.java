/*
 * Binds the activity_record_track layout, whose DrawerLayout root holds toolbars, frame containers
 * and three included sub-layouts. bind resolves plain views by id, then hands each included view
 * to the nested binding's own bind. As a result, flMain, taskDrawer and toolbarContainer expose
 * typed bindings instead of bare views. inflate builds the tree and delegates to bind, and the
 * private constructor just stores the results.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityRecordTrackBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final LinearLayout bottombar;

  @NonNull
  public final FrameLayout containerSelrivelOffers;

  @NonNull
  public final FrameLayout containerRecentTracks;

  @NonNull
  public final FrameLayout controlsContainer;

  /**
   * This is an included layout, so the field is a nested binding; its own views are reached
   * through flMain's fields rather than here.
   */
  @NonNull
  public final IncBaseFlMainBinding flMain;

  @NonNull
  public final FrameLayout flToastContainer;

  /**
   * Holds the same object as rootView, because bind takes it from the root by a cast rather than a
   * lookup.
   */
  @NonNull
  public final DrawerLayout gpsDrawerLayout;

  @NonNull
  public final FrameLayout overlayContent;

  @NonNull
  public final RelativeLayout taskContainer;

  @NonNull
  public final IncBaseSidebarBinding taskDrawer;

  @NonNull
  public final IncBaseToolbarContainerBinding toolbarContainer;

  private ActivityRecordTrackBinding(@NonNull DrawerLayout rootView,
      @NonNull Toolbar bottomToolbar, @NonNull LinearLayout bottombar,
      @NonNull FrameLayout containerSelrivelOffers,
      @NonNull FrameLayout containerRecentTracks, @NonNull FrameLayout controlsContainer,
      @NonNull IncBaseFlMainBinding flMain, @NonNull FrameLayout flToastContainer,
      @NonNull DrawerLayout gpsDrawerLayout, @NonNull FrameLayout overlayContent,
      @NonNull RelativeLayout taskContainer, @NonNull IncBaseSidebarBinding taskDrawer,
      @NonNull IncBaseToolbarContainerBinding toolbarContainer) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.bottombar = bottombar;
    this.containerSelrivelOffers = containerSelrivelOffers;
    this.containerRecentTracks = containerRecentTracks;
    this.controlsContainer = controlsContainer;
    this.flMain = flMain;
    this.flToastContainer = flToastContainer;
    this.gpsDrawerLayout = gpsDrawerLayout;
    this.overlayContent = overlayContent;
    this.taskContainer = taskContainer;
    this.taskDrawer = taskDrawer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand so the inflater returns the DrawerLayout root rather than
    // parent, which bind needs for its lookups and casts.
    View root = inflater.inflate(R.layout.activity_record_track, parent, false);
    // parent must be non-null when this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordTrackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first missing view. For
    // example, if controls_container is absent, the message names it and fl_main onward are never
    // searched.
    missingId: {
      id = R.id.bottom_toolbar;
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.bottombar;
      LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.container_selrivel_offers;
      FrameLayout containerSelrivelOffers = ViewBindings.findChildViewById(rootView, id);
      if (containerSelrivelOffers == null) {
        break missingId;
      }

      id = R.id.container_recent_tracks;
      FrameLayout containerRecentTracks = ViewBindings.findChildViewById(rootView, id);
      if (containerRecentTracks == null) {
        break missingId;
      }

      id = R.id.controls_container;
      FrameLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.fl_main;
      View flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }
      // The nested bind can throw for views missing inside the included layout, and it does so
      // before the remaining ids here are checked.
      IncBaseFlMainBinding binding_flMain = IncBaseFlMainBinding.bind(flMain);

      id = R.id.fl_toast_container;
      FrameLayout flToastContainer = ViewBindings.findChildViewById(rootView, id);
      if (flToastContainer == null) {
        break missingId;
      }

      // There is no lookup here, so id is not updated and this step cannot break the block; a root
      // that is not a DrawerLayout fails with ClassCastException instead.
      DrawerLayout gpsDrawerLayout = (DrawerLayout) rootView;

      id = R.id.overlay_content;
      FrameLayout overlayContent = ViewBindings.findChildViewById(rootView, id);
      if (overlayContent == null) {
        break missingId;
      }

      id = R.id.task_container;
      RelativeLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.task_drawer;
      View taskDrawer = ViewBindings.findChildViewById(rootView, id);
      if (taskDrawer == null) {
        break missingId;
      }
      // Same pattern as fl_main: the found view becomes the root of an IncBaseSidebarBinding,
      // which resolves its own children.
      IncBaseSidebarBinding binding_taskDrawer = IncBaseSidebarBinding.bind(taskDrawer);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      IncBaseToolbarContainerBinding binding_toolbarContainer = IncBaseToolbarContainerBinding.bind(toolbarContainer);

      // rootView and gpsDrawerLayout are passed as the same DrawerLayout, giving two fields for
      // one view.
      return new ActivityRecordTrackBinding((DrawerLayout) rootView, bottomToolbar, bottombar,
          containerSelrivelOffers, containerRecentTracks, controlsContainer, binding_flMain,
          flToastContainer, gpsDrawerLayout, overlayContent, taskContainer, binding_taskDrawer,
          binding_toolbarContainer);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

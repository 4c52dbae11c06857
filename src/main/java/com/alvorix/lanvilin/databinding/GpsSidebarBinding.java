/*
 * Wraps the gps_sidebar layout so callers get typed references to its views instead of repeated
 * lookups. inflate builds the layout and hands its root to bind, and bind finds each child by id,
 * building the binding only when every one is present. The root must be a DrawerLayout, and
 * gpsDrawerLayout refers to that same root object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GpsSidebarBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout gpsContainer;

  @NonNull
  public final LinearLayout gpsDrawer;

  @NonNull
  public final DrawerLayout gpsDrawerLayout;

  @NonNull
  public final ListView gpsLv;

  @NonNull
  public final View shadow;

  private GpsSidebarBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout gpsContainer, @NonNull LinearLayout gpsDrawer,
      @NonNull DrawerLayout gpsDrawerLayout, @NonNull ListView gpsLv, @NonNull View shadow) {
    this.rootView = rootView;
    this.gpsContainer = gpsContainer;
    this.gpsDrawer = gpsDrawer;
    this.gpsDrawerLayout = gpsDrawerLayout;
    this.gpsLv = gpsLv;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the parent can supply layout parameters
    // while the call still returns the inflated root rather than the parent. The view is added by
    // hand only on request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gps_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSidebarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id holding
    // the first child that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.gps_container;
      RelativeLayout gpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gpsContainer == null) {
        break missingId;
      }

      id = R.id.gps_drawer;
      LinearLayout gpsDrawer = ViewBindings.findChildViewById(rootView, id);
      if (gpsDrawer == null) {
        break missingId;
      }

      // No search is made because the drawer layout is the root itself. A root of another type
      // throws ClassCastException here, after gps_container and gps_drawer have already been
      // found.
      DrawerLayout gpsDrawerLayout = (DrawerLayout) rootView;

      id = R.id.gps_lv;
      ListView gpsLv = ViewBindings.findChildViewById(rootView, id);
      if (gpsLv == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      return new GpsSidebarBinding((DrawerLayout) rootView, gpsContainer, gpsDrawer,
          gpsDrawerLayout, gpsLv, shadow);
    }
    // getResourceName returns a name of the form package:type/entry. For example, when the list
    // view is absent the name ends in id/gps_lv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

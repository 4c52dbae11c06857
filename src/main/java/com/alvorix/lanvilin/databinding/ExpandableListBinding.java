/*
 * Binds the expandable_list layout, a RelativeLayout root with three required children: an
 * ExpandableListView, a FrameLayout and a SwipeRefreshLayout. inflate creates the tree and passes
 * its root to bind, which looks the children up one after another and builds the holder only when
 * all three are found. The first missing child stops the search, and only its id is reported in
 * the thrown exception.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ExpandableListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final FrameLayout flLetsStart;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ExpandableListBinding(@NonNull RelativeLayout rootView, @NonNull ExpandableListView elv,
      @NonNull FrameLayout flLetsStart, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.elv = elv;
    this.flLetsStart = flLetsStart;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // Checks run in the order elv, fl_lets_start, swipe_refresh_layout; each assigns id first, so
    // if both elv and swipe_refresh_layout were absent the message would name only elv.
    missingId: {
      id = R.id.elv;
      ExpandableListView elv = ViewBindings.findChildViewById(rootView, id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.fl_lets_start;
      FrameLayout flLetsStart = ViewBindings.findChildViewById(rootView, id);
      if (flLetsStart == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The lookups do not check the root's type, so a root that is not a RelativeLayout fails
      // here with a ClassCastException even when all three children exist.
      return new ExpandableListBinding((RelativeLayout) rootView, elv, flLetsStart,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

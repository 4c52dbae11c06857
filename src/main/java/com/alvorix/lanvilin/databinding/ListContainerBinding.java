/*
 * Wraps list_container, whose root is a FrameLayout, and exposes a RecyclerView and a
 * SwipeRefreshLayout found beneath it. Inflation goes through bind, which returns only when both
 * views are found and otherwise throws naming the missing one.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ListContainerBinding implements ViewBinding {
  /**
   * This is a FrameLayout, unlike the LinearLayout roots in the other bindings of this package, so
   * getRoot returns that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvEntityList;

  @NonNull
  public final SwipeRefreshLayout splRefresh;

  private ListContainerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvEntityList,
      @NonNull SwipeRefreshLayout splRefresh) {
    this.rootView = rootView;
    this.rvEntityList = rvEntityList;
    this.splRefresh = splRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_container, parent, false);
    // parent must be non-null when attachToParent is true. parent also supplies the layout
    // parameters during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // rv_entity_list is tried before spl_refresh, so if both are missing the message names
    // rv_entity_list.
    missingId: {
      id = R.id.rv_entity_list;
      RecyclerView rvEntityList = ViewBindings.findChildViewById(rootView, id);
      if (rvEntityList == null) {
        break missingId;
      }

      id = R.id.spl_refresh;
      SwipeRefreshLayout splRefresh = ViewBindings.findChildViewById(rootView, id);
      if (splRefresh == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout makes this cast throw ClassCastException.
      return new ListContainerBinding((FrameLayout) rootView, rvEntityList, splRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

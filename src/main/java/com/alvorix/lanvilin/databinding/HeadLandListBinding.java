/*
 * Binds the head_land_list layout, a FrameLayout root with a single RecyclerView, to a typed
 * field. It is obtained through inflate or bind, and bind throws if the list is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class HeadLandListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvHeadlendList;

  private HeadLandListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvHeadlendList) {
    this.rootView = rootView;
    this.rvHeadlendList = rvHeadlendList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadLandListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadLandListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.head_land_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadLandListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // The only lookup, so when this fails the error always names rv_headlend_list.
      id = R.id.rv_headlend_list;
      RecyclerView rvHeadlendList = ViewBindings.findChildViewById(rootView, id);
      if (rvHeadlendList == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookup; a root of another type passes the search and
      // then fails here with a ClassCastException.
      return new HeadLandListBinding((FrameLayout) rootView, rvHeadlendList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the list layout, exposing a ListView, a SwipeRefreshLayout and a header TextView under a
 * LinearLayout root. Both inflate overloads delegate to bind. bind checks the three views in a
 * fixed order and either returns a complete binding or throws naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvList;

  /**
   * Held separately from lvList. The binding does not check how the two are nested, only that both
   * exist under the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvListHeader;

  private ListBinding(@NonNull LinearLayout rootView, @NonNull ListView lvList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvListHeader) {
    this.rootView = rootView;
    this.lvList = lvList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvListHeader = tvListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's own root. Attaching,
    // when requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order checked is lv_list, swipe_refresh_layout, then tv_list_header. For example, when
    // only the header is absent, the message names tv_list_header.
    missingId: {
      id = R.id.lv_list;
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_list_header;
      TextView tvListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvListHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ListBinding((LinearLayout) rootView, lvList, swipeRefreshLayout, tvListHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

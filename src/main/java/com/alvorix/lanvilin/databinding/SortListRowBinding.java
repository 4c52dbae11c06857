/*
 * Binds the sort_list_row layout: a LinearLayout root holding a direction icon, an item name, a
 * sort-type label and a splitter view. inflate produces the tree, and bind collects the four
 * children by id, checking each in turn. llSortRow is taken from the root itself rather than
 * looked up as a separate child. The finished holder exposes every widget as a final field and the
 * root through getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SortListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSortTypeDirection;

  /**
   * Refers to the same LinearLayout object as rootView, so this field and getRoot return one
   * instance.
   */
  @NonNull
  public final LinearLayout llSortRow;

  @NonNull
  public final TextView tvSortItemName;

  @NonNull
  public final TextView tvSortTypeText;

  @NonNull
  public final View vSplitter;

  private SortListRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSortTypeDirection, @NonNull LinearLayout llSortRow,
      @NonNull TextView tvSortItemName, @NonNull TextView tvSortTypeText, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.ivSortTypeDirection = ivSortTypeDirection;
    this.llSortRow = llSortRow;
    this.tvSortItemName = tvSortItemName;
    this.tvSortTypeText = tvSortTypeText;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sort_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_sort_type_direction;
      ImageView ivSortTypeDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivSortTypeDirection == null) {
        break missingId;
      }

      // No search here: ViewBindings.findChildViewById looks only through the root's children, so
      // it could never match the root's own id. The root is therefore used directly, with no null
      // check.
      LinearLayout llSortRow = (LinearLayout) rootView;

      id = R.id.tv_sort_item_name;
      TextView tvSortItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItemName == null) {
        break missingId;
      }

      id = R.id.tv_sort_type_text;
      TextView tvSortTypeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSortTypeText == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // Declared as plain View, so a view of any class carrying this id satisfies the lookup.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new SortListRowBinding((LinearLayout) rootView, ivSortTypeDirection, llSortRow,
          tvSortItemName, tvSortTypeText, vSplitter);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:id/name
    // string for the message, and it throws Resources.NotFoundException if the id has no name in
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

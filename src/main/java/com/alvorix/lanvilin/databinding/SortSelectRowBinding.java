/*
 * Binds sort_select_row, a LinearLayout row with a selection icon and an item name. inflate
 * creates the tree and calls bind. bind looks up the icon, reuses the root as llSortItem, then
 * looks up the name, and throws NullPointerException naming the first id that is not found.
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

public final class SortSelectRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSortIsSelected;

  /**
   * Same object as rootView; it is held twice so the row container has its own named field.
   */
  @NonNull
  public final LinearLayout llSortItem;

  @NonNull
  public final TextView tvSortItemName;

  private SortSelectRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSortIsSelected, @NonNull LinearLayout llSortItem,
      @NonNull TextView tvSortItemName) {
    this.rootView = rootView;
    this.ivSortIsSelected = ivSortIsSelected;
    this.llSortItem = llSortItem;
    this.tvSortItemName = tvSortItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortSelectRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container, so a caller
    // that adds it somewhere later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortSelectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sort_select_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortSelectRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_sort_is_selected;
      ImageView ivSortIsSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSortIsSelected == null) {
        break missingId;
      }

      // The root is used as is, not searched for, because the child search skips the root. This
      // step cannot fail except through the cast.
      LinearLayout llSortItem = (LinearLayout) rootView;

      id = R.id.tv_sort_item_name;
      TextView tvSortItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItemName == null) {
        break missingId;
      }

      return new SortSelectRowBinding((LinearLayout) rootView, ivSortIsSelected, llSortItem,
          tvSortItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of whichever id was current at the break, either
    // iv_sort_is_selected or tv_sort_item_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the gps_sidebar_menu_list_item layout, a LinearLayout row that holds an image view and a
 * text view. inflate creates the row and passes it to bind. bind looks up both children by id and
 * throws NullPointerException naming the first one it cannot find. llSidebarItem is never looked
 * up; it is the root cast to LinearLayout.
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

public final class GpsSidebarMenuListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemImage;

  /**
   * Same object as the root returned by getRoot, so changes to its layout affect the whole row.
   */
  @NonNull
  public final LinearLayout llSidebarItem;

  @NonNull
  public final TextView tvItemText;

  private GpsSidebarMenuListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemImage, @NonNull LinearLayout llSidebarItem,
      @NonNull TextView tvItemText) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.llSidebarItem = llSidebarItem;
    this.tvItemText = tvItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets parent-derived layout parameters apply to the row. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.gps_sidebar_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSidebarMenuListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_item_image;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      // Because this view is taken from the root rather than searched for, it never reaches the
      // missing-id path. A root that is not a LinearLayout throws ClassCastException instead, and
      // that happens only after iv_item_image has been found.
      LinearLayout llSidebarItem = (LinearLayout) rootView;

      id = R.id.tv_item_text;
      TextView tvItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemText == null) {
        break missingId;
      }

      return new GpsSidebarMenuListItemBinding((LinearLayout) rootView, ivItemImage, llSidebarItem,
          tvItemText);
    }
    // id still holds the last id tried, so when only the text view is missing the message names
    // tv_item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

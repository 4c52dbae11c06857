/*
 * Binds a sidebar menu item and exposes an AppCompatImageView, a TextView, a selection indicator
 * View and a LinearLayout, all found below a FrameLayout root. inflate creates the tree and defers
 * to bind. bind breaks out on the first lookup that returns null and throws an exception that
 * names that id. Otherwise it calls the private constructor, so every field of a returned binding
 * is non-null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TmSidebarMenuListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivItemImage;

  @NonNull
  public final LinearLayout llSidebarItem;

  @NonNull
  public final TextView tvItemText;

  @NonNull
  public final View vSelectedIndicator;

  private TmSidebarMenuListItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivItemImage, @NonNull LinearLayout llSidebarItem,
      @NonNull TextView tvItemText, @NonNull View vSelectedIndicator) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.llSidebarItem = llSidebarItem;
    this.tvItemText = tvItemText;
    this.vSelectedIndicator = vSelectedIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation; adding to it is a separate
    // step controlled by the flag.
    View root = inflater.inflate(R.layout.tm_sidebar_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmSidebarMenuListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is declared as AppCompatImageView, so a plain ImageView with this id would fail
      // the assignment with ClassCastException.
      id = R.id.iv_item_image;
      AppCompatImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      // Unlike the root containers in the worker and group rows, llSidebarItem is found by lookup,
      // so it can be missing and is checked like the others.
      id = R.id.ll_sidebar_item;
      LinearLayout llSidebarItem = ViewBindings.findChildViewById(rootView, id);
      if (llSidebarItem == null) {
        break missingId;
      }

      id = R.id.tv_item_text;
      TextView tvItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemText == null) {
        break missingId;
      }

      id = R.id.v_selected_indicator;
      // The indicator is typed only as View, so any view class with this id is accepted.
      View vSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedIndicator == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass; a root of another type throws
      // ClassCastException at this line.
      return new TmSidebarMenuListItemBinding((FrameLayout) rootView, ivItemImage, llSidebarItem,
          tvItemText, vSelectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

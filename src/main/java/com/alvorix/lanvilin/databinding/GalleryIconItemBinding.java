/*
 * Binds the gallery_icon_item layout: a LinearLayout root holding two ImageViews, icon_item and
 * icon_item_delete. inflate creates the view tree and hands it to bind, which looks both children
 * up once and fails fast if either is absent, so a returned binding has all its view references
 * non-null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GalleryIconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconItem;

  @NonNull
  public final ImageView iconItemDelete;

  private GalleryIconItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconItem,
      @NonNull ImageView iconItemDelete) {
    this.rootView = rootView;
    this.iconItem = iconItem;
    this.iconItemDelete = iconItemDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryIconItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID that was not found. For
    // example, if icon_item is found but icon_item_delete is not, the message names
    // icon_item_delete as returned by getResourceName.
    int id;
    missingId: {
      id = R.id.icon_item;
      ImageView iconItem = ViewBindings.findChildViewById(rootView, id);
      if (iconItem == null) {
        break missingId;
      }

      id = R.id.icon_item_delete;
      ImageView iconItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconItemDelete == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GalleryIconItemBinding((LinearLayout) rootView, iconItem, iconItemDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

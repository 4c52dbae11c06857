/*
 * Wraps the pick_dialog_row layout, a LinearLayout row holding an image and a text. The row
 * container is exposed twice, through getRoot and through llPickItem, both the same LinearLayout.
 * bind checks the image, takes the root as the container, then checks the text, and builds a
 * binding only when both children exist.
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

public final class PickDialogRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPickItemImage;

  @NonNull
  public final LinearLayout llPickItem;

  @NonNull
  public final TextView tvPickItemText;

  private PickDialogRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPickItemImage,
      @NonNull LinearLayout llPickItem, @NonNull TextView tvPickItemText) {
    this.rootView = rootView;
    this.ivPickItemImage = ivPickItemImage;
    this.llPickItem = llPickItem;
    this.tvPickItemText = tvPickItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickDialogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickDialogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false in the inflater call; attaching is done by hand, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pick_dialog_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickDialogRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_pick_item_image;
      ImageView ivPickItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPickItemImage == null) {
        break missingId;
      }

      // llPickItem is the root view itself, since a child lookup never matches the root; the cast
      // sits between the two lookups, so a non-LinearLayout root with the image present fails here
      // before tv_pick_item_text is checked.
      LinearLayout llPickItem = (LinearLayout) rootView;

      id = R.id.tv_pick_item_text;
      TextView tvPickItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvPickItemText == null) {
        break missingId;
      }

      return new PickDialogRowBinding((LinearLayout) rootView, ivPickItemImage, llPickItem,
          tvPickItemText);
    }
    // Only a break reaches this point, with id left at the failed lookup, so a missing text view
    // gives a message ending in its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

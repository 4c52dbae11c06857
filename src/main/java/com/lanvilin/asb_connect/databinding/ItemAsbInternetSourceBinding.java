/*
 * Holds typed references to the views of the item_asb_internet_source layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout and delegate to bind. bind resolves the
 * two image views and the title by id under the root, and throws a NullPointerException naming the
 * first one missing. llContainer is never looked up; it is the root view itself.
 */
package com.lanvilin.asb_connect.databinding;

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

import com.lanvilin.asb_connect.R;

public final class ItemAsbInternetSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivInternetSourceCheckedIcon;

  @NonNull
  public final ImageView ivInternetSourceIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvInternetSourceTitle;

  private ItemAsbInternetSourceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivInternetSourceCheckedIcon, @NonNull ImageView ivInternetSourceIcon,
      @NonNull LinearLayout llContainer, @NonNull TextView tvInternetSourceTitle) {
    this.rootView = rootView;
    this.ivInternetSourceCheckedIcon = ivInternetSourceCheckedIcon;
    this.ivInternetSourceIcon = ivInternetSourceIcon;
    this.llContainer = llContainer;
    this.tvInternetSourceTitle = tvInternetSourceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the row comes back unattached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater never attaches, yet a given parent still shapes layout params;
    // addView then attaches only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_asb_internet_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbInternetSourceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out leaves id naming the view that was not
    // found; the checked icon is tried first.
    missingId: {
      id = R.id.iv_internet_source_checked_icon;
      ImageView ivInternetSourceCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInternetSourceCheckedIcon == null) {
        break missingId;
      }

      id = R.id.iv_internet_source_icon;
      ImageView ivInternetSourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInternetSourceIcon == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, between two lookups; it sets no id, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_internet_source_title;
      TextView tvInternetSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInternetSourceTitle == null) {
        break missingId;
      }

      return new ItemAsbInternetSourceBinding((LinearLayout) rootView,
          ivInternetSourceCheckedIcon, ivInternetSourceIcon, llContainer, tvInternetSourceTitle);
    }
    // Only reached via break, with id still holding the value assigned just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

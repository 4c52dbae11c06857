/*
 * Binds the item_asb_common_text_drawable_top layout, a LinearLayoutCompat root with a TextView
 * and a plain View, to final fields. inflate builds the tree, and bind resolves both children or
 * throws naming the first one missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbCommonTextDrawableTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvText;

  /**
   * Typed as plain View, so any widget carrying view_dot satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View viewDot;

  private ItemAsbCommonTextDrawableTopBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvText, @NonNull View viewDot) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbCommonTextDrawableTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbCommonTextDrawableTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies LayoutParams; attaching happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_asb_common_text_drawable_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbCommonTextDrawableTopBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it in the exception.
    int id;
    missingId: {
      // tv_text is checked first, so with both ids absent the exception names tv_text only.
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      return new ItemAsbCommonTextDrawableTopBinding((LinearLayoutCompat) rootView, tvText,
          viewDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

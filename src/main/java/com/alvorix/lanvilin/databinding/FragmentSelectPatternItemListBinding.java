/*
 * Maps one row of the pattern picker in list form, inflated from
 * fragment_select_pattern_item_list, onto typed fields. It carries the same views as the grid
 * cell, plus cvIcon, an inner CardView. The root CardView doubles as LPattern and is taken by a
 * cast. bind then searches for six descendants in a fixed order and reports the first one missing.
 * Both inflate overloads end in bind, so every binding passes the same checks.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentSelectPatternItemListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because the root itself carries this ID.
   */
  @NonNull
  public final CardView LPattern;

  /**
   * A CardView nested inside the root, separate from the root card. It is found by ID like the
   * other children.
   */
  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivIsAvailable;

  @NonNull
  public final TextView title;

  private FragmentSelectPatternItemListBinding(@NonNull CardView rootView,
      @NonNull CardView LPattern, @NonNull CardView cvIcon, @NonNull TextView hint,
      @NonNull ImageView icon, @NonNull ImageView ivInfo, @NonNull ImageView ivIsAvailable,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.LPattern = LPattern;
    this.cvIcon = cvIcon;
    this.hint = hint;
    this.icon = icon;
    this.ivInfo = ivInfo;
    this.ivIsAvailable = ivIsAvailable;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectPatternItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPatternItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next lines, so the returned root is always the row itself and
    // never parent.
    View root = inflater.inflate(R.layout.fragment_select_pattern_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPatternItemListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The root is cast rather than searched because findChildViewById skips the view it starts
      // from. A non-CardView root throws ClassCastException here, before any child is looked up.
      CardView LPattern = (CardView) rootView;

      // The order of these lookups decides which ID is reported when several views are absent. If
      // both cv_icon and hint are missing, only cv_icon is named.
      id = R.id.cv_icon;
      CardView cvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_is_available;
      ImageView ivIsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (ivIsAvailable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast a second time for the private field. It refers to the same object as
      // LPattern.
      return new FragmentSelectPatternItemListBinding((CardView) rootView, LPattern, cvIcon, hint,
          icon, ivInfo, ivIsAvailable, title);
    }
    // Reached only through a break, with id holding the last ID searched. getResourceName yields a
    // name such as one ending in id/cv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

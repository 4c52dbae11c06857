/*
 * Binds the head_land_selection_item layout to typed fields: a ConstraintLayout root with a
 * headland icon, a width image, a menu image and three text views. The inflate overloads produce
 * the view tree and defer to bind. bind checks the six children one after another and stops at the
 * first missing one, so a successful call guarantees all seven fields are non-null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class HeadLandSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, since bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout clHeadlandLayout;

  /**
   * Typed as AppCompatImageView, so the view carrying iv_headland_icon must be that class or a
   * subclass.
   */
  @NonNull
  public final AppCompatImageView ivHeadlandIcon;

  @NonNull
  public final ImageView ivHeadlandWidth;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvAreaWithWidth;

  @NonNull
  public final TextView tvHeadlandDate;

  @NonNull
  public final TextView tvHeadlandInfo;

  private HeadLandSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeadlandLayout, @NonNull AppCompatImageView ivHeadlandIcon,
      @NonNull ImageView ivHeadlandWidth, @NonNull ImageView ivMenu,
      @NonNull TextView tvAreaWithWidth, @NonNull TextView tvHeadlandDate,
      @NonNull TextView tvHeadlandInfo) {
    this.rootView = rootView;
    this.clHeadlandLayout = clHeadlandLayout;
    this.ivHeadlandIcon = ivHeadlandIcon;
    this.ivHeadlandWidth = ivHeadlandWidth;
    this.ivMenu = ivMenu;
    this.tvAreaWithWidth = tvAreaWithWidth;
    this.tvHeadlandDate = tvHeadlandDate;
    this.tvHeadlandInfo = tvHeadlandInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadLandSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadLandSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The optional addView then attaches the
    // inflated root, and this requires parent to be non-null.
    View root = inflater.inflate(R.layout.head_land_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadLandSelectionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException before any missing-ID check.
      ConstraintLayout clHeadlandLayout = (ConstraintLayout) rootView;

      id = R.id.iv_headland_icon;
      // The result of the generic lookup is cast on assignment. A view with this ID that is not an
      // AppCompatImageView throws a ClassCastException here instead of reaching the missing-ID
      // error.
      AppCompatImageView ivHeadlandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadlandIcon == null) {
        break missingId;
      }

      id = R.id.iv_headland_width;
      ImageView ivHeadlandWidth = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadlandWidth == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_area_with_width;
      TextView tvAreaWithWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaWithWidth == null) {
        break missingId;
      }

      id = R.id.tv_headland_date;
      TextView tvHeadlandDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandDate == null) {
        break missingId;
      }

      id = R.id.tv_headland_info;
      TextView tvHeadlandInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandInfo == null) {
        break missingId;
      }

      return new HeadLandSelectionItemBinding((ConstraintLayout) rootView, clHeadlandLayout,
          ivHeadlandIcon, ivHeadlandWidth, ivMenu, tvAreaWithWidth, tvHeadlandDate,
          tvHeadlandInfo);
    }
    // id names the first child in lookup order that was absent. If only tv_headland_date is
    // missing, for example, the message ends with id/tv_headland_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_task_field_map_layer layout, a ConstraintLayout row with an icon, a menu image
 * and three text lines. Both inflate methods create the tree and pass it to bind, and bind also
 * accepts a tree inflated elsewhere. bind reuses the root as clFieldMapLayerLayout, then requires
 * five child ids in order. It builds the object only when all five are found, and otherwise throws
 * a NullPointerException that names the first absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemTaskFieldMapLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled with the root in bind, so this field and getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout clFieldMapLayerLayout;

  /**
   * Typed as the AppCompat class, so the view under this id must be an AppCompatImageView or a
   * subclass of it; a plain ImageView fails the cast in bind.
   */
  @NonNull
  public final AppCompatImageView ivFieldMapLayerIcon;

  @NonNull
  public final AppCompatImageView ivMenu;

  /**
   * Like the other two text fields, this must be an AppCompatTextView at runtime for its
   * assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatTextView tvFieldMapLayerDate;

  @NonNull
  public final AppCompatTextView tvFieldMapLayerInfo;

  @NonNull
  public final AppCompatTextView tvFieldMapLayerName;

  private ItemTaskFieldMapLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFieldMapLayerLayout,
      @NonNull AppCompatImageView ivFieldMapLayerIcon, @NonNull AppCompatImageView ivMenu,
      @NonNull AppCompatTextView tvFieldMapLayerDate,
      @NonNull AppCompatTextView tvFieldMapLayerInfo,
      @NonNull AppCompatTextView tvFieldMapLayerName) {
    this.rootView = rootView;
    this.clFieldMapLayerLayout = clFieldMapLayerLayout;
    this.ivFieldMapLayerIcon = ivFieldMapLayerIcon;
    this.ivMenu = ivMenu;
    this.tvFieldMapLayerDate = tvFieldMapLayerDate;
    this.tvFieldMapLayerInfo = tvFieldMapLayerInfo;
    this.tvFieldMapLayerName = tvFieldMapLayerName;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskFieldMapLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskFieldMapLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the ConstraintLayout itself, which bind casts;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_task_field_map_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskFieldMapLayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another class throws ClassCastException
      // before any id is checked.
      ConstraintLayout clFieldMapLayerLayout = (ConstraintLayout) rootView;

      id = R.id.iv_field_map_layer_icon;
      // The result of findChildViewById is cast at this assignment, so a view with this id that is
      // not AppCompat raises ClassCastException here rather than the missing-view error.
      AppCompatImageView ivFieldMapLayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldMapLayerIcon == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_field_map_layer_date;
      AppCompatTextView tvFieldMapLayerDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldMapLayerDate == null) {
        break missingId;
      }

      id = R.id.tv_field_map_layer_info;
      AppCompatTextView tvFieldMapLayerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldMapLayerInfo == null) {
        break missingId;
      }

      id = R.id.tv_field_map_layer_name;
      AppCompatTextView tvFieldMapLayerName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldMapLayerName == null) {
        break missingId;
      }

      return new ItemTaskFieldMapLayerBinding((ConstraintLayout) rootView, clFieldMapLayerLayout, ivFieldMapLayerIcon, ivMenu, tvFieldMapLayerDate, tvFieldMapLayerInfo, tvFieldMapLayerName);
    }
    // Example: if only tv_field_map_layer_info is absent, the icon, menu and date lookups pass, id
    // ends as R.id.tv_field_map_layer_info, and that name goes into the message.
    // tv_field_map_layer_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_select_field layout: under a ConstraintLayout root it finds a divider View, a map
 * preview ImageView and three TextViews for an area value, a distance and a track item name. Every
 * entry point passes through bind, which looks the five children up one after another and throws
 * before constructing anything if one is missing. A returned binding therefore has all five set.
 * The fields are public and final, letting callers fill the views directly while the references
 * stay fixed.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemSelectFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, since bind looks it up with no narrower type, so any view class under
   * that id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivMapPreview;

  @NonNull
  public final TextView tvAreaCropValue;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvTrackItemName;

  private ItemSelectFieldBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivMapPreview, @NonNull TextView tvAreaCropValue,
      @NonNull TextView tvDistance, @NonNull TextView tvTrackItemName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivMapPreview = ivMapPreview;
    this.tvAreaCropValue = tvAreaCropValue;
    this.tvDistance = tvDistance;
    this.tvTrackItemName = tvTrackItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only informing the layout parameters. attachToParent true
    // then adds it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_select_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectFieldBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_map_preview;
      ImageView ivMapPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPreview == null) {
        break missingId;
      }

      id = R.id.tv_area_crop_value;
      TextView tvAreaCropValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCropValue == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      // This is the fifth and last lookup; reaching the constructor below means the divider,
      // preview, area, distance and name views were all found.
      id = R.id.tv_track_item_name;
      TextView tvTrackItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackItemName == null) {
        break missingId;
      }

      return new ItemSelectFieldBinding((ConstraintLayout) rootView, divider, ivMapPreview,
          tvAreaCropValue, tvDistance, tvTrackItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

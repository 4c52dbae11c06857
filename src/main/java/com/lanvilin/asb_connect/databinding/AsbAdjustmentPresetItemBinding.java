/*
 * Gives typed references to the views of one preset entry from the asb_adjustment_preset_item
 * layout, with a ConstraintLayout as its root. inflate builds the tree and bind fills the fields,
 * throwing a NullPointerException that names the first required id it cannot find. The root also
 * serves as the clAdjustmentPreset field, so that field and getRoot return the same object.
 */
package com.lanvilin.asb_connect.databinding;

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

import com.lanvilin.asb_connect.R;

public final class AsbAdjustmentPresetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout clAdjustmentPreset;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivDeleteAdjustmentPreset;

  @NonNull
  public final TextView tvAsbAdjustPresetName;

  /**
   * Typed as plain View, so the lookup succeeds whatever view class carries this id.
   */
  @NonNull
  public final View vPresetSplitter;

  private AsbAdjustmentPresetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdjustmentPreset, @NonNull ImageView imageView,
      @NonNull ImageView ivDeleteAdjustmentPreset, @NonNull TextView tvAsbAdjustPresetName,
      @NonNull View vPresetSplitter) {
    this.rootView = rootView;
    this.clAdjustmentPreset = clAdjustmentPreset;
    this.imageView = imageView;
    this.ivDeleteAdjustmentPreset = ivDeleteAdjustmentPreset;
    this.tvAsbAdjustPresetName = tvAsbAdjustPresetName;
    this.vPresetSplitter = vPresetSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentPresetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentPresetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is this layout's own root, then attaches by hand if asked,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.asb_adjustment_preset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentPresetItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break reports the id that was not found.
    missingId: {
      // No lookup and no null check: the root cannot be missing, but it must be a ConstraintLayout
      // or this cast throws ClassCastException before any child is checked.
      ConstraintLayout clAdjustmentPreset = (ConstraintLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_delete_adjustment_preset;
      ImageView ivDeleteAdjustmentPreset = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAdjustmentPreset == null) {
        break missingId;
      }

      id = R.id.tv_asb_adjust_preset_name;
      TextView tvAsbAdjustPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvAsbAdjustPresetName == null) {
        break missingId;
      }

      id = R.id.v_preset_splitter;
      View vPresetSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vPresetSplitter == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clAdjustmentPreset.
      return new AsbAdjustmentPresetItemBinding((ConstraintLayout) rootView, clAdjustmentPreset,
          imageView, ivDeleteAdjustmentPreset, tvAsbAdjustPresetName, vPresetSplitter);
    }
    // Reached only through a break, and id still holds the value set just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the crop detail layout as a typed holder of its views: a crop-name text field inside its
 * input layout, a color-select button, a color indicator image, a color label and an optional
 * guideline. Callers either inflate the layout through one of the two inflate methods, both of
 * which end in bind, or call bind on a view they already have. bind looks up each required view
 * under the root and throws as soon as one is missing. Any instance it returns therefore holds
 * every view except possibly the guideline.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class CropDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCropDetailCropName;

  @NonNull
  public final FloatingActionButton fabCropDetailSelectColor;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView ivCropDetailColorIndicator;

  @NonNull
  public final TextInputLayout tilCropDetailCropName;

  @NonNull
  public final TextView tvCropDetailColorLabel;

  private CropDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etCropDetailCropName,
      @NonNull FloatingActionButton fabCropDetailSelectColor, @Nullable Guideline guideline,
      @NonNull ImageView ivCropDetailColorIndicator,
      @NonNull TextInputLayout tilCropDetailCropName, @NonNull TextView tvCropDetailColorLabel) {
    this.rootView = rootView;
    this.etCropDetailCropName = etCropDetailCropName;
    this.fabCropDetailSelectColor = fabCropDetailSelectColor;
    this.guideline = guideline;
    this.ivCropDetailColorIndicator = ivCropDetailColorIndicator;
    this.tilCropDetailCropName = tilCropDetailCropName;
    this.tvCropDetailColorLabel = tvCropDetailColorLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it. Attaching is done
    // by hand below, so with attachToParent true the parent must be non-null or the addView call
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.crop_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource ID in id, so when a check breaks out of this block, id
    // names exactly the view that was missing.
    missingId: {
      id = R.id.et_crop_detail_crop_name;
      EditText etCropDetailCropName = ViewBindings.findChildViewById(rootView, id);
      if (etCropDetailCropName == null) {
        break missingId;
      }

      id = R.id.fab_crop_detail_select_color;
      FloatingActionButton fabCropDetailSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (fabCropDetailSelectColor == null) {
        break missingId;
      }

      // The guideline is optional and may be absent in some layout variants
      id = R.id.guideline;
      // Not null-checked, so a missing guideline yields a null field rather than an exception.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_crop_detail_color_indicator;
      ImageView ivCropDetailColorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivCropDetailColorIndicator == null) {
        break missingId;
      }

      id = R.id.til_crop_detail_crop_name;
      TextInputLayout tilCropDetailCropName = ViewBindings.findChildViewById(rootView, id);
      if (tilCropDetailCropName == null) {
        break missingId;
      }

      id = R.id.tv_crop_detail_color_label;
      TextView tvCropDetailColorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCropDetailColorLabel == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with a
      // ClassCastException.
      return new CropDetailFragmentBinding((ConstraintLayout) rootView, etCropDetailCropName,
          fabCropDetailSelectColor, guideline, ivCropDetailColorIndicator, tilCropDetailCropName,
          tvCropDetailColorLabel);
    }
    // Reached only through a break; the numeric ID is turned into its full resource name so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

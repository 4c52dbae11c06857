/*
 * Holds typed references to the views of the item_asb_machinery_implement layout. That layout is a
 * MaterialCardView with edit and remove buttons, six image views, and title/value text pairs for
 * distance, offset and path width, plus name and implement-type text. The inflate overloads
 * inflate the layout and pass the root to bind, which resolves seventeen child views by id in a
 * fixed order. bind stops at the first absent view with a NullPointerException naming it.
 * rootContainer is not looked up; it is the root card, the same object getRoot returns.
 */
package com.lanvilin.asb_connect.databinding;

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

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbMachineryImplementBinding implements ViewBinding {
  /**
   * Backs getRoot; bind stores this same card again in rootContainer.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final AppCompatImageView imReversible;

  @NonNull
  public final AppCompatImageView imSection;

  @NonNull
  public final ImageView ivCoveredWidth;

  @NonNull
  public final ImageView ivDistance;

  @NonNull
  public final ImageView ivOffset;

  /**
   * Aliases rootView: bind casts the root itself into both fields.
   */
  @NonNull
  public final MaterialCardView rootContainer;

  @NonNull
  public final TextView tvDistanceTitle;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvImplementType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOffsetTitle;

  @NonNull
  public final TextView tvOffsetValue;

  @NonNull
  public final TextView tvPathWidthTitle;

  @NonNull
  public final TextView tvPathWidthValue;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemAsbMachineryImplementBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEdit, @NonNull MaterialButton btnRemove,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView imImage,
      @NonNull AppCompatImageView imReversible, @NonNull AppCompatImageView imSection,
      @NonNull ImageView ivCoveredWidth, @NonNull ImageView ivDistance,
      @NonNull ImageView ivOffset, @NonNull MaterialCardView rootContainer,
      @NonNull TextView tvDistanceTitle, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvImplementType, @NonNull TextView tvName, @NonNull TextView tvOffsetTitle,
      @NonNull TextView tvOffsetValue, @NonNull TextView tvPathWidthTitle,
      @NonNull TextView tvPathWidthValue) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.clContainer = clContainer;
    this.imImage = imImage;
    this.imReversible = imReversible;
    this.imSection = imSection;
    this.ivCoveredWidth = ivCoveredWidth;
    this.ivDistance = ivDistance;
    this.ivOffset = ivOffset;
    this.rootContainer = rootContainer;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvDistanceValue = tvDistanceValue;
    this.tvImplementType = tvImplementType;
    this.tvName = tvName;
    this.tvOffsetTitle = tvOffsetTitle;
    this.tvOffsetValue = tvOffsetValue;
    this.tvPathWidthTitle = tvPathWidthTitle;
    this.tvPathWidthValue = tvPathWidthValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbMachineryImplementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach, returning a detached card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbMachineryImplementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, while a given parent still shapes the
    // root's layout params. Attaching happens below only on request, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_asb_machinery_implement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbMachineryImplementBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the error code after this block, leaving id at the value
    // of the failing lookup. For example, if btn_edit and tv_name are both absent, only btn_edit
    // is reported, because the first break ends the search.
    missingId: {
      id = R.id.btn_edit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.im_reversible;
      AppCompatImageView imReversible = ViewBindings.findChildViewById(rootView, id);
      if (imReversible == null) {
        break missingId;
      }

      id = R.id.im_section;
      AppCompatImageView imSection = ViewBindings.findChildViewById(rootView, id);
      if (imSection == null) {
        break missingId;
      }

      id = R.id.iv_covered_width;
      ImageView ivCoveredWidth = ViewBindings.findChildViewById(rootView, id);
      if (ivCoveredWidth == null) {
        break missingId;
      }

      id = R.id.iv_distance;
      ImageView ivDistance = ViewBindings.findChildViewById(rootView, id);
      if (ivDistance == null) {
        break missingId;
      }

      id = R.id.iv_offset;
      ImageView ivOffset = ViewBindings.findChildViewById(rootView, id);
      if (ivOffset == null) {
        break missingId;
      }

      // Taken from the root by cast instead of lookup, so id is left untouched. A root that is not
      // a MaterialCardView throws ClassCastException here, after the nine lookups before it have
      // already passed.
      MaterialCardView rootContainer = (MaterialCardView) rootView;

      id = R.id.tv_distance_title;
      TextView tvDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_implement_type;
      TextView tvImplementType = ViewBindings.findChildViewById(rootView, id);
      if (tvImplementType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_offset_title;
      TextView tvOffsetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOffsetTitle == null) {
        break missingId;
      }

      id = R.id.tv_offset_value;
      TextView tvOffsetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOffsetValue == null) {
        break missingId;
      }

      id = R.id.tv_path_width_title;
      TextView tvPathWidthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPathWidthTitle == null) {
        break missingId;
      }

      id = R.id.tv_path_width_value;
      TextView tvPathWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPathWidthValue == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it is the same object as rootContainer.
      return new ItemAsbMachineryImplementBinding((MaterialCardView) rootView, btnEdit, btnRemove,
          clContainer, imImage, imReversible, imSection, ivCoveredWidth, ivDistance, ivOffset,
          rootContainer, tvDistanceTitle, tvDistanceValue, tvImplementType, tvName, tvOffsetTitle,
          tvOffsetValue, tvPathWidthTitle, tvPathWidthValue);
    }
    // Reached only through break. For example, if tv_name is absent, the message ends with its
    // full resource name, "com.lanvilin.asb_connect:id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the edittext_decimal_adjust layout: a ConstraintLayout root holding three ImageViews, an
 * EditText, a LinearLayout and two TextViews. bind checks these seven children by id in field
 * order and builds the holder. decimalAdjustLayout is not looked up but is the root itself, so it
 * and getRoot() refer to the same view. Any missing child ends binding with a NullPointerException
 * naming the first id not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EdittextDecimalAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDown;

  @NonNull
  public final ImageView btnUp;

  @NonNull
  public final ConstraintLayout decimalAdjustLayout;

  @NonNull
  public final EditText etParamValue;

  @NonNull
  public final ImageView ivParamImage;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final TextView tvParamDesc;

  @NonNull
  public final TextView tvUnitOfMeasure;

  private EdittextDecimalAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDown, @NonNull ImageView btnUp,
      @NonNull ConstraintLayout decimalAdjustLayout, @NonNull EditText etParamValue,
      @NonNull ImageView ivParamImage, @NonNull LinearLayout linearLayout9,
      @NonNull TextView tvParamDesc, @NonNull TextView tvUnitOfMeasure) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.btnUp = btnUp;
    this.decimalAdjustLayout = decimalAdjustLayout;
    this.etParamValue = etParamValue;
    this.ivParamImage = ivParamImage;
    this.linearLayout9 = linearLayout9;
    this.tvParamDesc = tvParamDesc;
    this.tvUnitOfMeasure = tvUnitOfMeasure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextDecimalAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittextDecimalAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for layout params. Whether the root joins that parent
    // depends solely on attachToParent, which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.edittext_decimal_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittextDecimalAdjustBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_down;
      ImageView btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_up;
      ImageView btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      // Reuses the root instead of searching, so id still holds btn_up here and this step can
      // never send control to the missing-view path. A root of another type throws
      // ClassCastException.
      ConstraintLayout decimalAdjustLayout = (ConstraintLayout) rootView;

      // The remaining five lookups run in order from here. For example, if everything up to
      // iv_param_image is present but linearLayout9 is not, id holds linearLayout9 when the block
      // exits, and that name appears in the message.
      id = R.id.et_param_value;
      EditText etParamValue = ViewBindings.findChildViewById(rootView, id);
      if (etParamValue == null) {
        break missingId;
      }

      id = R.id.iv_param_image;
      ImageView ivParamImage = ViewBindings.findChildViewById(rootView, id);
      if (ivParamImage == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = R.id.tv_param_desc;
      TextView tvParamDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvParamDesc == null) {
        break missingId;
      }

      id = R.id.tv_unit_of_measure;
      TextView tvUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitOfMeasure == null) {
        break missingId;
      }

      return new EdittextDecimalAdjustBinding((ConstraintLayout) rootView, btnDown, btnUp,
          decimalAdjustLayout, etParamValue, ivParamImage, linearLayout9, tvParamDesc,
          tvUnitOfMeasure);
    }
    // Only reachable through a break. getResourceName resolves the numeric id held at that moment
    // into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_precise_calibration layout, a ConstraintLayout root holding four image views and
 * three text views, to typed final fields. Callers either inflate the layout through one of the
 * two inflate overloads or pass an existing view to bind. Both paths end in bind, which looks up
 * each required child by id and throws naming the first one that is missing. A built binding
 * therefore has every field non-null and stays tied to that one view tree.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemPreciseCalibrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of looking up a child, so this
   * field and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView imPrepareTakeWheel;

  @NonNull
  public final AppCompatImageView imResultError;

  @NonNull
  public final AppCompatImageView imResultSuccess;

  @NonNull
  public final AppCompatImageView ivTractor;

  @NonNull
  public final TextView tvPrepareTakeWheel;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedometer;

  private ItemPreciseCalibrationBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView imPrepareTakeWheel, @NonNull AppCompatImageView imResultError, @NonNull AppCompatImageView imResultSuccess, @NonNull AppCompatImageView ivTractor, @NonNull TextView tvPrepareTakeWheel, @NonNull TextView tvSpeed, @NonNull TextView tvSpeedometer) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.imPrepareTakeWheel = imPrepareTakeWheel;
    this.imResultError = imResultError;
    this.imResultSuccess = imResultSuccess;
    this.ivTractor = ivTractor;
    this.tvPrepareTakeWheel = tvPrepareTakeWheel;
    this.tvSpeed = tvSpeed;
    this.tvSpeedometer = tvSpeedometer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreciseCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreciseCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but false stops the inflater
    // from attaching it. Attaching happens only through addView below, when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_precise_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreciseCalibrationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so after a break id still names the view
    // that was not found. For example, if im_result_error is absent, the lookups stop there and
    // the exception names that resource.
    missingId: {
      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here before any child is checked.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.im_prepare_take_wheel;
      AppCompatImageView imPrepareTakeWheel = ViewBindings.findChildViewById(rootView, id);
      if (imPrepareTakeWheel == null) {
        break missingId;
      }

      id = R.id.im_result_error;
      AppCompatImageView imResultError = ViewBindings.findChildViewById(rootView, id);
      if (imResultError == null) {
        break missingId;
      }

      id = R.id.im_result_success;
      AppCompatImageView imResultSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imResultSuccess == null) {
        break missingId;
      }

      id = R.id.iv_tractor;
      AppCompatImageView ivTractor = ViewBindings.findChildViewById(rootView, id);
      if (ivTractor == null) {
        break missingId;
      }

      id = R.id.tv_prepare_take_wheel;
      TextView tvPrepareTakeWheel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrepareTakeWheel == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speedometer;
      TextView tvSpeedometer = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedometer == null) {
        break missingId;
      }

      return new ItemPreciseCalibrationBinding((ConstraintLayout) rootView, clContainer, imPrepareTakeWheel, imResultError, imResultSuccess, ivTractor, tvPrepareTakeWheel, tvSpeed, tvSpeedometer);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

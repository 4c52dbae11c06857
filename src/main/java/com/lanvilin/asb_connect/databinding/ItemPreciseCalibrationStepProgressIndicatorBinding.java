/*
 * Binds the item_precise_calibration_step_progress_indicator layout, whose root is a
 * MaterialCardView, to typed fields for three image views and a title text view. Inflation through
 * either inflate overload ends in bind. bind checks each required child in turn and throws naming
 * the first missing id, so a built binding has every field non-null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanvilin.asb_connect.R;

public final class ItemPreciseCalibrationStepProgressIndicatorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, taken by casting the root rather than by a child lookup.
   */
  @NonNull
  public final MaterialCardView cvContainer;

  @NonNull
  public final AppCompatImageView icFirstIndicator;

  @NonNull
  public final AppCompatImageView icSecondIndicator;

  @NonNull
  public final AppCompatImageView icThirdIndicator;

  @NonNull
  public final TextView tvTitle;

  private ItemPreciseCalibrationStepProgressIndicatorBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cvContainer, @NonNull AppCompatImageView icFirstIndicator, @NonNull AppCompatImageView icSecondIndicator, @NonNull AppCompatImageView icThirdIndicator, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvContainer = cvContainer;
    this.icFirstIndicator = icFirstIndicator;
    this.icSecondIndicator = icSecondIndicator;
    this.icThirdIndicator = icThirdIndicator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreciseCalibrationStepProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreciseCalibrationStepProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means only the addView below attaches the root, and only when attachToParent is true;
    // that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_precise_calibration_step_progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreciseCalibrationStepProgressIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the missing view's id. The checks
    // run first, second and third indicator, then title, and the first absent view is the one
    // reported.
    missingId: {
      // A root that is not a MaterialCardView throws ClassCastException here.
      MaterialCardView cvContainer = (MaterialCardView) rootView;

      id = R.id.ic_first_indicator;
      AppCompatImageView icFirstIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icFirstIndicator == null) {
        break missingId;
      }

      id = R.id.ic_second_indicator;
      AppCompatImageView icSecondIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icSecondIndicator == null) {
        break missingId;
      }

      id = R.id.ic_third_indicator;
      AppCompatImageView icThirdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icThirdIndicator == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemPreciseCalibrationStepProgressIndicatorBinding((MaterialCardView) rootView, cvContainer, icFirstIndicator, icSecondIndicator, icThirdIndicator, tvTitle);
    }
    // The id becomes its resource name for the message; for example, a missing title reports the
    // name of R.id.tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_accuracy_animation layout to typed final fields, so callers can skip repeated
 * view lookups. Both inflate overloads build the view tree and pass it to bind. bind resolves
 * every required child in a fixed order. It then either returns a new holder or throws a
 * NullPointerException naming the first missing view. Nothing here changes after construction.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;

public final class ItemAccuracyAnimationBinding implements ViewBinding {
  /**
   * Same object as clContainer, because bind passes the cast root for both arguments; getRoot and
   * clContainer return one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final LottieAnimationView lvCalibration;

  @NonNull
  public final TextView tvBottomMeasure;

  @NonNull
  public final TextView tvLeftMeasure;

  @NonNull
  public final TextView tvRightMeasure;

  @NonNull
  public final TextView tvTopMeasure;

  private ItemAccuracyAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull LottieAnimationView lvCalibration,
      @NonNull TextView tvBottomMeasure, @NonNull TextView tvLeftMeasure,
      @NonNull TextView tvRightMeasure, @NonNull TextView tvTopMeasure) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.lvCalibration = lvCalibration;
    this.tvBottomMeasure = tvBottomMeasure;
    this.tvLeftMeasure = tvLeftMeasure;
    this.tvRightMeasure = tvRightMeasure;
    this.tvTopMeasure = tvTopMeasure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccuracyAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccuracyAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below; passing parent still lets the inflater build
    // matching LayoutParams. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_accuracy_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccuracyAnimationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it in the exception.
    int id;
    missingId: {
      // The container is the root itself, cast rather than looked up, because findChildViewById
      // searches only beneath rootView; a root of another type throws ClassCastException here.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // Only the first failure is reported: with tv_bottom_measure and tv_top_measure both absent,
      // the message names tv_bottom_measure.
      id = R.id.lv_calibration;
      LottieAnimationView lvCalibration = ViewBindings.findChildViewById(rootView, id);
      if (lvCalibration == null) {
        break missingId;
      }

      id = R.id.tv_bottom_measure;
      TextView tvBottomMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomMeasure == null) {
        break missingId;
      }

      id = R.id.tv_left_measure;
      TextView tvLeftMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftMeasure == null) {
        break missingId;
      }

      id = R.id.tv_right_measure;
      TextView tvRightMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvRightMeasure == null) {
        break missingId;
      }

      id = R.id.tv_top_measure;
      TextView tvTopMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvTopMeasure == null) {
        break missingId;
      }

      return new ItemAccuracyAnimationBinding((ConstraintLayout) rootView, clContainer,
          lvCalibration, tvBottomMeasure, tvLeftMeasure, tvRightMeasure, tvTopMeasure);
    }
    // Yields the qualified name, for example com.lanvilin.asb_connect:id/lv_calibration when the
    // animation view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

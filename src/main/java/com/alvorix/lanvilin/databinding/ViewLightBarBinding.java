/*
 * Gives typed access to the nine child views of the view_light_bar layout. Both inflate overloads
 * end in bind. bind finds every child by id and only then calls the private constructor. A binding
 * is therefore either complete, with no null field, or never created, because a missing child
 * makes bind throw a NullPointerException naming that id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewLightBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivDeviationLine;

  @NonNull
  public final AppCompatImageView ivLedFromLeftToRight;

  @NonNull
  public final AppCompatImageView ivLedFromRightToLeft;

  @NonNull
  public final TextView tvFromLeftToRightDeviation;

  @NonNull
  public final TextView tvFromRightToLeftDeviation;

  @NonNull
  public final TextView tvRouteNumber;

  @NonNull
  public final Space vLeftSpacer;

  @NonNull
  public final Space vRightSpacer;

  /**
   * Only bind calls this, and only after each argument has been checked for null.
   */
  private ViewLightBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivDeviationLine, @NonNull AppCompatImageView ivLedFromLeftToRight,
      @NonNull AppCompatImageView ivLedFromRightToLeft,
      @NonNull TextView tvFromLeftToRightDeviation,
      @NonNull TextView tvFromRightToLeftDeviation, @NonNull TextView tvRouteNumber,
      @NonNull Space vLeftSpacer, @NonNull Space vRightSpacer) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivDeviationLine = ivDeviationLine;
    this.ivLedFromLeftToRight = ivLedFromLeftToRight;
    this.ivLedFromRightToLeft = ivLedFromRightToLeft;
    this.tvFromLeftToRightDeviation = tvFromLeftToRightDeviation;
    this.tvFromRightToLeftDeviation = tvFromRightToLeftDeviation;
    this.tvRouteNumber = tvRouteNumber;
    this.vLeftSpacer = vLeftSpacer;
    this.vRightSpacer = vRightSpacer;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLightBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLightBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // stays false. With true, inflate would return the parent instead of the root, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.view_light_bar, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLightBarBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it names the first child that was
    // not found.
    int id;
    // Any miss breaks out of this labeled block, so reaching the return means every child was
    // found. For example, if tv_route_number is absent, id is left at R.id.tv_route_number and the
    // message names it.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_deviation_line;
      ImageView ivDeviationLine = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviationLine == null) {
        break missingId;
      }

      id = R.id.iv_led_from_left_to_right;
      AppCompatImageView ivLedFromLeftToRight = ViewBindings.findChildViewById(rootView, id);
      if (ivLedFromLeftToRight == null) {
        break missingId;
      }

      id = R.id.iv_led_from_right_to_left;
      AppCompatImageView ivLedFromRightToLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLedFromRightToLeft == null) {
        break missingId;
      }

      id = R.id.tv_from_left_to_right_deviation;
      TextView tvFromLeftToRightDeviation = ViewBindings.findChildViewById(rootView, id);
      if (tvFromLeftToRightDeviation == null) {
        break missingId;
      }

      id = R.id.tv_from_right_to_left_deviation;
      TextView tvFromRightToLeftDeviation = ViewBindings.findChildViewById(rootView, id);
      if (tvFromRightToLeftDeviation == null) {
        break missingId;
      }

      id = R.id.tv_route_number;
      TextView tvRouteNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteNumber == null) {
        break missingId;
      }

      id = R.id.v_left_spacer;
      Space vLeftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (vLeftSpacer == null) {
        break missingId;
      }

      id = R.id.v_right_spacer;
      Space vRightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (vRightSpacer == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if every
      // child was found.
      return new ViewLightBarBinding((ConstraintLayout) rootView, ivBg, ivDeviationLine,
          ivLedFromLeftToRight, ivLedFromRightToLeft, tvFromLeftToRightDeviation,
          tvFromRightToLeftDeviation, tvRouteNumber, vLeftSpacer, vRightSpacer);
    }
    // getResourceName gives a package:type/entry name, so the message shows the id name rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

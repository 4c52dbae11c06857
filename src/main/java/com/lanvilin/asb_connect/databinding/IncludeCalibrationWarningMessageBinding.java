/*
 * Binds the card-based include_calibration_warning_message layout, where the caution image may be
 * absent. bind requires cl_container and tv_message, accepts a null iv_caution, and uses the root
 * CardView itself as llWarningMsg. inflate creates the view and passes it to bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeCalibrationWarningMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * The only nullable view field. Callers must check it before use, because bind stores whatever
   * the lookup returned.
   */
  @Nullable
  public final ImageView ivCaution;

  @NonNull
  public final CardView llWarningMsg;

  @NonNull
  public final AppCompatTextView tvMessage;

  private IncludeCalibrationWarningMessageBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clContainer, @Nullable ImageView ivCaution,
      @NonNull CardView llWarningMsg, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivCaution = ivCaution;
    this.llWarningMsg = llWarningMsg;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCalibrationWarningMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCalibrationWarningMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_calibration_warning_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCalibrationWarningMessageBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block and is reported by id.
    // iv_caution is optional and may be null.
    int id;
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // No null check follows, so a layout without iv_caution still binds. id moves on to
      // R.id.tv_message next, so a missing caution image is never the id named in the error.
      id = R.id.iv_caution;
      ImageView ivCaution = ViewBindings.findChildViewById(rootView, id);

      // The root is cast instead of looked up, and this throws ClassCastException if the root is
      // not a CardView.
      CardView llWarningMsg = (CardView) rootView;

      id = R.id.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new IncludeCalibrationWarningMessageBinding((CardView) rootView, clContainer, ivCaution,
          llWarningMsg, tvMessage);
    }
    // id is either R.id.cl_container or R.id.tv_message here, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

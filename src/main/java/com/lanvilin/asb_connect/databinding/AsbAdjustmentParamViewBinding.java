/*
 * Gives typed references to the four child views of the asb_adjustment_param_view layout, whose
 * root is a ConstraintLayout. The inflate methods create the tree and pass its root to bind, which
 * looks up each child by id and either builds the binding or throws naming the first missing id.
 * None of the views is optional, so every field is non-null once an instance exists.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AsbAdjustmentParamViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextInputLayout tilAdjustName;

  @NonNull
  public final TextInputEditText tvAdjustParamValue;

  @NonNull
  public final TextView tvSteerAdjustParamName;

  /**
   * Only bind calls this, after confirming that all four views were found.
   */
  private AsbAdjustmentParamViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2, @NonNull TextInputLayout tilAdjustName,
      @NonNull TextInputEditText tvAdjustParamValue, @NonNull TextView tvSteerAdjustParamName) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.tilAdjustName = tilAdjustName;
    this.tvAdjustParamValue = tvAdjustParamValue;
    this.tvSteerAdjustParamName = tvSteerAdjustParamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentParamViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentParamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the inflater returns the new root rather than parent;
    // attaching, when asked, is done by addView on the next lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.asb_adjustment_param_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentParamViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup id holds that view's id, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.til_adjust_name;
      TextInputLayout tilAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tilAdjustName == null) {
        break missingId;
      }

      id = R.id.tv_adjust_param_value;
      TextInputEditText tvAdjustParamValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustParamValue == null) {
        break missingId;
      }

      id = R.id.tv_steer_adjust_param_name;
      TextView tvSteerAdjustParamName = ViewBindings.findChildViewById(rootView, id);
      if (tvSteerAdjustParamName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AsbAdjustmentParamViewBinding((ConstraintLayout) rootView, imageView2,
          tilAdjustName, tvAdjustParamValue, tvSteerAdjustParamName);
    }
    // For a missing label the message names the resource tv_steer_adjust_param_name in full rather
    // than giving its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

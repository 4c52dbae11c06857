/*
 * Binds the item_heading_calibration_warning layout, whose root is a single MaterialTextView. bind
 * performs no child lookups: it rejects null and casts the root, so tvWarning and getRoot refer to
 * the same view. inflate creates the layout and hands its root to bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemHeadingCalibrationWarningBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView tvWarning;

  private ItemHeadingCalibrationWarningBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView tvWarning) {
    this.rootView = rootView;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeadingCalibrationWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeadingCalibrationWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params while returning
    // the root itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_heading_calibration_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeadingCalibrationWarningBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and build a binding holding null,
    // because casting null never fails.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Aliases the root. A root that is not a MaterialTextView throws ClassCastException here.
    MaterialTextView tvWarning = (MaterialTextView) rootView;

    return new ItemHeadingCalibrationWarningBinding((MaterialTextView) rootView, tvWarning);
  }
}

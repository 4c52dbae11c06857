/*
 * Binds the implement_gps_settings_fragment layout, a ScrollView holding three
 * EditTextDecimalAdjust inputs for implement distance to tractor, offset from center and width.
 * Callers get a binding either by inflating through the inflate overloads or by passing an
 * existing view to bind. bind searches the three inputs in a fixed order and stops at the first
 * one missing, so a binding is created only when all three exist.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class ImplementGpsSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValueImplementDistanceToTractor;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValueImplementOffsetFromCenter;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValueImplementWidth;

  private ImplementGpsSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditTextDecimalAdjust etDecimalValueImplementDistanceToTractor,
      @NonNull EditTextDecimalAdjust etDecimalValueImplementOffsetFromCenter,
      @NonNull EditTextDecimalAdjust etDecimalValueImplementWidth) {
    this.rootView = rootView;
    this.etDecimalValueImplementDistanceToTractor = etDecimalValueImplementDistanceToTractor;
    this.etDecimalValueImplementOffsetFromCenter = etDecimalValueImplementOffsetFromCenter;
    this.etDecimalValueImplementWidth = etDecimalValueImplementWidth;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImplementGpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImplementGpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root for that parent without
    // attaching it. addView then attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.implement_gps_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImplementGpsSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is distance, offset, width, and id is updated before each search so it
    // names whichever one broke out. If only the width field is absent, the first two lookups
    // succeed and the exception reports et_decimal_value_implement_width.
    missingId: {
      id = R.id.et_decimal_value_implement_distance_to_tractor;
      EditTextDecimalAdjust etDecimalValueImplementDistanceToTractor = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalValueImplementDistanceToTractor == null) {
        break missingId;
      }

      id = R.id.et_decimal_value_implement_offset_from_center;
      EditTextDecimalAdjust etDecimalValueImplementOffsetFromCenter = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalValueImplementOffsetFromCenter == null) {
        break missingId;
      }

      id = R.id.et_decimal_value_implement_width;
      EditTextDecimalAdjust etDecimalValueImplementWidth = ViewBindings.findChildViewById(rootView, id);
      if (etDecimalValueImplementWidth == null) {
        break missingId;
      }

      // All three inputs have been found by this point, and the root must be a ScrollView for the
      // cast to succeed.
      return new ImplementGpsSettingsFragmentBinding((ScrollView) rootView,
          etDecimalValueImplementDistanceToTractor, etDecimalValueImplementOffsetFromCenter,
          etDecimalValueImplementWidth);
    }
    // This is reached through any of the three breaks, with id naming the first missing input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

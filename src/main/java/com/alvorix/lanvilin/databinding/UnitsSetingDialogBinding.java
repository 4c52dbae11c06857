/*
 * Gives typed access to the five Spinners of the units_seting_dialog layout, under a LinearLayout
 * root. inflate inflates the layout, attaches it on request, and hands the root to bind. bind
 * finds each Spinner by ID in sequence and builds the holder only if all five exist. Otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class UnitsSetingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner sUnitArea;

  @NonNull
  public final Spinner sUnitLength;

  @NonNull
  public final Spinner sUnitSpeed;

  @NonNull
  public final Spinner sUnitVolume;

  @NonNull
  public final Spinner sUnitWeigh;

  private UnitsSetingDialogBinding(@NonNull LinearLayout rootView, @NonNull Spinner sUnitArea,
      @NonNull Spinner sUnitLength, @NonNull Spinner sUnitSpeed, @NonNull Spinner sUnitVolume,
      @NonNull Spinner sUnitWeigh) {
    this.rootView = rootView;
    this.sUnitArea = sUnitArea;
    this.sUnitLength = sUnitLength;
    this.sUnitSpeed = sUnitSpeed;
    this.sUnitVolume = sUnitVolume;
    this.sUnitWeigh = sUnitWeigh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitsSetingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitsSetingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done separately and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.units_seting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitsSetingDialogBinding bind(@NonNull View rootView) {
    // The order is area, length, speed, volume, weigh. Each step stores its ID in id before
    // searching, so breaking out of missingId carries that ID to the single throw. With
    // s_unit_speed absent, for example, the message names s_unit_speed, and the volume and weigh
    // Spinners are skipped.
    int id = R.id.s_unit_area;
    missingId: {
      Spinner sUnitArea = ViewBindings.findChildViewById(rootView, id);
      if (sUnitArea == null) {
        break missingId;
      }

      id = R.id.s_unit_length;
      Spinner sUnitLength = ViewBindings.findChildViewById(rootView, id);
      if (sUnitLength == null) {
        break missingId;
      }

      id = R.id.s_unit_speed;
      Spinner sUnitSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sUnitSpeed == null) {
        break missingId;
      }

      id = R.id.s_unit_volume;
      Spinner sUnitVolume = ViewBindings.findChildViewById(rootView, id);
      if (sUnitVolume == null) {
        break missingId;
      }

      id = R.id.s_unit_weigh;
      Spinner sUnitWeigh = ViewBindings.findChildViewById(rootView, id);
      if (sUnitWeigh == null) {
        break missingId;
      }

      // All five Spinners were found to reach this point. The cast requires the root to be a
      // LinearLayout, or it throws ClassCastException.
      return new UnitsSetingDialogBinding((LinearLayout) rootView, sUnitArea, sUnitLength, sUnitSpeed,
          sUnitVolume, sUnitWeigh);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}

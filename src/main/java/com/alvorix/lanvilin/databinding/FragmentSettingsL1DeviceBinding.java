/*
 * Maps the fragment_settings_l1_device layout, rooted in a ConstraintLayout, onto typed fields.
 * bind searches for five descendants by ID in a fixed order: a plain divider view, an inner
 * ConstraintLayout, a ToggleImageButton and two TextViews. It throws on the first one that is
 * absent, naming its ID. Both inflate overloads create the tree and pass its root to bind, so
 * callers always receive a fully populated binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentSettingsL1DeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * An inner ConstraintLayout found by ID, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout gpsDevice;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final TextView tvGpsDeviceName;

  @NonNull
  public final TextView tvOpenToolbox;

  private FragmentSettingsL1DeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ConstraintLayout gpsDevice,
      @NonNull ToggleImageButton ivGpsSourceImage, @NonNull TextView tvGpsDeviceName,
      @NonNull TextView tvOpenToolbox) {
    this.rootView = rootView;
    this.divider = divider;
    this.gpsDevice = gpsDevice;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.tvGpsDeviceName = tvGpsDeviceName;
    this.tvOpenToolbox = tvOpenToolbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsL1DeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsL1DeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The code below adds the root to parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_settings_l1_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsL1DeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The id variable is updated before each search, so breaking from this block leaves it set to
    // the ID that came back null.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gps_device;
      ConstraintLayout gpsDevice = ViewBindings.findChildViewById(rootView, id);
      if (gpsDevice == null) {
        break missingId;
      }

      id = R.id.iv_gps_source_image;
      ToggleImageButton ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.tv_gps_device_name;
      TextView tvGpsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_open_toolbox;
      TextView tvOpenToolbox = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenToolbox == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every child is found. A root of another
      // type throws ClassCastException here.
      return new FragmentSettingsL1DeviceBinding((ConstraintLayout) rootView, divider, gpsDevice,
          ivGpsSourceImage, tvGpsDeviceName, tvOpenToolbox);
    }
    // Converts the failing ID into a package:id/entry name. For example, a missing divider yields
    // a name ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the two views of the device_details_provider_widget layout, a
 * ToggleImageButton and a TextView, under a ConstraintLayout root. inflate builds the tree and
 * passes it to bind. bind looks up both views by ID and either returns the holder or throws,
 * naming the missing ID.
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

public final class DeviceDetailsProviderWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final TextView tvGpsDeviceName;

  private DeviceDetailsProviderWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleImageButton ivGpsSourceImage, @NonNull TextView tvGpsDeviceName) {
    this.rootView = rootView;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.tvGpsDeviceName = tvGpsDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailsProviderWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailsProviderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent decides separately whether the
    // view is added, and true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.device_details_provider_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailsProviderWidgetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each lookup sets id before searching, so a break leaves the failing ID in id for the message
    // below. ivGpsSourceImage is checked first, so it is the one reported if both views are
    // missing.
    missingId: {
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

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new DeviceDetailsProviderWidgetBinding((ConstraintLayout) rootView, ivGpsSourceImage,
          tvGpsDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

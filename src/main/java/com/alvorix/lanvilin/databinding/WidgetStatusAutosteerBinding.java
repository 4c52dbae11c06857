/*
 * Binds widget_status_autosteer, a ConstraintLayout holding two StatusWidget views for heading and
 * satellite. inflate builds the tree and delegates to bind. bind needs both widgets present and
 * otherwise throws a NullPointerException naming the missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.StatusWidget;
import com.alvorix.lanvilin.R;

public final class WidgetStatusAutosteerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * StatusWidget comes from the gps_status dialog package. The view with this id must be of that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final StatusWidget swHeading;

  @NonNull
  public final StatusWidget swSatellite;

  private WidgetStatusAutosteerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusWidget swHeading, @NonNull StatusWidget swSatellite) {
    this.rootView = rootView;
    this.swHeading = swHeading;
    this.swSatellite = swSatellite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStatusAutosteerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStatusAutosteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_status_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStatusAutosteerBinding bind(@NonNull View rootView) {
    int id;
    // Heading is checked before satellite, so when both are missing the message names sw_heading.
    missingId: {
      id = R.id.sw_heading;
      StatusWidget swHeading = ViewBindings.findChildViewById(rootView, id);
      if (swHeading == null) {
        break missingId;
      }

      id = R.id.sw_satellite;
      StatusWidget swSatellite = ViewBindings.findChildViewById(rootView, id);
      if (swSatellite == null) {
        break missingId;
      }

      // Reaching here means both lookups returned non-null, as the @NonNull fields require.
      return new WidgetStatusAutosteerBinding((ConstraintLayout) rootView, swHeading, swSatellite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds widget_status_l2, a ConstraintLayout with StatusWidget views for NTRIP and satellite state
 * only. inflate builds the tree and delegates to bind, which requires both widgets and throws
 * naming the first missing one.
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

public final class WidgetStatusL2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so this is the id reported when neither widget is found.
   */
  @NonNull
  public final StatusWidget swNtrip;

  @NonNull
  public final StatusWidget swSatellite;

  private WidgetStatusL2Binding(@NonNull ConstraintLayout rootView, @NonNull StatusWidget swNtrip,
      @NonNull StatusWidget swSatellite) {
    this.rootView = rootView;
    this.swNtrip = swNtrip;
    this.swSatellite = swSatellite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStatusL2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStatusL2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_status_l2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStatusL2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sw_ntrip;
      StatusWidget swNtrip = ViewBindings.findChildViewById(rootView, id);
      if (swNtrip == null) {
        break missingId;
      }

      id = R.id.sw_satellite;
      StatusWidget swSatellite = ViewBindings.findChildViewById(rootView, id);
      if (swSatellite == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new WidgetStatusL2Binding((ConstraintLayout) rootView, swNtrip, swSatellite);
    }
    // Formats the id as a resource name, so the message shows a name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

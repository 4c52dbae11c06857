/*
 * Binds widget_status_l1, a ConstraintLayout with four StatusWidget views for base station,
 * battery, NTRIP and satellite state. bind looks them up in that order and stops at the first one
 * that is absent. The missing id is then turned into its resource name for the
 * NullPointerException. inflate can attach the root to a parent by hand before calling bind.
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

public final class WidgetStatusL1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusWidget swBaseStation;

  @NonNull
  public final StatusWidget swBattery;

  @NonNull
  public final StatusWidget swNtrip;

  /**
   * Uses the same id, sw_satellite, as the autosteer and L2 status layouts; each binding looks it
   * up only under its own root.
   */
  @NonNull
  public final StatusWidget swSatellite;

  private WidgetStatusL1Binding(@NonNull ConstraintLayout rootView,
      @NonNull StatusWidget swBaseStation, @NonNull StatusWidget swBattery,
      @NonNull StatusWidget swNtrip, @NonNull StatusWidget swSatellite) {
    this.rootView = rootView;
    this.swBaseStation = swBaseStation;
    this.swBattery = swBattery;
    this.swNtrip = swNtrip;
    this.swSatellite = swSatellite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStatusL1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStatusL1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching to the addView call below; a true attachToParent with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.widget_status_l1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStatusL1Binding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. For example, if base station and battery are found but
    // sw_ntrip is not, the break leaves id equal to R.id.sw_ntrip.
    missingId: {
      id = R.id.sw_base_station;
      StatusWidget swBaseStation = ViewBindings.findChildViewById(rootView, id);
      if (swBaseStation == null) {
        break missingId;
      }

      id = R.id.sw_battery;
      StatusWidget swBattery = ViewBindings.findChildViewById(rootView, id);
      if (swBattery == null) {
        break missingId;
      }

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

      return new WidgetStatusL1Binding((ConstraintLayout) rootView, swBaseStation, swBattery,
          swNtrip, swSatellite);
    }
    // Reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

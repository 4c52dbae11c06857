/*
 * Binds the start_trial_gps_source layout: a RelativeLayout root, two child views that are each
 * wrapped in their own GpsSourceWidgetVerticalBinding, and one TextView. Both inflate overloads
 * end in bind, which finds each child by id and fails on the first missing one. Only when all
 * three are found does bind build the binding around the root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class StartTrialGpsSourceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view. It wraps the view found by the id gps_source_external.
   */
  @NonNull
  public final GpsSourceWidgetVerticalBinding gpsSourceExternal;

  @NonNull
  public final GpsSourceWidgetVerticalBinding gpsSourceInternal;

  @NonNull
  public final TextView or;

  private StartTrialGpsSourceBinding(@NonNull RelativeLayout rootView,
      @NonNull GpsSourceWidgetVerticalBinding gpsSourceExternal,
      @NonNull GpsSourceWidgetVerticalBinding gpsSourceInternal, @NonNull TextView or) {
    this.rootView = rootView;
    this.gpsSourceExternal = gpsSourceExternal;
    this.gpsSourceInternal = gpsSourceInternal;
    this.or = or;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartTrialGpsSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartTrialGpsSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because false is passed; parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.start_trial_gps_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartTrialGpsSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gps_source_external;
      // Looked up as a plain View because only the nested binding built from it is kept.
      View gpsSourceExternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceExternal == null) {
        break missingId;
      }
      // Bound right after it is found, so any failure inside this nested bind happens before
      // gps_source_internal and or are looked up.
      GpsSourceWidgetVerticalBinding binding_gpsSourceExternal = GpsSourceWidgetVerticalBinding.bind(gpsSourceExternal);

      id = R.id.gps_source_internal;
      View gpsSourceInternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceInternal == null) {
        break missingId;
      }
      GpsSourceWidgetVerticalBinding binding_gpsSourceInternal = GpsSourceWidgetVerticalBinding.bind(gpsSourceInternal);

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      return new StartTrialGpsSourceBinding((RelativeLayout) rootView, binding_gpsSourceExternal,
          binding_gpsSourceInternal, or);
    }
    // id still holds whichever lookup failed: gps_source_external, gps_source_internal or or.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

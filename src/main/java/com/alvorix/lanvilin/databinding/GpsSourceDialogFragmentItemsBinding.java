/*
 * Binds the gps_source_dialog_fragment_items layout, whose views are inflated straight into a
 * parent the caller supplies, so that parent serves as the root. Two child views are found by id,
 * and each is wrapped by GpsSourceWidgetSelectorBinding.bind, so this binding exposes nested
 * bindings rather than raw views. Any missing id ends in a NullPointerException that names it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GpsSourceDialogFragmentItemsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GpsSourceWidgetSelectorBinding gpsSourceExternal;

  @NonNull
  public final GpsSourceWidgetSelectorBinding gpsSourceInternal;

  private GpsSourceDialogFragmentItemsBinding(@NonNull View rootView,
      @NonNull GpsSourceWidgetSelectorBinding gpsSourceExternal,
      @NonNull GpsSourceWidgetSelectorBinding gpsSourceInternal) {
    this.rootView = rootView;
    this.gpsSourceExternal = gpsSourceExternal;
    this.gpsSourceInternal = gpsSourceInternal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload and no attachToParent flag, because the layout's views
   * are always added to parent. The explicit check rejects a null parent with message "parent"
   * before any inflation takes place.
   */
  @NonNull
  public static GpsSourceDialogFragmentItemsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.gps_source_dialog_fragment_items, parent);
    // bind receives the parent itself, so getRoot returns the caller's own ViewGroup rather than a
    // newly created view.
    return bind(parent);
  }

  @NonNull
  public static GpsSourceDialogFragmentItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gps_source_external;
      View gpsSourceExternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceExternal == null) {
        break missingId;
      }
      // The nested bind casts the found view to CheckableFrameLayout. A view with this id of
      // another type therefore fails with ClassCastException instead of the missing-id error.
      GpsSourceWidgetSelectorBinding binding_gpsSourceExternal = GpsSourceWidgetSelectorBinding.bind(gpsSourceExternal);

      id = R.id.gps_source_internal;
      View gpsSourceInternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceInternal == null) {
        break missingId;
      }
      GpsSourceWidgetSelectorBinding binding_gpsSourceInternal = GpsSourceWidgetSelectorBinding.bind(gpsSourceInternal);

      return new GpsSourceDialogFragmentItemsBinding(rootView, binding_gpsSourceExternal,
          binding_gpsSourceInternal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

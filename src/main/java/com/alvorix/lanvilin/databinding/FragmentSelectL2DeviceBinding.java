/*
 * Binds R.layout.fragment_select_l2_device, rooted in a LinearLayout, to a divider view, a
 * ProviderWidget and a RecyclerView. It holds the same two views as FragmentSelectL1Binding plus a
 * required provider_divider. inflate passes the inflated root to bind, which looks the three IDs
 * up in order and throws a NullPointerException naming the first one not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.alvorix.lanvilin.R;

public final class FragmentSelectL2DeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View: its presence is checked, but no subclass is required.
   */
  @NonNull
  public final View providerDivider;

  @NonNull
  public final ProviderWidget providerStatus;

  @NonNull
  public final RecyclerView rvDeviceList;

  private FragmentSelectL2DeviceBinding(@NonNull LinearLayout rootView,
      @NonNull View providerDivider, @NonNull ProviderWidget providerStatus,
      @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.providerDivider = providerDivider;
    this.providerStatus = providerStatus;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectL2DeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectL2DeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params. addView attaches the root only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_l2_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectL2DeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id names the lookup in progress. For example, a layout with provider_divider and
    // provider_status but no rv_device_list breaks with id at R.id.rv_device_list.
    missingId: {
      id = R.id.provider_divider;
      View providerDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDivider == null) {
        break missingId;
      }

      id = R.id.provider_status;
      ProviderWidget providerStatus = ViewBindings.findChildViewById(rootView, id);
      if (providerStatus == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FragmentSelectL2DeviceBinding((LinearLayout) rootView, providerDivider,
          providerStatus, rvDeviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the previously-connected-devices layout, whose root is itself a RecyclerView, so no child
 * lookup is needed.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class FragmentPrevConnectedDevicesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvDeviceList;

  private FragmentPrevConnectedDevicesBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrevConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrevConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_prev_connected_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrevConnectedDevicesBinding bind(@NonNull View rootView) {
    // This explicit check is needed because no child lookup runs that would otherwise reject a
    // null root; the parameter name becomes the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvDeviceList and the root are the same object, so both fields point to one RecyclerView; a
    // root of any other type fails this cast with ClassCastException.
    RecyclerView rvDeviceList = (RecyclerView) rootView;

    return new FragmentPrevConnectedDevicesBinding((RecyclerView) rootView, rvDeviceList);
  }
}

/*
 * Binds the gps_source_bt_device_fragment layout, whose LinearLayout root holds two buttons, a
 * container layout, a list view, a progress bar and a spinner. bind looks up these six children in
 * a fixed order and builds the binding only when all of them are found. Otherwise it throws
 * NullPointerException naming the first missing id. inflate only creates the layout and optionally
 * attaches it, then delegates to bind, so both entry points go through the same checks.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GpsSourceBtDeviceFragmentBinding implements ViewBinding {
  /**
   * Unlike the six child fields, this is not found by id; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnableBt;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final LinearLayout containerEnableBt;

  @NonNull
  public final ListView listBtDevices;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Spinner spDevice;

  private GpsSourceBtDeviceFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEnableBt, @NonNull Button btnScan,
      @NonNull LinearLayout containerEnableBt, @NonNull ListView listBtDevices,
      @NonNull ProgressBar progress, @NonNull Spinner spDevice) {
    this.rootView = rootView;
    this.btnEnableBt = btnEnableBt;
    this.btnScan = btnScan;
    this.containerEnableBt = containerEnableBt;
    this.listBtDevices = listBtDevices;
    this.progress = progress;
    this.spDevice = spDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceBtDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceBtDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here. Attaching happens afterwards and only
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.gps_source_bt_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceBtDeviceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides what gets reported. For example, if both list_bt_devices and
    // sp_device are absent, the search stops at list_bt_devices and only that name appears in the
    // message.
    missingId: {
      id = R.id.btn_enable_bt;
      // findChildViewById is generic, so the cast to Button happens at this assignment. A view
      // with this id of another class throws ClassCastException rather than NullPointerException.
      Button btnEnableBt = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableBt == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.container_enable_bt;
      LinearLayout containerEnableBt = ViewBindings.findChildViewById(rootView, id);
      if (containerEnableBt == null) {
        break missingId;
      }

      id = R.id.list_bt_devices;
      ListView listBtDevices = ViewBindings.findChildViewById(rootView, id);
      if (listBtDevices == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sp_device;
      Spinner spDevice = ViewBindings.findChildViewById(rootView, id);
      if (spDevice == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a missing child is reported before
      // a wrong root type could raise ClassCastException.
      return new GpsSourceBtDeviceFragmentBinding((LinearLayout) rootView, btnEnableBt, btnScan,
          containerEnableBt, listBtDevices, progress, spDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

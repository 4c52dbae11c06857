/*
 * Declares the chainable settings for one L2 device row model: the device type, id and IP strings,
 * a row click handler, Epoxy ids, lifecycle and visibility listeners, layout and span size. Each
 * call returns the builder; SelectL2DeviceModel_ implements it and returns itself.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import com.airbnb.epoxy.OnModelClickListener;

public interface SelectL2DeviceModelBuilder {
  /**
   * The three strings are passed through as given; the implementing model accepts null for each.
   */
  SelectL2DeviceModelBuilder deviceType(String deviceType);

  SelectL2DeviceModelBuilder deviceId(String deviceId);

  SelectL2DeviceModelBuilder deviceIp(String deviceIp);

  /**
   * Both onRowClick overloads fill the same handler in SelectL2DeviceModel_: the model-aware form
   * is wrapped into a View.OnClickListener there, so whichever overload is called last wins.
   */
  SelectL2DeviceModelBuilder onRowClick(OnModelClickListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onRowClick);

  SelectL2DeviceModelBuilder onRowClick(View.OnClickListener onRowClick);

  SelectL2DeviceModelBuilder id(long id);

  SelectL2DeviceModelBuilder id(Number... ids);

  SelectL2DeviceModelBuilder id(long id1, long id2);

  SelectL2DeviceModelBuilder id(CharSequence key);

  SelectL2DeviceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectL2DeviceModelBuilder id(CharSequence key, long id);

  SelectL2DeviceModelBuilder onBind(OnModelBoundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder onUnbind(OnModelUnboundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder layout(int layoutRes);

  SelectL2DeviceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Chainable builder for a device list row model. Each setter returns the builder, so a controller
 * can set the name, icon, selection, click handler, id, layout and listeners in one expression;
 * SelectDeviceModel_ implements it by returning itself from every call.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import com.airbnb.epoxy.OnModelClickListener;

public interface SelectDeviceModelBuilder {
  SelectDeviceModelBuilder deviceName(String deviceName);

  SelectDeviceModelBuilder deviceIcon(int deviceIcon);

  SelectDeviceModelBuilder isSelected(boolean isSelected);

  /**
   * Both onItemClick overloads fill the same handler, and the last call wins; this one wraps a
   * listener that also receives the model and holder.
   */
  SelectDeviceModelBuilder onItemClick(OnModelClickListener<SelectDeviceModel_, SelectDeviceHolder> onItemClick);

  SelectDeviceModelBuilder onItemClick(View.OnClickListener onItemClick);

  /**
   * The id overloads give the row its identity for list diffing, so each row in one list needs a
   * distinct id.
   */
  SelectDeviceModelBuilder id(long id);

  SelectDeviceModelBuilder id(Number... ids);

  SelectDeviceModelBuilder id(long id1, long id2);

  SelectDeviceModelBuilder id(CharSequence key);

  SelectDeviceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectDeviceModelBuilder id(CharSequence key, long id);

  SelectDeviceModelBuilder onBind(OnModelBoundListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  SelectDeviceModelBuilder onUnbind(OnModelUnboundListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  SelectDeviceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  SelectDeviceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  /**
   * Replaces the default device_list_row layout for this row.
   */
  SelectDeviceModelBuilder layout(int layoutRes);

  SelectDeviceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

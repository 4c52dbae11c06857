/*
 * Chainable setter interface for a device row in the dashboard list, where each method returns the
 * builder so that calls can be chained. The row is configured with the device's
 * DeviceDashboardModel, a display Mode nested in the model class, a selected flag, a tap callback
 * and a SelectedDeviceClickListener. Its bind, unbind and visibility listeners receive the
 * concrete EpoxyDeviceConnectionModel_ and its nested DeviceItemHolder.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy;

import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel.DeviceItemHolder;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyDeviceConnectionModelBuilder {
  EpoxyDeviceConnectionModelBuilder onBind(OnModelBoundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener);

  EpoxyDeviceConnectionModelBuilder onUnbind(OnModelUnboundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener);

  EpoxyDeviceConnectionModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener);

  EpoxyDeviceConnectionModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener);

  EpoxyDeviceConnectionModelBuilder deviceDetails(DeviceDashboardModel deviceDetails);

  EpoxyDeviceConnectionModelBuilder mode(EpoxyDeviceConnectionModel.Mode mode);

  /**
   * The tap callback receives the row's DeviceDashboardModel. The connect, disconnect and delete
   * methods of SelectedDeviceClickListener take no argument, so the device is never passed to
   * them.
   */
  EpoxyDeviceConnectionModelBuilder onItemClick(Function1<? super DeviceDashboardModel, Unit> onItemClick);

  EpoxyDeviceConnectionModelBuilder selectedDeviceClickListener(SelectedDeviceClickListener selectedDeviceClickListener);

  /**
   * selected is a plain flag set beside the device data and mode.
   */
  EpoxyDeviceConnectionModelBuilder selected(boolean selected);

  /**
   * The id overloads set the stable id that Epoxy uses to match this row across builds. Ids must
   * be distinct within one controller.
   */
  EpoxyDeviceConnectionModelBuilder id(long id);

  EpoxyDeviceConnectionModelBuilder id(@Nullable Number... ids);

  EpoxyDeviceConnectionModelBuilder id(long id1, long id2);

  EpoxyDeviceConnectionModelBuilder id(@Nullable CharSequence key);

  EpoxyDeviceConnectionModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  EpoxyDeviceConnectionModelBuilder id(@Nullable CharSequence key, long id);

  EpoxyDeviceConnectionModelBuilder layout(@LayoutRes int layoutRes);

  EpoxyDeviceConnectionModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

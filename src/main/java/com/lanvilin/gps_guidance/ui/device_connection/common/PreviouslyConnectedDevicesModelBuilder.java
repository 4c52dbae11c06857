/*
 * Declares the chainable setters for a previously-connected-devices row: a nullable Integer device
 * number and a Kotlin click function that receives the clicked View. It also declares the bind,
 * unbind and visibility listener hooks, the id overloads, a layout override and a span size
 * callback. PreviouslyConnectedDevicesModel_ implements it and returns itself from each call.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;

public interface PreviouslyConnectedDevicesModelBuilder {
  /**
   * Takes a boxed Integer, so null is accepted and kept distinct from 0.
   */
  PreviouslyConnectedDevicesModelBuilder deviceNumber(Integer deviceNumber);

  /**
   * Takes a Kotlin Function1 rather than a View.OnClickListener, so a Java lambda passed here must
   * return kotlin.Unit.INSTANCE.
   */
  PreviouslyConnectedDevicesModelBuilder onPreviouslyConnectedClick(kotlin.jvm.functions.Function1<View, kotlin.Unit> onPreviouslyConnectedClick);

  PreviouslyConnectedDevicesModelBuilder onBind(OnModelBoundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

  PreviouslyConnectedDevicesModelBuilder onUnbind(OnModelUnboundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

  PreviouslyConnectedDevicesModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

  PreviouslyConnectedDevicesModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

  PreviouslyConnectedDevicesModelBuilder id(long id);

  PreviouslyConnectedDevicesModelBuilder id(Number... ids);

  PreviouslyConnectedDevicesModelBuilder id(long id1, long id2);

  PreviouslyConnectedDevicesModelBuilder id(CharSequence key);

  PreviouslyConnectedDevicesModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PreviouslyConnectedDevicesModelBuilder id(CharSequence key, long id);

  PreviouslyConnectedDevicesModelBuilder layout(int layoutRes);

  PreviouslyConnectedDevicesModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable configuration calls for the progress-wheel list model: its showProgress
 * flag, Epoxy ids, lifecycle and visibility listeners, layout and span size. Each call returns the
 * builder, and ProgressWheelModel_ implements it with itself as the return type, so callers can
 * chain setters without casts.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface ProgressWheelModelBuilder {
  ProgressWheelModelBuilder showProgress(boolean showProgress);

  /**
   * The id overloads give the model its Epoxy identity from a number, several numbers, strings, or
   * a string with a number; Epoxy uses that identity to match models between list builds.
   */
  ProgressWheelModelBuilder id(long id);

  ProgressWheelModelBuilder id(Number... ids);

  ProgressWheelModelBuilder id(long id1, long id2);

  ProgressWheelModelBuilder id(CharSequence key);

  ProgressWheelModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ProgressWheelModelBuilder id(CharSequence key, long id);

  ProgressWheelModelBuilder onBind(OnModelBoundListener<ProgressWheelModel_, ProgressWheelHolder> listener);

  ProgressWheelModelBuilder onUnbind(OnModelUnboundListener<ProgressWheelModel_, ProgressWheelHolder> listener);

  ProgressWheelModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener);

  ProgressWheelModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener);

  ProgressWheelModelBuilder layout(int layoutRes);

  ProgressWheelModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

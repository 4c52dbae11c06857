/*
 * Declares the chainable setters for one failed-scan row: an image resource, a message, and two
 * buttons that each take a label and a click listener. It also declares the bind, unbind and
 * visibility listener hooks, the id overloads, a layout override and a span size callback.
 * FailedScanModel_ implements it and returns itself from each call, so setters can be chained in
 * any order before the row is added to a controller.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;

public interface FailedScanModelBuilder {
  FailedScanModelBuilder imageRes(int imageRes);

  FailedScanModelBuilder messageText(String messageText);

  FailedScanModelBuilder blackButtonText(String blackButtonText);

  FailedScanModelBuilder onBlackButtonClick(View.OnClickListener onBlackButtonClick);

  FailedScanModelBuilder yellowButtonText(String yellowButtonText);

  FailedScanModelBuilder onYellowButtonClick(View.OnClickListener onYellowButtonClick);

  FailedScanModelBuilder onBind(OnModelBoundListener<FailedScanModel_, EnableScanHolder> listener);

  FailedScanModelBuilder onUnbind(OnModelUnboundListener<FailedScanModel_, EnableScanHolder> listener);

  FailedScanModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FailedScanModel_, EnableScanHolder> listener);

  FailedScanModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FailedScanModel_, EnableScanHolder> listener);

  /**
   * The id overloads accept numbers, keys or a mix of both and set the identity the controller
   * uses to match this row across rebuilds.
   */
  FailedScanModelBuilder id(long id);

  FailedScanModelBuilder id(Number... ids);

  FailedScanModelBuilder id(long id1, long id2);

  FailedScanModelBuilder id(CharSequence key);

  FailedScanModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FailedScanModelBuilder id(CharSequence key, long id);

  FailedScanModelBuilder layout(int layoutRes);

  FailedScanModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

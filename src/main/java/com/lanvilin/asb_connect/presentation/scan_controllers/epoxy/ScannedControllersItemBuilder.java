/*
 * Chainable configuration for the scanned-controller row model, ScannedControllersItem_. It sets
 * the ControllerEntity shown, a selected flag and a click hook, along with identity, layout and
 * span options. Each setter returns the builder so calls chain, and the lifecycle listener setters
 * receive the model with its ScannedControllerHolder.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy;

import com.lanvilin.asb_connect.presentation.scan_controllers.epoxy.ScannedControllersItem.ScannedControllerHolder;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.device.ControllerEntity;

public interface ScannedControllersItemBuilder {
  ScannedControllersItemBuilder onBind(OnModelBoundListener<ScannedControllersItem_, ScannedControllerHolder> listener);

  ScannedControllersItemBuilder onUnbind(OnModelUnboundListener<ScannedControllersItem_, ScannedControllerHolder> listener);

  ScannedControllersItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ScannedControllersItem_, ScannedControllerHolder> listener);

  ScannedControllersItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ScannedControllersItem_, ScannedControllerHolder> listener);

  ScannedControllersItemBuilder scannedReceiver(ControllerEntity scannedReceiver);

  ScannedControllersItemBuilder selected(boolean selected);

  /**
   * Two click forms: the model-click signature gets the model, holder, clicked view and position,
   * while the plain View.OnClickListener gets only the view.
   */
  ScannedControllersItemBuilder onReceiverClick(OnModelClickListener<ScannedControllersItem_, ScannedControllerHolder> onReceiverClick);

  ScannedControllersItemBuilder onReceiverClick(View.OnClickListener onReceiverClick);

  /**
   * The id overloads build the stable identity the list diff uses to match this row across
   * updates.
   */
  ScannedControllersItemBuilder id(long id);

  ScannedControllersItemBuilder id(Number... ids);

  ScannedControllersItemBuilder id(long id1, long id2);

  ScannedControllersItemBuilder id(CharSequence key);

  ScannedControllersItemBuilder id(CharSequence key, CharSequence... otherKeys);

  ScannedControllersItemBuilder id(CharSequence key, long id);

  ScannedControllersItemBuilder layout(int layoutRes);

  ScannedControllersItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

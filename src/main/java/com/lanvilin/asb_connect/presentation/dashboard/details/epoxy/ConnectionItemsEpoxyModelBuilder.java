/*
 * Chainable setter interface for a connection status row, where each method returns the builder so
 * that calls can be chained. The row takes one ConnectionElement, an enabled flag and three click
 * callbacks. Its bind, unbind and visibility listeners receive the concrete
 * ConnectionItemsEpoxyModel_ and its nested ConnectionItemsItemHolder.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.ConnectionItemsEpoxyModel.ConnectionItemsItemHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ConnectionItemsEpoxyModelBuilder {
  ConnectionItemsEpoxyModelBuilder onBind(OnModelBoundListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener);

  ConnectionItemsEpoxyModelBuilder onUnbind(OnModelUnboundListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener);

  ConnectionItemsEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener);

  ConnectionItemsEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener);

  ConnectionItemsEpoxyModelBuilder connectionItem(ConnectionElement connectionItem);

  /**
   * onErrorItemClick accepts any ConnectionElement, but the NTRIP and CAN communication callbacks
   * take only those subtypes. Each of those handlers therefore gets its element already typed,
   * with no cast.
   */
  ConnectionItemsEpoxyModelBuilder onErrorItemClick(Function1<? super ConnectionElement, Unit> onErrorItemClick);

  ConnectionItemsEpoxyModelBuilder onNtripItemClick(Function1<? super ConnectionElement.Ntrip, Unit> onNtripItemClick);

  ConnectionItemsEpoxyModelBuilder onCanCommunicationItemClick(Function1<? super ConnectionElement.CanCommunication, Unit> onCanCommunicationItemClick);

  /**
   * enabled is a plain flag set beside the element.
   */
  ConnectionItemsEpoxyModelBuilder enabled(boolean enabled);

  /**
   * The id overloads set the stable id that Epoxy uses to match this row across builds, from a
   * number, two numbers or text keys. Ids must be distinct within one controller.
   */
  ConnectionItemsEpoxyModelBuilder id(long id);

  ConnectionItemsEpoxyModelBuilder id(Number... ids);

  ConnectionItemsEpoxyModelBuilder id(long id1, long id2);

  ConnectionItemsEpoxyModelBuilder id(CharSequence key);

  ConnectionItemsEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ConnectionItemsEpoxyModelBuilder id(CharSequence key, long id);

  /**
   * This replaces the layout resource that the row inflates.
   */
  ConnectionItemsEpoxyModelBuilder layout(int layoutRes);

  ConnectionItemsEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable setters for the firmware update list item: the id overloads, layout, span
 * size, the four lifecycle listeners, the click callback and the entity it displays. Each method
 * returns the builder, so calls can be strung together. FirmwareUpdateEpoxyModel_ implements it by
 * returning itself from each of them.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FirmwareUpdateEpoxyModelBuilder {
  FirmwareUpdateEpoxyModelBuilder id(long id);

  FirmwareUpdateEpoxyModelBuilder id(long id1, long id2);

  FirmwareUpdateEpoxyModelBuilder id(CharSequence key);

  FirmwareUpdateEpoxyModelBuilder id(CharSequence key, long id);

  FirmwareUpdateEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FirmwareUpdateEpoxyModelBuilder id(Number... ids);

  FirmwareUpdateEpoxyModelBuilder layout(int layoutRes);

  FirmwareUpdateEpoxyModelBuilder onBind(
      OnModelBoundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  /**
   * Takes a Kotlin function from the entity to Unit. The implementation stores it through the base
   * setOnItemClick.
   */
  FirmwareUpdateEpoxyModelBuilder onItemClick(
      Function1<? super EspFirmwareUpdateEntity, Unit> onItemClick);

  FirmwareUpdateEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  FirmwareUpdateEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  FirmwareUpdateEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  /**
   * Sets the entity the item displays. It is the one setter that takes domain data rather than
   * view configuration.
   */
  FirmwareUpdateEpoxyModelBuilder powerSteerVersionEntity(
      EspFirmwareUpdateEntity powerSteerVersionEntity);

  FirmwareUpdateEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chained setters a controller calls to configure an equipment row, each returning
 * the builder so calls follow one another. The four listener methods are typed with
 * EquipmentEpoxyModel_ and EquipmentItemHolder, so listeners receive the concrete model and its
 * holder. The id overloads accept one number, several numbers, two longs, a key, several keys, or
 * a key with a number.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentEpoxyModel.EquipmentItemHolder;
import com.lanvilin.domain.entity.device.EquipmentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EquipmentEpoxyModelBuilder {
  EquipmentEpoxyModelBuilder onBind(OnModelBoundListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener);

  EquipmentEpoxyModelBuilder onUnbind(OnModelUnboundListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener);

  EquipmentEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener);

  EquipmentEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener);

  EquipmentEpoxyModelBuilder equipmentItem(EquipmentType equipmentItem);

  EquipmentEpoxyModelBuilder selected(boolean selected);

  EquipmentEpoxyModelBuilder purchased(boolean purchased);

  /**
   * The callback receives the EquipmentType of the row, so one lambda can serve every row.
   */
  EquipmentEpoxyModelBuilder onItemSelect(Function1<? super EquipmentType, Unit> onItemSelect);

  EquipmentEpoxyModelBuilder id(long id);

  EquipmentEpoxyModelBuilder id(Number... ids);

  EquipmentEpoxyModelBuilder id(long id1, long id2);

  EquipmentEpoxyModelBuilder id(CharSequence key);

  EquipmentEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EquipmentEpoxyModelBuilder id(CharSequence key, long id);

  EquipmentEpoxyModelBuilder layout(int layoutRes);

  EquipmentEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

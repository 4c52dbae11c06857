/*
 * Chained setters for the vehicle row model, each returning the builder. They set the
 * MachineryVehicle to show and whether it is selected. Three callbacks are each handed a
 * VehicleDetailsEntity, and flags allow deleting, editing and a calibration group. Listener and id
 * setters follow the same pattern as the header builder.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryVehicleEpoxyModel.VehicleDetailsItemHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle;
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MachineryVehicleEpoxyModelBuilder {
  MachineryVehicleEpoxyModelBuilder onBind(OnModelBoundListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener);

  MachineryVehicleEpoxyModelBuilder onUnbind(OnModelUnboundListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener);

  MachineryVehicleEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener);

  MachineryVehicleEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener);

  MachineryVehicleEpoxyModelBuilder vehicle(MachineryVehicle vehicle);

  MachineryVehicleEpoxyModelBuilder isVehicleSelected(boolean isVehicleSelected);

  /**
   * The three callbacks are Kotlin lambdas as Java sees them. The wildcard accepts a function that
   * takes VehicleDetailsEntity or any supertype of it.
   */
  MachineryVehicleEpoxyModelBuilder onItemClick(Function1<? super VehicleDetailsEntity, Unit> onItemClick);

  MachineryVehicleEpoxyModelBuilder onEdit(Function1<? super VehicleDetailsEntity, Unit> onEdit);

  MachineryVehicleEpoxyModelBuilder onRemove(Function1<? super VehicleDetailsEntity, Unit> onRemove);

  /**
   * The deleteAllowed, editAllowed and showCalibrationGroup flags are plain booleans stored on the
   * model, which is a separate setting from any callback above.
   */
  MachineryVehicleEpoxyModelBuilder deleteAllowed(boolean deleteAllowed);

  MachineryVehicleEpoxyModelBuilder editAllowed(boolean editAllowed);

  MachineryVehicleEpoxyModelBuilder showCalibrationGroup(boolean showCalibrationGroup);

  /**
   * Same id overloads as the header builder: a number, several numbers, two longs, or text keys,
   * optionally with a number.
   */
  MachineryVehicleEpoxyModelBuilder id(long id);

  MachineryVehicleEpoxyModelBuilder id(Number... ids);

  MachineryVehicleEpoxyModelBuilder id(long id1, long id2);

  MachineryVehicleEpoxyModelBuilder id(CharSequence key);

  MachineryVehicleEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MachineryVehicleEpoxyModelBuilder id(CharSequence key, long id);

  MachineryVehicleEpoxyModelBuilder layout(int layoutRes);

  MachineryVehicleEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

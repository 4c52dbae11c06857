/*
 * Declares the chained setters a controller uses to configure a machinery row: the
 * MachineryVehicle, whether it is selected, and three callbacks for click, edit and remove, each
 * receiving a VehicleDetailsEntity. Each method returns the builder so calls chain. The four
 * listener methods are typed with MachineryImplementEpoxyModel_ and VehicleDetailsItemHolder, so
 * listeners get the concrete model and its holder.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryImplementEpoxyModel.VehicleDetailsItemHolder;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle;
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MachineryImplementEpoxyModelBuilder {
  MachineryImplementEpoxyModelBuilder onBind(OnModelBoundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder onUnbind(OnModelUnboundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder vehicle(MachineryVehicle vehicle);

  MachineryImplementEpoxyModelBuilder isVehicleSelected(boolean isVehicleSelected);

  MachineryImplementEpoxyModelBuilder onItemClick(Function1<? super VehicleDetailsEntity, Unit> onItemClick);

  MachineryImplementEpoxyModelBuilder onEdit(Function1<? super VehicleDetailsEntity, Unit> onEdit);

  MachineryImplementEpoxyModelBuilder onRemove(Function1<? super VehicleDetailsEntity, Unit> onRemove);

  MachineryImplementEpoxyModelBuilder id(long id);

  MachineryImplementEpoxyModelBuilder id(@Nullable Number... ids);

  MachineryImplementEpoxyModelBuilder id(long id1, long id2);

  MachineryImplementEpoxyModelBuilder id(@Nullable CharSequence key);

  MachineryImplementEpoxyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  MachineryImplementEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  MachineryImplementEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  MachineryImplementEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

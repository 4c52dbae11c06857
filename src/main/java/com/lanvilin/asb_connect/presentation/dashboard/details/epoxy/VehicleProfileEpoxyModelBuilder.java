/*
 * Chainable setter interface for the vehicle profile row model, where each method returns the
 * builder so that calls can be chained. The row is configured with a VehicleProfileElement, an
 * availability flag and a click callback that receives the element. Its listeners get
 * VehicleProfileEpoxyModel_ and the shared AdditionalItemItemHolder.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface VehicleProfileEpoxyModelBuilder {
  VehicleProfileEpoxyModelBuilder onBind(OnModelBoundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  VehicleProfileEpoxyModelBuilder onUnbind(OnModelUnboundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  VehicleProfileEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  VehicleProfileEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  VehicleProfileEpoxyModelBuilder vehicleProfileElement(VehicleProfileElement vehicleProfileElement);

  /**
   * The callback gets the row's own VehicleProfileElement, so one lambda can serve every row.
   */
  VehicleProfileEpoxyModelBuilder onItemClick(Function1<? super VehicleProfileElement, Unit> onItemClick);

  VehicleProfileEpoxyModelBuilder available(boolean available);

  VehicleProfileEpoxyModelBuilder id(long id);

  VehicleProfileEpoxyModelBuilder id(@Nullable Number... ids);

  /**
   * The id overloads set the stable id that Epoxy uses to match this row across builds. Ids must
   * be distinct within one controller.
   */
  VehicleProfileEpoxyModelBuilder id(long id1, long id2);

  VehicleProfileEpoxyModelBuilder id(@Nullable CharSequence key);

  VehicleProfileEpoxyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  VehicleProfileEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  VehicleProfileEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  VehicleProfileEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Chainable setter interface for the advanced parameters row model, where each method returns the
 * builder so that calls can be chained. The model binds an AdditionalItemItemHolder, the same
 * holder as the vehicle profile row. It is configured with the element to show, an availability
 * flag and a click callback.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdvancesParametersEpoxyModelBuilder {
  /**
   * The four listener setters are typed with AdvancesParametersEpoxyModel_ and the holder, so a
   * listener gets the concrete model and can read its values.
   */
  AdvancesParametersEpoxyModelBuilder onBind(OnModelBoundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

  AdvancesParametersEpoxyModelBuilder onUnbind(OnModelUnboundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

  AdvancesParametersEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

  AdvancesParametersEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

  /**
   * The callback receives the row's AdvancesElement, so a single lambda can serve every row and
   * still tell which one was tapped.
   */
  AdvancesParametersEpoxyModelBuilder onItemClick(Function1<? super AdvancesElement, Unit> onItemClick);

  AdvancesParametersEpoxyModelBuilder advancesElement(AdvancesElement advancesElement);

  AdvancesParametersEpoxyModelBuilder available(boolean available);

  /**
   * The id overloads set the stable id that Epoxy uses to match this row across builds, from a
   * number, two numbers or text keys. Ids must be distinct within one controller.
   */
  AdvancesParametersEpoxyModelBuilder id(long id);

  AdvancesParametersEpoxyModelBuilder id(Number... ids);

  AdvancesParametersEpoxyModelBuilder id(long id1, long id2);

  AdvancesParametersEpoxyModelBuilder id(CharSequence key);

  AdvancesParametersEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  AdvancesParametersEpoxyModelBuilder id(CharSequence key, long id);

  /**
   * This replaces the layout resource that the row inflates.
   */
  AdvancesParametersEpoxyModelBuilder layout(int layoutRes);

  AdvancesParametersEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

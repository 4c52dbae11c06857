/*
 * Chainable setter interface for a dashboard section header, configured with two int ids: one for
 * its icon and one for its text. Each method returns the builder so that calls can be chained. The
 * listeners receive the concrete DashboardHeaderEpoxyModel_ and the HeaderItemHolder that is
 * nested in the model class.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.DashboardHeaderEpoxyModel.HeaderItemHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface DashboardHeaderEpoxyModelBuilder {
  DashboardHeaderEpoxyModelBuilder onBind(OnModelBoundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener);

  DashboardHeaderEpoxyModelBuilder onUnbind(OnModelUnboundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener);

  DashboardHeaderEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener);

  DashboardHeaderEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener);

  /**
   * Both values are plain ints with no resource annotation.
   */
  DashboardHeaderEpoxyModelBuilder iconId(int iconId);

  DashboardHeaderEpoxyModelBuilder textId(int textId);

  /**
   * The id overloads set the stable id that Epoxy uses to match this header across builds, from a
   * number, two numbers or text keys. Ids must be distinct within one controller.
   */
  DashboardHeaderEpoxyModelBuilder id(long id);

  DashboardHeaderEpoxyModelBuilder id(Number... ids);

  DashboardHeaderEpoxyModelBuilder id(long id1, long id2);

  DashboardHeaderEpoxyModelBuilder id(CharSequence key);

  DashboardHeaderEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  DashboardHeaderEpoxyModelBuilder id(CharSequence key, long id);

  /**
   * This replaces the layout resource that the header inflates.
   */
  DashboardHeaderEpoxyModelBuilder layout(int layoutRes);

  DashboardHeaderEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

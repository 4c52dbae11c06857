/*
 * Declares the chainable setters of the add-headland list item model: the click callback, the
 * bind, unbind and visibility listeners, the id, the layout and the span size. Each one returns
 * the builder so that calls can be strung together in an Epoxy controller. EpoxyAddHeadlandModel_
 * implements each method.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;

public interface EpoxyAddHeadlandModelBuilder {
  EpoxyAddHeadlandModelBuilder onAddHeadlandClick(kotlin.jvm.functions.Function1<View, kotlin.Unit> onAddHeadlandClick);

  EpoxyAddHeadlandModelBuilder onBind(OnModelBoundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener);

  EpoxyAddHeadlandModelBuilder onUnbind(OnModelUnboundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener);

  EpoxyAddHeadlandModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener);

  EpoxyAddHeadlandModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener);

  /**
   * The id overloads give Epoxy the stable id it uses to tell models apart from one build to the
   * next, so each model in one build needs a distinct id.
   */
  EpoxyAddHeadlandModelBuilder id(long id);

  EpoxyAddHeadlandModelBuilder id(Number... ids);

  EpoxyAddHeadlandModelBuilder id(long id1, long id2);

  EpoxyAddHeadlandModelBuilder id(CharSequence key);

  EpoxyAddHeadlandModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EpoxyAddHeadlandModelBuilder id(CharSequence key, long id);

  EpoxyAddHeadlandModelBuilder layout(int layoutRes);

  EpoxyAddHeadlandModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable setters of the headland selection row model. They cover the headland
 * shown, a click callback that receives that headland, a menu click listener, the selected and
 * enabled flags, and the bind, unbind and visibility listeners. They also set the id, the layout
 * and the span size. EpoxyHeadlandSelectionModel_ implements each method by storing the value and
 * returning itself.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import com.lanvilin.domain.entity.headland.FieldHeadLand;

public interface EpoxyHeadlandSelectionModelBuilder {
  /**
   * The headland is the only value compared with its own equals; the callbacks count only by
   * whether they are set.
   */
  EpoxyHeadlandSelectionModelBuilder item(FieldHeadLand item);

  EpoxyHeadlandSelectionModelBuilder onItemClick(kotlin.jvm.functions.Function1<FieldHeadLand, kotlin.Unit> onItemClick);

  EpoxyHeadlandSelectionModelBuilder menuClick(View.OnClickListener menuClick);

  /**
   * routeSelected and routeEnabled are independent flags, and reset sets both back to false.
   */
  EpoxyHeadlandSelectionModelBuilder routeSelected(boolean routeSelected);

  EpoxyHeadlandSelectionModelBuilder routeEnabled(boolean routeEnabled);

  EpoxyHeadlandSelectionModelBuilder onBind(OnModelBoundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener);

  EpoxyHeadlandSelectionModelBuilder onUnbind(OnModelUnboundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener);

  EpoxyHeadlandSelectionModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener);

  EpoxyHeadlandSelectionModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener);

  EpoxyHeadlandSelectionModelBuilder id(long id);

  EpoxyHeadlandSelectionModelBuilder id(Number... ids);

  EpoxyHeadlandSelectionModelBuilder id(long id1, long id2);

  EpoxyHeadlandSelectionModelBuilder id(CharSequence key);

  EpoxyHeadlandSelectionModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EpoxyHeadlandSelectionModelBuilder id(CharSequence key, long id);

  EpoxyHeadlandSelectionModelBuilder layout(int layoutRes);

  EpoxyHeadlandSelectionModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Chainable setter contract for SectionEpoxyModel_, which implements every method here and returns
 * itself from each, so one expression can configure a section row. Listener methods attach bind,
 * unbind and visibility callbacks typed to that model and its holder. The field methods set the
 * section, the click callback, the grid and selection flags, the length units and the default
 * width.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.vehicle.LengthUnits;
import com.lanvilin.domain.entity.vehicle.SectionEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SectionEpoxyModelBuilder {
  SectionEpoxyModelBuilder onBind(OnModelBoundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);

  SectionEpoxyModelBuilder onUnbind(OnModelUnboundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);

  SectionEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);

  SectionEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);

  SectionEpoxyModelBuilder item(SectionEntity item);

  SectionEpoxyModelBuilder onItemClick(Function1<? super SectionEntity, Unit> onItemClick);

  SectionEpoxyModelBuilder isGridLayout(boolean isGridLayout);

  SectionEpoxyModelBuilder lengthUnits(LengthUnits lengthUnits);

  SectionEpoxyModelBuilder isSelected(boolean isSelected);

  SectionEpoxyModelBuilder defaultWidthValue(double defaultWidthValue);

  /**
   * The id overloads give Epoxy a stable identity from one or two longs, several numbers, or text
   * keys. Rows with the same id are matched across list rebuilds.
   */
  SectionEpoxyModelBuilder id(long id);

  SectionEpoxyModelBuilder id(@Nullable Number... ids);

  SectionEpoxyModelBuilder id(long id1, long id2);

  SectionEpoxyModelBuilder id(@Nullable CharSequence key);

  SectionEpoxyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  SectionEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * Overrides the layout resource the row inflates.
   */
  SectionEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  SectionEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

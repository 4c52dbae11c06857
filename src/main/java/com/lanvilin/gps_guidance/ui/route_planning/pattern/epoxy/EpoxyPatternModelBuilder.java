/*
 * Defines the chainable setters for a pattern row model in an Epoxy list. Each setter returns the
 * builder, so calls can be chained. The several id overloads give the row its stable identity from
 * a number, several numbers or text keys.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.gps_guidance.nav.NavPattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyPatternModelBuilder {
  EpoxyPatternModelBuilder id(long id);

  EpoxyPatternModelBuilder id(Number... ids);

  EpoxyPatternModelBuilder id(long id1, long id2);

  EpoxyPatternModelBuilder id(CharSequence key);

  EpoxyPatternModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EpoxyPatternModelBuilder id(CharSequence key, long id);

  EpoxyPatternModelBuilder layout(int layoutRes);

  /**
   * The callback sets how many grid columns the row spans. It only matters when the list uses a
   * grid layout manager.
   */
  EpoxyPatternModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

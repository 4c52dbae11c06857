/*
 * Chainable setters for SavedRouteModelGrid_, the generated grid cell model: every method returns
 * the builder, so a controller can set up a cell in one chain. The calls fall into four groups:
 * Epoxy lifecycle listeners, the route values shown in the cell, two click handlers, and Epoxy's
 * own id, layout and span settings.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

public interface SavedRouteModelGridBuilder {
  SavedRouteModelGridBuilder onBind(OnModelBoundListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

  SavedRouteModelGridBuilder onUnbind(OnModelUnboundListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

  SavedRouteModelGridBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

  SavedRouteModelGridBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

  SavedRouteModelGridBuilder routeId(int routeId);

  SavedRouteModelGridBuilder isFavorite(boolean isFavorite);

  SavedRouteModelGridBuilder isImported(boolean isImported);

  SavedRouteModelGridBuilder isNewlyAdded(boolean isNewlyAdded);

  SavedRouteModelGridBuilder routeName(String routeName);

  SavedRouteModelGridBuilder routeInfoDate(String routeInfoDate);

  SavedRouteModelGridBuilder routeInfoField(String routeInfoField);

  /**
   * Both click setters come in two forms. The OnModelClickListener form also receives the model,
   * the clicked view and the position. The View.OnClickListener form receives only the view.
   */
  SavedRouteModelGridBuilder routeClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> routeClick);

  SavedRouteModelGridBuilder routeClick(View.OnClickListener routeClick);

  SavedRouteModelGridBuilder menuClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> menuClick);

  SavedRouteModelGridBuilder menuClick(View.OnClickListener menuClick);

  /**
   * Geometry uses JTS types: the track is a LineString and the field is a MultiPolygon.
   */
  SavedRouteModelGridBuilder trackLine(LineString trackLine);

  SavedRouteModelGridBuilder fieldPolygon(MultiPolygon fieldPolygon);

  SavedRouteModelGridBuilder isShifted(boolean isShifted);

  SavedRouteModelGridBuilder tramLineThumbnailName(String tramLineThumbnailName);

  SavedRouteModelGridBuilder tramLineThumbnailUri(String tramLineThumbnailUri);

  /**
   * A boxed Double, so null can be passed.
   */
  SavedRouteModelGridBuilder displayWidth(Double displayWidth);

  /**
   * Each id overload derives one Epoxy id from numbers or keys. Models shown together need
   * distinct ids so that diffing can tell them apart.
   */
  SavedRouteModelGridBuilder id(long id);

  SavedRouteModelGridBuilder id(Number... ids);

  SavedRouteModelGridBuilder id(long id1, long id2);

  SavedRouteModelGridBuilder id(CharSequence key);

  SavedRouteModelGridBuilder id(CharSequence key, CharSequence... otherKeys);

  SavedRouteModelGridBuilder id(CharSequence key, long id);

  SavedRouteModelGridBuilder layout(int layoutRes);

  /**
   * Only the grid builder has this. The callback decides how many of the grid's columns this cell
   * spans.
   */
  SavedRouteModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

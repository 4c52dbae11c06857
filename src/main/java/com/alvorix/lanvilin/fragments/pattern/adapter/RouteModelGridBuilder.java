/*
 * Chainable setters of the RouteModelGrid_ cell model, which is bound to a RouteHolder. Each
 * setter returns the builder, so one expression sets a route cell's identity, texts, favourite
 * state, geometry and callbacks.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.fragments.pattern.OnRouteMenuClick;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

public interface RouteModelGridBuilder {
  RouteModelGridBuilder onBind(OnModelBoundListener<RouteModelGrid_, RouteHolder> listener);

  RouteModelGridBuilder onUnbind(OnModelUnboundListener<RouteModelGrid_, RouteHolder> listener);

  RouteModelGridBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> listener);

  /**
   * Visibility callbacks fire only when an EpoxyVisibilityTracker is attached to the RecyclerView.
   */
  RouteModelGridBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> listener);

  /**
   * The route's own id, stored as a cell attribute; the list's model id is set separately through
   * the id overloads.
   */
  RouteModelGridBuilder routeId(int routeId);

  RouteModelGridBuilder isFavorite(boolean isFavorite);

  RouteModelGridBuilder isHaveInnerPattern(boolean isHaveInnerPattern);

  RouteModelGridBuilder innerPatternName(String innerPatternName);

  RouteModelGridBuilder routeName(String routeName);

  RouteModelGridBuilder routeInfoDate(String routeInfoDate);

  RouteModelGridBuilder routeClick(OnModelClickListener<RouteModelGrid_, RouteHolder> routeClick);

  RouteModelGridBuilder routeClick(View.OnClickListener routeClick);

  RouteModelGridBuilder onRouteMenuClick(OnRouteMenuClick onRouteMenuClick);

  /**
   * Geometry is given as JTS types: a LineString for the track and a MultiPolygon for the field.
   * The tramline thumbnail is a String.
   */
  RouteModelGridBuilder trackLine(LineString trackLine);

  RouteModelGridBuilder fieldPolygon(MultiPolygon fieldPolygon);

  RouteModelGridBuilder tramlineThumbnail(String tramlineThumbnail);

  RouteModelGridBuilder id(long id);

  RouteModelGridBuilder id(Number... ids);

  RouteModelGridBuilder id(long id1, long id2);

  RouteModelGridBuilder id(CharSequence key);

  RouteModelGridBuilder id(CharSequence key, CharSequence... otherKeys);

  RouteModelGridBuilder id(CharSequence key, long id);

  /**
   * Replaces the default layout, recent_routes_grid, which comes from the model class's
   * annotation.
   */
  RouteModelGridBuilder layout(int layoutRes);

  /**
   * Sets how many grid columns the cell spans.
   */
  RouteModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Chainable setters of the RouteModelList_ cell model, which is bound to a RouteHolder. They are
 * the same setters as the grid builder's and differ only in the model type and the default layout.
 * Each setter returns the builder, so a row is configured in one expression.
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

public interface RouteModelListBuilder {
  RouteModelListBuilder onBind(OnModelBoundListener<RouteModelList_, RouteHolder> listener);

  RouteModelListBuilder onUnbind(OnModelUnboundListener<RouteModelList_, RouteHolder> listener);

  /**
   * These visibility hooks fire only when an EpoxyVisibilityTracker watches the RecyclerView.
   */
  RouteModelListBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> listener);

  RouteModelListBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> listener);

  /**
   * The route's id as row data, kept apart from the Epoxy model id that the id overloads set.
   */
  RouteModelListBuilder routeId(int routeId);

  RouteModelListBuilder isFavorite(boolean isFavorite);

  RouteModelListBuilder isHaveInnerPattern(boolean isHaveInnerPattern);

  RouteModelListBuilder innerPatternName(String innerPatternName);

  RouteModelListBuilder routeName(String routeName);

  RouteModelListBuilder routeInfoDate(String routeInfoDate);

  /**
   * Two click forms: this one also hands over the model and holder, while the View.OnClickListener
   * form gets only the clicked view.
   */
  RouteModelListBuilder routeClick(OnModelClickListener<RouteModelList_, RouteHolder> routeClick);

  RouteModelListBuilder routeClick(View.OnClickListener routeClick);

  RouteModelListBuilder onRouteMenuClick(OnRouteMenuClick onRouteMenuClick);

  /**
   * The track is a JTS LineString and the field a JTS MultiPolygon; the tramline thumbnail is a
   * plain String.
   */
  RouteModelListBuilder trackLine(LineString trackLine);

  RouteModelListBuilder fieldPolygon(MultiPolygon fieldPolygon);

  RouteModelListBuilder tramlineThumbnail(String tramlineThumbnail);

  RouteModelListBuilder id(long id);

  RouteModelListBuilder id(Number... ids);

  RouteModelListBuilder id(long id1, long id2);

  RouteModelListBuilder id(CharSequence key);

  RouteModelListBuilder id(CharSequence key, CharSequence... otherKeys);

  RouteModelListBuilder id(CharSequence key, long id);

  /**
   * Overrides the default recent_routes_list layout taken from the model class's annotation.
   */
  RouteModelListBuilder layout(int layoutRes);

  RouteModelListBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chained setters for a route row shown in a list. They cover listeners for Epoxy's
 * bind, unbind and visibility callbacks, the route's values, click handlers, and Epoxy's id,
 * layout and span overrides. Each setter returns the builder, so calls chain. The list and grid
 * builders offer the same setters for different generated models.
 */
package com.lanvilin.task_manager.routes.route_list.adapter;

import android.view.View;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.LineString;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Epoxy model builder declaration for RouteModelList: the setters RouteModelList_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface RouteModelListBuilder {
  /**
   * Each listener receives the RouteModelList_ model together with its RouteHolder.
   */
  RouteModelListBuilder onBind(OnModelBoundListener<RouteModelList_, RouteHolder> listener);

  RouteModelListBuilder onUnbind(OnModelUnboundListener<RouteModelList_, RouteHolder> listener);

  RouteModelListBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> listener);

  RouteModelListBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> listener);

  RouteModelListBuilder routeId(int routeId);

  RouteModelListBuilder isFavorite(boolean isFavorite);

  RouteModelListBuilder routeName(String routeName);

  RouteModelListBuilder routeInfoDate(String routeInfoDate);

  RouteModelListBuilder routeInfoField(String routeInfoField);

  /**
   * Two click overloads: the model-aware OnModelClickListener form gets the model and the position
   * as well, while the plain android.view.View.OnClickListener form gets only the clicked view.
   */
  RouteModelListBuilder routeClick(OnModelClickListener<RouteModelList_, RouteHolder> routeClick);

  RouteModelListBuilder routeClick(android.view.View.OnClickListener routeClick);

  /**
   * Takes a four-argument function, a View, an Integer, a String and a Boolean, returning Unit.
   */
  RouteModelListBuilder onPatterMenuClick(Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick);

  RouteModelListBuilder trackLine(LineString trackLine);

  /**
   * Boxed Double, so the width may be null.
   */
  RouteModelListBuilder displayWidth(Double displayWidth);

  /**
   * Every id overload yields one long id, which Epoxy uses to match rows between builds; two rows
   * with the same id collide.
   */
  RouteModelListBuilder id(long id);

  RouteModelListBuilder id(Number... ids);

  RouteModelListBuilder id(long id1, long id2);

  RouteModelListBuilder id(CharSequence key);

  RouteModelListBuilder id(CharSequence key, CharSequence... otherKeys);

  RouteModelListBuilder id(CharSequence key, long id);

  /**
   * Overrides the layout resource the model inflates.
   */
  RouteModelListBuilder layout(int layoutRes);

  RouteModelListBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

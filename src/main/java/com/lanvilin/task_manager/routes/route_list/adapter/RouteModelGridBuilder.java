/*
 * Declares the chained setters for a route row shown in a grid. They cover listeners for Epoxy's
 * bind, unbind and visibility callbacks, the route's values, click handlers, and Epoxy's id,
 * layout and span overrides. Each setter returns the builder, so calls chain. The setters match
 * those of RouteModelListBuilder; only the model type handed to the listeners differs.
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
 * Epoxy model builder declaration for RouteModelGrid: the setters RouteModelGrid_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface RouteModelGridBuilder {
  /**
   * Epoxy calls these listeners with the model and its RouteHolder at the matching point of the
   * row's life.
   */
  RouteModelGridBuilder onBind(OnModelBoundListener<RouteModelGrid_, RouteHolder> listener);

  RouteModelGridBuilder onUnbind(OnModelUnboundListener<RouteModelGrid_, RouteHolder> listener);

  RouteModelGridBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> listener);

  RouteModelGridBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> listener);

  RouteModelGridBuilder routeId(int routeId);

  RouteModelGridBuilder isFavorite(boolean isFavorite);

  RouteModelGridBuilder routeName(String routeName);

  RouteModelGridBuilder routeInfoDate(String routeInfoDate);

  RouteModelGridBuilder routeInfoField(String routeInfoField);

  /**
   * The OnModelClickListener overload also receives the clicked model and its position. The
   * View.OnClickListener overload receives only the view.
   */
  RouteModelGridBuilder routeClick(OnModelClickListener<RouteModelGrid_, RouteHolder> routeClick);

  RouteModelGridBuilder routeClick(View.OnClickListener routeClick);

  /**
   * Function4 takes a View, an Integer, a String and a Boolean and returns Unit, so a
   * four-argument Kotlin lambda fits it directly.
   */
  RouteModelGridBuilder onPatterMenuClick(Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick);

  RouteModelGridBuilder trackLine(LineString trackLine);

  /**
   * The width is a boxed Double, so null can be passed.
   */
  RouteModelGridBuilder displayWidth(Double displayWidth);

  /**
   * Epoxy hashes the number or char-sequence arguments of each id overload into the model's long
   * id. It tells rows apart by that id when it diffs, so each row needs a distinct one.
   */
  RouteModelGridBuilder id(long id);

  RouteModelGridBuilder id(Number... ids);

  RouteModelGridBuilder id(long id1, long id2);

  RouteModelGridBuilder id(CharSequence key);

  RouteModelGridBuilder id(CharSequence key, CharSequence... otherKeys);

  RouteModelGridBuilder id(CharSequence key, long id);

  RouteModelGridBuilder layout(int layoutRes);

  /**
   * Lets the row report its own span count when the grid's layout manager asks for one.
   */
  RouteModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Chainable setters for SavedRouteModelList_, the generated list cell model; each returns the
 * builder. It takes the same route values, listeners and click forms as the grid builder, but has
 * no spanSizeOverride.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved;

import android.view.View;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

public interface SavedRouteModelListBuilder {
  SavedRouteModelListBuilder onBind(OnModelBoundListener<SavedRouteModelList_, SavedRouteHolder> listener);

  SavedRouteModelListBuilder onUnbind(OnModelUnboundListener<SavedRouteModelList_, SavedRouteHolder> listener);

  SavedRouteModelListBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SavedRouteModelList_, SavedRouteHolder> listener);

  SavedRouteModelListBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SavedRouteModelList_, SavedRouteHolder> listener);

  SavedRouteModelListBuilder routeId(int routeId);

  SavedRouteModelListBuilder isFavorite(boolean isFavorite);

  SavedRouteModelListBuilder isImported(boolean isImported);

  SavedRouteModelListBuilder isNewlyAdded(boolean isNewlyAdded);

  SavedRouteModelListBuilder routeName(String routeName);

  SavedRouteModelListBuilder routeInfoDate(String routeInfoDate);

  SavedRouteModelListBuilder routeInfoField(String routeInfoField);

  /**
   * Two forms of each click setter. OnModelClickListener also gets the model, the clicked view and
   * the position; View.OnClickListener gets only the view.
   */
  SavedRouteModelListBuilder routeClick(OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> routeClick);

  SavedRouteModelListBuilder routeClick(View.OnClickListener routeClick);

  SavedRouteModelListBuilder menuClick(OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> menuClick);

  SavedRouteModelListBuilder menuClick(View.OnClickListener menuClick);

  /**
   * The track comes in as a JTS LineString and the field as a JTS MultiPolygon.
   */
  SavedRouteModelListBuilder trackLine(LineString trackLine);

  SavedRouteModelListBuilder fieldPolygon(MultiPolygon fieldPolygon);

  SavedRouteModelListBuilder isShifted(boolean isShifted);

  SavedRouteModelListBuilder tramLineThumbnailName(String tramLineThumbnailName);

  SavedRouteModelListBuilder tramLineThumbnailUri(String tramLineThumbnailUri);

  /**
   * Boxed, so null is accepted.
   */
  SavedRouteModelListBuilder displayWidth(Double displayWidth);

  /**
   * The id overloads turn numbers or keys into one Epoxy id, which must differ between models
   * shown together.
   */
  SavedRouteModelListBuilder id(long id);

  SavedRouteModelListBuilder id(Number... ids);

  SavedRouteModelListBuilder id(long id1, long id2);

  SavedRouteModelListBuilder id(CharSequence key);

  SavedRouteModelListBuilder id(CharSequence key, CharSequence... otherKeys);

  SavedRouteModelListBuilder id(CharSequence key, long id);

  SavedRouteModelListBuilder layout(int layoutRes);
}

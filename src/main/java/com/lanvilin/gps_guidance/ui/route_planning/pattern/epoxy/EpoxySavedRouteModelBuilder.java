/*
 * Lists the chainable setters for one saved-route row: the SavedRoute it shows, whether it is
 * highlighted, the menu-button click and the row click. It also covers Epoxy's id, layout, span
 * and lifecycle-listener options. EpoxySavedRouteModel_ implements it, and every method returns
 * that builder. A caller can therefore set item, selection and both handlers in one chain before
 * adding the model to a controller.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import com.airbnb.epoxy.OnModelClickListener;
import com.lanvilin.task_manager.routes.model.SavedRoute;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxySavedRouteModelBuilder {
  EpoxySavedRouteModelBuilder item(SavedRoute item);

  EpoxySavedRouteModelBuilder isSelected(boolean isSelected);

  /**
   * This form receives the model and its holder along with the clicked view. It is wrapped before
   * it is stored, so it ends up as a plain View.OnClickListener like the other overload.
   */
  EpoxySavedRouteModelBuilder menuClick(OnModelClickListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> menuClick);

  EpoxySavedRouteModelBuilder menuClick(View.OnClickListener menuClick);

  /**
   * The callback receives the SavedRoute of the row, not the view, so the caller need not track
   * positions.
   */
  EpoxySavedRouteModelBuilder onItemClick(Function1<? super SavedRoute, Unit> onItemClick);

  EpoxySavedRouteModelBuilder id(long id);

  EpoxySavedRouteModelBuilder id(Number... ids);

  EpoxySavedRouteModelBuilder id(long id1, long id2);

  EpoxySavedRouteModelBuilder id(CharSequence key);

  EpoxySavedRouteModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EpoxySavedRouteModelBuilder id(CharSequence key, long id);

  EpoxySavedRouteModelBuilder onBind(OnModelBoundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener);

  EpoxySavedRouteModelBuilder onUnbind(OnModelUnboundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener);

  EpoxySavedRouteModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener);

  EpoxySavedRouteModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener);

  EpoxySavedRouteModelBuilder layout(int layoutRes);

  EpoxySavedRouteModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Turns RouteModelList into an Epoxy list model for one saved route. Every fluent setter calls
 * onMutation before it writes state and returns the same instance, so calls can be chained. A
 * controller adds the model through addTo. Epoxy then drives handlePreBind, handlePostBind, the
 * visibility callbacks and unbind, and each of these forwards to the optional listener registered
 * for it. equals and hashCode let Epoxy tell whether a rebuilt model differs from the one on
 * screen. reset returns every property set here to its default so the instance can be reused.
 */
package com.lanvilin.task_manager.routes.route_list.adapter;

import android.view.ViewParent;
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
 * Implements RouteModelListBuilder by overriding each builder method to return RouteModelList_
 * rather than a base type, which keeps the whole chain typed to this class.
 */
public class RouteModelList_ extends RouteModelList
    implements GeneratedModel<RouteHolder>, RouteModelListBuilder {
  /**
   * The four lifecycle listeners start as null, meaning nothing is notified. Setting one counts as
   * a mutation. equals and hashCode look only at whether each is null, never at which listener it
   * is.
   */
  private OnModelBoundListener<RouteModelList_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RouteModelList_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add happens first; addWithDebugValidation then ties the model to this controller so
    // that validateStateHasNotChangedSinceAdded has a state to compare against during binding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, RouteHolder object, int position) {
    // Runs before the holder is bound. It fails with this message, reporting the adapter position,
    // if any property changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(RouteHolder object, int position) {
    // The bound listener runs only after the base bind has finished. Because the second validation
    // follows it, a listener that changes this model during the callback trips the check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public RouteModelList_ onBind(OnModelBoundListener<RouteModelList_, RouteHolder> listener) {
    // onMutation runs before the assignment, so Epoxy gets to check that the model may still be
    // changed before any state is touched; every setter below keeps this order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(RouteHolder object) {
    // The unbound listener is told only after the base class has finished unbinding the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  public RouteModelList_ onUnbind(
      OnModelUnboundListener<RouteModelList_, RouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RouteHolder object) {
    // Unlike unbind, the listener hears about the change before the base class handles it.
    // visibilityState is passed through unchanged.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when this models visibility state has changed.
   */
  @Override
  public RouteModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RouteHolder object) {
    // Same order as the state callback: listener first, then the base, with all four size values
    // passed through unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when this model visibility has changed.
   */
  @Override
  public RouteModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RouteModelList_ routeId(int routeId) {
    // Stored through the base setter; 0 is the value reset writes back, and equals compares the
    // int directly.
    onMutation();
    super.setRouteId(routeId);
    return this;
  }

  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public RouteModelList_ isFavorite(boolean isFavorite) {
    // isFavorite is written straight to the inherited field rather than through a setter, like
    // trackLine below.
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public RouteModelList_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public RouteModelList_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public RouteModelList_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  @Override
  public RouteModelList_ routeClick(OnModelClickListener<RouteModelList_, RouteHolder> routeClick) {
    // Both routeClick overloads write the same base property, so the later call replaces the
    // earlier one. A model-aware listener is wrapped so it receives this model and its holder;
    // null clears the handler instead of wrapping it.
    onMutation();
    if (routeClick == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<RouteModelList_, RouteHolder>(routeClick));
    }
    return this;
  }

  @Override
  public RouteModelList_ routeClick(android.view.View.OnClickListener routeClick) {
    onMutation();
    super.setRouteClick(routeClick);
    return this;
  }

  public android.view.View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public RouteModelList_ onPatterMenuClick(
      Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick) {
    // Stored as given, with no wrapping. Only its presence affects equals and hashCode, so
    // replacing one lambda with another does not mark the model as changed.
    onMutation();
    super.setOnPatterMenuClick(onPatterMenuClick);
    return this;
  }

  public Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick(
      ) {
    return super.getOnPatterMenuClick();
  }

  @Override
  public RouteModelList_ trackLine(LineString trackLine) {
    // hashCode adds only 1 or 0 for trackLine, so two different geometries give the same hash.
    onMutation();
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public RouteModelList_ displayWidth(Double displayWidth) {
    // A boxed Double, so null is allowed; reset writes null, and equals compares it by value.
    onMutation();
    super.setDisplayWidth(displayWidth);
    return this;
  }

  public Double displayWidth() {
    return super.getDisplayWidth();
  }

  @Override
  public RouteModelList_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteModelList_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteModelList_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RouteModelList_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public RouteModelList_ show() {
    super.show();
    return this;
  }

  @Override
  public RouteModelList_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteModelList_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RouteHolder createNewHolder(ViewParent parent) {
    return new RouteHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout() was not called with another resource.
    return R.layout.saved_routes_list;
  }

  @Override
  public RouteModelList_ reset() {
    // Listeners are cleared first, then each property goes back to its default: 0 for routeId,
    // false for isFavorite, null for the rest. super.reset() runs last so the base state is
    // cleared after these properties.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    isFavorite = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setOnPatterMenuClick(null);
    trackLine = null;
    super.setDisplayWidth(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut. The instanceof check then also rejects null and base-class RouteModelList
    // objects.
    if (o == this) return true;
    if (!(o instanceof RouteModelList_)) return false;
    // Listeners, click handlers and trackLine are compared only by whether they are null. Two
    // models that differ only in their trackLine geometry therefore compare equal. routeId,
    // isFavorite, the three strings and displayWidth are compared by value.
    if (!super.equals(o)) return false;
    RouteModelList_ that = (RouteModelList_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Each check returns false at the first difference, so the order only affects cost, not the
    // result.
    if (getRouteId() != that.getRouteId()) {
      return false;
    }
    if (isFavorite != that.isFavorite) {
      return false;
    }
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) {
      return false;
    }
    if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null) {
      return false;
    }
    if (getRouteInfoField() != null ? !getRouteInfoField().equals(that.getRouteInfoField()) : that.getRouteInfoField() != null) {
      return false;
    }
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) {
      return false;
    }
    if ((getOnPatterMenuClick() == null) != (that.getOnPatterMenuClick() == null)) {
      return false;
    }
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if (getDisplayWidth() != null ? !getDisplayWidth().equals(that.getDisplayWidth()) : that.getDisplayWidth() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the base hash and folds in 13 values, each as 31 * previous + value, with int
    // overflow wrapping. For a freshly reset model where super.hashCode() is h, all 13 terms are 0
    // and the result is h * 31^13. Nullness-only terms match how equals treats those fields, which
    // keeps equal models at equal hashes.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getRouteId());
    _result = 31 * _result + (isFavorite ? 1 : 0);
    _result = 31 * _result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    _result = 31 * _result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    _result = 31 * _result + (getRouteInfoField() != null ? getRouteInfoField().hashCode() : 0);
    _result = 31 * _result + (getRouteClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnPatterMenuClick() != null ? 1 : 0);
    _result = 31 * _result + (trackLine != null ? 1 : 0);
    _result = 31 * _result + (getDisplayWidth() != null ? getDisplayWidth().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Leaves out the four lifecycle listeners and onPatterMenuClick, and appends the base class's
    // string after the closing brace.
    return "RouteModelList_{"
        + "routeId=" + getRouteId()
        + ", isFavorite=" + isFavorite
        + ", routeName=" + getRouteName()
        + ", routeInfoDate=" + getRouteInfoDate()
        + ", routeInfoField=" + getRouteInfoField()
        + ", routeClick=" + getRouteClick()
        + ", trackLine=" + trackLine
        + ", displayWidth=" + getDisplayWidth()
        + "}"
        + super.toString();
  }
}

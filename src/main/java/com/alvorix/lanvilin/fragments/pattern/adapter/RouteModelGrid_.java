/*
 * Describes one route cell in an Epoxy RecyclerView grid, with a route id, name, date, favorite
 * and inner-pattern flags, track and field geometry, a thumbnail string and two click handlers.
 * Each fluent setter calls onMutation before it writes a field, then returns this so that calls
 * can be chained. The stored bound, unbound and visibility listeners are invoked around the
 * superclass callbacks. The equals and hashCode pair compares strings and primitives by value, but
 * compares listeners, click handlers and geometry only by whether they are null, and Epoxy diffs
 * models with that pair.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;
import android.view.ViewParent;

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
import com.alvorix.lanvilin.fragments.pattern.OnRouteMenuClick;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Adds the listener fields, chaining setters and value semantics that Epoxy's GeneratedModel
 * contract expects on top of RouteModelGrid's fields and holder logic. Every setter returns
 * RouteModelGrid_ so that builder calls keep the concrete type.
 */
public class RouteModelGrid_ extends RouteModelGrid implements GeneratedModel<RouteHolder>, RouteModelGridBuilder {
  /**
   * These four optional callbacks are null until set, and reset() clears all four of them. Only
   * their presence, not their identity, takes part in equals and hashCode.
   */
  private OnModelBoundListener<RouteModelGrid_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RouteModelGrid_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first. The debug-validation step then records the model's
    // state at add time, so that the validate calls in pre-bind and post-bind can report later
    // changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, RouteHolder object, final int position) {
    // Runs before the holder is bound. A setter called after addTo but before binding changes the
    // recorded state and is reported here with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    // Don't call super here, it is an abstract method
  }

  @Override
  public void handlePostBind(final RouteHolder object, int position) {
    // The bound listener runs before the during-bind validation. If the listener itself mutates
    // the model, the check that follows reports it as a change made during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Don't call super here, it is an abstract method
  }

  @Override
  public RouteModelGrid_ onBind(
      OnModelBoundListener<RouteModelGrid_, RouteHolder> listener) {
    // Setting a listener is a mutation like any other, so it goes through onMutation first. Epoxy
    // can then reject the change when the model is already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(RouteHolder object) {
    // The superclass unbinds the holder before the listener is told. The listener therefore sees
    // the holder after RouteModelGrid's own unbind work.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RouteModelGrid_ onUnbind(
      OnModelUnboundListener<RouteModelGrid_, RouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RouteHolder object) {
    // Here the listener is called before the superclass handler, which is the reverse of the order
    // used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RouteModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RouteHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RouteModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RouteModelGrid_ routeId(int routeId) {
    onMutation();
    super.setRouteId(routeId);
    return this;
  }

  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public RouteModelGrid_ isFavorite(boolean isFavorite) {
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public RouteModelGrid_ isHaveInnerPattern(boolean isHaveInnerPattern) {
    onMutation();
    this.isHaveInnerPattern = isHaveInnerPattern;
    return this;
  }

  public boolean isHaveInnerPattern() {
    return isHaveInnerPattern;
  }

  @Override
  public RouteModelGrid_ innerPatternName(String innerPatternName) {
    onMutation();
    this.innerPatternName = innerPatternName;
    return this;
  }

  public String innerPatternName() {
    return innerPatternName;
  }

  @Override
  public RouteModelGrid_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public RouteModelGrid_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public RouteModelGrid_ routeClick(
      OnModelClickListener<RouteModelGrid_, RouteHolder> routeClick) {
    onMutation();
    // A null argument clears the click handler. A non-null model listener is wrapped in
    // WrappedEpoxyModelClickListener, which turns a plain view click into a callback that receives
    // this model and its holder.
    if (routeClick == null) {
      super.setRouteClick((View.OnClickListener) null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<>(routeClick));
    }
    return this;
  }

  @Override
  public RouteModelGrid_ routeClick(View.OnClickListener routeClick) {
    onMutation();
    super.setRouteClick(routeClick);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public RouteModelGrid_ onRouteMenuClick(
      OnRouteMenuClick onRouteMenuClick) {
    onMutation();
    // The menu callback is stored through the superclass setter. Like the click handler, it takes
    // part in equals and hashCode only as present or absent.
    super.setOnRouteMenuClick(onRouteMenuClick);
    return this;
  }

  public OnRouteMenuClick onRouteMenuClick() {
    return super.getOnRouteMenuClick();
  }

  @Override
  public RouteModelGrid_ trackLine(LineString trackLine) {
    onMutation();
    // The track line and field polygon are JTS geometries. Equality checks only whether each one
    // is set, so two models holding different non-null shapes compare equal.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public RouteModelGrid_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public RouteModelGrid_ tramlineThumbnail(String tramlineThumbnail) {
    onMutation();
    this.tramlineThumbnail = tramlineThumbnail;
    return this;
  }

  public String tramlineThumbnail() {
    return tramlineThumbnail;
  }

  @Override
  public RouteModelGrid_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteModelGrid_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteModelGrid_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteModelGrid_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RouteModelGrid_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public RouteModelGrid_ show() {
    super.show();
    return this;
  }

  @Override
  public RouteModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RouteHolder createNewHolder(ViewParent parent) {
    // Creates an empty holder each time a new view is needed; the parent argument is not used.
    return new RouteHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used whenever layout(int) has not been called on the model.
    return R.layout.recent_routes_grid;
  }

  @Override
  public RouteModelGrid_ reset() {
    // Returns every field to its initial value: listeners and references become null, the route id
    // becomes 0 and both flags become false. super.reset() runs last, after this class's fields
    // are cleared.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    isFavorite = false;
    isHaveInnerPattern = false;
    innerPatternName = null;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteClick((View.OnClickListener) null);
    super.setOnRouteMenuClick((OnRouteMenuClick) null);
    trackLine = null;
    fieldPolygon = null;
    tramlineThumbnail = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteModelGrid_)) return false;
    // The superclass comparison covers Epoxy's base state before any route fields are checked.
    if (!super.equals(o)) return false;
    RouteModelGrid_ that = (RouteModelGrid_) o;
    // Listeners compare by presence only. For example, two models that both have some bound
    // listener pass this check even when the listeners are different objects.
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
    if (getRouteId() != that.getRouteId()) {
      return false;
    }
    if (isFavorite != that.isFavorite) {
      return false;
    }
    if (isHaveInnerPattern != that.isHaveInnerPattern) {
      return false;
    }
    // Null-safe content comparison: two null names match, a null and a non-null name do not, and
    // two non-null names must be equal strings.
    if (innerPatternName != null ? !innerPatternName.equals(that.innerPatternName) : that.innerPatternName != null) {
      return false;
    }
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) {
      return false;
    }
    if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null) {
      return false;
    }
    // Both click handlers and both geometry fields compare by presence only, while the thumbnail
    // string further down compares by content.
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) {
      return false;
    }
    if ((getOnRouteMenuClick() == null) != (that.getOnRouteMenuClick() == null)) {
      return false;
    }
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if ((fieldPolygon == null) != (that.fieldPolygon == null)) {
      return false;
    }
    if (tramlineThumbnail != null ? !tramlineThumbnail.equals(that.tramlineThumbnail) : that.tramlineThumbnail != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals, so that equal models hash alike. Each presence-only field adds 1 or 0. For
    // example, with a super hash r and only a bound listener set, the next two steps give 31*r+1
    // and then 31*(31*r+1).
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The int route id is added as is. Any overflow in the repeated 31* steps simply wraps around
    // in Java's int arithmetic.
    _result = 31 * _result + getRouteId();
    _result = 31 * _result + (isFavorite ? 1 : 0);
    _result = 31 * _result + (isHaveInnerPattern ? 1 : 0);
    _result = 31 * _result + (innerPatternName != null ? innerPatternName.hashCode() : 0);
    _result = 31 * _result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    _result = 31 * _result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    _result = 31 * _result + (getRouteClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnRouteMenuClick() != null ? 1 : 0);
    _result = 31 * _result + (trackLine != null ? 1 : 0);
    _result = 31 * _result + (fieldPolygon != null ? 1 : 0);
    _result = 31 * _result + (tramlineThumbnail != null ? tramlineThumbnail.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the route fields but leaves out the four model listeners, then appends the
    // superclass's own string.
    return "RouteModelGrid_{"
        + "routeId=" + getRouteId()
        + ", isFavorite=" + isFavorite
        + ", isHaveInnerPattern=" + isHaveInnerPattern
        + ", innerPatternName=" + innerPatternName
        + ", routeName=" + getRouteName()
        + ", routeInfoDate=" + getRouteInfoDate()
        + ", routeClick=" + getRouteClick()
        + ", onRouteMenuClick=" + getOnRouteMenuClick()
        + ", trackLine=" + trackLine
        + ", fieldPolygon=" + fieldPolygon
        + ", tramlineThumbnail=" + tramlineThumbnail
        + "}"
        + super.toString();
  }
}

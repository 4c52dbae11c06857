/*
 * Describes one saved route as a grid item for an Epoxy list. Chainable setters store the route
 * id, the favorite flag, the name, date and field text, the click callbacks, a LineString track
 * and a display width. Each setter calls onMutation before writing, so the library can check the
 * change against the model's state in its controller. During binding, handlePreBind checks that
 * the model was not changed after it was added, and handlePostBind notifies an optional listener
 * and then checks again. unbind and the visibility callbacks forward to optional listeners, reset
 * restores defaults, and equals and hashCode give value equality for list diffing.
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

public class RouteModelGrid_ extends RouteModelGrid implements GeneratedModel<RouteHolder>, com.lanvilin.task_manager.routes.route_list.adapter.RouteModelGridBuilder {
  /**
   * Optional lifecycle listeners, each set by its matching chainable method and cleared by reset.
   * A null field means that event is not reported, and equals looks only at whether each one is
   * null.
   */
  private OnModelBoundListener<RouteModelGrid_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RouteModelGrid_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first. addWithDebugValidation then lets later calls to
    // validateStateHasNotChangedSinceAdded detect edits made after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, RouteHolder object, final int position) {
    // Runs before the holder is filled, so a model edited after it was added fails here with this
    // message, and position goes into the report.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(RouteHolder object, int position) {
    // The bound listener runs before the second check, so if it edits the model that edit is
    // caught by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RouteModelGrid_ onBind(OnModelBoundListener<RouteModelGrid_, RouteHolder> listener) {
    // onMutation comes before the assignment, so the library can act on the change before the
    // listener is stored. The same pattern appears in every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(RouteHolder object) {
    // The superclass releases the holder first, and only then is the unbound listener told, with
    // the same holder.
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
    // Unlike unbind, the listener here is notified before the superclass handles the new state.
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
    // Also listener first: it gets the visible fractions and pixel sizes before the superclass
    // handles them.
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
    // The value is stored through the superclass setter, and routeId() reads it back through the
    // matching getter.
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
    // Written straight to the field rather than through a setter. It is still covered by equals,
    // hashCode and reset.
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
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
  public RouteModelGrid_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  @Override
  public RouteModelGrid_ routeClick(OnModelClickListener<RouteModelGrid_, RouteHolder> routeClick) {
    onMutation();
    // A null argument clears the click slot. Otherwise the model listener is wrapped into a
    // View.OnClickListener, so that on a click it receives this model and its holder.
    if (routeClick == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<RouteModelGrid_, RouteHolder>(routeClick));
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
  public RouteModelGrid_ onPatterMenuClick(
      Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick) {
    onMutation();
    super.setOnPatterMenuClick(onPatterMenuClick);
    return this;
  }

  public Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick(
      ) {
    return super.getOnPatterMenuClick();
  }

  @Override
  public RouteModelGrid_ trackLine(LineString trackLine) {
    onMutation();
    // A different non-null geometry does not make the model unequal, so changing only this value
    // does not cause a rebind.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public RouteModelGrid_ displayWidth(Double displayWidth) {
    onMutation();
    super.setDisplayWidth(displayWidth);
    return this;
  }

  public Double displayWidth() {
    return super.getDisplayWidth();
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
  public RouteModelGrid_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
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
    // Each call makes a fresh holder, and parent is not used to build it.
    return new RouteHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used when layout(int) was never called on this model.
    return R.layout.saved_routes_grid;
  }

  @Override
  public RouteModelGrid_ reset() {
    // Clears the listeners first, then sets each data field to its zero value: 0, false or null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    isFavorite = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setOnPatterMenuClick(null);
    trackLine = null;
    super.setDisplayWidth(null);
    // The base reset runs last, after this class's fields are cleared, and this is returned for
    // chaining.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Listeners, click callbacks and trackLine are compared only by whether they are null. Two
    // models with different geometries, both non-null, compare equal, so a diff sees no change and
    // will not rebind for those alone.
    if (!(o instanceof RouteModelGrid_)) return false;
    // The base comparison runs first, so models that differ in base state, such as id or layout,
    // are unequal before any field here is checked.
    if (!super.equals(o)) return false;

    RouteModelGrid_ that = (RouteModelGrid_) o;

    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (getRouteId() != that.getRouteId()) return false;
    if (isFavorite != that.isFavorite) return false;
    // Null-safe string comparison: two nulls are equal, while null and an empty string are not.
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) return false;
    if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null) return false;
    if (getRouteInfoField() != null ? !getRouteInfoField().equals(that.getRouteInfoField()) : that.getRouteInfoField() != null) return false;
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) return false;
    if ((getOnPatterMenuClick() == null) != (that.getOnPatterMenuClick() == null)) return false;
    if ((trackLine == null) != (that.trackLine == null)) return false;
    if (getDisplayWidth() != null ? !getDisplayWidth().equals(that.getDisplayWidth()) : that.getDisplayWidth() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Must stay in step with equals: every field it compares appears here, and the reference-typed
    // callbacks and trackLine add only 1 or 0 for null-ness. Example: with every
    // field null or zero except routeId=5, each step multiplies the running value by 31, and the
    // routeId step adds 5.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getRouteId();
    result = 31 * result + (isFavorite ? 1 : 0);
    // A null string adds 0, the same as a string whose hash is 0. Such a hash match does not make
    // the models equal, because equals tells the two cases apart.
    result = 31 * result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    result = 31 * result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    result = 31 * result + (getRouteInfoField() != null ? getRouteInfoField().hashCode() : 0);
    result = 31 * result + (getRouteClick() != null ? 1 : 0);
    result = 31 * result + (getOnPatterMenuClick() != null ? 1 : 0);
    result = 31 * result + (trackLine != null ? 1 : 0);
    result = 31 * result + (getDisplayWidth() != null ? getDisplayWidth().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the route data and the click listener's own string, then appends the base model's
    // string after the closing brace.
    return "RouteModelGrid_{" +
        "routeId=" + getRouteId() +
        ", isFavorite=" + isFavorite +
        ", routeName=" + getRouteName() +
        ", routeInfoDate=" + getRouteInfoDate() +
        ", routeInfoField=" + getRouteInfoField() +
        ", routeClick=" + getRouteClick() +
        ", trackLine=" + trackLine +
        ", displayWidth=" + getDisplayWidth() +
        "}" + super.toString();
  }
}

/*
 * Describes one row of a saved-routes list for an Epoxy RecyclerView as a chainable builder. Its
 * setters record the route id, flags, display strings, click handlers, track and field geometry,
 * thumbnail name and URI, and display width, mostly storing them on the parent model. Each setter
 * calls onMutation first, so a change made after the model has gone into a controller is caught;
 * addTo records the model's state, and the pre- and post-bind hooks check it again. equals and
 * hashCode decide whether a row counts as changed between builds. Bound, unbound and visibility
 * listeners are held here and invoked around the parent's own callbacks.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved;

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
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

public class SavedRouteModelList_ extends SavedRouteModelList
    implements GeneratedModel<SavedRouteHolder>, SavedRouteModelListBuilder {
  /**
   * Optional per-row callbacks; null means none is called. They are set through onBind, onUnbind
   * and the two onVisibility* setters and are cleared by reset.
   */
  private OnModelBoundListener<SavedRouteModelList_, SavedRouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SavedRouteModelList_, SavedRouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SavedRouteModelList_, SavedRouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SavedRouteModelList_, SavedRouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SavedRouteModelList_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model to the controller first; the debug step then records the model's
    // state, which the bind hooks later compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SavedRouteHolder object,
      final int position) {
    // Runs before binding and fails if any field taken into hashCode changed after the model was
    // added; position only feeds the error report.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SavedRouteHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that mutates this model during
      // binding is reported rather than silently accepted.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SavedRouteModelList_ onBind(
      OnModelBoundListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    // onMutation rejects changes once the model is in a controller, so every listener and field
    // must be set before addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SavedRouteHolder object) {
    // The parent releases the holder first, and only then is the unbound listener told, with the
    // same holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SavedRouteModelList_ onUnbind(
      OnModelUnboundListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SavedRouteHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Unlike unbind, the listener hears the new state before the parent's own handling.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SavedRouteModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SavedRouteHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SavedRouteModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SavedRouteModelList_ routeId(int routeId) {
    onMutation();
    // Route id, name, date, info text and both click handlers go through the parent's accessors,
    // while the flags, geometry, thumbnail strings and width are written straight to inherited
    // fields.
    super.setRouteId(routeId);
    return this;
  }

  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public SavedRouteModelList_ isFavorite(boolean isFavorite) {
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public SavedRouteModelList_ isImported(boolean isImported) {
    onMutation();
    this.isImported = isImported;
    return this;
  }

  public boolean isImported() {
    return isImported;
  }

  @Override
  public SavedRouteModelList_ isNewlyAdded(boolean isNewlyAdded) {
    onMutation();
    this.isNewlyAdded = isNewlyAdded;
    return this;
  }

  public boolean isNewlyAdded() {
    return isNewlyAdded;
  }

  @Override
  public SavedRouteModelList_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public SavedRouteModelList_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public SavedRouteModelList_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  @Override
  public SavedRouteModelList_ routeClick(
      OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> routeClick) {
    onMutation();
    // Null clears the handler. Otherwise the model-aware listener is wrapped as a plain
    // View.OnClickListener, so a click reports this model and its holder. Each call makes a new
    // wrapper, which does not count as a change because equals only checks whether a handler is
    // set.
    if (routeClick == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<>(routeClick));
    }
    return this;
  }

  @Override
  public SavedRouteModelList_ routeClick(View.OnClickListener routeClick) {
    onMutation();
    super.setRouteClick(routeClick);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public SavedRouteModelList_ menuClick(
      OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> menuClick) {
    onMutation();
    // Same null and wrapping rule as routeClick.
    if (menuClick == null) {
      super.setMenuClick(null);
    } else {
      super.setMenuClick(new WrappedEpoxyModelClickListener<>(menuClick));
    }
    return this;
  }

  @Override
  public SavedRouteModelList_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  @Override
  public SavedRouteModelList_ trackLine(LineString trackLine) {
    onMutation();
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public SavedRouteModelList_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public SavedRouteModelList_ isShifted(boolean isShifted) {
    onMutation();
    this.isShifted = isShifted;
    return this;
  }

  public boolean isShifted() {
    return isShifted;
  }

  @Override
  public SavedRouteModelList_ tramLineThumbnailName(String tramLineThumbnailName) {
    onMutation();
    this.tramLineThumbnailName = tramLineThumbnailName;
    return this;
  }

  public String tramLineThumbnailName() {
    return tramLineThumbnailName;
  }

  @Override
  public SavedRouteModelList_ tramLineThumbnailUri(String tramLineThumbnailUri) {
    onMutation();
    this.tramLineThumbnailUri = tramLineThumbnailUri;
    return this;
  }

  public String tramLineThumbnailUri() {
    return tramLineThumbnailUri;
  }

  @Override
  public SavedRouteModelList_ displayWidth(Double displayWidth) {
    onMutation();
    this.displayWidth = displayWidth;
    return this;
  }

  public Double displayWidth() {
    return displayWidth;
  }

  @Override
  public SavedRouteModelList_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Every id overload forwards to the parent, which derives the stable id used for diffing; these
   * overrides only keep the return type chainable.
   */
  @Override
  public SavedRouteModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SavedRouteModelList_ layout(int layoutRes) {
    // A layout set here takes the place of the default from getDefaultLayout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedRouteModelList_ spanSizeOverride(
      @SuppressWarnings("NullableProblems") EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SavedRouteModelList_ show() {
    super.show();
    return this;
  }

  @Override
  public SavedRouteModelList_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedRouteModelList_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SavedRouteHolder createNewHolder(ViewParent parent) {
    // A fresh, empty holder is made for each new view; the parent argument is not used.
    return new SavedRouteHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used only when no layout was set through layout().
    return R.layout.saved_routes_list;
  }

  @Override
  public SavedRouteModelList_ reset() {
    // Returns every field to its default: listeners, strings, handlers, geometry and width to
    // null, flags to false, route id to 0. After that the parent resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    isFavorite = false;
    isImported = false;
    isNewlyAdded = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setMenuClick(null);
    trackLine = null;
    fieldPolygon = null;
    isShifted = false;
    tramLineThumbnailName = null;
    tramLineThumbnailUri = null;
    displayWidth = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The type check comes before super.equals, so a model of any other class is never equal.
    if (!(o instanceof SavedRouteModelList_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SavedRouteModelList_ that = (SavedRouteModelList_) o;
    // Listeners are compared only by whether each is set. Replacing one lambda with another leaves
    // the rows equal, so the row is not treated as changed.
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
    // The route id and the three flags count by value.
    if (getRouteId() != that.getRouteId()) {
      return false;
    }
    if (isFavorite != that.isFavorite) {
      return false;
    }
    if (isImported != that.isImported) {
      return false;
    }
    if (isNewlyAdded != that.isNewlyAdded) {
      return false;
    }
    // Strings count by value, with null equal only to null.
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) {
      return false;
    }
    if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null) {
      return false;
    }
    if (getRouteInfoField() != null ? !getRouteInfoField().equals(that.getRouteInfoField()) : that.getRouteInfoField() != null) {
      return false;
    }
    // Click handlers count only by presence, matching the fresh wrapper made on each routeClick or
    // menuClick call.
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) {
      return false;
    }
    if ((getMenuClick() == null) != (that.getMenuClick() == null)) {
      return false;
    }
    // Geometry counts only by presence. A row whose track or field shape changes while every other
    // value stays the same still compares equal, so a list diff may keep showing the old shape.
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if ((fieldPolygon == null) != (that.fieldPolygon == null)) {
      return false;
    }
    if (isShifted != that.isShifted) {
      return false;
    }
    if (tramLineThumbnailName != null ? !tramLineThumbnailName.equals(that.tramLineThumbnailName) : that.tramLineThumbnailName != null) {
      return false;
    }
    if (tramLineThumbnailUri != null ? !tramLineThumbnailUri.equals(that.tramLineThumbnailUri) : that.tramLineThumbnailUri != null) {
      return false;
    }
    // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
    if (displayWidth != null ? !displayWidth.equals(that.displayWidth) : that.displayWidth != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in the same fields, and in the same way, as equals, so equal models always hash alike.
    // Objects compared by presence add 1 when set and 0 when null. For example, with only the
    // bound listener set, the first four steps give ((h*31+1)*31+0)*31+0)*31+0, where h is the
    // parent hash. int overflow simply wraps.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The route id is added as is, so routeId 7 adds 7 at this step before the later
    // multiplications.
    _result = 31 * _result + getRouteId();
    _result = 31 * _result + (isFavorite ? 1 : 0);
    _result = 31 * _result + (isImported ? 1 : 0);
    _result = 31 * _result + (isNewlyAdded ? 1 : 0);
    _result = 31 * _result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    _result = 31 * _result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    _result = 31 * _result + (getRouteInfoField() != null ? getRouteInfoField().hashCode() : 0);
    _result = 31 * _result + (getRouteClick() != null ? 1 : 0);
    _result = 31 * _result + (getMenuClick() != null ? 1 : 0);
    _result = 31 * _result + (trackLine != null ? 1 : 0);
    _result = 31 * _result + (fieldPolygon != null ? 1 : 0);
    _result = 31 * _result + (isShifted ? 1 : 0);
    _result = 31 * _result + (tramLineThumbnailName != null ? tramLineThumbnailName.hashCode() : 0);
    _result = 31 * _result + (tramLineThumbnailUri != null ? tramLineThumbnailUri.hashCode() : 0);
    _result = 31 * _result + (displayWidth != null ? displayWidth.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists every row field but none of the four listeners, then appends the parent's own string.
    return "SavedRouteModelList_{"
        + "routeId=" + getRouteId()
        + ", isFavorite=" + isFavorite
        + ", isImported=" + isImported
        + ", isNewlyAdded=" + isNewlyAdded
        + ", routeName=" + getRouteName()
        + ", routeInfoDate=" + getRouteInfoDate()
        + ", routeInfoField=" + getRouteInfoField()
        + ", routeClick=" + getRouteClick()
        + ", menuClick=" + getMenuClick()
        + ", trackLine=" + trackLine
        + ", fieldPolygon=" + fieldPolygon
        + ", isShifted=" + isShifted
        + ", tramLineThumbnailName=" + tramLineThumbnailName
        + ", tramLineThumbnailUri=" + tramLineThumbnailUri
        + ", displayWidth=" + displayWidth
        + "}"
        + super.toString();
  }
}

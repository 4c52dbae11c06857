/*
 * Describes one saved route as an Epoxy grid cell, carrying its name, date, field text, flags,
 * click handlers, track and field geometry and thumbnail data into a SavedRouteHolder inflated
 * from the saved_routes_grid layout. Each fluent setter calls onMutation before storing a value
 * and returns this, so calls can be chained while Epoxy guards against changes once the model is
 * in a controller. The bind hooks check that state has not changed since the model was added, and
 * the optional listeners run around the base class's own callbacks. equals and hashCode feed
 * Epoxy's diffing: they compare plain values in full, but listeners, click handlers and geometry
 * only by whether they are set.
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

public class SavedRouteModelGrid_ extends SavedRouteModelGrid
    implements GeneratedModel<SavedRouteHolder>, SavedRouteModelGridBuilder {
  /**
   * Each of the four listener fields stays null until registered through its matching on...
   * method, and reset() sets it back to null; a null field means the callback is skipped.
   */
  private OnModelBoundListener<SavedRouteModelGrid_, SavedRouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SavedRouteModelGrid_, SavedRouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SavedRouteModelGrid_, SavedRouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SavedRouteModelGrid_, SavedRouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class's addTo runs first, then the model goes through Epoxy's validating add path,
    // which the later validateStateHasNotChangedSinceAdded checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SavedRouteHolder object,
      final int position) {
    // The message names the pre-bind stage, so a failure here means a setter ran after the model
    // was added but before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SavedRouteHolder object, int position) {
    // The bound listener runs before the second validation, so a listener that changes this model
    // during binding is reported by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * Note that this is set directly on the model, and is not a preference that can be set for all models in an {@link
   * com.airbnb.epoxy.EpoxyController EpoxyController}.
   *
   * @param listener The callback to be invoked.
   */
  @Override
  @SuppressWarnings("unchecked")
  public SavedRouteModelGrid_ onBind(
      OnModelBoundListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    // Registering a listener counts as a change to the model because whether it is set feeds
    // equals and hashCode, so onMutation must run first.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SavedRouteHolder object) {
    // Order is the reverse of the visibility callbacks: the base class unbinds the holder first,
    // then the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * Note that this is set directly on the model, and is not a preference that can be set for all models in an {@link
   * com.airbnb.epoxy.EpoxyController EpoxyController}.
   *
   * @param listener The callback to be invoked.
   */
  @Override
  @SuppressWarnings("unchecked")
  public SavedRouteModelGrid_ onUnbind(
      OnModelUnboundListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SavedRouteHolder object) {
    // The listener is called before the base class's own handling of the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   * <p>
   * Note that this is set directly on the model, and is not a preference that can be set for all models in an {@link
   * com.airbnb.epoxy.EpoxyController EpoxyController}.
   * <p>
   * The {@code int visibilityState} passed to this callback is one of the static visibility options in {@link
   * VisibilityState}, such as {@link VisibilityState#VISIBLE}
   *
   * @param listener The callback to be invoked.
   */
  @Override
  @SuppressWarnings("unchecked")
  public SavedRouteModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SavedRouteHolder object) {
    // As with the state callback, the listener gets the raw percentages and pixel sizes before the
    // base class sees them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   * <p>
   * Note that this is set directly on the model, and is not a preference that can be set for all
   * models in an {@link com.airbnb.epoxy.EpoxyController EpoxyController}.
   *
   * @param listener The callback to be invoked.
   */
  @Override
  @SuppressWarnings("unchecked")
  public SavedRouteModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SavedRouteModelGrid_ routeId(int routeId) {
    // routeId, routeName, routeInfoDate, routeInfoField, routeClick and menuClick go through the
    // base class's setters and getters, while the remaining properties are written straight to
    // inherited fields; either way onMutation runs before the value changes.
    onMutation();
    super.setRouteId(routeId);
    return this;
  }

  /**
   * Getters do not call onMutation, since reading leaves the model unchanged.
   */
  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public SavedRouteModelGrid_ isFavorite(boolean isFavorite) {
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public SavedRouteModelGrid_ isImported(boolean isImported) {
    onMutation();
    this.isImported = isImported;
    return this;
  }

  public boolean isImported() {
    return isImported;
  }

  @Override
  public SavedRouteModelGrid_ isNewlyAdded(boolean isNewlyAdded) {
    onMutation();
    this.isNewlyAdded = isNewlyAdded;
    return this;
  }

  public boolean isNewlyAdded() {
    return isNewlyAdded;
  }

  @Override
  public SavedRouteModelGrid_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public SavedRouteModelGrid_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public SavedRouteModelGrid_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  @Override
  public SavedRouteModelGrid_ routeClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> routeClick) {
    onMutation();
    // Null clears the handler; otherwise the typed callback is wrapped into a View.OnClickListener
    // that, on click, finds the bound model and holder and passes them on.
    if (routeClick == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<>(routeClick));
    }

    return this;
  }

  @Override
  public SavedRouteModelGrid_ routeClick(View.OnClickListener routeClick) {
    // A plain View.OnClickListener is stored as given, with no wrapping.
    onMutation();
    super.setRouteClick(routeClick);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public SavedRouteModelGrid_ menuClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> menuClick) {
    onMutation();
    // Same null-or-wrap rule as routeClick, applied to the menu handler.
    if (menuClick == null) {
      super.setMenuClick(null);
    } else {
      super.setMenuClick(new WrappedEpoxyModelClickListener<>(menuClick));
    }

    return this;
  }

  @Override
  public SavedRouteModelGrid_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  /**
   * The geometry is held by reference; only whether it is null affects equals and hashCode, so
   * replacing one track with another does not mark the model as changed.
   */
  @Override
  public SavedRouteModelGrid_ trackLine(LineString trackLine) {
    onMutation();
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public SavedRouteModelGrid_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public SavedRouteModelGrid_ isShifted(boolean isShifted) {
    onMutation();
    this.isShifted = isShifted;
    return this;
  }

  public boolean isShifted() {
    return isShifted;
  }

  @Override
  public SavedRouteModelGrid_ tramLineThumbnailName(String tramLineThumbnailName) {
    onMutation();
    this.tramLineThumbnailName = tramLineThumbnailName;
    return this;
  }

  public String tramLineThumbnailName() {
    return tramLineThumbnailName;
  }

  @Override
  public SavedRouteModelGrid_ tramLineThumbnailUri(String tramLineThumbnailUri) {
    onMutation();
    this.tramLineThumbnailUri = tramLineThumbnailUri;
    return this;
  }

  public String tramLineThumbnailUri() {
    return tramLineThumbnailUri;
  }

  /**
   * displayWidth is a boxed Double, so null is a valid value and is what reset() restores;
   * equality later uses Double.equals, under which 0.0 and -0.0 count as different.
   */
  @Override
  public SavedRouteModelGrid_ displayWidth(Double displayWidth) {
    onMutation();
    this.displayWidth = displayWidth;
    return this;
  }

  public Double displayWidth() {
    return displayWidth;
  }

  @Override
  public SavedRouteModelGrid_ id(long id) {
    // The id overloads delegate to EpoxyModel and only narrow the return type, so chained calls
    // keep access to this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * A layout set here takes the place of the getDefaultLayout value.
   */
  @Override
  public SavedRouteModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ show() {
    super.show();
    return this;
  }

  @Override
  public SavedRouteModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SavedRouteHolder createNewHolder(ViewParent parent) {
    // Each call builds a fresh holder; the parent is not used.
    return new SavedRouteHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.saved_routes_grid;
  }

  @Override
  public SavedRouteModelGrid_ reset() {
    // Returns the model to its starting state: listeners and reference properties to null,
    // booleans to false and routeId to 0, then the base class resets its own state last.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // routeId is a primitive int, so 0 is its cleared value rather than null.
    super.setRouteId(0);
    this.isFavorite = false;
    this.isImported = false;
    this.isNewlyAdded = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setMenuClick(null);
    this.trackLine = null;
    this.fieldPolygon = null;
    this.isShifted = false;
    this.tramLineThumbnailName = null;
    this.tramLineThumbnailUri = null;
    this.displayWidth = null;
    // The base reset runs after all properties here have been cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity short-circuits first; then type and base class state must match before any property
    // here is compared.
    if (o == this) return true;
    if (!(o instanceof SavedRouteModelGrid_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SavedRouteModelGrid_ that = (SavedRouteModelGrid_) o;
    // Listeners are compared only by presence: two models holding different non-null listeners are
    // equal, so swapping a listener does not count as a change.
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
        // Primitive properties are compared by value.
        if (this.getRouteId() != that.getRouteId()) {
      return false;
    }
    if ((this.isFavorite) != (that.isFavorite)) {
      return false;
    }
    if ((this.isImported) != (that.isImported)) {
      return false;
    }
    if ((this.isNewlyAdded) != (that.isNewlyAdded)) {
      return false;
    }
        // Strings use a null-safe check: both null counts as equal, one null as unequal, otherwise
        // String.equals decides.
        if ((this.getRouteName() != null) ? !this.getRouteName().equals(that.getRouteName()) : (that.getRouteName() != null)) {
      return false;
    }
        if ((this.getRouteInfoDate() != null) ? !this.getRouteInfoDate().equals(that.getRouteInfoDate()) : (that.getRouteInfoDate() != null)) {
      return false;
    }
        if ((this.getRouteInfoField() != null) ? !this.getRouteInfoField().equals(that.getRouteInfoField()) : (that.getRouteInfoField() != null)) {
      return false;
    }
    // Click handlers, the track line and the field polygon are compared only by presence, like the
    // listeners above.
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) {
      return false;
    }
    if ((getMenuClick() == null) != (that.getMenuClick() == null)) {
      return false;
    }
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if ((fieldPolygon == null) != (that.fieldPolygon == null)) {
      return false;
    }
    if ((this.isShifted) != (that.isShifted)) {
      return false;
    }
        if ((this.tramLineThumbnailName != null) ? !this.tramLineThumbnailName.equals(that.tramLineThumbnailName) : (that.tramLineThumbnailName != null)) {
      return false;
    }
        if ((this.tramLineThumbnailUri != null) ? !this.tramLineThumbnailUri.equals(that.tramLineThumbnailUri) : (that.tramLineThumbnailUri != null)) {
      return false;
    }
        // After every field has matched, the models are equal.
        if ((this.displayWidth != null) ? !this.displayWidth.equals(that.displayWidth) : (that.displayWidth != null)) {
      return false;
    }
        return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals term by term so equal models hash alike: each step multiplies by 31 and adds
    // the next field's contribution. For example, with a base hash h and only the bound listener
    // set, the value after the first listener term is 31h + 1.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // routeId is added as its int value; the running product may overflow and wrap, which is
    // allowed for a hash.
    _result = 31 * _result + getRouteId();
    _result = 31 * _result + (isFavorite ? 1 : 0);
    _result = 31 * _result + (isImported ? 1 : 0);
    _result = 31 * _result + (isNewlyAdded ? 1 : 0);
    // Null strings contribute 0 and non-null ones their String.hashCode.
    _result = 31 * _result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    _result = 31 * _result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    _result = 31 * _result + (getRouteInfoField() != null ? getRouteInfoField().hashCode() : 0);
    // Presence-only fields add 1 when set and 0 when null, matching how equals compares them.
    _result = 31 * _result + (getRouteClick() != null ? 1 : 0);
    _result = 31 * _result + (getMenuClick() != null ? 1 : 0);
    _result = 31 * _result + (trackLine != null ? 1 : 0);
    _result = 31 * _result + (fieldPolygon != null ? 1 : 0);
    _result = 31 * _result + (isShifted ? 1 : 0);
    _result = 31 * _result + (tramLineThumbnailName != null ? tramLineThumbnailName.hashCode() : 0);
    _result = 31 * _result + (tramLineThumbnailUri != null ? tramLineThumbnailUri.hashCode() : 0);
    // Double.hashCode is consistent with the Double.equals comparison used in equals.
    _result = 31 * _result + (displayWidth != null ? displayWidth.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists every property except the four listeners, then appends the base class's own text.
    return "SavedRouteModelGrid_{" +
        "routeId=" + getRouteId() +
        ", isFavorite=" + isFavorite +
        ", isImported=" + isImported +
        ", isNewlyAdded=" + isNewlyAdded +
        ", routeName=" + getRouteName() +
        ", routeInfoDate=" + getRouteInfoDate() +
        ", routeInfoField=" + getRouteInfoField() +
        ", routeClick=" + getRouteClick() +
        ", menuClick=" + getMenuClick() +
        ", trackLine=" + trackLine +
        ", fieldPolygon=" + fieldPolygon +
        ", isShifted=" + isShifted +
        ", tramLineThumbnailName=" + tramLineThumbnailName +
        ", tramLineThumbnailUri=" + tramLineThumbnailUri +
        ", displayWidth=" + displayWidth +
        "}" + super.toString();
  }
}

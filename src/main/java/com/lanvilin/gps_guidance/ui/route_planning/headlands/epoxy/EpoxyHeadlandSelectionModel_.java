/*
 * Adds chainable setters, listener slots and Epoxy's validation hooks to the headland selection
 * row. Each setter calls onMutation and then the base class's setter, so Epoxy can reject a change
 * made after the model was added to a controller. addTo records the hashCode and the bind hooks
 * compare against it, which ties change detection to equals and hashCode. Those methods compare
 * the headland by value and the two flags exactly. The listeners, the item click lambda and the
 * menu click listener count only by whether they are set.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import com.lanvilin.domain.entity.headland.FieldHeadLand;
import com.alvorix.lanvilin.R;

public class EpoxyHeadlandSelectionModel_ extends EpoxyHeadlandSelectionModel
    implements GeneratedModel<EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder>, EpoxyHeadlandSelectionModelBuilder {
  /**
   * Listener slots, filled by the chainable setters and cleared by reset; null means no listener.
   */
  private OnModelBoundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Adds the model, then records its hash when the controller has debug validation on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder object,
      final int position) {
    // When validation is on, fails with this message if hashCode no longer matches the value
    // recorded at addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder object, final int position) {
    // The bound listener runs after the bind. The check that follows also catches a listener that
    // changes the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onBind(
      OnModelBoundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener) {
    // Reports the change to Epoxy before the listener is stored, so a change to a model that was
    // already added can be rejected.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder object) {
    // The base unbind runs first, then the unbound listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onUnbind(
      OnModelUnboundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder object) {
    // The visibility listener is told first, then the base model's own handling runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ item(FieldHeadLand item) {
    onMutation();
    super.setItem(item);
    return this;
  }

  public FieldHeadLand item() {
    return getItem();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onItemClick(kotlin.jvm.functions.Function1<FieldHeadLand, kotlin.Unit> onItemClick) {
    // The lambda receives a FieldHeadLand; replacing it with another non-null lambda does not by
    // itself count as a change.
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public kotlin.jvm.functions.Function1<FieldHeadLand, kotlin.Unit> onItemClick() {
    return getOnItemClick();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ menuClick(View.OnClickListener menuClick) {
    // A plain View.OnClickListener rather than a lambda over the headland; reset sets it to null.
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return getMenuClick();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ routeSelected(boolean routeSelected) {
    // Compared exactly, so flipping it changes hashCode. It has to be set before the model is
    // added, or the bind-time check fails.
    onMutation();
    super.setRouteSelected(routeSelected);
    return this;
  }

  public boolean routeSelected() {
    return getRouteSelected();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ routeEnabled(boolean routeEnabled) {
    onMutation();
    super.setRouteEnabled(routeEnabled);
    return this;
  }

  public boolean routeEnabled() {
    return getRouteEnabled();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(long id) {
    // Each id overload forwards to EpoxyModel and only narrows the return type for chaining.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ layout(int layoutRes) {
    // Overrides the default layout below for this model.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder createNewHolder(ViewParent parent) {
    // Builds a fresh holder for each view Epoxy creates.
    return new EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used unless layout(int) sets another one.
    return R.layout.head_land_selection_item;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ reset() {
    // Clears the listener slots and sets menuClick, routeSelected and routeEnabled back to null
    // and false before the base reset runs. This method does not touch item or onItemClick.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setMenuClick(null);
    super.setRouteSelected(false);
    super.setRouteEnabled(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpoxyHeadlandSelectionModel_)) return false;
    // Base equality is checked first; the fields below then decide.
    if (!super.equals(o)) return false;
    EpoxyHeadlandSelectionModel_ that = (EpoxyHeadlandSelectionModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Two null headlands compare equal; a null and a non-null one do not.
    if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null) return false;
    if (((getOnItemClick()) == null) != ((that.getOnItemClick()) == null)) return false;
    if (((getMenuClick()) == null) != ((that.getMenuClick()) == null)) return false;
    if ((getRouteSelected() != that.getRouteSelected())) return false;
    if ((getRouteEnabled() != that.getRouteEnabled())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with no listeners, item hash k, both callbacks set, routeSelected true and
    // routeEnabled false, the result is ((((h·31^5 + k)·31 + 1)·31 + 1)·31 + 1)·31 in wrapping int
    // arithmetic. Only k and the two flags vary with the row's content.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getItem() != null ? getItem().hashCode() : 0);
    _result = 31 * _result + ((getOnItemClick()) != null ? 1 : 0);
    _result = 31 * _result + ((getMenuClick()) != null ? 1 : 0);
    _result = 31 * _result + (getRouteSelected() ? 1 : 0);
    _result = 31 * _result + (getRouteEnabled() ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints all five row properties, then the base model's string.
    return "EpoxyHeadlandSelectionModel_{"
        + "item=" + getItem()
        + ", onItemClick=" + getOnItemClick()
        + ", menuClick=" + getMenuClick()
        + ", routeSelected=" + getRouteSelected()
        + ", routeEnabled=" + getRouteEnabled()
        + "}"
        + super.toString();
  }
}

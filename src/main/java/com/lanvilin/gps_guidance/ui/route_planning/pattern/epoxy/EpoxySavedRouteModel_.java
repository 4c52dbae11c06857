/*
 * Holds one saved-route row for an Epoxy list and gives it chainable setters, bind hooks and value
 * equality. A controller builds the row with item, isSelected, menuClick and onItemClick. addTo
 * then records the model's hash, and the bind hooks compare against that record. Each setter calls
 * onMutation first, so Epoxy can reject changes once the model is in a controller. Equality and
 * hashing use the item and selection by value but only check whether each listener is present.
 * That is how Epoxy's diffing decides whether a row must rebind.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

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
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.task_manager.routes.model.SavedRoute;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxySavedRouteModel_ extends EpoxySavedRouteModel
    implements GeneratedModel<EpoxySavedRouteModel.EpoxySavedRouteHolder>, EpoxySavedRouteModelBuilder {
  private OnModelBoundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records this model's hashCode at the moment it is added. The later validate calls compare
    // against that value.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EpoxySavedRouteModel.EpoxySavedRouteHolder object,
      final int position) {
    // Runs before the bind. If a field changed after addTo, the hash no longer matches and Epoxy
    // throws with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxySavedRouteModel.EpoxySavedRouteHolder object, final int position) {
    // The listener runs before the check below, so a listener that changes the model is caught by
    // it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxySavedRouteModel_ onBind(OnModelBoundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base unbind runs first, and the unbound listener is told afterward.
   */
  @Override
  public void unbind(EpoxySavedRouteModel.EpoxySavedRouteHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxySavedRouteModel_ onUnbind(OnModelUnboundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxySavedRouteModel.EpoxySavedRouteHolder object) {
    // The caller's listener sees the state change before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxySavedRouteModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxySavedRouteModel.EpoxySavedRouteHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxySavedRouteModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ item(SavedRoute item) {
    onMutation();
    super.setItem(item);
    return this;
  }

  /**
   * Reads the SavedRoute through the base class's getter; the getter's name lacks the set/get
   * prefix to match the builder style.
   */
  public SavedRoute item() {
    return super.getItem();
  }

  @Override
  public EpoxySavedRouteModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return this.isSelected;
  }

  @Override
  public EpoxySavedRouteModel_ menuClick(final OnModelClickListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> menuClick) {
    onMutation();
    // A null listener clears the menu handler. Otherwise the listener is wrapped, and the wrapper
    // looks up this model, its holder and the adapter position from the clicked view.
    if (menuClick == null) {
      super.setMenuClick(null);
    } else {
      super.setMenuClick(new WrappedEpoxyModelClickListener<>(menuClick));
    }
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  @Override
  public EpoxySavedRouteModel_ onItemClick(Function1<? super SavedRoute, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super SavedRoute, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * The id overloads only forward to EpoxyModel. Returning this subtype keeps a chain typed as
   * EpoxySavedRouteModel_.
   */
  @Override
  public EpoxySavedRouteModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxySavedRouteModel.EpoxySavedRouteHolder createNewHolder(ViewParent parent) {
    return new EpoxySavedRouteModel.EpoxySavedRouteHolder();
  }

  @Override
  public EpoxySavedRouteModel_ reset() {
    // Clears the four listeners, the selection flag and the menu handler, then lets the base class
    // reset the rest. The model can then be reused as if freshly made.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.isSelected = false;
    super.setMenuClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpoxySavedRouteModel_)) return false;
    if (!super.equals(o)) return false;
    EpoxySavedRouteModel_ that = (EpoxySavedRouteModel_) o;
    // Listeners are compared only by whether they are set. A new lambda that replaces an old one
    // does not make two models unequal, so the row is not rebound for that alone.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The item uses its own equals, and two null items count as equal.
    if ((getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null)) return false;
    if ((isSelected != that.isSelected)) return false;
    if (((getMenuClick() == null) != (that.getMenuClick() == null))) return false;
    if (((getOnItemClick() == null) != (that.getOnItemClick() == null))) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds one field. A listener adds 1 if set and 0 if not. For
    // example, with only the bound listener set and a base hash of h, the first two steps give
    // 31*h+1 and then 31*(31*h+1)+0.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Only the item and the selection flag change the hash by value. A different item or flipped
    // selection after addTo makes the bind-time check fail.
    _result = 31 * _result + (getItem() != null ? getItem().hashCode() : 0);
    _result = 31 * _result + (isSelected ? 1 : 0);
    _result = 31 * _result + (getMenuClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "EpoxySavedRouteModel_{"
        + "item=" + getItem()
        + ", " + "isSelected=" + isSelected
        + ", " + "menuClick=" + getMenuClick()
        + ", " + "onItemClick=" + getOnItemClick()
        + "}"
        + super.toString();
  }
}

/*
 * Concrete Epoxy model for a vehicle profile row. It holds the bind, unbind and visibility
 * listeners, wraps the parent's vehicleProfileElement, onItemClick and available properties in
 * chainable setters, and defines the equality that Epoxy's diffing uses. Each property and
 * listener setter calls onMutation before it writes, which with Epoxy's debug validation rejects
 * changes to a model that has already been added to a controller. After addTo, handlePreBind and
 * handlePostBind compare hashCode with the value recorded at add time, so equals and hashCode must
 * cover every field that changes the row. Listeners and the click lambda count only as set or
 * unset, so rebuilding them on each pass does not force a rebind.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import android.view.ViewParent;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify!
 */
public class VehicleProfileEpoxyModel_ extends VehicleProfileEpoxyModel implements GeneratedModel<AdditionalItemItemHolder>, VehicleProfileEpoxyModelBuilder {
  /**
   * Each listener field is null until its setter runs, and reset clears it again.
   */
  private OnModelBoundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public VehicleProfileEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model first. addWithDebugValidation then records the model's hashCode,
    // which the bind checks below compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, AdditionalItemItemHolder object,
      final int position) {
    // Before the view is bound, a field changed since adding makes hashCode differ from the
    // recorded value, and Epoxy's validation fails with this message and the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(AdditionalItemItemHolder object, int position) {
    // The bound listener runs after the row is bound. The check that follows catches any change
    // made by the bind or by the listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public VehicleProfileEpoxyModel_ onBind(
      OnModelBoundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    // onMutation runs before the write, so a change to a model that is already added is refused
    // before it takes effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AdditionalItemItemHolder object) {
    // Here the parent's unbind runs before the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public VehicleProfileEpoxyModel_ onUnbind(
      OnModelUnboundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AdditionalItemItemHolder object) {
    // In both visibility callbacks the listener runs before the parent handles the change, which
    // is the reverse of the unbind order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public VehicleProfileEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AdditionalItemItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public VehicleProfileEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ vehicleProfileElement(VehicleProfileElement vehicleProfileElement) {
    onMutation();
    // Each property setter writes through the parent's setter and returns this as the concrete
    // type, so a chain keeps access to every setter.
    super.setVehicleProfileElement(vehicleProfileElement);
    return this;
  }

  /**
   * The no-argument form with the same name reads back what the setter stored.
   */
  public VehicleProfileElement vehicleProfileElement() {
    return super.getVehicleProfileElement();
  }

  @Override
  public VehicleProfileEpoxyModel_ onItemClick(Function1<? super VehicleProfileElement, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super VehicleProfileElement, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public VehicleProfileEpoxyModel_ available(boolean available) {
    onMutation();
    super.setAvailable(available);
    return this;
  }

  public boolean available() {
    return super.getAvailable();
  }

  @Override
  public VehicleProfileEpoxyModel_ id(long id) {
    // The id overloads only forward to the parent and narrow the return type. Unlike the property
    // setters, they do not call onMutation here.
    super.id(id);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ layout(int layoutRes) {
    // This replaces the layout resource that the row inflates.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ show() {
    // show and hide set whether Epoxy draws the row. A hidden model keeps its place in the list
    // but is drawn as an empty view.
    super.show();
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AdditionalItemItemHolder createNewHolder(@NonNull ViewParent parent) {
    // Each new view gets a fresh holder, and the parent argument is not used.
    return new AdditionalItemItemHolder();
  }

  @NonNull
  @Override
  public VehicleProfileEpoxyModel_ reset() {
    // Every field goes back to its default: the listeners, the click lambda and the element become
    // null and available becomes false. The parent then resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setVehicleProfileElement(null);
    super.setOnItemClick(null);
    super.setAvailable(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Any object that is not a VehicleProfileEpoxyModel_ is unequal. super.equals then compares
    // the parent's state before the fields of this class.
    if (!(o instanceof VehicleProfileEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    VehicleProfileEpoxyModel_ that = (VehicleProfileEpoxyModel_) o;
    // Listeners are compared only by being set or unset, not by identity. Passing a new lambda on
    // each build therefore leaves two models equal.
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    // The element is the only field compared by value, through its own equals, and two null
    // elements count as equal.
    if ((getVehicleProfileElement() != null ? !getVehicleProfileElement().equals(that.getVehicleProfileElement()) : that.getVehicleProfileElement() != null)) {
      return false;
    }
    // The click lambda follows the listener rule and is compared only by being set or unset.
    if (((getOnItemClick() == null) != (that.getOnItemClick() == null))) {
      return false;
    }
    if ((getAvailable() != that.getAvailable())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each set listener adds 1 and each unset one adds 0, which matches equals. For example, two
    // models that differ only in which bound listener they hold give the same hash.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The element contributes its own hashCode, or 0 when it is null. available contributes 1 or
    // 0.
    _result = 31 * _result + (getVehicleProfileElement() != null ? getVehicleProfileElement().hashCode() : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getAvailable() ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The string lists the three row properties and then the parent's string, and it leaves out
    // the listener fields.
    return "VehicleProfileEpoxyModel_{" +
        "vehicleProfileElement=" + getVehicleProfileElement() +
        ", onItemClick=" + getOnItemClick() +
        ", available=" + getAvailable() +
        "}" + super.toString();
  }
}

/*
 * Describes one vehicle row of the machinery list as an Epoxy model. Its properties are a
 * MachineryVehicle, a selection flag, and three callbacks for click, edit and remove, each taking
 * a VehicleDetailsEntity. A controller chains the setters, each guarded by onMutation, then adds
 * the model with addTo. When debug validation is on, Epoxy records the model's hashCode at that
 * point and checks it again before and after each bind. For that reason equals and hashCode cover
 * every property, comparing callbacks and the four lifecycle listeners only by whether they are
 * set.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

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
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle;
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify!
 */
public class MachineryImplementEpoxyModel_ extends MachineryImplementEpoxyModel implements GeneratedModel<MachineryImplementEpoxyModel.VehicleDetailsItemHolder>, MachineryImplementEpoxyModelBuilder {
  /**
   * Set through onBind and invoked at the end of each bind, before the mutation check.
   */
  private OnModelBoundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onUnbind and invoked only after the base unbind has finished.
   */
  private OnModelUnboundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * This visibility listener and the next are each called before the base class, with this model
   * and the holder as their first arguments.
   */
  private OnModelVisibilityStateChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public MachineryImplementEpoxyModel_() {
    super();
  }

  /**
   * addTo must run before the model is bound, since addWithDebugValidation stores the state that
   * handlePreBind and handlePostBind compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Fails with the given message when a setter changed the model after addTo; nothing is filled
   * here.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, MachineryImplementEpoxyModel.VehicleDetailsItemHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Calling the listener before the check means edits it makes to the model during bind are
   * reported, not silently kept.
   */
  @Override
  public void handlePostBind(MachineryImplementEpoxyModel.VehicleDetailsItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Listener setters are mutations too, since the listeners take part in equals and hashCode.
   */
  @Override
  public MachineryImplementEpoxyModel_ onBind(
      OnModelBoundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is notified after the base unbind, so it sees the holder as the base left it.
   */
  @Override
  public void unbind(MachineryImplementEpoxyModel.VehicleDetailsItemHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MachineryImplementEpoxyModel_ onUnbind(
      OnModelUnboundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The state listener hears the change first; the base class then handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, MachineryImplementEpoxyModel.VehicleDetailsItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MachineryImplementEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Sizes and percentages reach the listener unchanged, then the base class.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MachineryImplementEpoxyModel.VehicleDetailsItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MachineryImplementEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Stores the vehicle through the parent setter after onMutation; because vehicle is compared by
   * equals, a different MachineryVehicle makes the row differ.
   */
  @Override
  public MachineryImplementEpoxyModel_ vehicle(MachineryVehicle vehicle) {
    onMutation();
    super.setVehicle(vehicle);
    return this;
  }

  public MachineryVehicle vehicle() {
    return super.getVehicle();
  }

  /**
   * Unlike the other properties, the flag is written straight to the inherited isVehicleSelected
   * field instead of through a parent setter, and it is read back the same way below.
   */
  @Override
  public MachineryImplementEpoxyModel_ isVehicleSelected(boolean isVehicleSelected) {
    onMutation();
    this.isVehicleSelected = isVehicleSelected;
    return this;
  }

  public boolean isVehicleSelected() {
    return this.isVehicleSelected;
  }

  /**
   * The three callbacks are stored as given. Only whether each is null enters equals and hashCode,
   * so replacing one lambda with another leaves the model equal.
   */
  @Override
  public MachineryImplementEpoxyModel_ onItemClick(Function1<? super VehicleDetailsEntity, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public MachineryImplementEpoxyModel_ onEdit(Function1<? super VehicleDetailsEntity, Unit> onEdit) {
    onMutation();
    super.setOnEdit(onEdit);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onEdit() {
    return super.getOnEdit();
  }

  /**
   * onRemove follows the same pattern, and reset sets it back to null.
   */
  @Override
  public MachineryImplementEpoxyModel_ onRemove(Function1<? super VehicleDetailsEntity, Unit> onRemove) {
    onMutation();
    super.setOnRemove(onRemove);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onRemove() {
    return super.getOnRemove();
  }

  /**
   * This id overload and the other id overloads, plus layout, spanSizeOverride, show and hide,
   * only forward to the base class. Each returns this typed as MachineryImplementEpoxyModel_,
   * which keeps a chain on this class's setters.
   */
  @Override
  public MachineryImplementEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each new view gets a new, empty VehicleDetailsItemHolder; parent is ignored.
   */
  @Override
  protected MachineryImplementEpoxyModel.VehicleDetailsItemHolder createNewHolder(@NonNull ViewParent parent) {
    return new MachineryImplementEpoxyModel.VehicleDetailsItemHolder();
  }

  /**
   * Restores defaults: listeners, vehicle and callbacks become null and isVehicleSelected becomes
   * false, and then the base class reset runs last.
   */
  @NonNull
  @Override
  public MachineryImplementEpoxyModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setVehicle(null);
    this.isVehicleSelected = false;
    super.setOnItemClick(null);
    super.setOnEdit(null);
    super.setOnRemove(null);
    super.reset();
    return this;
  }

  /**
   * The same reference returns true at once; otherwise the type and base state must match. Each
   * property is then checked in declaration order, values by equals or ==, and callbacks and
   * listeners by null-ness only.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MachineryImplementEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MachineryImplementEpoxyModel_ that = (MachineryImplementEpoxyModel_) o;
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
    // Two null vehicles count as equal; a null against a non-null vehicle does not.
    if ((getVehicle() != null ? !getVehicle().equals(that.getVehicle()) : that.getVehicle() != null)) {
      return false;
    }
    if ((isVehicleSelected != that.isVehicleSelected)) {
      return false;
    }
    if (((getOnItemClick() == null) != (that.getOnItemClick() == null))) {
      return false;
    }
    if (((getOnEdit() == null) != (that.getOnEdit() == null))) {
      return false;
    }
    if (((getOnRemove() == null) != (that.getOnRemove() == null))) {
      return false;
    }
    return true;
  }

  /**
   * Uses the same fields and order as equals, multiplying the running value by 31 at each step.
   * Example: with a base hash of 0, no listeners and a null vehicle, the value stays 0.
   * isVehicleSelected true then gives 1, onItemClick set gives 32, and null onEdit and onRemove
   * give 992 and 30752.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getVehicle() != null ? getVehicle().hashCode() : 0);
    _result = 31 * _result + (isVehicleSelected ? 1 : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnEdit() != null ? 1 : 0);
    _result = 31 * _result + (getOnRemove() != null ? 1 : 0);
    return _result;
  }

  /**
   * Prints the five row properties and then the base text; listener fields are not shown, and
   * callbacks appear through their own toString.
   */
  @Override
  public String toString() {
    return "MachineryImplementEpoxyModel_{" +
        "vehicle=" + getVehicle() +
        ", isVehicleSelected=" + isVehicleSelected +
        ", onItemClick=" + getOnItemClick() +
        ", onEdit=" + getOnEdit() +
        ", onRemove=" + getOnRemove() +
        "}" + super.toString();
  }
}

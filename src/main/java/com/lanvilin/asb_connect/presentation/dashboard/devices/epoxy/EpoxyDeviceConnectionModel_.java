/*
 * Describes one device row of the dashboard list as an Epoxy model. A controller sets the row's
 * properties through chained setters: device details, mode, a selection flag and two click
 * callbacks. It then adds the model with addTo, and Epoxy binds it to a DeviceItemHolder. Each
 * setter first calls onMutation, so Epoxy can refuse changes once the model sits in a controller.
 * When debug validation is on, the hashCode recorded at add time is checked again before and after
 * binding, so equals and hashCode must cover every property. Four optional listener fields receive
 * bind, unbind and visibility callbacks alongside the base class handling.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy;

import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel.DeviceItemHolder;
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
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify!
 */
public class EpoxyDeviceConnectionModel_ extends EpoxyDeviceConnectionModel implements GeneratedModel<EpoxyDeviceConnectionModel.DeviceItemHolder>, EpoxyDeviceConnectionModelBuilder {
  /**
   * Called from handlePostBind after each bind; null means no listener. Only whether it is set,
   * not which listener it is, enters equals and hashCode.
   */
  private OnModelBoundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind, only after the base class unbind has run.
   */
  private OnModelUnboundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Hears each visibility state change before the base class does.
   */
  private OnModelVisibilityStateChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Gets the visible sizes and percentages before the base class does.
   */
  private OnModelVisibilityChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public EpoxyDeviceConnectionModel_() {
    super();
  }

  /**
   * The base addTo puts the model into the controller; addWithDebugValidation then records the
   * state that the bind checks below compare against, so this order must stay.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before the holder is filled and fails with the given message if any setter changed the
   * model after addTo; the view holder and holder arguments are not used.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, EpoxyDeviceConnectionModel.DeviceItemHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener runs before the check, so a listener that edits the model during bind is reported
   * instead of leaving the row out of step with its model.
   */
  @Override
  public void handlePostBind(EpoxyDeviceConnectionModel.DeviceItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Setting a listener counts as a mutation because listeners take part in equals and hashCode;
   * onMutation runs before the field is written.
   */
  @Override
  public EpoxyDeviceConnectionModel_ onBind(
      OnModelBoundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base unbind runs first and the listener second, so the listener sees the holder as the
   * base left it.
   */
  @Override
  public void unbind(EpoxyDeviceConnectionModel.DeviceItemHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyDeviceConnectionModel_ onUnbind(
      OnModelUnboundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Order is the reverse of unbind: the listener hears the new state before the base class handles
   * it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyDeviceConnectionModel.DeviceItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyDeviceConnectionModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Values pass to the listener unchanged, with this model and the holder placed first in its
   * parameter list.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyDeviceConnectionModel.DeviceItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyDeviceConnectionModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Property setters call onMutation, store the value through the parent setter and return this,
   * so calls chain, as in deviceDetails(d).mode(m).selected(true).
   */
  @Override
  public EpoxyDeviceConnectionModel_ deviceDetails(DeviceDashboardModel deviceDetails) {
    onMutation();
    super.setDeviceDetails(deviceDetails);
    return this;
  }

  /**
   * Plain read of the parent property with no mutation check.
   */
  public DeviceDashboardModel deviceDetails() {
    return super.getDeviceDetails();
  }

  /**
   * mode is compared with equals, so a different mode between builds makes the row differ from the
   * previous model.
   */
  @Override
  public EpoxyDeviceConnectionModel_ mode(EpoxyDeviceConnectionModel.Mode mode) {
    onMutation();
    super.setMode(mode);
    return this;
  }

  public EpoxyDeviceConnectionModel.Mode mode() {
    return super.getMode();
  }

  /**
   * Only whether a click callback is set counts in equals and hashCode, so a new lambda on each
   * build does not make the row look changed.
   */
  @Override
  public EpoxyDeviceConnectionModel_ onItemClick(Function1<? super DeviceDashboardModel, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super DeviceDashboardModel, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * As with onItemClick, only the presence of this listener counts in equals and hashCode.
   */
  @Override
  public EpoxyDeviceConnectionModel_ selectedDeviceClickListener(SelectedDeviceClickListener selectedDeviceClickListener) {
    onMutation();
    super.setSelectedDeviceClickListener(selectedDeviceClickListener);
    return this;
  }

  public SelectedDeviceClickListener selectedDeviceClickListener() {
    return super.getSelectedDeviceClickListener();
  }

  /**
   * A plain boolean; reset puts it back to false.
   */
  @Override
  public EpoxyDeviceConnectionModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  /**
   * This id overload and the other id overloads, plus layout, spanSizeOverride, show and hide,
   * only call the base method and return this typed as EpoxyDeviceConnectionModel_. A chain
   * therefore keeps access to this model's own setters, and none of these methods call onMutation
   * here.
   */
  @Override
  public EpoxyDeviceConnectionModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Every new view gets a fresh, empty holder; parent is not used.
   */
  @Override
  protected EpoxyDeviceConnectionModel.DeviceItemHolder createNewHolder(@NonNull ViewParent parent) {
    return new EpoxyDeviceConnectionModel.DeviceItemHolder();
  }

  /**
   * Puts every property back to its default through the parent setters: listeners, details, mode
   * and callbacks to null, and selected to false. The base class reset runs last.
   */
  @NonNull
  @Override
  public EpoxyDeviceConnectionModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDeviceDetails(null);
    super.setMode(null);
    super.setOnItemClick(null);
    super.setSelectedDeviceClickListener(null);
    super.setSelected(false);
    super.reset();
    return this;
  }

  /**
   * Two models are equal when their type and base state match, details and mode are equal, and
   * selected matches. Each listener and callback must also be either set in both or null in both;
   * which object it is does not matter.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpoxyDeviceConnectionModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxyDeviceConnectionModel_ that = (EpoxyDeviceConnectionModel_) o;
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
    // Null-safe check: two nulls match, a null against a value does not, and otherwise
    // DeviceDashboardModel.equals decides.
    if ((getDeviceDetails() != null ? !getDeviceDetails().equals(that.getDeviceDetails()) : that.getDeviceDetails() != null)) {
      return false;
    }
    if ((getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null)) {
      return false;
    }
    if (((getOnItemClick() == null) != (that.getOnItemClick() == null))) {
      return false;
    }
    if (((getSelectedDeviceClickListener() == null) != (that.getSelectedDeviceClickListener() == null))) {
      return false;
    }
    if ((getSelected() != that.getSelected())) {
      return false;
    }
    return true;
  }

  /**
   * Follows equals field by field so equal models hash alike; each step multiplies the running
   * value by 31 and adds the field's term. Example: with a base hash of 0, no listeners, null
   * details and mode, onItemClick set, no selected listener and selected true, the steps give 0
   * six times, then 1, 31 and 31*31+1 = 962. Larger values wrap around in int arithmetic.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getDeviceDetails() != null ? getDeviceDetails().hashCode() : 0);
    _result = 31 * _result + (getMode() != null ? getMode().hashCode() : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getSelectedDeviceClickListener() != null ? 1 : 0);
    _result = 31 * _result + (getSelected() ? 1 : 0);
    return _result;
  }

  /**
   * Prints the five row properties and then the base class text; the four lifecycle listener
   * fields are left out.
   */
  @Override
  public String toString() {
    return "EpoxyDeviceConnectionModel_{" +
        "deviceDetails=" + getDeviceDetails() +
        ", mode=" + getMode() +
        ", onItemClick=" + getOnItemClick() +
        ", selectedDeviceClickListener=" + getSelectedDeviceClickListener() +
        ", selected=" + getSelected() +
        "}" + super.toString();
  }
}

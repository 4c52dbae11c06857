/*
 * Epoxy model for one L2 device row: it keeps deviceType, deviceId and deviceIp strings and a row
 * click handler in SelectL2DeviceModel's properties, builds a SelectL2DeviceHolder on the
 * l2_device_row layout by default, and adds four optional lifecycle listeners. Each property
 * setter calls onMutation before writing through super. The add-then-bind checks rely on equals
 * and hashCode, which compare the three strings by value but the click handler and listeners only
 * by whether they are set.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter;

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
import com.alvorix.lanvilin.R;

public class SelectL2DeviceModel_ extends SelectL2DeviceModel
    implements GeneratedModel<SelectL2DeviceHolder>, SelectL2DeviceModelBuilder {
  /**
   * Null until set; the hooks below skip a null listener.
   */
  private OnModelBoundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The base add registers the model; the debug step then checks the addition and keeps the
    // model's state for comparison at bind time.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SelectL2DeviceHolder object,
      final int position) {
    // Fails through Epoxy with this message if the model's state differs from what it was when
    // added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SelectL2DeviceHolder object, final int position) {
    // The listener runs before the check, so a bound listener that edits deviceType, deviceId,
    // deviceIp or the click handler makes the during-bind check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectL2DeviceModel_ onBind(OnModelBoundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    // onMutation comes first, so a change Epoxy rejects never reaches the field.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectL2DeviceHolder object) {
    // The base class unbinds before the listener hears of it; the visibility hooks use the
    // opposite order.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectL2DeviceModel_ onUnbind(OnModelUnboundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SelectL2DeviceHolder object) {
    // The listener is told before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectL2DeviceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectL2DeviceHolder object) {
    // The percentages and pixel sizes reach the listener unchanged, before the base class sees
    // them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectL2DeviceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectL2DeviceModel_ deviceType(String deviceType) {
    // Values go through SelectL2DeviceModel's setters and getters rather than fields here; null is
    // accepted and is also what reset writes.
    onMutation();
    super.setDeviceType(deviceType);
    return this;
  }

  /**
   * Argument-free overloads read a property back through the inherited getter.
   */
  public String deviceType() {
    return super.getDeviceType();
  }

  @Override
  public SelectL2DeviceModel_ deviceId(String deviceId) {
    onMutation();
    super.setDeviceId(deviceId);
    return this;
  }

  public String deviceId() {
    return super.getDeviceId();
  }

  @Override
  public SelectL2DeviceModel_ deviceIp(String deviceIp) {
    onMutation();
    super.setDeviceIp(deviceIp);
    return this;
  }

  public String deviceIp() {
    return super.getDeviceIp();
  }

  @Override
  public SelectL2DeviceModel_ onRowClick(final OnModelClickListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onRowClick) {
    onMutation();
    // A null listener is stored as null, so equals sees no handler; otherwise the listener is
    // wrapped into a View.OnClickListener that gives it this model, the bound holder, the clicked
    // view and the position.
    if (onRowClick == null) {
      super.setOnRowClick(null);
    } else {
      super.setOnRowClick(new WrappedEpoxyModelClickListener<>(onRowClick));
    }
    return this;
  }

  @Override
  public SelectL2DeviceModel_ onRowClick(View.OnClickListener onRowClick) {
    onMutation();
    super.setOnRowClick(onRowClick);
    return this;
  }

  /**
   * Returns whatever is stored, whether a plain listener or a wrapped one.
   */
  public View.OnClickListener onRowClick() {
    return super.getOnRowClick();
  }

  @Override
  public SelectL2DeviceModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectL2DeviceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectL2DeviceHolder createNewHolder(ViewParent parent) {
    // The parent is ignored; each call makes a new SelectL2DeviceHolder.
    return new SelectL2DeviceHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout() set another resource.
    return R.layout.l2_device_row;
  }

  @Override
  public SelectL2DeviceModel_ reset() {
    // Listeners and all four row properties are set to null before the base class resets, so a
    // reused model compares like a newly made one.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDeviceType(null);
    super.setDeviceId(null);
    super.setDeviceIp(null);
    super.setOnRowClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectL2DeviceModel_)) return false;
    if (!super.equals(o)) return false;
    SelectL2DeviceModel_ that = (SelectL2DeviceModel_) o;
    // Two models holding different non-null listeners still compare equal here.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Null-safe comparison: null matches only null, otherwise String.equals decides, so a null
    // deviceType against a non-null one makes the models differ.
    if ((getDeviceType() != null ? !getDeviceType().equals(that.getDeviceType()) : that.getDeviceType() != null)) return false;
    if ((getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null)) return false;
    if ((getDeviceIp() != null ? !getDeviceIp().equals(that.getDeviceIp()) : that.getDeviceIp() != null)) return false;
    // The click handler counts only by presence, so replacing one handler with another alone does
    // not make the models differ.
    if (((getOnRowClick() == null) != (that.getOnRowClick() == null))) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. With base hash h, no listeners, deviceType and deviceIp null, deviceId s and
    // a click handler set, the steps give h*31^8 + s.hashCode()*961 + 1, in wrapping int
    // arithmetic.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getDeviceType() != null ? getDeviceType().hashCode() : 0);
    _result = 31 * _result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
    _result = 31 * _result + (getDeviceIp() != null ? getDeviceIp().hashCode() : 0);
    _result = 31 * _result + (getOnRowClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The three strings print as values; the click handler prints through its own toString.
    return "SelectL2DeviceModel_{"
        + "deviceType=" + getDeviceType()
        + ", " + "deviceId=" + getDeviceId()
        + ", " + "deviceIp=" + getDeviceIp()
        + ", " + "onRowClick=" + getOnRowClick()
        + "}"
        + super.toString();
  }
}

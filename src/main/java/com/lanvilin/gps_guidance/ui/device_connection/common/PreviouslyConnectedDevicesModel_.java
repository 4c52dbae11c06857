/*
 * Concrete row for previously connected devices: it keeps a device number and a click function in
 * the parent PreviouslyConnectedDevicesModel, inflates
 * R.layout.holder_previously_connected_devices into a PreviouslyConnectedDevicesHolder, and hands
 * bind, unbind and visibility events to optional listeners. Property setters call onMutation
 * first. addTo and the two bind hooks record and then recheck the model's state, so changes made
 * after adding or during binding can be reported. equals and hashCode decide whether diffing
 * treats two rows as having the same content, and reset restores defaults for reuse.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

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
import com.alvorix.lanvilin.R;

public class PreviouslyConnectedDevicesModel_ extends PreviouslyConnectedDevicesModel
    implements GeneratedModel<PreviouslyConnectedDevicesHolder>, PreviouslyConnectedDevicesModelBuilder {
  /**
   * Each listener stays null until set, is called only when non-null, and affects equals and
   * hashCode only through whether it is null.
   */
  private OnModelBoundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records state after super.addTo so that handlePreBind and handlePostBind compare against
    // what the controller actually holds.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PreviouslyConnectedDevicesHolder object,
      final int position) {
    // Fails with this message if the device number, click function or a listener changed between
    // addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PreviouslyConnectedDevicesHolder object, final int position) {
    // The bound listener runs before the recheck, so a listener that mutates this model is flagged
    // with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PreviouslyConnectedDevicesModel_ onBind(
      OnModelBoundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PreviouslyConnectedDevicesHolder object) {
    // The parent unbinds first and the listener follows, the reverse of the visibility hooks
    // below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PreviouslyConnectedDevicesModel_ onUnbind(
      OnModelUnboundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PreviouslyConnectedDevicesHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener is notified first and then the parent; onVisibilityChanged below uses the
      // same order.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PreviouslyConnectedDevicesModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PreviouslyConnectedDevicesHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PreviouslyConnectedDevicesModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ deviceNumber(Integer deviceNumber) {
    // onMutation runs before the write; a null number is stored as given, and deviceNumber() reads
    // it back.
    onMutation();
    super.setDeviceNumber(deviceNumber);
    return this;
  }

  public Integer deviceNumber() {
    return getDeviceNumber();
  }

  @Override
  public PreviouslyConnectedDevicesModel_ onPreviouslyConnectedClick(kotlin.jvm.functions.Function1<View, kotlin.Unit> onPreviouslyConnectedClick) {
    // Stores the Kotlin click function. equals and hashCode only see whether it is null, so
    // passing a new function with the same device number does not count as a change.
    onMutation();
    super.setOnPreviouslyConnectedClick(onPreviouslyConnectedClick);
    return this;
  }

  public kotlin.jvm.functions.Function1<View, kotlin.Unit> onPreviouslyConnectedClick() {
    return getOnPreviouslyConnectedClick();
  }

  /**
   * These id, layout, span size and show/hide overrides delegate to the parent and only narrow the
   * return type to PreviouslyConnectedDevicesModel_ for chaining.
   */
  @Override
  public PreviouslyConnectedDevicesModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PreviouslyConnectedDevicesHolder createNewHolder(ViewParent parent) {
    // Returns a new, empty holder for each created view.
    return new PreviouslyConnectedDevicesHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout, replaced if layout(int) is given another resource.
    return R.layout.holder_previously_connected_devices;
  }

  @Override
  public PreviouslyConnectedDevicesModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The device number resets to a boxed 0, not null, so a reset row differs from one built with
    // deviceNumber(null); the click function is set to null before the parent reset runs.
    super.setDeviceNumber(0);
    super.setOnPreviouslyConnectedClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PreviouslyConnectedDevicesModel_)) return false;
    // super.equals runs first and listeners then compare by null-ness. The device number uses
    // null-safe Integer equals, so a boxed 3 matches any other boxed 3 whatever the instance.
    if (!super.equals(o)) return false;
    PreviouslyConnectedDevicesModel_ that = (PreviouslyConnectedDevicesModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (getDeviceNumber() != null ? !getDeviceNumber().equals(that.getDeviceNumber()) : that.getDeviceNumber() != null) return false;
    if (((getOnPreviouslyConnectedClick()) == null) != ((that.getOnPreviouslyConnectedClick()) == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each step is 31 times the running value plus 1 or 0 per listener, plus the number's hash (0
    // for null), plus 1 or 0 for the click function. Example: a parent hash of 1 with no
    // listeners, number 5 and a click function set gives 31, 961, 29791, 923521, then 923521*31+5
    // = 28629156, and 28629156*31+1 = 887503837.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getDeviceNumber() != null ? getDeviceNumber().hashCode() : 0);
    _result = 31 * _result + ((getOnPreviouslyConnectedClick()) != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the device number and click function and then appends the parent's description.
    return "PreviouslyConnectedDevicesModel_{"
        + "deviceNumber=" + getDeviceNumber()
        + ", onPreviouslyConnectedClick=" + getOnPreviouslyConnectedClick()
        + "}"
        + super.toString();
  }
}

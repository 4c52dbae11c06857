/*
 * Epoxy row model for one device in a list, built on SelectDeviceModel. It adds chainable setters,
 * four optional bind, unbind and visibility hooks, and the equality Epoxy uses to diff rows. Each
 * row and listener setter calls onMutation() before writing, so changes made after the model was
 * added to a controller can be caught. addTo records the model's state, and the bind hooks then
 * check its hash has not moved. reset() returns every field to its default so the instance can be
 * reused.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter;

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

public class SelectDeviceModel_ extends SelectDeviceModel
    implements GeneratedModel<SelectDeviceHolder>, SelectDeviceModelBuilder {
  /**
   * This field and the three below it are null until their builder call sets them; equals and
   * hashCode look only at whether each one is set.
   */
  private OnModelBoundListener<SelectDeviceModel_, SelectDeviceHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SelectDeviceModel_, SelectDeviceHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SelectDeviceModel_, SelectDeviceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SelectDeviceModel_, SelectDeviceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash at add time, which is the baseline the bind checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SelectDeviceHolder object,
      final int position) {
    // Throws with this message if any field in hashCode changed after addTo. For example, flipping
    // isSelected from false to true raises the hash by 31: the +1 at that step is multiplied by 31
    // at the click step.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SelectDeviceHolder object, final int position) {
    // The caller's hook runs after the row is bound.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // A second check catches a hook or bind step that changed the model while binding.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectDeviceModel_ onBind(OnModelBoundListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    // Counts as a mutation, so setting a hook after add trips validation just like changing the
    // row data.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectDeviceHolder object) {
    // The parent's unbind runs first, then the optional hook.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectDeviceModel_ onUnbind(OnModelUnboundListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SelectDeviceHolder object) {
    // The hook runs before the parent's handler here, the reverse of unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectDeviceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectDeviceHolder object) {
    // As above, the hook runs before the parent's handler.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectDeviceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectDeviceModel_ deviceName(String deviceName) {
    // Stored through the parent's setter; deviceName() below reads it back.
    onMutation();
    super.setDeviceName(deviceName);
    return this;
  }

  public String deviceName() {
    return super.getDeviceName();
  }

  @Override
  public SelectDeviceModel_ deviceIcon(int deviceIcon) {
    onMutation();
    super.setDeviceIcon(deviceIcon);
    return this;
  }

  public int deviceIcon() {
    return super.getDeviceIcon();
  }

  @Override
  public SelectDeviceModel_ isSelected(boolean isSelected) {
    // Unlike name and icon, this is written straight to the field. It takes part in equals, so
    // toggling it makes the diff treat the row as changed.
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return this.isSelected;
  }

  @Override
  public SelectDeviceModel_ onItemClick(final OnModelClickListener<SelectDeviceModel_, SelectDeviceHolder> onItemClick) {
    onMutation();
    // A null listener clears the handler. Otherwise the model listener is wrapped into a
    // View.OnClickListener that hands the model, holder, clicked view and position to the caller.
    if (onItemClick == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(onItemClick));
    }
    return this;
  }

  @Override
  public SelectDeviceModel_ onItemClick(View.OnClickListener onItemClick) {
    onMutation();
    // Stored as given, replacing whatever the other overload set.
    super.setOnItemClick(onItemClick);
    return this;
  }

  /**
   * Returns the stored handler, which is the wrapper when the model-listener overload was used.
   */
  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * This override and those through hide() only narrow the return type, so chains keep access to
   * the row setters.
   */
  @Override
  public SelectDeviceModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectDeviceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectDeviceModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectDeviceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectDeviceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectDeviceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectDeviceHolder createNewHolder(ViewParent parent) {
    // The parent view is not used to build the holder.
    return new SelectDeviceHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) sets another layout.
    return R.layout.device_list_row;
  }

  @Override
  public SelectDeviceModel_ reset() {
    // The hooks are cleared first, then the row fields, then the parent resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDeviceName(null);
    super.setDeviceIcon(0);
    this.isSelected = false;
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The type and the parent's equality must both match before any row fields are compared.
    if (!(o instanceof SelectDeviceModel_)) return false;
    if (!super.equals(o)) return false;
    SelectDeviceModel_ that = (SelectDeviceModel_) o;
    // Compared only by presence. Two models holding different non-null hooks are equal, so
    // swapping one hook for another does not by itself make the row differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Null-safe name comparison: two nulls are equal, one null is not.
    if ((getDeviceName() != null ? !getDeviceName().equals(that.getDeviceName()) : that.getDeviceName() != null)) return false;
    if ((getDeviceIcon() != that.getDeviceIcon())) return false;
    if ((isSelected != that.isSelected)) return false;
    // The click handler is also compared only by presence.
    if (((getOnItemClick() == null) != (that.getOnItemClick() == null))) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, so equal models hash alike. Each step multiplies the running
    // value by 31 and adds the field's term; hooks and the click handler add 1 when set and 0 when
    // not.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getDeviceName() != null ? getDeviceName().hashCode() : 0);
    _result = 31 * _result + getDeviceIcon();
    _result = 31 * _result + (isSelected ? 1 : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Shows the row fields and the click handler, then appends the parent's text; the four hooks
    // are left out.
    return "SelectDeviceModel_{"
        + "deviceName=" + getDeviceName()
        + ", " + "deviceIcon=" + getDeviceIcon()
        + ", " + "isSelected=" + isSelected
        + ", " + "onItemClick=" + getOnItemClick()
        + "}"
        + super.toString();
  }
}

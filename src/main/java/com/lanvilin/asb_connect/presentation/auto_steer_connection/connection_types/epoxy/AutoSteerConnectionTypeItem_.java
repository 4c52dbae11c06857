/*
 * Concrete Epoxy model for a connection-type row. It keeps the connection type, selected flag and
 * click listener on the AutoSteerConnectionTypeItem base, and holds four optional lifecycle
 * listeners of its own. Every data or listener setter calls onMutation() before writing and
 * returns this for chaining. addTo registers the model with debug validation, and handlePreBind
 * and handlePostBind then check that its state has not changed since it was added. equals and
 * hashCode compare data by value but listeners only by presence, so a new listener instance alone
 * does not count as a change.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import android.view.View;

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
import com.lanvilin.domain.entity.device.AutosteerConnectionType;

/**
 * Implements the builder interface with covariant returns, so every chained call yields this
 * concrete model.
 */
public class AutoSteerConnectionTypeItem_ extends AutoSteerConnectionTypeItem
    implements GeneratedModel<AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder>, AutoSteerConnectionTypeItemBuilder {
  /**
   * Optional callbacks set by onBind, onUnbind, onVisibilityStateChanged and onVisibilityChanged;
   * null means no callback, and reset clears all four.
   */
  private OnModelBoundListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Captures the model's state when it is added, so the validation calls in handlePreBind and
    // handlePostBind have something to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder object, final int position) {
    // Runs before the holder is bound and fails with this message if any state counted in hashCode
    // changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder object, int position) {
    // The bound listener runs first; the check after it catches bind code or listener code that
    // mutated the model during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AutoSteerConnectionTypeItem_ onBind(
      OnModelBoundListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder object) {
    // The base unbind runs before the listener, so the listener sees the holder after the row's
    // own cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AutoSteerConnectionTypeItem_ onUnbind(
      OnModelUnboundListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder object) {
    // The listener is told about the new state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AutoSteerConnectionTypeItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AutoSteerConnectionTypeItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ connectionType(AutosteerConnectionType connectionType) {
    // onMutation comes before the write, so a model that is already added is checked before its
    // data changes.
    onMutation();
    this.connectionType = connectionType;
    return this;
  }

  public AutosteerConnectionType connectionType() {
    return connectionType;
  }

  @Override
  public AutoSteerConnectionTypeItem_ selected(boolean selected) {
    onMutation();
    // The flag lives on the base class and is read back with getSelected; reset puts it back to
    // false.
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public AutoSteerConnectionTypeItem_ onConnectionTypeClick(
      OnModelClickListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> onConnectionTypeClick) {
    onMutation();
    // Null clears the click handler. Any other listener is wrapped in
    // WrappedEpoxyModelClickListener, which adapts it to a View.OnClickListener so it can be
    // stored in the same field as the plain-listener overload.
    if (onConnectionTypeClick == null) {
      this.onConnectionTypeClick = null;
    } else {
      this.onConnectionTypeClick = new WrappedEpoxyModelClickListener<>(onConnectionTypeClick);
    }
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ onConnectionTypeClick(
      View.OnClickListener onConnectionTypeClick) {
    onMutation();
    // Stores the plain listener as is, replacing any wrapped one set earlier.
    this.onConnectionTypeClick = onConnectionTypeClick;
    return this;
  }

  public View.OnClickListener onConnectionTypeClick() {
    return onConnectionTypeClick;
  }

  @Override
  public AutoSteerConnectionTypeItem_ id(long id) {
    // The id, layout, span and visibility overloads below only delegate to EpoxyModel and narrow
    // the return type for chaining.
    super.id(id);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ show() {
    super.show();
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AutoSteerConnectionTypeItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder createNewHolder(@NonNull ViewParent parent) {
    // Each view gets a new, empty holder; the parent is not used here.
    return new AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder();
  }

  @Override
  public AutoSteerConnectionTypeItem_ reset() {
    // Clears listeners, data and selection before the base reset, putting the model back in its
    // default state so it can be reused.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.connectionType = null;
    super.setSelected(false);
    this.onConnectionTypeClick = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AutoSteerConnectionTypeItem_)) return false;
    // The base comparison covers EpoxyModel's own fields, such as the id, before this class
    // compares its own fields.
    if (!super.equals(o)) return false;
    AutoSteerConnectionTypeItem_ that = (AutoSteerConnectionTypeItem_) o;
    // Listeners are compared only by whether they are set. Two models with different lambdas but
    // the same data are therefore equal, and Epoxy does not rebind a row only because a listener
    // instance changed.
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
    // The connection type is compared by value, and two null values count as equal.
    if (connectionType != null ? !connectionType.equals(that.connectionType) : that.connectionType != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    // The click listener is also compared only by presence, whether it was wrapped or plain.
    if ((onConnectionTypeClick == null) != (that.onConnectionTypeClick == null)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not. For example, with only onBind set,
    // this step gives 31 * base + 1, and each later step multiplies by 31 again.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The connection type and selection are the only inputs hashed by value, so they drive the
    // validation checks against the state captured in addTo.
    result = 31 * result + (connectionType != null ? connectionType.hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (onConnectionTypeClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the data fields and appends the base model's text.
    return "AutoSteerConnectionTypeItem_{" +
        "connectionType=" + connectionType +
        ", selected=" + getSelected() +
        "}" + super.toString();
  }
}

/*
 * Wraps the connection-items row model, whose default layout is
 * item_asb_dashboard_connection_component, with chainable setters for the connection item, three
 * click callbacks and an enabled flag. It also holds optional bind, unbind and visibility
 * listeners. Every property setter calls onMutation before it writes, and handlePreBind and
 * handlePostBind check that the model did not change after it was added to the controller or while
 * it was bound. equals and hashCode compare connectionItem by value and the enabled flag, but each
 * listener and callback only by whether it is present. reset restores the defaults: null listeners
 * and item, no-op callbacks, and enabled set to false.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.lanvilin.asb_connect.R;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The holder type is nested in ConnectionItemsEpoxyModel. It can be named here by its short name
 * only because this class extends that model.
 */
public class ConnectionItemsEpoxyModel_ extends ConnectionItemsEpoxyModel implements GeneratedModel<ConnectionItemsEpoxyModel.ConnectionItemsItemHolder>, ConnectionItemsEpoxyModelBuilder {
  /**
   * Optional lifecycle listener, null until set through its builder method. All four are invoked
   * only when non-null, and reset clears them all.
   */
  private OnModelBoundListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ConnectionItemsEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base addTo, so the model is attached before the controller records the state
    // that the two bind-time checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ConnectionItemsItemHolder object,
      final int position) {
    // Reports any property change made between adding and binding. The check happens before the
    // holder is filled.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ConnectionItemsItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener sees the already bound holder. Any setter it calls on this model is caught by
      // the check that follows.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ConnectionItemsEpoxyModel_ onBind(
      OnModelBoundListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener) {
    // onMutation comes before the write, so changing a model that is already added is reported
    // instead of applied silently.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ConnectionItemsItemHolder object) {
    // The base unbind finishes before the unbound listener runs.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ConnectionItemsEpoxyModel_ onUnbind(
      OnModelUnboundListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ConnectionItemsItemHolder object) {
    // The visibility listeners run before the base handlers, which is the reverse of the order
    // used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ConnectionItemsEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ConnectionItemsItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The same order applies here: the listener first, then the base visibility handler with the
    // same four measurements.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ConnectionItemsEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ connectionItem(ConnectionElement connectionItem) {
    onMutation();
    // connectionItem is written directly as a field. Because equals compares it by value, an equal
    // replacement does not count as a change.
    this.connectionItem = connectionItem;
    return this;
  }

  public ConnectionElement connectionItem() {
    return this.connectionItem;
  }

  @Override
  public ConnectionItemsEpoxyModel_ onErrorItemClick(
      Function1<? super ConnectionElement, Unit> onErrorItemClick) {
    onMutation();
    // The error callback is stored in the base class and is read back through getOnErrorItemClick
    // in the getter below.
    super.setOnErrorItemClick(onErrorItemClick);
    return this;
  }

  public Function1<? super ConnectionElement, Unit> onErrorItemClick() {
    return super.getOnErrorItemClick();
  }

  @Override
  public ConnectionItemsEpoxyModel_ onNtripItemClick(
      Function1<? super ConnectionElement.Ntrip, Unit> onNtripItemClick) {
    onMutation();
    // Takes a callback over ConnectionElement.Ntrip only, not the whole ConnectionElement. The
    // wildcard also accepts a callback written for any supertype.
    super.setOnNtripItemClick(onNtripItemClick);
    return this;
  }

  public Function1<? super ConnectionElement.Ntrip, Unit> onNtripItemClick() {
    return super.getOnNtripItemClick();
  }

  @Override
  public ConnectionItemsEpoxyModel_ onCanCommunicationItemClick(
      Function1<? super ConnectionElement.CanCommunication, Unit> onCanCommunicationItemClick) {
    onMutation();
    // Same pattern for the ConnectionElement.CanCommunication callback, which is stored in the
    // base class.
    super.setOnCanCommunicationItemClick(onCanCommunicationItemClick);
    return this;
  }

  public Function1<? super ConnectionElement.CanCommunication, Unit> onCanCommunicationItemClick() {
    return super.getOnCanCommunicationItemClick();
  }

  @Override
  public ConnectionItemsEpoxyModel_ enabled(boolean enabled) {
    onMutation();
    // enabled is stored in the base class and read back through getEnabled. reset returns it to
    // false.
    super.setEnabled(enabled);
    return this;
  }

  public boolean enabled() {
    return super.getEnabled();
  }

  @Override
  public ConnectionItemsEpoxyModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overloads only delegate to the base model.
    // They return this typed as ConnectionItemsEpoxyModel_, so chains can continue with the
    // setters of this class.
    super.id(id);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ConnectionItemsEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ConnectionItemsItemHolder createNewHolder(@NonNull ViewParent parent) {
    // Returns a new, empty ConnectionItemsItemHolder on every call. The parent argument is not
    // used.
    return new ConnectionItemsItemHolder();
  }

  @Override
  public ConnectionItemsEpoxyModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.connectionItem = null;
    // All three click defaults are no-ops returning Unit rather than null. After reset, each
    // callback still counts as present in equals and hashCode.
    super.setOnErrorItemClick(it -> Unit.INSTANCE);
    super.setOnNtripItemClick(it -> Unit.INSTANCE);
    super.setOnCanCommunicationItemClick(it -> Unit.INSTANCE);
    super.setEnabled(false);
    // The base reset runs last, once every property of this class is at its default.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ConnectionItemsEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ConnectionItemsEpoxyModel_ that = (ConnectionItemsEpoxyModel_) o;
    // Listeners and callbacks are compared only by presence, so swapping one non-null lambda for
    // another leaves two models equal.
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
    // Null-safe comparison: two null items match, but a null item and a non-null item do not.
    if (connectionItem != null ? !connectionItem.equals(that.connectionItem) : that.connectionItem != null) {
      return false;
    }
    // Each of the three callbacks is checked on its own, so a model with only the error callback
    // present differs from one with only the Ntrip callback present.
    if ((getOnErrorItemClick() == null) != (that.getOnErrorItemClick() == null)) {
      return false;
    }
    if ((getOnNtripItemClick() == null) != (that.getOnNtripItemClick() == null)) {
      return false;
    }
    if ((getOnCanCommunicationItemClick() == null) != (that.getOnCanCommunicationItemClick() == null)) {
      return false;
    }
    if (getEnabled() != that.getEnabled()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each step multiplies by 31 and adds a term that matches a check in equals. Example: with a
    // super hash of 0, no listeners, a null item, the three no-op callbacks and enabled false, the
    // steps give 0 five times, then 1, then 32, then 993, then 30783.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (connectionItem != null ? connectionItem.hashCode() : 0);
    _result = 31 * _result + (getOnErrorItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnNtripItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnCanCommunicationItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getEnabled() ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints only connectionItem and enabled, then the base text. The listeners and the three
    // callbacks are left out.
    return "ConnectionItemsEpoxyModel_{" +
        "connectionItem=" + connectionItem +
        ", enabled=" + getEnabled() +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This layout resource is used for the row whenever no other layout has been set through
    // layout(int).
    return R.layout.item_asb_dashboard_connection_component;
  }
}

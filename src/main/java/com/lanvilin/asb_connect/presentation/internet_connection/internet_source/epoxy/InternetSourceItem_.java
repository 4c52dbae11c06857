/*
 * Extends InternetSourceItem with a chaining builder for one internet-source row in an Epoxy list.
 * Each property setter calls onMutation and then stores the source, the selected flag or a click
 * listener, returning the same model. On binding, the pre-bind and post-bind hooks check that the
 * model has not changed since addTo, and optional listeners fire around the superclass's bind,
 * unbind and visibility handling. Both click setters write the same View.OnClickListener field,
 * one directly and one through a wrapper. equals and hashCode compare data values but only whether
 * listeners are present.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy;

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
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy.InternetSourceItem.InternetSourceHolder;
import com.lanvilin.domain.entity.InternetSource;

public class InternetSourceItem_ extends InternetSourceItem
    implements GeneratedModel<InternetSourceHolder>, InternetSourceItemBuilder {
  /**
   * The four lifecycle listener fields below each hold an optional callback, where null means
   * none. Each is set by its own setter and cleared by reset. Comparisons only test whether it is
   * null.
   */
  private OnModelBoundListener<InternetSourceItem_, InternetSourceHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<InternetSourceItem_, InternetSourceHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<InternetSourceItem_, InternetSourceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<InternetSourceItem_, InternetSourceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This records the model's state at add time, which the validate calls in the bind hooks later
    // compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final InternetSourceHolder object,
      final int position) {
    // Fails for this position if a setter changed the model after it was added and before it was
    // bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final InternetSourceHolder object, int position) {
    // The bound listener runs after the superclass bind. The validation that follows also catches
    // changes made during binding, including changes made by this listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public InternetSourceItem_ onBind(
      OnModelBoundListener<InternetSourceItem_, InternetSourceHolder> listener) {
    // onMutation is always called before the field is written, so that a change to an already
    // added model is noticed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(InternetSourceHolder object) {
    // Superclass cleanup runs before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public InternetSourceItem_ onUnbind(
      OnModelUnboundListener<InternetSourceItem_, InternetSourceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final InternetSourceHolder object) {
    // The listener hears the state change before the superclass handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public InternetSourceItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InternetSourceItem_, InternetSourceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final InternetSourceHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public InternetSourceItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InternetSourceItem_, InternetSourceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InternetSourceItem_ internetSource(InternetSource internetSource) {
    // The source is written straight to the inherited field. selected, by contrast, goes through
    // the superclass setter.
    onMutation();
    this.internetSource = internetSource;
    return this;
  }

  public InternetSource internetSource() {
    return internetSource;
  }

  @Override
  public InternetSourceItem_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public InternetSourceItem_ onSourceClick(
      OnModelClickListener<InternetSourceItem_, InternetSourceHolder> onSourceClick) {
    onMutation();
    if (onSourceClick == null) {
      this.onSourceClick = null;
    } else {
      this.onSourceClick = new WrappedEpoxyModelClickListener<>(onSourceClick);
    }
    return this;
  }

  @Override
  public InternetSourceItem_ onSourceClick(View.OnClickListener onSourceClick) {
    // Stores the plain listener as given, replacing any listener that was wrapped earlier.
    onMutation();
    this.onSourceClick = onSourceClick;
    return this;
  }

  public View.OnClickListener onSourceClick() {
    return onSourceClick;
  }

  @Override
  public InternetSourceItem_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public InternetSourceItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InternetSourceItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InternetSourceItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InternetSourceItem_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public InternetSourceItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InternetSourceItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public InternetSourceItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public InternetSourceItem_ show() {
    super.show();
    return this;
  }

  @Override
  public InternetSourceItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InternetSourceItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected InternetSourceHolder createNewHolder(@NonNull ViewParent parent) {
    // The parent is ignored. A fresh holder is returned on each call.
    return new InternetSourceHolder();
  }

  @Override
  public InternetSourceItem_ reset() {
    // Clears every listener, the source and the click handler, and sets selected to false before
    // the superclass reset. Unlike the equipment model, the click field here is left null rather
    // than given a no-op.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.internetSource = null;
    super.setSelected(false);
    this.onSourceClick = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof InternetSourceItem_)) {
      return false;
    }
    // The click listener is compared only by whether it is null. So rebuilding a row with a new
    // listener instance but the same source and selection gives an equal model, and Epoxy does not
    // rebind the row.
    if (!super.equals(o)) {
      return false;
    }
    InternetSourceItem_ that = (InternetSourceItem_) o;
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
    if (internetSource != null ? !internetSource.equals(that.internetSource) : that.internetSource != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if ((onSourceClick == null) != (that.onSourceClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals. Listeners and the click handler add 1 if set and 0 if not,
    // and each step multiplies by 31 with wrapping int arithmetic.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (internetSource != null ? internetSource.hashCode() : 0);
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (onSourceClick != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Shows the source and the selection flag, then the superclass text. No listener appears.
    return "InternetSourceItem_{"
        + "internetSource=" + internetSource
        + ", selected=" + getSelected()
        + "}"
        + super.toString();
  }
}

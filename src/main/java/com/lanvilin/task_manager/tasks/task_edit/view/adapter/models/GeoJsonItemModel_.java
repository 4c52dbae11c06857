/*
 * Adds Epoxy's chainable builder API and lifecycle hooks to GeoJsonItemModel. Each setter calls
 * onMutation, stores the value through the base-class setter and returns this, so calls can be
 * chained. Bind, unbind and visibility events are forwarded to optional listeners held in four
 * fields, and binding is checked against the state the model had when it was added to a
 * controller. equals and hashCode compare fileName by value but compare listeners and the click
 * handler only by whether they are set, and reset clears every one of them.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
import com.alvorix.lanvilin.R;

public class GeoJsonItemModel_ extends GeoJsonItemModel
    implements GeneratedModel<GeoJsonItemModel.Holder>, GeoJsonItemModelBuilder {
  /**
   * Optional callbacks, each null until set by its builder method; equals and hashCode look only
   * at whether each one is null, never at which listener it is.
   */
  private OnModelBoundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model first, then lets Epoxy record its state so
    // validateStateHasNotChangedSinceAdded can later detect changes made after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final GeoJsonItemModel.Holder object,
      final int position) {
    // Runs before the view is bound, so changing fileName or a listener after addTo makes this
    // check report the given message for that position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GeoJsonItemModel.Holder object, final int position) {
    // The bound listener runs after the base bind, and the check comes after it, so a listener
    // that changes this model fails the check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GeoJsonItemModel_ onBind(
      OnModelBoundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    // onMutation comes before the field is written, so Epoxy can reject the change if the model is
    // already in use; each other builder setter follows the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GeoJsonItemModel.Holder object) {
    // Base unbind runs before the listener, so the listener sees the holder already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public GeoJsonItemModel_ onUnbind(
      OnModelUnboundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GeoJsonItemModel.Holder object) {
    // Here the listener is notified before the base class, the reverse of the unbind order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GeoJsonItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GeoJsonItemModel.Holder object) {
    // The listener receives the same percentages and pixel sizes that are then passed to the base
    // class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public GeoJsonItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GeoJsonItemModel_ fileName(String fileName) {
    // The value is stored in the base class; the getter below reads it back through getFileName.
    onMutation();
    super.setFileName(fileName);
    return this;
  }

  public String fileName() {
    return super.getFileName();
  }

  @Override
  public GeoJsonItemModel_ onItemClick(
      OnModelClickListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onItemClick) {
    onMutation();
    // A null model listener clears the click handler instead of being wrapped, so no wrapper
    // exists around nothing.
    if (onItemClick == null) {
      super.setOnItemClick(null);
    } else {
      // The wrapper adapts the model-aware listener to View.OnClickListener, so onItemClick()
      // returns the wrapper rather than the listener passed in.
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(onItemClick));
    }
    return this;
  }

  @Override
  public GeoJsonItemModel_ onItemClick(View.OnClickListener onItemClick) {
    // A plain View.OnClickListener needs no adapting and is stored as given, null included.
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public GeoJsonItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GeoJsonItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GeoJsonItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public GeoJsonItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GeoJsonItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GeoJsonItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GeoJsonItemModel.Holder createNewHolder(ViewParent parent) {
    // The parent view is not used; each call builds an empty Holder.
    return new GeoJsonItemModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when no layout(int) call has replaced it.
    return R.layout.adapter_item_geojson_model;
  }

  @Override
  public GeoJsonItemModel_ reset() {
    // Returns the model to its unset state: all four listeners, fileName and the click handler
    // become null before the base reset runs.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setFileName(null);
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GeoJsonItemModel_)) return false;
    if (!super.equals(o)) return false;
    GeoJsonItemModel_ that = (GeoJsonItemModel_) o;
    // Two models whose listeners are different objects still compare equal here, as long as both
    // are set or both are null.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // A null-safe value comparison: two null names are equal, and null versus "a" is not.
    if (getFileName() != null ? !getFileName().equals(that.getFileName()) : that.getFileName() != null) return false;
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals, so listeners add only 1 or 0. For example, two models named "a" that both
    // have a click listener hash the same even when the listeners differ.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getFileName() != null ? getFileName().hashCode() : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints only fileName and the click handler, followed by the base class's own text.
    return "GeoJsonItemModel_{"
        + "fileName=" + getFileName()
        + ", onItemClick=" + getOnItemClick()
        + "}"
        + super.toString();
  }
}

/*
 * Adds four optional Epoxy lifecycle listeners and fluent setters to the loading-row model, each
 * setter returning this concrete type. Every listener setter calls onMutation before it stores
 * anything. addTo records the model's state when the model joins a controller, and handlePreBind
 * and handlePostBind check that this state has not changed, so all configuration must happen
 * before addTo. equals and hashCode count listeners only by whether they are set: a new lambda on
 * each controller build leaves two rows equal, but adding or dropping a listener does not. reset
 * clears all four listeners so a reused instance starts empty.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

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

/**
 * Generated file. Do not modify!
 */
public class NtripPresetProgressItem_ extends NtripPresetProgressItem implements GeneratedModel<NtripPresetProgressItem.Holder>, NtripPresetProgressItemBuilder {
  /**
   * Set only through onBind. handlePostBind calls it after each bind with the holder and the
   * adapter position.
   */
  private OnModelBoundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public NtripPresetProgressItem_() {
    super();
  }

  /**
   * The model is added first and then registered for debug validation, which captures the state
   * that the bind-time checks compare against. After this point, onMutation in each setter rejects
   * further changes.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, NtripPresetProgressItem.Holder object,
      final int position) {
    // Runs before the view is bound. It fails if the model's current state no longer matches what
    // addTo recorded, which means something changed the model after it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(NtripPresetProgressItem.Holder object, int position) {
    // The bound listener runs before the check, so the check also catches any change the listener
    // makes to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NtripPresetProgressItem_ onBind(
      OnModelBoundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    // The listener's presence is part of hashCode, so setting it is a state change and must happen
    // before the model is added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NtripPresetProgressItem.Holder object) {
    // The base unbind runs first, so the listener receives the holder after the model's own unbind
    // step.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NtripPresetProgressItem_ onUnbind(
      OnModelUnboundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NtripPresetProgressItem.Holder object) {
    // The listener is notified before the base class handles the new visibility state, and both
    // receive the same holder.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NtripPresetProgressItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NtripPresetProgressItem.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NtripPresetProgressItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The id, layout and span overloads only forward to EpoxyModel, narrowing the return type so
   * that chained calls keep the concrete model.
   */
  @Override
  public NtripPresetProgressItem_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show, show(boolean) and hide switch the base model's shown flag and return this for chaining.
   */
  @Override
  public NtripPresetProgressItem_ show() {
    super.show();
    return this;
  }

  @Override
  public NtripPresetProgressItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NtripPresetProgressItem.Holder createNewHolder(@NonNull ViewParent parent) {
    // The holder takes no arguments, so the parent view is not used here.
    return new NtripPresetProgressItem.Holder();
  }

  @NonNull
  @Override
  public NtripPresetProgressItem_ reset() {
    // The listeners are cleared before super.reset handles the base model's fields, so a reset
    // instance keeps no callbacks from its previous use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Only the same concrete type can be equal. super.equals then compares the base model's state
    // before the listener checks run.
    if (!(o instanceof NtripPresetProgressItem_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NtripPresetProgressItem_ that = (NtripPresetProgressItem_) o;
    // Listeners are compared by null-ness only. Two rows holding different non-null lambdas are
    // equal, so diffing does not treat a fresh listener instance as a change.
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
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds 0 or 1 to the hash in base 31, matching equals, and the arithmetic wraps
    // on int overflow. Example: with base hash h and only the bound listener set, the steps give
    // 31h+1, then 961h+31, then 29791h+961, and finally 923521h+29791.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The model has no fields of its own, so the braces stay empty and the base model's
    // description follows them.
    return "NtripPresetProgressItem_{" +
        "}" + super.toString();
  }
}

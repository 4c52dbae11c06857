/*
 * Epoxy model for the progress-wheel row: on top of ProgressWheelModel it carries the showProgress
 * flag and four optional lifecycle listeners, builds a ProgressWheelHolder on the
 * holder_progress_wheel layout by default, and implements ProgressWheelModelBuilder with chainable
 * setters. Each setter calls onMutation before writing, so Epoxy can reject changes to a model it
 * already holds. addTo, handlePreBind and handlePostBind together check that the model's state, as
 * seen by equals and hashCode, stays the same from being added through binding.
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
import com.alvorix.lanvilin.R;

public class ProgressWheelModel_ extends ProgressWheelModel
    implements GeneratedModel<ProgressWheelHolder>, ProgressWheelModelBuilder {
  /**
   * The listener fields stay null until set, and each hook skips a null listener; equals and
   * hashCode look only at whether each one is set.
   */
  private OnModelBoundListener<ProgressWheelModel_, ProgressWheelHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ProgressWheelModel_, ProgressWheelHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ProgressWheelModel_, ProgressWheelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ProgressWheelModel_, ProgressWheelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the normal add, the base class's debug step checks the addition and keeps the model's
    // state for the later validateStateHasNotChangedSinceAdded calls.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ProgressWheelHolder object,
      final int position) {
    // Before binding, the model's current state is compared with the state kept when it was added,
    // and Epoxy fails with this message if they differ.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ProgressWheelHolder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the second check, so a listener that changes the model's
      // state makes that check fail with the during-bind message.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProgressWheelModel_ onBind(OnModelBoundListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    // onMutation runs before the assignment, so if Epoxy rejects the change it does so before the
    // field is written.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ProgressWheelHolder object) {
    // Base unbind runs before the unbound listener, while the two visibility hooks below call
    // their listener first and the base class after.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ProgressWheelModel_ onUnbind(OnModelUnboundListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ProgressWheelHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ProgressWheelModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProgressWheelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ProgressWheelModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ProgressWheelModel_ showProgress(boolean showProgress) {
    onMutation();
    this.showProgress = showProgress;
    return this;
  }

  /**
   * Argument-free overload that reads the flag back; the one-argument form sets it and chains.
   */
  public boolean showProgress() {
    return this.showProgress;
  }

  @Override
  public ProgressWheelModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProgressWheelModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ProgressWheelModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ProgressWheelModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ProgressWheelModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProgressWheelModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ProgressWheelHolder createNewHolder(ViewParent parent) {
    // The parent is ignored; each call returns a fresh ProgressWheelHolder.
    return new ProgressWheelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used whenever layout() has not set a resource of its own.
    return R.layout.holder_progress_wheel;
  }

  @Override
  public ProgressWheelModel_ reset() {
    // Clears all four listeners and sets showProgress to false before the base class resets its
    // own state, so a reused model starts from the same values as a new one.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.showProgress = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProgressWheelModel_)) return false;
    if (!super.equals(o)) return false;
    ProgressWheelModel_ that = (ProgressWheelModel_) o;
    // Listeners count only by being set or not: two models holding different non-null bound
    // listeners still compare equal, so replacing one listener with another is not seen as a
    // change.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if ((showProgress != that.showProgress)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals: each set listener adds 1 and showProgress adds 1 when true. With base hash
    // h, no listeners and showProgress true, the result is h*31^5 + 1, that is h*28629151 + 1,
    // wrapping on int overflow.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (showProgress ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints showProgress, then appends the base model's own toString.
    return "ProgressWheelModel_{"
        + "showProgress=" + showProgress
        + "}"
        + super.toString();
  }
}

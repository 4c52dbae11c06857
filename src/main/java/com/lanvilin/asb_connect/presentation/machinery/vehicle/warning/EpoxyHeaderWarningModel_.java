/*
 * Completes the warning header row model. It stores four optional lifecycle listeners and calls
 * each one at the matching bind, unbind or visibility callback from Epoxy. It also adds debug
 * checks that the model is not changed after a controller has taken it. Listener setters call
 * onMutation before storing and return this, so a chain keeps the concrete type. Equality and
 * hashing look only at whether each listener is set, not at which one it is.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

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
public class EpoxyHeaderWarningModel_ extends EpoxyHeaderWarningModel implements GeneratedModel<EpoxyHeaderWarningModel.HeaderWarningHolder>, EpoxyHeaderWarningModelBuilder {
  /**
   * The bind callback is invoked from handlePostBind with the model, the holder and the adapter
   * position; null means no callback is set.
   */
  private OnModelBoundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * The unbind callback is invoked from unbind after the base class has done its own unbind work.
   */
  private OnModelUnboundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * The visibility-state callback is invoked before the base class handles the same change.
   */
  private OnModelVisibilityStateChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * This visibility callback receives visible percentages and pixel sizes, and is invoked before
   * the base class handles them.
   */
  private OnModelVisibilityChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public EpoxyHeaderWarningModel_() {
    super();
  }

  /**
   * The base addTo runs first. addWithDebugValidation then records this model's hash code, which
   * the later bind checks compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, EpoxyHeaderWarningModel.HeaderWarningHolder object,
      final int position) {
    // When the library's debug validation is on, this throws if hashCode now differs from the
    // value recorded at add time. The message names the gap between adding and binding as the
    // cause.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(EpoxyHeaderWarningModel.HeaderWarningHolder object, int position) {
    // The listener runs before the second check, so a listener that changes the model while
    // binding is reported with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyHeaderWarningModel_ onBind(
      OnModelBoundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener) {
    // onMutation comes before the store so that, for a model already added to a controller, the
    // library can reject the change before the field moves. The other three listener setters
    // follow the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyHeaderWarningModel.HeaderWarningHolder object) {
    // Base unbind runs first and the listener second; the two visibility methods below use the
    // opposite order, listener first.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyHeaderWarningModel_ onUnbind(
      OnModelUnboundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyHeaderWarningModel.HeaderWarningHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyHeaderWarningModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyHeaderWarningModel.HeaderWarningHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyHeaderWarningModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Each id overload forwards to the base, which turns the numbers or keys into the model's long
   * id. The override narrows the return type to this class so chains keep it.
   */
  @Override
  public EpoxyHeaderWarningModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show, show(boolean) and hide are declared on this class but not on the builder interface, so
   * code holding the interface type can't call them.
   */
  @Override
  public EpoxyHeaderWarningModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyHeaderWarningModel.HeaderWarningHolder createNewHolder(@NonNull ViewParent parent) {
    return new EpoxyHeaderWarningModel.HeaderWarningHolder();
  }

  @NonNull
  @Override
  public EpoxyHeaderWarningModel_ reset() {
    // The listeners are cleared before the base reset runs, so after reset none of the four
    // callbacks can fire.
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
    if (!(o instanceof EpoxyHeaderWarningModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxyHeaderWarningModel_ that = (EpoxyHeaderWarningModel_) o;
    // Listeners match when both are set or both are null, whatever objects they are. Two models
    // that differ only in which lambda they hold therefore compare equal.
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
    // Worked case: a base hash h with only the bind listener set gives ((h*31+1)*31)*31*31, which
    // is h*923521 + 29791 with int wrap-around. The four terms mirror the four null tests in
    // equals.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The header has no fields of its own, so only the base description follows the empty braces.
    return "EpoxyHeaderWarningModel_{" +
        "}" + super.toString();
  }
}

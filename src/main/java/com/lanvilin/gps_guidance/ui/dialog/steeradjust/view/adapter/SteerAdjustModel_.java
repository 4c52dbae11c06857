/*
 * Backs one steer-adjust parameter row in an Epoxy list by holding a parameter name, a selected
 * flag and a click listener. It also holds optional bind, unbind and visibility listeners. Every
 * fluent setter calls onMutation before it changes state, so Epoxy can object to edits made after
 * the model was added to a controller. The model is meant to be configured first and then passed
 * to addTo. handlePreBind and handlePostBind then check that the state recorded at add time still
 * holds. equals and hashCode decide whether Epoxy treats two models as the same content when it
 * diffs.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter;

import android.view.ViewParent;
import android.view.View;

import androidx.annotation.CallSuper;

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

public class SteerAdjustModel_ extends SteerAdjustModel
    implements GeneratedModel<SteerAdjustHolder>, SteerAdjustModelBuilder {
  /**
   * Only whether each of these listeners is null takes part in equals and hashCode, never which
   * listener it is.
   */
  private OnModelBoundListener<SteerAdjustModel_, SteerAdjustHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SteerAdjustModel_, SteerAdjustHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SteerAdjustModel_, SteerAdjustHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SteerAdjustModel_, SteerAdjustHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent registers the model, so the state checked later by
    // validateStateHasNotChangedSinceAdded is the state the model had once it was added.
    addWithDebugValidation(controller);
  }

  @Override
  @CallSuper
  public void handlePreBind(final EpoxyViewHolder holder, final SteerAdjustHolder object,
      final int position) {
    // Fails with this message if a setter changed the model between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  @CallSuper
  public void handlePostBind(final SteerAdjustHolder object, int position) {
    // The bound listener runs before the check below, so a listener that edits the model during
    // bind is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SteerAdjustModel_ onBind(
      OnModelBoundListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
    // Must come before the assignment, so Epoxy can reject the change if the model is already
    // added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(final SteerAdjustHolder object) {
    // The parent unbinds first, then the listener sees the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SteerAdjustModel_ onUnbind(
      OnModelUnboundListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final SteerAdjustHolder object) {
    // The listener is told before the parent handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SteerAdjustModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final SteerAdjustHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SteerAdjustModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SteerAdjustModel_ paramName(String paramName) {
    onMutation();
    // The name goes through the parent's setter rather than a direct field write, unlike
    // isSelected below.
    super.setParamName(paramName);
    return this;
  }

  public String paramName() {
    return super.getParamName();
  }

  @Override
  public SteerAdjustModel_ isSelected(boolean isSelected) {
    onMutation();
    super.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return super.isSelected;
  }

  @Override
  public SteerAdjustModel_ onParamClick(OnModelClickListener<SteerAdjustModel_, SteerAdjustHolder> onParamClick) {
    onMutation();
    // A null argument clears the click handler. Otherwise the model-aware listener is wrapped into
    // a plain View.OnClickListener for the parent to store.
    if (onParamClick == null) {
      super.setOnParamClick(null);
    } else {
      super.setOnParamClick(new WrappedEpoxyModelClickListener<>(onParamClick));
    }
    return this;
  }

  @Override
  public SteerAdjustModel_ onParamClick(View.OnClickListener onParamClick) {
    onMutation();
    // A plain listener is stored as given, with no wrapping.
    super.setOnParamClick(onParamClick);
    return this;
  }

  public View.OnClickListener onParamClick() {
    return super.getOnParamClick();
  }

  @Override
  public SteerAdjustModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SteerAdjustModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SteerAdjustModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SteerAdjustModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SteerAdjustModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SteerAdjustModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SteerAdjustModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SteerAdjustModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SteerAdjustModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SteerAdjustModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SteerAdjustModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SteerAdjustHolder createNewHolder(ViewParent parent) {
    // Each call returns a new empty holder, and the parent view is not used.
    return new SteerAdjustHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) set another resource.
    return R.layout.item_steer_adjust_param;
  }

  @Override
  public SteerAdjustModel_ reset() {
    // Clears this class's listeners and row fields before the parent resets its own state, so a
    // reused model keeps nothing from its last use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setParamName("");
    super.isSelected = false;
    super.setOnParamClick(null);
    super.reset();
    return this;
  }

  @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SteerAdjustModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SteerAdjustModel_ that = (SteerAdjustModel_) o;
    // Listeners are compared by presence only, so replacing one listener with another non-null one
    // does not make two models differ.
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
    // Compares names with null on either side. Two null names count as equal.
    if ((getParamName() != null ? !getParamName().equals(that.getParamName()) : that.getParamName() != null)) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    // As with the listeners, only the presence of a click handler counts.
    if ((getOnParamClick() == null) != (that.getOnParamClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same fields that equals checks, in the same order. For example, two models that
    // differ only in isSelected give results that differ by exactly 31, because that flag is
    // multiplied by 31 once more at the click-handler step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getParamName() != null ? getParamName().hashCode() : 0);
    result = 31 * result + (isSelected ? 1 : 0);
    result = 31 * result + (getOnParamClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists this model's own fields first, then appends the parent's string.
    return "SteerAdjustModel_{" +
        "paramName=" + getParamName() +
        ", isSelected=" + isSelected +
        ", onParamClick=" + getOnParamClick() +
        "}" + super.toString();
  }
}

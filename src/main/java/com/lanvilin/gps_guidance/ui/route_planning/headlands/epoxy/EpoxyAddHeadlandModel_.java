/*
 * Adds listener slots, chainable setters and Epoxy's validation hooks to the add-headland item
 * model. Each setter calls onMutation before it stores a value, so Epoxy can reject a change made
 * after the model was added to a controller. addTo records the model's hashCode, and the pre- and
 * post-bind hooks compare the current hash against it, so equals and hashCode drive both change
 * detection and diffing. Both methods look only at whether each listener and the click callback is
 * set, not at which one is set.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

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

public class EpoxyAddHeadlandModel_ extends EpoxyAddHeadlandModel
    implements GeneratedModel<EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder>, EpoxyAddHeadlandModelBuilder {
  /**
   * Listener slots, filled by the chainable setters and cleared by reset; null means no listener.
   */
  private OnModelBoundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Adds the model first, then records its hash for the later bind-time checks when the
    // controller has debug validation on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object,
      final int position) {
    // When validation is on, fails with this message if hashCode differs from the value recorded
    // at addTo, which catches a setter called too late.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object, final int position) {
    // The bound listener runs after the bind. The check that follows also catches a listener that
    // changes the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyAddHeadlandModel_ onBind(
      OnModelBoundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
    // Reports the change to Epoxy before the listener is stored, so a change to a model that was
    // already added can be rejected here.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object) {
    // The base unbind runs before the unbound listener; the visibility callbacks below work the
    // other way and call their listener first.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyAddHeadlandModel_ onUnbind(
      OnModelUnboundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyAddHeadlandModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyAddHeadlandModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ onAddHeadlandClick(kotlin.jvm.functions.Function1<View, kotlin.Unit> onAddHeadlandClick) {
    // Sets the click lambda through the base class's setter. Swapping one non-null lambda for
    // another leaves equals and hashCode unchanged, so Epoxy's diff sees no change from that
    // alone.
    onMutation();
    super.setOnAddHeadlandClick(onAddHeadlandClick);
    return this;
  }

  /**
   * Getter form of the builder method; it reads the same property.
   */
  public kotlin.jvm.functions.Function1<View, kotlin.Unit> onAddHeadlandClick() {
    return getOnAddHeadlandClick();
  }

  @Override
  public EpoxyAddHeadlandModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyAddHeadlandModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder createNewHolder(ViewParent parent) {
    return new EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used unless layout(int) sets another one.
    return R.layout.add_headland_item;
  }

  @Override
  public EpoxyAddHeadlandModel_ reset() {
    // Clears the four listener slots before the base reset runs.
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
    if (!(o instanceof EpoxyAddHeadlandModel_)) return false;
    // Base equality is checked first; after that only null-ness is compared, so two models with
    // different non-null click lambdas are equal.
    if (!super.equals(o)) return false;
    EpoxyAddHeadlandModel_ that = (EpoxyAddHeadlandModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (((getOnAddHeadlandClick()) == null) != ((that.getOnAddHeadlandClick()) == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with no listeners and a click lambda set, the result is h·31^5 + 1, where h is the
    // base hash. That is h·28629151 + 1 in wrapping int arithmetic, and it is the same for any
    // non-null lambda.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + ((getOnAddHeadlandClick()) != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the click lambda, then the base model's string.
    return "EpoxyAddHeadlandModel_{"
        + "onAddHeadlandClick=" + getOnAddHeadlandClick()
        + "}"
        + super.toString();
  }
}

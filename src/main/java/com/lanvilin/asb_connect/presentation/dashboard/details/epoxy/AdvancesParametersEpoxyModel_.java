/*
 * Wraps the advances-parameters row model with chainable setters and optional bind, unbind and
 * visibility listeners that fire around the base lifecycle calls. Every property setter calls
 * onMutation before it writes, and handlePreBind and handlePostBind check that the model did not
 * change after it was added to the controller or while it was bound. equals and hashCode compare
 * advancesElement by value and the available flag, but each listener and the click callback only
 * by whether it is present. reset puts every property back to its default so the instance can be
 * reused.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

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
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AdvancesParametersEpoxyModel_ extends AdvancesParametersEpoxyModel implements GeneratedModel<AdditionalItemItemHolder>, AdvancesParametersEpoxyModelBuilder {
  /**
   * Optional lifecycle listener, null until set through the matching builder method. All four are
   * invoked only when non-null, and reset sets them all back to null.
   */
  private OnModelBoundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public AdvancesParametersEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base addTo, so the model is already attached when the controller records its
    // state for the checks made in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AdditionalItemItemHolder object,
      final int position) {
    // Reports a property change made after the model was added. The check runs before the holder
    // is filled, so a late setter call is caught rather than shown on screen.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AdditionalItemItemHolder object, int position) {
    // The bound listener runs after the bind itself, so it sees a filled holder. The check that
    // follows catches any setter that the listener or the bind called on this model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AdvancesParametersEpoxyModel_ onBind(
      OnModelBoundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    // onMutation comes before the field write, so a change made after the model was added to the
    // controller is reported rather than silently applied.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AdditionalItemItemHolder object) {
    // The base unbind runs first, so the unbound listener runs only after the base class has
    // finished its own unbind work.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AdvancesParametersEpoxyModel_ onUnbind(
      OnModelUnboundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AdditionalItemItemHolder object) {
    // Unlike unbind, the listener here runs before the base handler. onVisibilityChanged below
    // keeps the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AdvancesParametersEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AdditionalItemItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AdvancesParametersEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ onItemClick(
      Function1<? super AdvancesElement, Unit> onItemClick) {
    // The click callback is stored in the base class. This setter and the getter below go through
    // setOnItemClick and getOnItemClick rather than a field declared here.
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super AdvancesElement, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public AdvancesParametersEpoxyModel_ advancesElement(AdvancesElement advancesElement) {
    onMutation();
    // advancesElement is written directly as a field. Because equals compares it by value,
    // replacing it with an equal element does not make the model count as changed.
    this.advancesElement = advancesElement;
    return this;
  }

  public AdvancesElement advancesElement() {
    return this.advancesElement;
  }

  @Override
  public AdvancesParametersEpoxyModel_ available(boolean available) {
    onMutation();
    super.setAvailable(available);
    return this;
  }

  public boolean available() {
    return super.getAvailable();
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overloads only delegate to the base model.
    // They return this typed as AdvancesParametersEpoxyModel_, so chained calls can continue with
    // the setters of this class.
    super.id(id);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AdditionalItemItemHolder createNewHolder(@NonNull ViewParent parent) {
    // Returns a new, empty AdditionalItemItemHolder on every call. The parent argument is not
    // used.
    return new AdditionalItemItemHolder();
  }

  @Override
  public AdvancesParametersEpoxyModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The default click callback is a no-op returning Unit rather than null, so after reset the
    // callback still counts as present in equals and hashCode.
    super.setOnItemClick(it -> Unit.INSTANCE);
    this.advancesElement = null;
    super.setAvailable(false);
    // The base reset runs last, after every property of this class is back at its default.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AdvancesParametersEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AdvancesParametersEpoxyModel_ that = (AdvancesParametersEpoxyModel_) o;
    // Listeners are compared only by presence. Two models that differ only in which non-null
    // listener they hold are equal, and the click callback is treated the same way.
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
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    // Null-safe comparison: two null elements match, but a null element and a non-null element do
    // not.
    if (advancesElement != null ? !advancesElement.equals(that.advancesElement) : that.advancesElement != null) {
      return false;
    }
    if (getAvailable() != that.getAvailable()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each step multiplies by 31 and adds a term, and listeners and the callback add 1 or 0 so
    // that the hash agrees with equals. Example: with a super hash of 0, no listeners, the no-op
    // callback, a null element and available true, the steps give 0, 0, 0, 0, then 1, then 31,
    // then 31*31+1 = 962.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    _result = 31 * _result + (advancesElement != null ? advancesElement.hashCode() : 0);
    _result = 31 * _result + (getAvailable() ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints only advancesElement and available, followed by the base text. Listeners and the
    // callback are left out.
    return "AdvancesParametersEpoxyModel_{" +
        "advancesElement=" + advancesElement +
        ", available=" + getAvailable() +
        "}" + super.toString();
  }
}

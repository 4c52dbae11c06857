/*
 * Epoxy list-row model for the offer spec view, carrying two text resource values, accuracyTextRes
 * as an int and handsTextRes as a nullable Integer. It adds optional bound, unbound and visibility
 * listeners on top of OfferSpecViewModel. Every builder-style setter returns this typed as
 * OfferSpecViewModel_ so calls can be chained. Setters for the text values and listeners call
 * onMutation before writing, so Epoxy can catch changes made after the model was added. equals and
 * hashCode cover both text values but only whether each listener is set, and Epoxy diffing relies
 * on them.
 */
package com.lanvilin.task_manager.offer.adapter.model;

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

/**
 * Generated file. Do not modify! 
 */
public class OfferSpecViewModel_ extends OfferSpecViewModel implements GeneratedModel<OfferSpecViewModel.Holder>, OfferSpecViewModelBuilder {
  /**
   * Optional listener, null when unset; equals and hashCode look only at whether it is null, never
   * at which listener it is, and the same holds for the other three listener fields.
   */
  private OnModelBoundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * super.addTo puts the model into the controller, then addWithDebugValidation captures its state
   * at that moment so the pre-bind and post-bind checks have something to compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding and only checks that the model is unchanged since it was added; it binds
   * nothing itself.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OfferSpecViewModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OfferSpecViewModel.Holder object, int position) {
    // The listener runs before the validation below, so a listener that mutates the model during
    // bind is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation is called before the field is written so a change to an already added model is
   * reported rather than silently applied; passing null clears the listener.
   */
  @Override
  public OfferSpecViewModel_ onBind(
      OnModelBoundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(OfferSpecViewModel.Holder object) {
    // The parent's unbind runs first and the listener is told afterwards, so it sees the holder
    // after the base cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OfferSpecViewModel_ onUnbind(
      OnModelUnboundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, OfferSpecViewModel.Holder object) {
    // The listener is notified before the parent's handler runs; with no listener set only the
    // parent handles the event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public OfferSpecViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, OfferSpecViewModel.Holder object) {
    // Same order as the state callback: listener first, then the parent, with all four size values
    // passed through unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OfferSpecViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Chainable setter that records a mutation and then stores the value through the parent's
   * setter; the getter that follows reads it back without any check.
   */
  @Override
  public OfferSpecViewModel_ accuracyTextRes(int accuracyTextRes) {
    onMutation();
    super.setAccuracyTextRes(accuracyTextRes);
    return this;
  }

  public int accuracyTextRes() {
    return super.getAccuracyTextRes();
  }

  /**
   * Accepts null, which is also the value reset restores; equals treats two nulls as equal.
   */
  @Override
  public OfferSpecViewModel_ handsTextRes(Integer handsTextRes) {
    onMutation();
    super.setHandsTextRes(handsTextRes);
    return this;
  }

  public Integer handsTextRes() {
    return super.getHandsTextRes();
  }

  /**
   * Each id overload only delegates to the parent and narrows the return type for chaining, with
   * no onMutation call here.
   */
  @Override
  public OfferSpecViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Overrides the layout that getDefaultLayout supplies further down.
   */
  @Override
  public OfferSpecViewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OfferSpecViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public OfferSpecViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OfferSpecViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferSpecViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OfferSpecViewModel.Holder createNewHolder(ViewParent parent) {
    // parent is not used; each call returns a fresh, empty Holder.
    return new OfferSpecViewModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.view_model_offer_spec;
  }

  /**
   * Clears all four listeners and sets accuracyTextRes to 0 and handsTextRes to null before the
   * parent's reset, leaving the model like a newly built one.
   */
  @Override
  public OfferSpecViewModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setAccuracyTextRes(0);
    super.setHandsTextRes(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OfferSpecViewModel_)) return false;
    // The parent's comparison runs first, so two models that differ in base state are unequal
    // before any field here is read.
    if (!super.equals(o)) return false;
    OfferSpecViewModel_ that = (OfferSpecViewModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (getAccuracyTextRes() != that.getAccuracyTextRes()) return false;
    // Integer values are compared with equals, not ==, so equal boxed values count as equal; a
    // null on one side only makes the models unequal.
    if (getHandsTextRes() != null ? !getHandsTextRes().equals(that.getHandsTextRes()) : that.getHandsTextRes() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the parent hash and folds in each value with the factor 31. Example: parent hash
    // 0, no listeners, accuracyTextRes 5, handsTextRes null gives 0, 0, 0, 0, then 31*0+5=5, then
    // 31*5+0=155.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getAccuracyTextRes();
    _result = 31 * _result + (getHandsTextRes() != null ? getHandsTextRes().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints only the two text values and then the parent's string; the listeners are left out.
    return "OfferSpecViewModel_{" +
        "accuracyTextRes=" + getAccuracyTextRes() +
        ", handsTextRes=" + getHandsTextRes() +
        "}" + super.toString();
  }
}

/*
 * Epoxy list-row model for a single offer entry. It holds a background, an icon and a name as int
 * resource values, a selected flag and an onOfferClicked callback, and adds optional bound,
 * unbound and visibility listeners on top of OfferViewModel. Every setter returns this typed as
 * OfferViewModel_ for chaining. Setters for the row data and the listeners call onMutation before
 * writing. equals and hashCode compare the data values but only whether the click callback and the
 * listeners are set, so swapping one non-null callback for another does not count as a change for
 * Epoxy diffing.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated file. Do not modify! 
 */
public class OfferViewModel_ extends OfferViewModel implements GeneratedModel<OfferViewModel.Holder>, OfferViewModelBuilder {
  /**
   * Optional listener, null when unset; like the other three listener fields, only its presence
   * counts in equals and hashCode.
   */
  private OnModelBoundListener<OfferViewModel_, OfferViewModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OfferViewModel_, OfferViewModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OfferViewModel_, OfferViewModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OfferViewModel_, OfferViewModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The model is added to the controller first, then addWithDebugValidation records its state for
   * the bind-time checks below.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Only validates that nothing changed between adding and binding; the message names that window.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OfferViewModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OfferViewModel.Holder object, int position) {
    // Calling the listener before the post-bind validation means a mutation made by the listener
    // is detected.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation precedes the assignment so a change to an already added model is flagged; null
   * removes the listener.
   */
  @Override
  public OfferViewModel_ onBind(OnModelBoundListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(OfferViewModel.Holder object) {
    // Base cleanup runs before the listener is informed.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OfferViewModel_ onUnbind(
      OnModelUnboundListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, OfferViewModel.Holder object) {
    // Listener first, then the parent's handler, matching the order in onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public OfferViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, OfferViewModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OfferViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Each data setter follows the same order: record the mutation, then store through the parent's
   * setter, then return this for chaining.
   */
  @Override
  public OfferViewModel_ backgroundRes(int backgroundRes) {
    onMutation();
    super.setBackgroundRes(backgroundRes);
    return this;
  }

  public int backgroundRes() {
    return super.getBackgroundRes();
  }

  @Override
  public OfferViewModel_ iconRes(int iconRes) {
    onMutation();
    super.setIconRes(iconRes);
    return this;
  }

  public int iconRes() {
    return super.getIconRes();
  }

  @Override
  public OfferViewModel_ offerNameRes(int offerNameRes) {
    onMutation();
    super.setOfferNameRes(offerNameRes);
    return this;
  }

  public int offerNameRes() {
    return super.getOfferNameRes();
  }

  /**
   * The flag is part of equals and hashCode, so toggling it makes the model differ from its
   * earlier state.
   */
  @Override
  public OfferViewModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  /**
   * The callback may be null, which is the value reset restores; only its presence, not its
   * identity, affects equality.
   */
  @Override
  public OfferViewModel_ onOfferClicked(Function0<Unit> onOfferClicked) {
    onMutation();
    super.setOnOfferClicked(onOfferClicked);
    return this;
  }

  public Function0<Unit> onOfferClicked() {
    return super.getOnOfferClicked();
  }

  /**
   * The id overloads, layout, spanSizeOverride, show and hide only delegate to the parent and
   * narrow the return type, with no onMutation call here.
   */
  @Override
  public OfferViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OfferViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OfferViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OfferViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferViewModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public OfferViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OfferViewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OfferViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public OfferViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OfferViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OfferViewModel.Holder createNewHolder(ViewParent parent) {
    // parent is ignored and a new, empty Holder is built on each call.
    return new OfferViewModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.view_model_offer;
  }

  /**
   * Restores the defaults 0 for the three resource values, false for selected and null for the
   * click callback, clears every listener, then lets the parent reset its own state.
   */
  @Override
  public OfferViewModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setBackgroundRes(0);
    super.setIconRes(0);
    super.setOfferNameRes(0);
    super.setSelected(false);
    super.setOnOfferClicked(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OfferViewModel_)) return false;
    if (!super.equals(o)) return false;
    OfferViewModel_ that = (OfferViewModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (getBackgroundRes() != that.getBackgroundRes()) return false;
    if (getIconRes() != that.getIconRes()) return false;
    if (getOfferNameRes() != that.getOfferNameRes()) return false;
    if (getSelected() != that.getSelected()) return false;
    // The callback is compared only by null-ness, so two models whose callbacks are different
    // non-null functions still count as equal.
    if ((getOnOfferClicked() == null) != (that.getOnOfferClicked() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Folds values in with the factor 31, using 1 or 0 for each set or unset callback and for
    // selected. Example: parent hash 0, no listeners, resources 1, 2 and 3, selected true,
    // callback set gives 1, 33, 1026, 31807, then 31*31807+1=986018.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getBackgroundRes();
    _result = 31 * _result + getIconRes();
    _result = 31 * _result + getOfferNameRes();
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (getOnOfferClicked() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the four data values and the parent's string; the click callback and the listeners are
    // not printed.
    return "OfferViewModel_{" +
        "backgroundRes=" + getBackgroundRes() +
        ", iconRes=" + getIconRes() +
        ", offerNameRes=" + getOfferNameRes() +
        ", selected=" + getSelected() +
        "}" + super.toString();
  }
}

/*
 * Extends DashboardHeaderEpoxyModel with a chainable builder for a list item that holds an icon
 * id, a text id and four optional lifecycle listeners. Each setter calls onMutation before
 * writing, and addTo, handlePreBind and handlePostBind check that the state set before the model
 * was added has not changed by bind time. The bind, unbind and visibility overrides forward each
 * event to its listener when one is set. equals and hashCode compare the two ids but only whether
 * each listener is set, not which listener it is. reset returns all of this state to zero and
 * null.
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

public class DashboardHeaderEpoxyModel_ extends DashboardHeaderEpoxyModel
    implements GeneratedModel<DashboardHeaderEpoxyModel.HeaderItemHolder>, DashboardHeaderEpoxyModelBuilder {
  /**
   * Called from handlePostBind after each bind. Null means no callback. The other three listener
   * fields follow the same pattern: each is set by its own chainable method and cleared by reset.
   */
  private OnModelBoundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first, and then debug validation takes its baseline, so the later checks
    // compare against the state the model had when it was added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final DashboardHeaderEpoxyModel.HeaderItemHolder object, final int position) {
    // Runs before the base bind and fails, with the position in the message, if a setter changed
    // the model after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DashboardHeaderEpoxyModel.HeaderItemHolder object, final int position) {
    // The listener runs before the second check, so a listener that changes the model during the
    // bind is caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DashboardHeaderEpoxyModel_ onBind(
      OnModelBoundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    // Registering a listener counts as a change, so it is subject to the same post-add check as
    // the id setters.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DashboardHeaderEpoxyModel.HeaderItemHolder object) {
    // The base unbind finishes before the listener hears of it. This is the reverse of the
    // visibility handlers below, which call the listener first.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DashboardHeaderEpoxyModel_ onUnbind(
      OnModelUnboundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      DashboardHeaderEpoxyModel.HeaderItemHolder object) {
    // The listener runs before the base handler, which still runs whether or not a listener is
    // set.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DashboardHeaderEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DashboardHeaderEpoxyModel.HeaderItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DashboardHeaderEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ iconId(int iconId) {
    onMutation();
    // Writes through the base setter, and the no-argument iconId() below reads the same value back
    // through getIconId.
    super.setIconId(iconId);
    return this;
  }

  public int iconId() {
    return super.getIconId();
  }

  @Override
  public DashboardHeaderEpoxyModel_ textId(int textId) {
    onMutation();
    super.setTextId(textId);
    return this;
  }

  public int textId() {
    return super.getTextId();
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(long id) {
    // The id, layout, span, show and hide overrides do no more than delegate to the base. Their
    // only purpose is to return this type, so chained calls can keep reaching iconId and textId.
    super.id(id);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected DashboardHeaderEpoxyModel.HeaderItemHolder createNewHolder(@NonNull ViewParent parent) {
    // The holder is created without looking at the parent.
    return new DashboardHeaderEpoxyModel.HeaderItemHolder();
  }

  @Override
  public DashboardHeaderEpoxyModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Both ids go back to 0 before the base reset, so a reused model does not carry over the
    // previous icon or text.
    super.setIconId(0);
    super.setTextId(0);
    super.reset();
    return this;
  }

  @Override
  @SuppressWarnings({
      "EqualsWhichDoesntCheckParameterClass",
      "NonFinalFieldReferenceInEquals"
  })
  public boolean equals(Object o) {
    if (o == this) return true;
    // An object of any other class is never equal, and the base fields must also match before the
    // own fields are checked.
    if (!(o instanceof DashboardHeaderEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    DashboardHeaderEpoxyModel_ that = (DashboardHeaderEpoxyModel_) o;
    // Only null-ness is compared. Two models with different non-null listeners still compare
    // equal, so swapping one listener for another does not make them differ.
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
    if (getIconId() != that.getIconId()) {
      return false;
    }
    if (getTextId() != that.getTextId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals by counting each listener as 1 or 0. With base hash h, no listeners, iconId 5
    // and textId 7, the result is h·31⁶ + 5·31 + 7 = h·31⁶ + 162. The int arithmetic wraps on
    // overflow.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getIconId();
    _result = 31 * _result + getTextId();
    return _result;
  }

  @Override
  public String toString() {
    // Only the two ids are shown, followed by the base text. The listeners are left out.
    return "DashboardHeaderEpoxyModel_{" +
        "iconId=" + getIconId() +
        ", textId=" + getTextId() +
        "}" + super.toString();
  }
}

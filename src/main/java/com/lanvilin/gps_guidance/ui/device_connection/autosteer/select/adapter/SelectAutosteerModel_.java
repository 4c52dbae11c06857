/*
 * A list row showing one SSID, which keeps optional bind, unbind and visibility listeners on top
 * of SelectAutosteerModel. Each setter calls onMutation before changing state and returns this, so
 * rows are built by chaining. Once the row is added to a controller, addTo records its state, and
 * handlePreBind and handlePostBind check that state is unchanged at bind time. equals and hashCode
 * decide whether the list sees a row as changed: they compare the SSID by value, but listeners
 * only by whether they are set.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter;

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

public class SelectAutosteerModel_ extends SelectAutosteerModel
    implements GeneratedModel<AutosteerHolder>, SelectAutosteerModelBuilder {
  /**
   * Each of the four listeners is null until set and is called only when non-null.
   */
  private OnModelBoundListener<SelectAutosteerModel_, AutosteerHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectAutosteerModel_, AutosteerHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectAutosteerModel_, AutosteerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectAutosteerModel_, AutosteerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model state at add time, so later changes can be detected.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AutosteerHolder object,
      final int position) {
    // Fails if a setter changed the model after it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AutosteerHolder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs after the view is bound, and the check that follows catches a
      // listener that changes the model.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectAutosteerModel_ onBind(
      OnModelBoundListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    // onMutation guards against changing a model already added, and the listener is stored only
    // after that check passes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AutosteerHolder object) {
    // The base unbind runs before the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectAutosteerModel_ onUnbind(
      OnModelUnboundListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AutosteerHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener is told first, then the base handler runs.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectAutosteerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AutosteerHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectAutosteerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectAutosteerModel_ ssid(String ssid) {
    onMutation();
    super.setSsid(ssid);
    return this;
  }

  public String ssid() {
    return getSsid();
  }

  @Override
  public SelectAutosteerModel_ onSsidClick(View.OnClickListener onSsidClick) {
    onMutation();
    super.setOnSsidClick(onSsidClick);
    return this;
  }

  public View.OnClickListener onSsidClick() {
    return getOnSsidClick();
  }

  @Override
  public SelectAutosteerModel_ id(long id) {
    // The id and layout overrides only narrow the return type, so chains keep this class.
    super.id(id);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectAutosteerModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectAutosteerModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectAutosteerModel_ show() {
    // show and hide likewise return this class.
    super.show();
    return this;
  }

  @Override
  public SelectAutosteerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectAutosteerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AutosteerHolder createNewHolder(ViewParent parent) {
    // A fresh AutosteerHolder per view; holder_autosteer is the layout used when none is set.
    return new AutosteerHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.holder_autosteer;
  }

  @Override
  public SelectAutosteerModel_ reset() {
    // Clears every listener, sets the SSID to an empty string and drops the click listener before
    // the base reset, returning the model to its unset state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSsid("");
    super.setOnSsidClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectAutosteerModel_)) return false;
    if (!super.equals(o)) return false;
    SelectAutosteerModel_ that = (SelectAutosteerModel_) o;
    // Listeners count only by presence, so two rows with different non-null listeners are still
    // equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The SSID is compared by value, null-safe.
    if ((getSsid() != null ? !getSsid().equals(that.getSsid()) : that.getSsid() != null)) return false;
    // The click listener is compared by presence only, so a row that differs just in its click
    // listener compares equal and the list diff treats it as unchanged.
    if (((getOnSsidClick()) == null) != ((that.getOnSsidClick()) == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals: at each 31× step a listener adds 1 if set and 0 if not. For example, with
    // super hash 1, only onBind set, a null SSID and no click listener, the steps give 32, 992,
    // 30752, 953312, 29552672 and 916132832.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getSsid() != null ? getSsid().hashCode() : 0);
    _result = 31 * _result + ((getOnSsidClick()) != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Shows the SSID and click listener, then the base model's own text.
    return "SelectAutosteerModel_{"
        + "ssid=" + getSsid()
        + ", onSsidClick=" + getOnSsidClick()
        + "}"
        + super.toString();
  }
}

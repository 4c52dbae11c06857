/*
 * Adds chained setters, lifecycle listener hooks and value-based equality to the GPS source row
 * model, which an Epoxy list shows with the select_gps_item layout. Each setter calls onMutation
 * before it writes a property. This lets the Epoxy library reject changes once the model is added
 * to a controller. Each setter then returns this so calls can be chained. Equality and hashing
 * cover every displayed property plus whether each listener is set, so the controller's diffing
 * rebinds a row only when a shown value or a listener's presence changes. Bind, unbind and
 * visibility callbacks from the library are passed on to whichever listeners were set.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter;

import android.view.ViewParent;
import android.view.View;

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

public class GpsSourceModel_ extends GpsSourceModel implements GeneratedModel<GpsSourceHolder>, GpsSourceModelBuilder {
  /**
   * Listener run after each bind through handlePostBind, where null means no callback; the three
   * fields below work the same way for unbind and the two visibility events, and reset clears all
   * four.
   */
  private OnModelBoundListener<GpsSourceModel_, GpsSourceHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<GpsSourceModel_, GpsSourceHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<GpsSourceModel_, GpsSourceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<GpsSourceModel_, GpsSourceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo must run first so the model is attached to the controller;
    // addWithDebugValidation then records the model's hash so later checks can spot changes made
    // after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final GpsSourceHolder object,
      final int position) {
    // Compares the current hash with the one recorded in addTo, so a setter called after adding,
    // for example gpsSourceValue("x") on a model already in the controller, makes this throw with
    // the given message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GpsSourceHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the second check, so a listener that changes this model during
      // binding is caught by the validation below.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GpsSourceModel_ onBind(
      OnModelBoundListener<GpsSourceModel_, GpsSourceHolder> listener) {
    // onMutation keeps a listener from being swapped after the model is added; equals compares the
    // listener only by whether it is null.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GpsSourceHolder object) {
    // The base unbind runs first, so the unbound listener sees the holder after that cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public GpsSourceModel_ onUnbind(
      OnModelUnboundListener<GpsSourceModel_, GpsSourceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GpsSourceHolder object) {
    // The listener is told before the base implementation runs; the size-based visibility callback
    // below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GpsSourceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GpsSourceModel_, GpsSourceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GpsSourceHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public GpsSourceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GpsSourceModel_, GpsSourceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GpsSourceModel_ gpsSourceName(Integer gpsSourceName) {
    onMutation();
    // The name is a nullable Integer, so null is a valid value, and equals and hashCode handle it
    // with explicit null checks.
    super.setGpsSourceName(gpsSourceName);
    return this;
  }

  public Integer gpsSourceName() {
    return super.getGpsSourceName();
  }

  @Override
  public GpsSourceModel_ gpsSourceValue(String gpsSourceValue) {
    onMutation();
    super.setGpsSourceValue(gpsSourceValue);
    return this;
  }

  public String gpsSourceValue() {
    return super.getGpsSourceValue();
  }

  @Override
  public GpsSourceModel_ icon(int icon) {
    onMutation();
    super.setIcon(icon);
    return this;
  }

  public int icon() {
    return super.getIcon();
  }

  @Override
  public GpsSourceModel_ isPurchased(boolean isPurchased) {
    onMutation();
    // These flags are written straight to the inherited fields, not through a setter as the values
    // above are.
    this.isPurchased = isPurchased;
    return this;
  }

  public boolean isPurchased() {
    return isPurchased;
  }

  @Override
  public GpsSourceModel_ isLockInFree(boolean isLockInFree) {
    onMutation();
    this.isLockInFree = isLockInFree;
    return this;
  }

  public boolean isLockInFree() {
    return isLockInFree;
  }

  @Override
  public GpsSourceModel_ showIsSelected(boolean showIsSelected) {
    onMutation();
    this.showIsSelected = showIsSelected;
    return this;
  }

  public boolean showIsSelected() {
    return showIsSelected;
  }

  @Override
  public GpsSourceModel_ onItemClick(
      OnModelClickListener<GpsSourceModel_, GpsSourceHolder> onItemClick) {
    onMutation();
    // A null listener clears the click handler; otherwise the model listener is wrapped as a
    // View.OnClickListener that passes model, holder, clicked view and position on, so both
    // overloads share one stored handler.
    if (onItemClick == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(onItemClick));
    }
    return this;
  }

  @Override
  public GpsSourceModel_ onItemClick(View.OnClickListener onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public GpsSourceModel_ id(long id) {
    // The id, layout, span and show overloads only delegate and narrow the return type, so chained
    // calls keep this model's setters available.
    super.id(id);
    return this;
  }

  @Override
  public GpsSourceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GpsSourceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GpsSourceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GpsSourceModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GpsSourceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GpsSourceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GpsSourceModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public GpsSourceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GpsSourceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GpsSourceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GpsSourceHolder createNewHolder(ViewParent parent) {
    // A fresh holder is made for each new view; the library then binds it to the inflated view.
    return new GpsSourceHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout(int) has not set another one.
    return R.layout.select_gps_item;
  }

  @Override
  public GpsSourceModel_ reset() {
    // Returns every property to its default: listeners and values to null, icon to 0 and flags to
    // false. Then the base class clears its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setGpsSourceName(null);
    super.setGpsSourceValue(null);
    super.setIcon(0);
    isPurchased = false;
    isLockInFree = false;
    showIsSelected = false;
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GpsSourceModel_)) return false;
    // super.equals covers the base model state before the property checks.
    if (!super.equals(o)) return false;
    GpsSourceModel_ that = (GpsSourceModel_) o;
    // Listeners count only by presence: two models with different non-null click handlers but
    // equal values compare equal, so swapping only a handler does not make the diff rebind the
    // row.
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
    if (getGpsSourceName() != null ? !getGpsSourceName().equals(that.getGpsSourceName()) : that.getGpsSourceName() != null) {
      return false;
    }
    if (getGpsSourceValue() != null ? !getGpsSourceValue().equals(that.getGpsSourceValue()) : that.getGpsSourceValue() != null) {
      return false;
    }
    if (getIcon() != that.getIcon()) {
      return false;
    }
    if (isPurchased != that.isPurchased) {
      return false;
    }
    if (isLockInFree != that.isLockInFree) {
      return false;
    }
    if (showIsSelected != that.showIsSelected) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models always hash alike. Each step multiplies by 31 and adds
    // the next field, so flipping showIsSelected from false to true raises its step by 1, and the
    // final multiply turns that into a difference of 31.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getGpsSourceName() != null ? getGpsSourceName().hashCode() : 0);
    _result = 31 * _result + (getGpsSourceValue() != null ? getGpsSourceValue().hashCode() : 0);
    _result = 31 * _result + getIcon();
    _result = 31 * _result + (isPurchased ? 1 : 0);
    _result = 31 * _result + (isLockInFree ? 1 : 0);
    _result = 31 * _result + (showIsSelected ? 1 : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the displayed properties and the click handler but not the four lifecycle listeners,
    // then appends the base description.
    return "GpsSourceModel_{"
        + "gpsSourceName=" + getGpsSourceName()
        + ", gpsSourceValue=" + getGpsSourceValue()
        + ", icon=" + getIcon()
        + ", isPurchased=" + isPurchased
        + ", isLockInFree=" + isLockInFree
        + ", showIsSelected=" + showIsSelected
        + ", onItemClick=" + getOnItemClick()
        + "}"
        + super.toString();
  }
}

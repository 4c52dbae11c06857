/*
 * Extends FirmwareUpdateEpoxyModel with a chainable builder for a list item that shows one
 * EspFirmwareUpdateEntity and holds a click callback and four optional lifecycle listeners.
 * Setters call onMutation first, and addTo, handlePreBind and handlePostBind check that nothing
 * changed after the model was added. Bind, unbind and visibility events reach the matching
 * listener only when it is non-null. In equals and hashCode the entity counts by value, while the
 * click callback and listeners count only by whether they are set. reset puts the entity back to
 * null and the callback back to a no-op.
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
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FirmwareUpdateEpoxyModel_ extends FirmwareUpdateEpoxyModel
    implements GeneratedModel<FirmwareUpdateEpoxyModel.HeaderItemHolder>, FirmwareUpdateEpoxyModelBuilder {
  /**
   * Invoked from handlePostBind, and null disables it. Like the other listener fields, it is
   * replaced through its chainable method and cleared by reset.
   */
  private OnModelBoundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add must come before the validation baseline is taken, so that later checks measure
    // changes made after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final FirmwareUpdateEpoxyModel.HeaderItemHolder object, final int position) {
    // Fails before the base bind, naming the position, if any setter ran after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FirmwareUpdateEpoxyModel.HeaderItemHolder object,
      final int position) {
    // The listener runs before the second check, so changes it makes during the bind also fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onBind(
      OnModelBoundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    // Setting a listener counts as a change and is checked like any other setter.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FirmwareUpdateEpoxyModel.HeaderItemHolder object) {
    // The base unbind runs before the unbound listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onUnbind(
      OnModelUnboundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      FirmwareUpdateEpoxyModel.HeaderItemHolder object) {
    // The listener is called first and the base handler afterwards. The base handler always runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FirmwareUpdateEpoxyModel.HeaderItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ powerSteerVersionEntity(
      EspFirmwareUpdateEntity powerSteerVersionEntity) {
    // The entity is assigned to the inherited field directly, whereas the click callback goes
    // through the base setter.
    onMutation();
    this.powerSteerVersionEntity = powerSteerVersionEntity;
    return this;
  }

  /**
   * Returns the field as stored, so it is null until set or after reset.
   */
  public EspFirmwareUpdateEntity powerSteerVersionEntity() {
    return powerSteerVersionEntity;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onItemClick(
      Function1<? super EspFirmwareUpdateEntity, Unit> onItemClick) {
    onMutation();
    // Stored through setOnItemClick and read back by the no-argument onItemClick() below.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super EspFirmwareUpdateEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(long id) {
    // These overrides only delegate to the base and narrow the return type so that chaining can
    // reach the entity and click setters.
    super.id(id);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FirmwareUpdateEpoxyModel.HeaderItemHolder createNewHolder(@NonNull ViewParent parent) {
    // The holder is built without using the parent.
    return new FirmwareUpdateEpoxyModel.HeaderItemHolder();
  }

  @Override
  public FirmwareUpdateEpoxyModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The entity goes back to null and the click callback to a no-op, then super.reset clears the
    // base state.
    this.powerSteerVersionEntity = null;
    // A lambda that ignores its argument and returns Unit.INSTANCE keeps the callback non-null
    // after reset, so its presence check in equals still counts it as set.
    super.setOnItemClick(it -> Unit.INSTANCE);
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
    // Objects of other classes never match, and the base fields are compared before the own
    // fields.
    if (!(o instanceof FirmwareUpdateEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    FirmwareUpdateEpoxyModel_ that = (FirmwareUpdateEpoxyModel_) o;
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
    // Uses the entity's own equals, so that method decides whether two items count as having the
    // same content. Null matches only null.
    if (powerSteerVersionEntity != null ? !powerSteerVersionEntity.equals(that.powerSteerVersionEntity) : that.powerSteerVersionEntity != null) {
      return false;
    }
    // Only presence is compared, so passing a new lambda on each build does not make otherwise
    // equal models differ.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // With base hash h, no listeners, a null entity and a click callback set, the result is h·31⁶
    // + 0·31 + 1 = h·31⁶ + 1.
    _result = 31 * _result + (powerSteerVersionEntity != null ? powerSteerVersionEntity.hashCode() : 0);
    // The ternary is written the other way round from the listener lines but gives the same
    // result, 1 when set and 0 when null, matching equals.
    _result = 31 * _result + (getOnItemClick() == null ? 0 : 1);
    return _result;
  }

  @Override
  public String toString() {
    // Only the entity is printed before the base text. The callback and listeners are omitted.
    return "FirmwareUpdateEpoxyModel_{" +
        "powerSteerVersionEntity=" + powerSteerVersionEntity +
        "}" + super.toString();
  }
}

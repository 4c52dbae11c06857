/*
 * Describes one vehicle row in an Epoxy list. It extends MachineryVehicleEpoxyModel with chainable
 * setters, optional bind, unbind and visibility listeners, and equality based on the row's values.
 * Each setter calls onMutation before it writes, so Epoxy can reject edits to a model that is
 * already part of a controller's list. addTo registers the model for debug validation, and the
 * bind hooks later check that its state still matches. Listeners live in four fields and run
 * around the base class's own handling. equals and hashCode compare data fields by value but
 * callbacks only by whether they are present.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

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
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle;
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The builder interface lets controller code chain setters, and each setter returns this model
 * type so chaining keeps the subtype.
 */
public class MachineryVehicleEpoxyModel_ extends MachineryVehicleEpoxyModel
    implements GeneratedModel<MachineryVehicleEpoxyModel.VehicleDetailsItemHolder>, MachineryVehicleEpoxyModelBuilder {
  /**
   * The four listener fields are null until the matching onBind, onUnbind,
   * onVisibilityStateChanged or onVisibilityChanged setter runs. A null field means that callback
   * is skipped.
   */
  private OnModelBoundListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registering through addWithDebugValidation records the model's state at the moment it is
    // added. The checks in handlePreBind and handlePostBind compare against that record.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final VehicleDetailsItemHolder object,
      final int position) {
    // Fails if any field was changed after addTo and before this bind, with the position included
    // in the message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final VehicleDetailsItemHolder object, final int position) {
    // The bound listener runs before the second state check, so a listener that mutates the model
    // during bind is caught by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MachineryVehicleEpoxyModel_ onBind(
      OnModelBoundListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener) {
    // onMutation comes before the write so a model already added to a controller is flagged before
    // its state changes. Every setter below follows the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(VehicleDetailsItemHolder object) {
    // The base unbind runs first, so the unbound listener sees the holder after the parent class
    // has finished with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MachineryVehicleEpoxyModel_ onUnbind(
      OnModelUnboundListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, VehicleDetailsItemHolder object) {
    // Unlike unbind, the listener here runs before the base class handles the visibility state
    // change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MachineryVehicleEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, VehicleDetailsItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // This also notifies the listener first and then passes all four measurements to the base
    // class unchanged.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MachineryVehicleEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MachineryVehicleEpoxyModel_, VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ vehicle(MachineryVehicle vehicle) {
    onMutation();
    this.vehicle = vehicle;
    return this;
  }

  public MachineryVehicle vehicle() {
    return vehicle;
  }

  @Override
  public MachineryVehicleEpoxyModel_ isVehicleSelected(boolean isVehicleSelected) {
    onMutation();
    this.isVehicleSelected = isVehicleSelected;
    return this;
  }

  public boolean isVehicleSelected() {
    return isVehicleSelected;
  }

  /**
   * Callbacks are kept in the base class's Kotlin properties through its setters. The matching
   * getter below reads the stored value back unchanged.
   */
  @Override
  public MachineryVehicleEpoxyModel_ onItemClick(
      Function1<? super VehicleDetailsEntity, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public MachineryVehicleEpoxyModel_ onEdit(
      Function1<? super VehicleDetailsEntity, Unit> onEdit) {
    onMutation();
    super.setOnEdit(onEdit);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onEdit() {
    return super.getOnEdit();
  }

  @Override
  public MachineryVehicleEpoxyModel_ onRemove(
      Function1<? super VehicleDetailsEntity, Unit> onRemove) {
    onMutation();
    super.setOnRemove(onRemove);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onRemove() {
    return super.getOnRemove();
  }

  /**
   * The three flags below are also stored through base-class setters, and each one takes part in
   * equals and hashCode.
   */
  @Override
  public MachineryVehicleEpoxyModel_ deleteAllowed(boolean deleteAllowed) {
    onMutation();
    super.setDeleteAllowed(deleteAllowed);
    return this;
  }

  public boolean deleteAllowed() {
    return super.getDeleteAllowed();
  }

  @Override
  public MachineryVehicleEpoxyModel_ editAllowed(boolean editAllowed) {
    onMutation();
    super.setEditAllowed(editAllowed);
    return this;
  }

  public boolean editAllowed() {
    return super.getEditAllowed();
  }

  @Override
  public MachineryVehicleEpoxyModel_ showCalibrationGroup(boolean showCalibrationGroup) {
    onMutation();
    super.setShowCalibrationGroup(showCalibrationGroup);
    return this;
  }

  public boolean showCalibrationGroup() {
    return super.getShowCalibrationGroup();
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected VehicleDetailsItemHolder createNewHolder(@NonNull ViewParent parent) {
    return new VehicleDetailsItemHolder();
  }

  @Override
  public MachineryVehicleEpoxyModel_ reset() {
    // Clears every field back to null or false (the callbacks to no-ops) so a reused model carries
    // nothing from its previous use. A new field must also be cleared here.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.vehicle = null;
    this.isVehicleSelected = false;
    // Callbacks become non-null no-ops rather than null. equals checks only whether a callback is
    // null, so a reset model matches on these fields with any model that has real callbacks set.
    super.setOnItemClick(it -> Unit.INSTANCE);
    super.setOnEdit(it -> Unit.INSTANCE);
    super.setOnRemove(it -> Unit.INSTANCE);
    super.setDeleteAllowed(false);
    super.setEditAllowed(false);
    super.setShowCalibrationGroup(false);
    // The base class is reset after this class's fields, so its own state is cleared as well.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MachineryVehicleEpoxyModel_)) return false;
    // The base class's equals must agree before any of this class's fields are compared.
    if (!super.equals(o)) return false;
    MachineryVehicleEpoxyModel_ that = (MachineryVehicleEpoxyModel_) o;
    // The four listeners are compared only by whether each is null. Replacing one listener with a
    // different non-null listener leaves the models equal.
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
    // Two null vehicles count as equal. Otherwise the vehicle's own equals decides.
    if (vehicle != null ? !vehicle.equals(that.vehicle) : that.vehicle != null) {
      return false;
    }
    if (isVehicleSelected != that.isVehicleSelected) return false;
    // The three callbacks are also compared only by presence. Models whose click, edit or remove
    // lambdas differ but are non-null stay equal, so a lambda change by itself does not make the
    // models differ.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnEdit() == null) != (that.getOnEdit() == null)) {
      return false;
    }
    if ((getOnRemove() == null) != (that.getOnRemove() == null)) {
      return false;
    }
    // Only the three boolean flags, together with vehicle and isVehicleSelected, can make two
    // models with the same base state differ.
    if (getDeleteAllowed() != that.getDeleteAllowed()) {
      return false;
    }
    if (getEditAllowed() != that.getEditAllowed()) {
      return false;
    }
    if (getShowCalibrationGroup() != that.getShowCalibrationGroup()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field. Each step multiplies the running value by 31 and adds one
    // field's share, and int overflow simply wraps. For example, with a base hash of 2 and only
    // the bound listener set, the first step gives 31 × 2 + 1 = 63.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null vehicle contributes 0, just as two null vehicles count as equal in equals.
    _result = 31 * _result + (vehicle != null ? vehicle.hashCode() : 0);
    _result = 31 * _result + (isVehicleSelected ? 1 : 0);
    // Present callbacks add 1 and absent ones add 0. Swapping one non-null lambda for another
    // leaves the hash unchanged, so the debug state checks cannot detect that swap.
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnEdit() != null ? 1 : 0);
    _result = 31 * _result + (getOnRemove() != null ? 1 : 0);
    _result = 31 * _result + (getDeleteAllowed() ? 1 : 0);
    _result = 31 * _result + (getEditAllowed() ? 1 : 0);
    _result = 31 * _result + (getShowCalibrationGroup() ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Shows only the vehicle, the selection and the three flags, followed by the base class's
    // text. Listeners and callbacks are left out.
    return "MachineryVehicleEpoxyModel_{" +
        "vehicle=" + vehicle +
        ", isVehicleSelected=" + isVehicleSelected +
        ", deleteAllowed=" + getDeleteAllowed() +
        ", editAllowed=" + getEditAllowed() +
        ", showCalibrationGroup=" + getShowCalibrationGroup() +
        "}" + super.toString();
  }
}

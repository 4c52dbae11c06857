/*
 * Extends EquipmentEpoxyModel with a chaining builder for one equipment row in an Epoxy list. Each
 * property setter first calls onMutation, then stores the value (the equipment type, the selected
 * and purchased flags, or a selection callback) and returns the same model. Binding runs in a
 * fixed order: the pre-bind check, the superclass bind, the bound listener, and a second check.
 * Those checks compare the model against its state when addTo ran. equals and hashCode compare the
 * data values, but for listeners and the callback they only test whether one is set, so a new
 * lambda instance does not count as a change when Epoxy diffs models.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector;

import com.lanvilin.asb_connect.R;
import androidx.annotation.LayoutRes;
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
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentEpoxyModel.EquipmentItemHolder;
import com.lanvilin.domain.entity.device.EquipmentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EquipmentEpoxyModel_ extends EquipmentEpoxyModel
    implements GeneratedModel<EquipmentItemHolder>, EquipmentEpoxyModelBuilder {
  /**
   * The four lifecycle listener fields below each hold an optional callback, where null means
   * none. Each one is set by its own chaining setter and cleared by reset. equals and hashCode
   * look only at whether it is null.
   */
  private OnModelBoundListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first, and then addWithDebugValidation records the state as it
    // was at add time. The validate calls in the bind hooks compare against that record.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EquipmentItemHolder object,
      final int position) {
    // Runs before the view is bound. If any setter changed this model after addTo, the check fails
    // with this message for the given position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EquipmentItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener gets this model, the holder and the adapter position. The validation
      // after it also catches changes made inside the bind call, including changes the listener
      // itself makes.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EquipmentEpoxyModel_ onBind(
      OnModelBoundListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
    // onMutation runs before the field is written so that a change to a model already added to a
    // controller is noticed. Every listener and property setter in this class follows this order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EquipmentItemHolder object) {
    // The superclass unbind runs first and the unbound listener runs after it, which is the
    // reverse of the visibility handlers below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EquipmentEpoxyModel_ onUnbind(
      OnModelUnboundListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final EquipmentItemHolder object) {
    // The listener sees the new visibility state before the superclass handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EquipmentEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final EquipmentItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EquipmentEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ equipmentItem(EquipmentType equipmentItem) {
    // Unlike selected, purchased and onItemSelect, which go through superclass setters, the
    // equipment type is written straight to the inherited field.
    onMutation();
    this.equipmentItem = equipmentItem;
    return this;
  }

  public EquipmentType equipmentItem() {
    return equipmentItem;
  }

  @Override
  public EquipmentEpoxyModel_ selected(boolean selected) {
    onMutation();
    // The flag is stored by the superclass setter, so the getter below and equals read it back
    // through getSelected.
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public EquipmentEpoxyModel_ purchased(boolean purchased) {
    onMutation();
    super.setPurchased(purchased);
    return this;
  }

  public boolean purchased() {
    return super.getPurchased();
  }

  @Override
  public EquipmentEpoxyModel_ onItemSelect(Function1<? super EquipmentType, Unit> onItemSelect) {
    // The callback receives an EquipmentType. Passing null is not blocked here, and equals then
    // treats the model as having no callback.
    onMutation();
    super.setOnItemSelect(onItemSelect);
    return this;
  }

  public Function1<? super EquipmentType, Unit> onItemSelect() {
    return super.getOnItemSelect();
  }

  @Override
  public EquipmentEpoxyModel_ id(long id) {
    // This and the other id, layout, span and show/hide overloads below only forward to the
    // superclass and narrow the return type so that chained calls keep this class.
    super.id(id);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EquipmentEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EquipmentItemHolder createNewHolder(@NonNull ViewParent parent) {
    // The parent is not used. Each call returns a new, empty holder.
    return new EquipmentItemHolder();
  }

  @Override
  public EquipmentEpoxyModel_ reset() {
    // Restores every field to its default and then lets the superclass reset its own state. After
    // reset the selection callback is a no-op returning Unit rather than null, so a reset model
    // still counts as having a callback in equals and hashCode.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.equipmentItem = null;
    super.setSelected(false);
    super.setPurchased(false);
    super.setOnItemSelect(it -> Unit.INSTANCE);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EquipmentEpoxyModel_)) {
      return false;
    }
    // The superclass comparison runs before the field checks. Listeners and onItemSelect are
    // compared only by whether they are null. For example, two models with the same equipment and
    // flags but different non-null onItemSelect lambdas are equal, so the row is not rebound just
    // because a new lambda was passed.
    if (!super.equals(o)) {
      return false;
    }
    EquipmentEpoxyModel_ that = (EquipmentEpoxyModel_) o;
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
    if (equipmentItem != null ? !equipmentItem.equals(that.equipmentItem) : that.equipmentItem != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if (getPurchased() != that.getPurchased()) {
      return false;
    }
    if ((getOnItemSelect() == null) != (that.getOnItemSelect() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models hash alike. Each listener and the callback add 1 if set
    // and 0 if not, and each boolean adds 1 or 0. Every step multiplies the running value by 31,
    // and int overflow simply wraps.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (equipmentItem != null ? equipmentItem.hashCode() : 0);
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (getPurchased() ? 1 : 0);
    _result = 31 * _result + (getOnItemSelect() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists only the equipment type and the two flags, followed by the superclass text. The
    // listeners and the callback are left out.
    return "EquipmentEpoxyModel_{"
        + "equipmentItem=" + equipmentItem
        + ", selected=" + getSelected()
        + ", purchased=" + getPurchased()
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This is the row layout used when layout() has not been called.
    return R.layout.item_asb_connection_my_equipment;
  }
}

/*
 * Holds the data for one operation-type row and passes Epoxy's lifecycle events to optional
 * listeners. Every setter calls onMutation before writing, so Epoxy's debug validation can report
 * a change made after the model was added. addTo records a baseline, and the pre-bind and
 * post-bind hooks compare against it. equals and hashCode drive Epoxy's list diff: item is
 * compared by value, selected directly, and each callback only by whether it is set. reset puts
 * the fields back to empty values so the model can be configured again.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type;

import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.EpoxyOperationTypeModel.EpoxyOperationTypeHolder;
import android.view.ViewParent;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.implement.OperationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify!
 */
public class EpoxyOperationTypeModel_ extends EpoxyOperationTypeModel implements GeneratedModel<EpoxyOperationTypeModel.EpoxyOperationTypeHolder>, EpoxyOperationTypeModelBuilder {
  /**
   * Optional listeners held per model; each hook checks for null before calling, so an unset
   * listener does nothing.
   */
  private OnModelBoundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public EpoxyOperationTypeModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo and stores this model's hashCode as the baseline that
    // validateStateHasNotChangedSinceAdded checks later.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, EpoxyOperationTypeModel.EpoxyOperationTypeHolder object,
      final int position) {
    // Runs before the view is bound. If a setter changed the model after it was added, its
    // hashCode no longer matches the stored one, and Epoxy reports this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(EpoxyOperationTypeModel.EpoxyOperationTypeHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model during
    // bind is caught too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyOperationTypeModel_ onBind(
      OnModelBoundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    // Replacing a listener counts as a mutation, because listener presence is part of equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyOperationTypeModel.EpoxyOperationTypeHolder object) {
    // The base unbind runs first, then the listener gets the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyOperationTypeModel_ onUnbind(
      OnModelUnboundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyOperationTypeModel.EpoxyOperationTypeHolder object) {
    // The listener is told before the base class handles the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyOperationTypeModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyOperationTypeModel.EpoxyOperationTypeHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyOperationTypeModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ item(OperationType item) {
    onMutation();
    // item goes through the base setter, while selected below is written straight to the field;
    // both call onMutation first.
    super.setItem(item);
    return this;
  }

  /**
   * The no-argument overloads read the current values back.
   */
  public OperationType item() {
    return super.getItem();
  }

  @Override
  public EpoxyOperationTypeModel_ selected(boolean selected) {
    onMutation();
    this.selected = selected;
    return this;
  }

  public boolean selected() {
    return this.selected;
  }

  @Override
  public EpoxyOperationTypeModel_ onItemClick(Function1<? super OperationType, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super OperationType, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyOperationTypeModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * layout, spanSizeOverride and the show and hide calls forward the same way and return this as
   * the subclass type.
   */
  @Override
  public EpoxyOperationTypeModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyOperationTypeModel.EpoxyOperationTypeHolder createNewHolder(@NonNull ViewParent parent) {
    // Creates a fresh holder for each new view; parent is not read.
    return new EpoxyOperationTypeModel.EpoxyOperationTypeHolder();
  }

  @NonNull
  @Override
  public EpoxyOperationTypeModel_ reset() {
    // Clears this class's listeners and fields before the base reset. Afterwards item and
    // onItemClick are null, selected is false, and no listener is set.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItem(null);
    this.selected = false;
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpoxyOperationTypeModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxyOperationTypeModel_ that = (EpoxyOperationTypeModel_) o;
    // Listeners compare only by presence: two models with different non-null lambdas are equal, so
    // swapping a callback alone does not make Epoxy rebind the row.
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    // Null-safe item check: the items match when both are null or when item.equals holds.
    if ((getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null)) {
      return false;
    }
    if ((selected != that.selected)) {
      return false;
    }
    if (((getOnItemClick() == null) != (that.getOnItemClick() == null))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, so equal models hash alike. Example with base hash h, no listeners, a null
    // item, selected true and a click callback: the steps give 31h, 31²h and so on up to 31⁵h,
    // then 31⁶h + 1, and finally 31⁷h + 31 + 1 = 31⁷h + 32.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getItem() != null ? getItem().hashCode() : 0);
    _result = 31 * _result + (selected ? 1 : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists item, selected and onItemClick, then appends the base model's text; the four lifecycle
    // listeners are left out.
    return "EpoxyOperationTypeModel_{" +
        "item=" + getItem() +
        ", selected=" + selected +
        ", onItemClick=" + getOnItemClick() +
        "}" + super.toString();
  }
}

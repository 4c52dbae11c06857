/*
 * Epoxy model for one universal_entity_row list row, layered over UniversalModel with chainable
 * setters, extra listener slots and value equality. Every setter calls onMutation before changing
 * state, so a change made after the model was added to a controller can be caught by Epoxy's
 * validation. handlePreBind and handlePostBind run that validation around binding. Model-typed
 * click and check callbacks are wrapped in Epoxy wrapper listeners before they are stored on the
 * base model. equals and hashCode compare data fields by value but compare listeners only by
 * whether they are set, so replacing one non-null listener with another does not count as a
 * change.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter;

import android.view.ViewParent;
import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

public class UniversalModel_ extends UniversalModel
    implements GeneratedModel<UniversalHolder>, UniversalModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind and the two onVisibility setters; null means
   * no callback.
   */
  private OnModelBoundListener<UniversalModel_, UniversalHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<UniversalModel_, UniversalHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<UniversalModel_, UniversalHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<UniversalModel_, UniversalHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // After the base add, addWithDebugValidation records the model's state so later binds can
    // check that it has not changed since.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, UniversalHolder object,
      final int position) {
    // Fails with this message if the model's state differs from what was recorded when it was
    // added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(UniversalHolder object, int position) {
    // The bound callback runs before the post-bind check, so a callback that changes the model is
    // caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public UniversalModel_ onBind(
      OnModelBoundListener<UniversalModel_, UniversalHolder> listener) {
    // Setting a listener counts as a mutation, so it is subject to the same add-time validation as
    // data fields.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(UniversalHolder object) {
    // The base unbind runs first and the callback second, so the callback sees the holder after
    // base cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public UniversalModel_ onUnbind(
      OnModelUnboundListener<UniversalModel_, UniversalHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, UniversalHolder object) {
    // The callback is told before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);

    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public UniversalModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UniversalModel_, UniversalHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, UniversalHolder object) {
    // The callback receives this model and the holder along with the visible size and percentages,
    // before the base handler runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public UniversalModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<UniversalModel_, UniversalHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public UniversalModel_ entityName(String entityName) {
    onMutation();
    // The value is stored through the base setter, so any logic in UniversalModel's setter still
    // applies.
    super.setEntityName(entityName);
    return this;
  }

  public String entityName() {
    return super.getEntityName();
  }

  @Override
  public UniversalModel_ entityInfo(String entityInfo) {
    onMutation();
    super.setEntityInfo(entityInfo);
    return this;
  }

  public String entityInfo() {
    return super.getEntityInfo();
  }

  @Override
  public UniversalModel_ entityImage(Integer entityImage) {
    onMutation();
    super.setEntityImage(entityImage);
    return this;
  }

  public Integer entityImage() {
    return super.getEntityImage();
  }

  @Override
  public UniversalModel_ showCheckBox(boolean showCheckBox) {
    onMutation();
    // Written straight to the field inherited from UniversalModel, after onMutation.
    this.showCheckBox = showCheckBox;
    return this;
  }

  public boolean showCheckBox() {
    return showCheckBox;
  }

  @Override
  public UniversalModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public UniversalModel_ onRowClick(
      OnModelClickListener<UniversalModel_, UniversalHolder> onRowClick) {
    onMutation();
    // null clears the listener. Otherwise the callback is wrapped so that it receives this model,
    // the holder and the row position instead of a bare view.
    if (onRowClick == null) {
      super.setOnRowClick(null);
    } else {
      super.setOnRowClick(new WrappedEpoxyModelClickListener<>(onRowClick));
    }
    return this;
  }

  @Override
  public UniversalModel_ onRowClick(View.OnClickListener onRowClick) {
    onMutation();
    // A plain listener is stored as is, without wrapping.
    super.setOnRowClick(onRowClick);
    return this;
  }

  public View.OnClickListener onRowClick() {
    return super.getOnRowClick();
  }

  @Override
  public UniversalModel_ onCheck(
      OnModelCheckedChangeListener<UniversalModel_, UniversalHolder> onCheck) {
    onMutation();
    // Same rule as onRowClick: null clears the listener, and a model-typed callback is wrapped
    // before it is stored.
    if (onCheck == null) {
      super.setOnCheck(null);
    } else {
      super.setOnCheck(new WrappedEpoxyModelCheckedChangeListener<>(onCheck));
    }
    return this;
  }

  @Override
  public UniversalModel_ onCheck(CompoundButton.OnCheckedChangeListener onCheck) {
    onMutation();
    super.setOnCheck(onCheck);
    return this;
  }

  public CompoundButton.OnCheckedChangeListener onCheck() {
    return super.getOnCheck();
  }

  @Override
  public UniversalModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public UniversalModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public UniversalModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public UniversalModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public UniversalModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public UniversalModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public UniversalModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public UniversalModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public UniversalModel_ show() {
    super.show();
    return this;
  }

  @Override
  public UniversalModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public UniversalModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected UniversalHolder createNewHolder(ViewParent parent) {
    // Each new row view gets its own fresh holder.
    return new UniversalHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.universal_entity_row;
  }

  @Override
  public UniversalModel_ reset() {
    // Clears every listener, sets the text fields to empty strings, the image to null and both
    // flags to false, then lets the base reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setEntityName("");
    super.setEntityInfo("");
    super.setEntityImage(null);
    this.showCheckBox = false;
    this.isSelected = false;
    super.setOnRowClick(null);
    super.setOnCheck(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UniversalModel_)) return false;
    if (!super.equals(o)) return false;
    UniversalModel_ that = (UniversalModel_) o;
    // Listeners are compared only by presence. For example, two models that differ only in which
    // non-null onRowClick they hold are equal, so swapping a listener alone does not make Epoxy
    // rebind the row.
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
    // Null-safe value comparison: two null names are equal, while a null name and a non-null name
    // are not.
    if (getEntityName() != null ? !getEntityName().equals(that.getEntityName()) : that.getEntityName() != null) {
      return false;
    }
    if (getEntityInfo() != null ? !getEntityInfo().equals(that.getEntityInfo()) : that.getEntityInfo() != null) {
      return false;
    }
    if (getEntityImage() != null ? !getEntityImage().equals(that.getEntityImage()) : that.getEntityImage() != null) {
      return false;
    }
    if (showCheckBox != that.showCheckBox) return false;
    if (isSelected != that.isSelected) return false;
    if ((getOnRowClick() == null) != (that.getOnRowClick() == null)) {
      return false;
    }
    if ((getOnCheck() == null) != (that.getOnCheck() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals by using 31-based accumulation in which each listener adds only 1 or 0. For
    // example, the onCheck step adds 1 when set and 0 when not, so equal models always hash alike.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getEntityName() != null ? getEntityName().hashCode() : 0);
    result = 31 * result + (getEntityInfo() != null ? getEntityInfo().hashCode() : 0);
    result = 31 * result + (getEntityImage() != null ? getEntityImage().hashCode() : 0);
    result = 31 * result + (showCheckBox ? 1 : 0);
    result = 31 * result + (isSelected ? 1 : 0);
    result = 31 * result + (getOnRowClick() != null ? 1 : 0);
    result = 31 * result + (getOnCheck() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the data fields and the row and check listeners, but not the four bind or visibility
    // callbacks, followed by the base description.
    return "UniversalModel_{"
        + "entityName=" + getEntityName()
        + ", entityInfo=" + getEntityInfo()
        + ", entityImage=" + getEntityImage()
        + ", showCheckBox=" + showCheckBox
        + ", isSelected=" + isSelected
        + ", onRowClick=" + getOnRowClick()
        + ", onCheck=" + getOnCheck()
        + "}"
        + super.toString();
  }
}

/*
 * Extends FieldItemModel with a fluent builder for one field row in an Epoxy list. Each setter
 * calls onMutation before storing its value and returns this, so calls can be chained. Four
 * listener fields hold optional bound, unbound and visibility callbacks, which run around the
 * parent's lifecycle callbacks. equals and hashCode compare plain values by content, but compare
 * the listeners, the polygon and both click handlers only by whether they are null. reset returns
 * every property to its default.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.FieldItemHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Generated file. Do not modify! */
public class FieldItemModel_ extends FieldItemModel implements GeneratedModel<FieldItemHolder>, FieldItemModelBuilder {
  /**
   * Each listener field is null until its fluent setter assigns it, and reset sets it back to
   * null; null means no callback is made.
   */
  private OnModelBoundListener<FieldItemModel_, FieldItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FieldItemModel_, FieldItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FieldItemModel_, FieldItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FieldItemModel_, FieldItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public FieldItemModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first, and then recorded for the change checks that run
    // in handlePreBind and handlePostBind.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final FieldItemHolder object,
      final int position) {
    // Runs before binding and checks that the model has not been changed since addTo; a setter
    // called in between is reported with this message and the adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FieldItemHolder object, int position) {
    // The bound listener runs after the holder has been bound; the check that follows catches any
    // change the bind or the listener made to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FieldItemModel_ onBind(
      OnModelBoundListener<FieldItemModel_, FieldItemHolder> listener) {
    // onMutation comes before the assignment, so a change to a model that is already added is
    // flagged before any state is altered.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FieldItemHolder object) {
    // The parent's unbind work finishes before the unbound listener is called.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FieldItemModel_ onUnbind(
      OnModelUnboundListener<FieldItemModel_, FieldItemHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, FieldItemHolder object) {
    // Unlike unbind, the listener runs before the parent's handling here.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FieldItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldItemModel_, FieldItemHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FieldItemHolder object) {
    // The listener receives the same four measurements as the parent, and it is called first.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FieldItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldItemModel_, FieldItemHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FieldItemModel_ fieldId(int fieldId) {
    // Property setters hand the value to the parent's setter, and the no-argument overload reads
    // it back through the parent's getter.
    onMutation();
    super.setFieldId(fieldId);
    return this;
  }

  public int fieldId() {
    return super.getFieldId();
  }

  @Override
  public FieldItemModel_ fieldName(String fieldName) {
    onMutation();
    super.setFieldName(fieldName);
    return this;
  }

  public String fieldName() {
    return super.getFieldName();
  }

  @Override
  public FieldItemModel_ fieldProgress(double fieldProgress) {
    onMutation();
    super.setFieldProgress(fieldProgress);
    return this;
  }

  public double fieldProgress() {
    return super.getFieldProgress();
  }

  @Override
  public FieldItemModel_ fieldArea(double fieldArea) {
    onMutation();
    super.setFieldArea(fieldArea);
    return this;
  }

  public double fieldArea() {
    return super.getFieldArea();
  }

  @Override
  public FieldItemModel_ fieldPreviewUrl(String fieldPreviewUrl) {
    onMutation();
    super.setFieldPreviewUrl(fieldPreviewUrl);
    return this;
  }

  public String fieldPreviewUrl() {
    return super.getFieldPreviewUrl();
  }

  @Override
  public FieldItemModel_ isSelected(boolean isSelected) {
    onMutation();
    // isSelected, isDeleted and fieldPolygon are written directly to inherited fields rather than
    // through parent setters.
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public FieldItemModel_ isDeleted(boolean isDeleted) {
    onMutation();
    this.isDeleted = isDeleted;
    return this;
  }

  public boolean isDeleted() {
    return isDeleted;
  }

  @Override
  public FieldItemModel_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public FieldItemModel_ color(int color) {
    onMutation();
    super.setColor(color);
    return this;
  }

  public int color() {
    return super.getColor();
  }

  @Override
  public FieldItemModel_ onFieldActionClick(OnFieldActionClick onFieldActionClick) {
    onMutation();
    super.setOnFieldActionClick(onFieldActionClick);
    return this;
  }

  public OnFieldActionClick onFieldActionClick() {
    return super.getOnFieldActionClick();
  }

  @Override
  public FieldItemModel_ onFieldClick(OnModelClickListener<FieldItemModel_, FieldItemHolder> onFieldClick) {
    onMutation();
    // Null clears the click handler. Otherwise the model-aware listener is wrapped so it fits the
    // same View.OnClickListener slot as the other overload, so onFieldClick() then returns the
    // wrapper, not the listener passed in.
    if (onFieldClick == null) {
      super.setOnFieldClick(null);
    } else {
      super.setOnFieldClick(new WrappedEpoxyModelClickListener<>(onFieldClick));
    }
    return this;
  }

  @Override
  public FieldItemModel_ onFieldClick(View.OnClickListener onFieldClick) {
    onMutation();
    // A plain View listener is stored as given and replaces any wrapped listener set earlier.
    super.setOnFieldClick(onFieldClick);
    return this;
  }

  public View.OnClickListener onFieldClick() {
    return super.getOnFieldClick();
  }

  @Override
  public FieldItemModel_ id(long id) {
    // The id, layout, span and visibility overloads forward to EpoxyModel and return this typed as
    // FieldItemModel_, so a chain keeps access to this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public FieldItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FieldItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FieldItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FieldItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FieldItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FieldItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FieldItemModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FieldItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FieldItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FieldItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FieldItemHolder createNewHolder(ViewParent parent) {
    // Each call creates a new, empty holder, and the parent argument is not used.
    return new FieldItemHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when no other layout has been set through layout().
    return R.layout.task_field_row_n;
  }

  @Override
  public FieldItemModel_ reset() {
    // Listeners are cleared and each property gets its default: 0 for ids, colour and numbers,
    // empty strings (not null) for name and preview URL, false for the flags, and null for the
    // polygon. The base state is then reset by super.reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setFieldId(0);
    super.setFieldName("");
    super.setFieldProgress(0.0);
    super.setFieldArea(0.0);
    super.setFieldPreviewUrl("");
    this.isSelected = false;
    this.isDeleted = false;
    this.fieldPolygon = null;
    super.setColor(0);
    super.setOnFieldActionClick(null);
    super.setOnFieldClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // The checks stop at the first difference. Base state must match through super.equals before
    // any field of this class is compared.
    if (o == this) return true;
    if (!(o instanceof FieldItemModel_)) return false;
    if (!super.equals(o)) return false;
    FieldItemModel_ that = (FieldItemModel_) o;
    // Listeners count only as present or absent. Two models whose bound listeners are different
    // non-null objects compare equal, so replacing one listener with another does not register as
    // a change.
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
    if (getFieldId() != that.getFieldId()) {
      return false;
    }
    // A null name equals only a null name. After reset both names are "", so reset models match.
    if (getFieldName() != null ? !getFieldName().equals(that.getFieldName()) : that.getFieldName() != null) {
      return false;
    }
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which == would not
    // do.
    if (Double.compare(that.getFieldProgress(), getFieldProgress()) != 0) {
      return false;
    }
    if (Double.compare(that.getFieldArea(), getFieldArea()) != 0) {
      return false;
    }
    if (getFieldPreviewUrl() != null ? !getFieldPreviewUrl().equals(that.getFieldPreviewUrl()) : that.getFieldPreviewUrl() != null) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    if (isDeleted != that.isDeleted) {
      return false;
    }
    // Only the presence of the polygon matters. Changing the geometry of a non-null polygon leaves
    // equality and hashCode unchanged.
    if ((fieldPolygon == null) != (that.fieldPolygon == null)) {
      return false;
    }
    if (getColor() != that.getColor()) {
      return false;
    }
    // Both click handlers are compared by presence alone, as the listeners are.
    if ((getOnFieldActionClick() == null) != (that.getOnFieldActionClick() == null)) {
      return false;
    }
    if ((getOnFieldClick() == null) != (that.getOnFieldClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is combined in the same order equals uses, with multiplier 31. For example, with
    // base hash h and only the bound listener set, the result after the next line is 31*h + 1.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getFieldId();
    _result = 31 * _result + (getFieldName() != null ? getFieldName().hashCode() : 0);
    long temp;
    // Folds the 64-bit pattern into an int by XORing its high and low halves, which is the same
    // value as Double.hashCode. For 0.0 the bits are all zero, so the term adds 0.
    temp = Double.doubleToLongBits(getFieldProgress());
    _result = 31 * _result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(getFieldArea());
    _result = 31 * _result + (int) (temp ^ (temp >>> 32));
    _result = 31 * _result + (getFieldPreviewUrl() != null ? getFieldPreviewUrl().hashCode() : 0);
    _result = 31 * _result + (isSelected ? 1 : 0);
    _result = 31 * _result + (isDeleted ? 1 : 0);
    // The polygon adds 1 or 0 for presence only, which keeps hashCode consistent with equals.
    _result = 31 * _result + (fieldPolygon != null ? 1 : 0);
    _result = 31 * _result + getColor();
    _result = 31 * _result + (getOnFieldActionClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnFieldClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The four listener fields are left out. Values are listed first, and the base model's string
    // is appended at the end.
    return "FieldItemModel_{"
        + "fieldId=" + getFieldId()
        + ", fieldName=" + getFieldName()
        + ", fieldProgress=" + getFieldProgress()
        + ", fieldArea=" + getFieldArea()
        + ", fieldPreviewUrl=" + getFieldPreviewUrl()
        + ", isSelected=" + isSelected
        + ", isDeleted=" + isDeleted
        + ", fieldPolygon=" + fieldPolygon
        + ", color=" + getColor()
        + ", onFieldActionClick=" + getOnFieldActionClick()
        + ", onFieldClick=" + getOnFieldClick()
        + "}"
        + super.toString();
  }
}

/*
 * Epoxy model for one row of the pick dialog list, binding a PickItemHolder inflated from
 * R.layout.pick_dialog_row. Fluent setters store the row's text, image resource, background
 * colour, image colour resource and click listener in the superclass. Each calls onMutation first
 * so Epoxy can flag changes made after the model is added to a controller. Bind, unbind and
 * visibility callbacks are passed on to optional listeners held here. equals and hashCode compare
 * data values but compare listeners only by presence, and Epoxy's change checks and diffing rely
 * on that pair staying consistent.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models;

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
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder.PickItemHolder;
import com.alvorix.lanvilin.R;

public class PickItemModel_ extends PickItemModel
    implements GeneratedModel<PickItemHolder>, PickItemModelBuilder {
  /**
   * Optional lifecycle listeners. Each is set by its matching builder method and cleared by reset,
   * and each counts in equals and hashCode only as null or non-null.
   */
  private OnModelBoundListener<PickItemModel_, PickItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PickItemModel_, PickItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PickItemModel_, PickItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PickItemModel_, PickItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds the model, then records its state so the later bind checks can detect a model altered
   * after being added.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding and fails the check if the model's state differs from what was recorded in
   * addTo.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PickItemHolder dataBinding,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the validation, so any change that listener makes to the model
   * is also caught by the second check.
   */
  @Override
  public void handlePostBind(final PickItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Setting a listener counts as a mutation because its presence changes equals and hashCode.
   */
  @Override
  public PickItemModel_ onBind(
      OnModelBoundListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The superclass unbind runs before the unbound listener is told.
   */
  @Override
  public void unbind(PickItemHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PickItemModel_ onUnbind(
      OnModelUnboundListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Unlike unbind, the listener is told before the superclass handles the new visibility state.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, PickItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PickItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PickItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PickItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Each data setter calls onMutation before writing, so the write is checked against the model's
   * added state. The matching no-argument method reads the value back.
   */
  @Override
  public PickItemModel_ pickText(String pickText) {
    onMutation();
    super.setPickText(pickText);
    return this;
  }

  public String pickText() {
    return super.getPickText();
  }

  @Override
  public PickItemModel_ pickImageRes(Integer pickImageRes) {
    onMutation();
    super.setPickImageRes(pickImageRes);
    return this;
  }

  public Integer pickImageRes() {
    return super.getPickImageRes();
  }

  @Override
  public PickItemModel_ pickBackgroundColor(Integer pickBackgroundColor) {
    onMutation();
    super.setPickBackgroundColor(pickBackgroundColor);
    return this;
  }

  public Integer pickBackgroundColor() {
    return super.getPickBackgroundColor();
  }

  /**
   * This is a primitive int, so unlike the other data fields it cannot be null, and reset puts it
   * back to 0.
   */
  @Override
  public PickItemModel_ pickImageColorRes(int pickImageColorRes) {
    onMutation();
    super.setPickImageColorRes(pickImageColorRes);
    return this;
  }

  public int pickImageColorRes() {
    return super.getPickImageColorRes();
  }

  /**
   * Wraps the model-aware listener so a click hands it this model, its holder, the clicked view
   * and the position. A null argument clears the click handler instead of being wrapped.
   */
  @Override
  public PickItemModel_ onItemClick(
      OnModelClickListener<PickItemModel_, PickItemHolder> onItemClick) {
    onMutation();
    if (onItemClick == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(onItemClick));
    }
    return this;
  }

  /**
   * Stores a plain view listener directly. Both overloads write the same field, so the later call
   * wins.
   */
  @Override
  public PickItemModel_ onItemClick(View.OnClickListener onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * The id, layout, span and visibility overloads only narrow the return type to this class for
   * chaining and leave the work to the superclass.
   */
  @Override
  public PickItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PickItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PickItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PickItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PickItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PickItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PickItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PickItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PickItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PickItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PickItemModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * parent is unused; the holder's views come from the default layout below.
   */
  @Override
  protected PickItemHolder createNewHolder(ViewParent parent) {
    return new PickItemHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.pick_dialog_row;
  }

  /**
   * Clears all four lifecycle listeners and restores the field defaults: empty text (not null), no
   * image or background, colour resource 0 and no click handler. It then resets the superclass
   * state.
   */
  @Override
  public PickItemModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setPickText("");
    super.setPickImageRes(null);
    super.setPickBackgroundColor(null);
    super.setPickImageColorRes(0);
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  /**
   * Superclass equality is checked first, then each field. Listeners and the click handler are
   * compared only by null-ness: two models both showing "Tasks" with different non-null click
   * lambdas are equal, so replacing a lambda alone does not make the rows differ.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PickItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PickItemModel_ that = (PickItemModel_) o;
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
    // Null-safe comparison: two null texts are equal, while null and "" differ.
    if (getPickText() != null ? !getPickText().equals(that.getPickText()) : that.getPickText() != null) {
      return false;
    }
    if (getPickImageRes() != null ? !getPickImageRes().equals(that.getPickImageRes()) : that.getPickImageRes() != null) {
      return false;
    }
    if (getPickBackgroundColor() != null ? !getPickBackgroundColor().equals(that.getPickBackgroundColor()) : that.getPickBackgroundColor() != null) {
      return false;
    }
    if (getPickImageColorRes() != that.getPickImageColorRes()) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener adds 1 if set and 0 if not, so equal models hash alike. For
   * example, with only the bound listener set, that step multiplies by 31 and adds 1, and the next
   * three listener steps multiply by 31 and add 0.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getPickText() != null ? getPickText().hashCode() : 0);
    _result = 31 * _result + (getPickImageRes() != null ? getPickImageRes().hashCode() : 0);
    _result = 31 * _result + (getPickBackgroundColor() != null ? getPickBackgroundColor().hashCode() : 0);
    // The colour resource id is added as it is, and int overflow wraps silently.
    _result = 31 * _result + getPickImageColorRes();
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    return _result;
  }

  /**
   * Lists the data fields, then appends the superclass string with no separator.
   */
  @Override
  public String toString() {
    return "PickItemModel_{" +
        "pickText=" + getPickText() +
        ", pickImageRes=" + getPickImageRes() +
        ", pickBackgroundColor=" + getPickBackgroundColor() +
        ", pickImageColorRes=" + getPickImageColorRes() +
        ", onItemClick=" + getOnItemClick() +
        "}" + super.toString();
  }
}

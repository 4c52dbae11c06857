/*
 * Describes one add-crop-history row for an Epoxy list. It builds on AddCropHistoryModel, supplies
 * the holder and the default layout, and offers fluent setters that return this typed as
 * AddCropHistoryModel_ so calls can be chained. Setters that change state call onMutation before
 * writing. The controller drives the rest in order: addTo, handlePreBind, the bind,
 * handlePostBind, and later unbind and the visibility callbacks, each of which forwards to an
 * optional listener stored here. equals and hashCode feed the controller's diffing and compare
 * listeners only by whether they are set.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model;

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
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.AddCropHistoryHolder;
import com.alvorix.lanvilin.R;

public class AddCropHistoryModel_ extends AddCropHistoryModel
    implements GeneratedModel<AddCropHistoryHolder>, AddCropHistoryModelBuilder {
  /**
   * Optional lifecycle callbacks, null until set through onBind, onUnbind or the two visibility
   * setters; reset puts all four back to null.
   */
  private OnModelBoundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base adds the model first, then addWithDebugValidation registers it for the debug checks
    // that handlePreBind and handlePostBind run later.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AddCropHistoryHolder object,
      final int position) {
    // Fails if the model's state changed between addTo and this bind; the message and position
    // point at the row.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final AddCropHistoryHolder object, int position) {
    // The bound listener runs after the holder is bound, and the check that follows catches a bind
    // or listener that mutated the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AddCropHistoryModel_ onBind(
      OnModelBoundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the assignment, so the base model sees the change before any field is
    // touched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(AddCropHistoryHolder object) {
    // The base unbind runs before the listener is told, so the listener gets the holder after the
    // base has finished with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AddCropHistoryModel_ onUnbind(
      OnModelUnboundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AddCropHistoryHolder object) {
    // The listener is told first, then the base model handles the same state change;
    // onVisibilityChanged below keeps the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AddCropHistoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AddCropHistoryHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AddCropHistoryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Returns whatever listener the base holds, which is a WrappedEpoxyModelClickListener when the
   * typed overload set it.
   */
  public View.OnClickListener onRowClick() {
    return super.getOnRowClick();
  }

  @Override
  public AddCropHistoryModel_ onRowClick(
      OnModelClickListener<AddCropHistoryModel_, AddCropHistoryHolder> onRowClick) {
    onMutation();
    // Null clears the click; otherwise the typed listener is wrapped so it can be installed as a
    // plain View.OnClickListener.
    if (onRowClick == null) {
      super.setOnRowClick(null);
    } else {
      super.setOnRowClick(new WrappedEpoxyModelClickListener<>(onRowClick));
    }
    return this;
  }

  @Override
  public AddCropHistoryModel_ onRowClick(View.OnClickListener onRowClick) {
    onMutation();
    super.setOnRowClick(onRowClick);
    return this;
  }

  /**
   * These id, layout, span, show and hide overloads only delegate to the base and narrow the
   * return type for chaining; none of them calls onMutation itself.
   */
  @Override
  public AddCropHistoryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AddCropHistoryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddCropHistoryModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AddCropHistoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AddCropHistoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddCropHistoryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AddCropHistoryHolder createNewHolder(ViewParent parent) {
    return new AddCropHistoryHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.add_crop_history;
  }

  @Override
  public AddCropHistoryModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOnRowClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // A plain AddCropHistoryModel that is not this subclass never matches, whatever the base
    // equals would say.
    if (!(o instanceof AddCropHistoryModel_)) return false;
    if (!super.equals(o)) return false;
    AddCropHistoryModel_ that = (AddCropHistoryModel_) o;
    // Listeners count only by whether they are set. Replacing one non-null listener with another
    // therefore leaves the models equal, and the diff sees no change.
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
    if ((getOnRowClick() == null) != (that.getOnRowClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not. With base hash h and only the bound listener
    // set, the result is 31^5·h + 31^4, that is 28629151·h + 923521, in wrapping int arithmetic.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getOnRowClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the row click listener, then appends the base model's own string.
    return "AddCropHistoryModel_{"
        + "onRowClick=" + getOnRowClick()
        + "}"
        + super.toString();
  }
}

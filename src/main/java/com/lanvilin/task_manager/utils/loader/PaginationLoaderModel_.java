/*
 * Extends PaginationLoaderModel into a concrete Epoxy model for the pagination progress row. It
 * adds optional bound, unbound and visibility listeners, and setters that return this type for
 * chaining. Each listener setter calls onMutation before storing, letting Epoxy reject edits made
 * once the model is in a controller. addTo records the model's state, and handlePreBind and
 * handlePostBind check it again around each bind. equals and hashCode extend the parent's with
 * whether each listener is present.
 */
package com.lanvilin.task_manager.utils.loader;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

/**
 * Generated file. Do not modify!
 */
public class PaginationLoaderModel_ extends PaginationLoaderModel
    implements GeneratedModel<PaginationLoaderHolder>, PaginationLoaderModelBuilder {
  /**
   * Each listener is optional; a null field means the matching callback is skipped.
   */
  private OnModelBoundListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public PaginationLoaderModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, so the state it records is the model as added; the
    // validateStateHasNotChangedSinceAdded calls compare against that record.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final PaginationLoaderHolder object, final int position) {
    // Runs before binding, so a change made between adding the model and binding it is reported
    // with this message for the given position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PaginationLoaderHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model is
    // reported with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public PaginationLoaderModel_ onBind(OnModelBoundListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    // onMutation runs before the field changes, so an already added model is checked first.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PaginationLoaderHolder object) {
    // The parent's unbind runs before the unbound listener sees the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public PaginationLoaderModel_ onUnbind(OnModelUnboundListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PaginationLoaderHolder object) {
    // Unlike unbind, the listener runs before the parent's handling; onVisibilityChanged below
    // follows the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public PaginationLoaderModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PaginationLoaderHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public PaginationLoaderModel_ onVisibilityChanged(OnModelVisibilityChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * These id, layout, span and show or hide overloads only delegate to the parent and narrow the
   * return type so calls chain on this class.
   */
  public PaginationLoaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  public PaginationLoaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  public PaginationLoaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  public PaginationLoaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public PaginationLoaderModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  public PaginationLoaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  public PaginationLoaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public PaginationLoaderModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  public PaginationLoaderModel_ show() {
    super.show();
    return this;
  }

  public PaginationLoaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public PaginationLoaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PaginationLoaderHolder createNewHolder(ViewParent parent) {
    // Each new view gets a fresh holder; getDefaultLayout supplies pagination_progress unless
    // layout() sets another resource.
    return new PaginationLoaderHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.pagination_progress;
  }

  /**
   * Clears all four listeners before the parent resets its own state.
   */
  public PaginationLoaderModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  /**
   * Listeners are compared by presence only, so two models with different non-null bound listeners
   * are equal when the parent fields match.
   */
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PaginationLoaderModel_)) return false;
    if (!super.equals(o)) return false;
    PaginationLoaderModel_ that = (PaginationLoaderModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener contributes 1 or 0. Example: parent hash h with only the bound
    // listener set gives 29791 * (31h + 1), with int overflow wrapping.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  public String toString() {
    // Adds no fields of its own: the text is the empty class prefix followed by the parent's
    // toString.
    return "PaginationLoaderModel_{"
        + "}"
        + super.toString();
  }
}

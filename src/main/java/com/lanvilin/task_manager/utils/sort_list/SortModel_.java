/*
 * Builds the Epoxy row for one sort option. Chained setters store a header name, a type name, a
 * direction flag, an option id and a click listener on the SortModel base, and the row binds
 * through a SortHolder inflated from sort_list_row. Each attribute and listener setter calls
 * onMutation before writing. addTo records the model's state so that handlePreBind and
 * handlePostBind can check it was not changed between being added and being bound, or during
 * binding. The four lifecycle listeners are kept here and fired around the base bind, unbind and
 * visibility callbacks, and equals and hashCode decide when Epoxy's diffing treats two rows as the
 * same content.
 */
package com.lanvilin.task_manager.utils.sort_list;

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

public class SortModel_ extends SortModel
    implements GeneratedModel<SortHolder>, SortModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind and the two visibility setters; each is null
   * until set and is cleared again by reset.
   */
  private OnModelBoundListener<SortModel_, SortHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SortModel_, SortHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SortModel_, SortHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SortModel_, SortHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo puts the model into the controller first, and addWithDebugValidation then takes
    // a snapshot of its state for the later validateStateHasNotChangedSinceAdded checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SortHolder object,
      final int position) {
    // Runs before binding, so a change made after addTo but before this bind is reported with this
    // message and the row position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SortHolder object, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model during
    // the bind is caught by the validation right after it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SortModel_ onBind(
      OnModelBoundListener<SortModel_, SortHolder> listener) {
    // onMutation comes before the write, which lets Epoxy flag a listener change on a model that
    // is already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SortHolder object) {
    // The base unbind runs first, so the listener sees the holder after SortModel has finished
    // with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SortModel_ onUnbind(
      OnModelUnboundListener<SortModel_, SortHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SortHolder object) {
    // Here the listener fires before the base handling, which is the reverse of the order in
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) { onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState); }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SortModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SortModel_, SortHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SortHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) { onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth); }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SortModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SortModel_, SortHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Sort header name
   *
   * @param sortHeaderName Attribute property
   */
  @Override
  public SortModel_ sortHeaderName(String sortHeaderName) {
    onMutation();
    // Stored through the base setter; like the other attribute setters, this one calls onMutation
    // first and returns this for chaining.
    super.setSortHeaderName(sortHeaderName);
    return this;
  }

  /**
   * Sort header name
   *
   * @return Attribute property
   */
  public String sortHeaderName() {
    return super.getSortHeaderName();
  }

  /**
   * Sort type name
   *
   * @param sortTypeName Attribute property
   */
  @Override
  public SortModel_ sortTypeName(String sortTypeName) {
    onMutation();
    super.setSortTypeName(sortTypeName);
    return this;
  }

  /**
   * Sort type name
   *
   * @return Attribute property
   */
  public String sortTypeName() {
    return super.getSortTypeName();
  }

  /**
   * From A to Z or backwards
   *
   * @param fromAtoZ Attribute property
   */
  @Override
  public SortModel_ fromAtoZ(boolean fromAtoZ) {
    onMutation();
    // Unlike the other attributes, which go through base setters, fromAtoZ is written directly as
    // a field.
    this.fromAtoZ = fromAtoZ;
    return this;
  }

  /**
   * From A to Z or backwards
   *
   * @return Attribute property
   */
  public boolean fromAtoZ() {
    return fromAtoZ;
  }

  /**
   * Sort option id
   *
   * @param fieldId Attribute property
   */
  @Override
  public SortModel_ fieldId(int fieldId) {
    onMutation();
    super.setFieldId(fieldId);
    return this;
  }

  /**
   * Sort option id
   *
   * @return Attribute property
   */
  public int fieldId() {
    return super.getFieldId();
  }

  /**
   * On click listener notifier
   *
   * @param onSortClick Attribute property
   */
  @Override
  public SortModel_ onSortClick(OnModelClickListener<SortModel_, SortHolder> onSortClick) {
    onMutation();
    // A null listener clears the click handler. Otherwise the model-aware listener is wrapped as a
    // View.OnClickListener, so both overloads end up in the same onSortClick property, and
    // onSortClick() returns the wrapper rather than the listener passed in.
    if (onSortClick == null) {
      super.setOnSortClick(null);
    } else {
      super.setOnSortClick(new WrappedEpoxyModelClickListener<>(onSortClick));
    }
    return this;
  }

  /**
   * On click listener notifier
   *
   * @param onSortClick Attribute property
   */
  @Override
  public SortModel_ onSortClick(View.OnClickListener onSortClick) {
    onMutation();
    super.setOnSortClick(onSortClick);
    return this;
  }

  /**
   * On click listener notifier
   *
   * @return Attribute property
   */
  public View.OnClickListener onSortClick() {
    return super.getOnSortClick();
  }

  @Override
  public SortModel_ id(long id) {
    // The id, layout, span and show/hide overrides only delegate to EpoxyModel and narrow the
    // return type to SortModel_, so chained calls keep access to the setters above.
    super.id(id);
    return this;
  }

  @Override
  public SortModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SortModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SortModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SortModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SortModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SortModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SortModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SortModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SortModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SortModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SortHolder createNewHolder(ViewParent parent) {
    // Each view that Epoxy creates for this model gets its own new SortHolder.
    return new SortHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This is the layout used when layout(int) has not set another one.
    return R.layout.sort_list_row;
  }

  @Override
  public SortModel_ reset() {
    // Restores every attribute to its default (null listeners, empty names, false, 0) before the base
    // reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSortHeaderName("");
    super.setSortTypeName("");
    fromAtoZ = false;
    super.setFieldId(0);
    super.setOnSortClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Listeners are compared only by whether they are set, so replacing one non-null listener with
    // another does not make two models unequal, and Epoxy's diff sees no change from it alone.
    if (o == this) return true;
    if (!(o instanceof SortModel_)) {
      return false;
    }
    if (!super.equals(o)) return false;
    SortModel_ that = (SortModel_) o;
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
    // Names are compared null-safely: two null names are equal, but null and "" are not.
    if (getSortHeaderName() != null ? !getSortHeaderName().equals(that.getSortHeaderName()) : that.getSortHeaderName() != null) {
      return false;
    }
    if (getSortTypeName() != null ? !getSortTypeName().equals(that.getSortTypeName()) : that.getSortTypeName() != null) {
      return false;
    }
    if (fromAtoZ != that.fromAtoZ) {
      return false;
    }
    if (getFieldId() != that.getFieldId()) {
      return false;
    }
    if ((getOnSortClick() == null) != (that.getOnSortClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Fields are folded in the same order as in equals, using multiplier 31, and each listener
    // adds only 1 or 0. Example: two models that differ only in fieldId, 3 versus 4, differ by 31
    // in the result, because one more term (the click flag) is folded in after fieldId.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getSortHeaderName() != null ? getSortHeaderName().hashCode() : 0);
    result = 31 * result + (getSortTypeName() != null ? getSortTypeName().hashCode() : 0);
    result = 31 * result + (fromAtoZ ? 1 : 0);
    result = 31 * result + getFieldId();
    result = 31 * result + (getOnSortClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The click listener is printed through its own toString, and the base model's text is
    // appended after the closing brace.
    return "SortModel_{"
        + "sortHeaderName=" + getSortHeaderName()
        + ", sortTypeName=" + getSortTypeName()
        + ", fromAtoZ=" + fromAtoZ
        + ", fieldId=" + getFieldId()
        + ", onSortClick=" + getOnSortClick()
        + "}"
        + super.toString();
  }
}

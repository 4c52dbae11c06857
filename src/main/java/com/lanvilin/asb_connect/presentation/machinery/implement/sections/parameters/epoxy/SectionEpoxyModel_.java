/*
 * Epoxy list model for one SectionEntity row. Callers chain the builder setters to set the item,
 * click callback, grid flag, length units, selection flag and default width, plus optional bind,
 * unbind and visibility listeners. Each of these setters calls onMutation before storing, and
 * addTo records the model's state so the pre-bind and post-bind hooks can fail if it changed after
 * adding. equals and hashCode cover every value these setters store, but listeners and the click
 * callback count only by whether they are set, and that is what Epoxy's diff and the change checks
 * see. reset returns all of these to defaults.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy;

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
import com.lanvilin.domain.entity.vehicle.LengthUnits;
import com.lanvilin.domain.entity.vehicle.SectionEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify!
 */
public class SectionEpoxyModel_ extends SectionEpoxyModel implements GeneratedModel<SectionEpoxyModel.EpoxySectionHolder>, SectionEpoxyModelBuilder {
  /**
   * Null means no listener. Each is set through its builder method, cleared by reset, and seen by
   * equals and hashCode only as set or unset.
   */
  private OnModelBoundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SectionEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add, so the hash it stores already reflects every setter call made while
    // building. The two bind hooks compare the current hash against this stored one.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, SectionEpoxyModel.EpoxySectionHolder object,
      final int position) {
    // Throws through Epoxy's validation when the current hash differs from the one stored in
    // addTo. For example, calling isSelected(true) on a model that was added with false changes
    // the isSelected term from 0 to 1, and after the final multiply-by-31 step the hash differs by
    // exactly 31, so the check fails.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(SectionEpoxyModel.EpoxySectionHolder object, int position) {
    // The listener runs before the check. A listener that calls a setter on this model changes the
    // hash and fails the check on the next line.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SectionEpoxyModel_ onBind(
      OnModelBoundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
    // onMutation comes before the assignment so Epoxy can refuse a change to a model already added
    // to a controller. Each listener and field setter in this class starts the same way.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SectionEpoxyModel.EpoxySectionHolder object) {
    // The base unbind runs first and the listener last. The two visibility hooks below use the
    // opposite order, calling the listener before the base.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SectionEpoxyModel_ onUnbind(
      OnModelUnboundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SectionEpoxyModel.EpoxySectionHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SectionEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SectionEpoxyModel.EpoxySectionHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SectionEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SectionEpoxyModel_ item(SectionEntity item) {
    onMutation();
    // The item goes through the base setter. equals later compares it with SectionEntity.equals,
    // so an equal but distinct instance does not count as a change.
    super.setItem(item);
    return this;
  }

  public SectionEntity item() {
    return super.getItem();
  }

  @Override
  public SectionEpoxyModel_ onItemClick(Function1<? super SectionEntity, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super SectionEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public SectionEpoxyModel_ isGridLayout(boolean isGridLayout) {
    onMutation();
    // isGridLayout and isSelected are written as base fields directly, while the other values go
    // through the base class's setters.
    this.isGridLayout = isGridLayout;
    return this;
  }

  public boolean isGridLayout() {
    return this.isGridLayout;
  }

  @Override
  public SectionEpoxyModel_ lengthUnits(LengthUnits lengthUnits) {
    onMutation();
    super.setLengthUnits(lengthUnits);
    return this;
  }

  public LengthUnits lengthUnits() {
    return super.getLengthUnits();
  }

  @Override
  public SectionEpoxyModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return this.isSelected;
  }

  @Override
  public SectionEpoxyModel_ defaultWidthValue(double defaultWidthValue) {
    onMutation();
    super.setDefaultWidthValue(defaultWidthValue);
    return this;
  }

  public double defaultWidthValue() {
    return super.getDefaultWidthValue();
  }

  @Override
  public SectionEpoxyModel_ id(long id) {
    // The id overloads make no onMutation call of their own here. They forward to EpoxyModel and
    // only narrow the return type so chaining keeps this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public SectionEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SectionEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SectionEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SectionEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SectionEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SectionEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SectionEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SectionEpoxyModel_ show() {
    // show and hide are overridden only to return this concrete type for chaining.
    super.show();
    return this;
  }

  @Override
  public SectionEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SectionEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SectionEpoxyModel.EpoxySectionHolder createNewHolder(@NonNull ViewParent parent) {
    // The parent is ignored. Epoxy gives the empty holder its views when it binds the holder to
    // the inflated layout.
    return new SectionEpoxyModel.EpoxySectionHolder();
  }

  @NonNull
  @Override
  public SectionEpoxyModel_ reset() {
    // Every listener and field returns to its default (null, false or 0.0) before the base reset
    // handles EpoxyModel's own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItem(null);
    super.setOnItemClick(null);
    this.isGridLayout = false;
    super.setLengthUnits(null);
    this.isSelected = false;
    super.setDefaultWidthValue(0.0d);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SectionEpoxyModel_)) {
      return false;
    }
    // The base equality check comes first, so two models must already match in EpoxyModel's own
    // state, such as id and layout, before the fields here are compared.
    if (!super.equals(o)) {
      return false;
    }
    SectionEpoxyModel_ that = (SectionEpoxyModel_) o;
    // Listeners count only by presence. Two models with different non-null listeners are equal, so
    // swapping one lambda for another is not seen as a change by Epoxy's diff.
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
    // This is a null-safe value comparison: two null items are equal, and a null item never equals
    // a non-null one.
    if ((getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null)) {
      return false;
    }
    // The click callback is also compared by presence only. A new lambda on each build does not
    // make the model unequal.
    if (((getOnItemClick() == null) != (that.getOnItemClick() == null))) {
      return false;
    }
    if ((isGridLayout != that.isGridLayout)) {
      return false;
    }
    if ((getLengthUnits() != null ? !getLengthUnits().equals(that.getLengthUnits()) : that.getLengthUnits() != null)) {
      return false;
    }
    if ((isSelected != that.isSelected)) {
      return false;
    }
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==. For
    // example, default widths of 0.0 and -0.0 make the models unequal.
    if ((Double.compare(that.getDefaultWidthValue(), getDefaultWidthValue()) != 0)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each term mirrors a check in equals so that equal models hash alike. This is also the value
    // addWithDebugValidation stores and the bind hooks recheck.
    int _result = super.hashCode();
    // Worked example: with all four listeners null, each of these steps is 31 * _result + 0.
    // Setting only onBind adds 1 at the first step, and each later step multiplies that by 31
    // again.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    long temp;
    _result = 31 * _result + (getItem() != null ? getItem().hashCode() : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    _result = 31 * _result + (isGridLayout ? 1 : 0);
    _result = 31 * _result + (getLengthUnits() != null ? getLengthUnits().hashCode() : 0);
    _result = 31 * _result + (isSelected ? 1 : 0);
    temp = Double.doubleToLongBits(getDefaultWidthValue());
    // Folds the 64-bit pattern of the width into an int, the same way Double.hashCode does. A
    // width of 0.0 adds 0, while -0.0 has only its sign bit set and adds a nonzero term, matching
    // Double.compare in equals.
    _result = 31 * _result + (int) (temp ^ (temp >>> 32));
    return _result;
  }

  @Override
  public String toString() {
    // The listeners are left out. The click lambda prints with its own default toString, and the
    // base model's description follows after the closing brace.
    return "SectionEpoxyModel_{" +
        "item=" + getItem() +
        ", onItemClick=" + getOnItemClick() +
        ", isGridLayout=" + isGridLayout +
        ", lengthUnits=" + getLengthUnits() +
        ", isSelected=" + isSelected +
        ", defaultWidthValue=" + getDefaultWidthValue() +
        "}" + super.toString();
  }
}

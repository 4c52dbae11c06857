/*
 * Epoxy model for one adjustment preset row: fluent setters and getters over the base class's
 * properties, optional listeners for bind, unbind and visibility, and the value equality Epoxy
 * uses to compare models. Each state setter calls onMutation before writing through to the base
 * class and returns this so calls can be chained. Bind, unbind and visibility callbacks forward to
 * any listener that has been set. equals and hashCode compare listeners and click handlers only by
 * whether they are present, and compare the other properties by value.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy;

import com.lanvilin.asb_connect.R;
import androidx.annotation.LayoutRes;
import android.view.ViewParent;
import android.view.View;

import androidx.annotation.NonNull;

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
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets;

public class AsbAdjustPresetEpoxyModel_ extends AsbAdjustPresetEpoxyModel implements GeneratedModel<AsbAdjustPresetEpoxyModel.AdjustPresetHolder>, AsbAdjustPresetEpoxyModelBuilder {
  /**
   * The four listener fields start null and are notified only once set through their matching
   * builder method; reset clears them.
   */
  private OnModelBoundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public AsbAdjustPresetEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the base add, the model is registered with debug validation, so that later checks can
    // compare its state against the state at the time it was added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, AsbAdjustPresetEpoxyModel.AdjustPresetHolder object,
      final int position) {
    // Runs before binding, so a change made after addTo is reported here with this message and the
    // item's position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(AsbAdjustPresetEpoxyModel.AdjustPresetHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the post-bind check, so a listener that changes the model is
      // caught by the validation on the next line.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onBind(
      OnModelBoundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AsbAdjustPresetEpoxyModel.AdjustPresetHolder object) {
    // The base unbind runs first, and the listener sees the holder afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onUnbind(
      OnModelUnboundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AsbAdjustPresetEpoxyModel.AdjustPresetHolder object) {
    // The listener is notified before the base class here, the reverse of the order used in
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AsbAdjustPresetEpoxyModel.AdjustPresetHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ presetName(String presetName) {
    onMutation();
    super.setPresetName(presetName);
    return this;
  }

  /**
   * Getters read through to the base class and do not call onMutation, because they change no
   * state.
   */
  public String presetName() {
    return super.getPresetName();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ presetId(int presetId) {
    onMutation();
    super.setPresetId(presetId);
    return this;
  }

  public int presetId() {
    return super.getPresetId();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ deleteVisibility(boolean deleteVisibility) {
    onMutation();
    super.setDeleteVisibility(deleteVisibility);
    return this;
  }

  public boolean deleteVisibility() {
    return super.getDeleteVisibility();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onSelectClicked(
      OnModelClickListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onSelectClicked) {
    onMutation();
    // Null clears the handler; otherwise the model-aware listener is adapted into a
    // View.OnClickListener, which is the type the base class stores.
    if (onSelectClicked == null) {
      super.setOnSelectClicked(null);
    } else {
      super.setOnSelectClicked(new WrappedEpoxyModelClickListener<>(onSelectClicked));
    }
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onSelectClicked(View.OnClickListener onSelectClicked) {
    onMutation();
    super.setOnSelectClicked(onSelectClicked);
    return this;
  }

  public View.OnClickListener onSelectClicked() {
    return super.getOnSelectClicked();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onDeleteClicked(
      OnModelClickListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onDeleteClicked) {
    onMutation();
    // Same null handling and wrapping as for onSelectClicked.
    if (onDeleteClicked == null) {
      super.setOnDeleteClicked(null);
    } else {
      super.setOnDeleteClicked(new WrappedEpoxyModelClickListener<>(onDeleteClicked));
    }
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onDeleteClicked(View.OnClickListener onDeleteClicked) {
    onMutation();
    super.setOnDeleteClicked(onDeleteClicked);
    return this;
  }

  public View.OnClickListener onDeleteClicked() {
    return super.getOnDeleteClicked();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ defaultAsbAdjust(DefaultAsbAdjustPresets defaultAsbAdjust) {
    onMutation();
    super.setDefaultAsbAdjust(defaultAsbAdjust);
    return this;
  }

  public DefaultAsbAdjustPresets defaultAsbAdjust() {
    return super.getDefaultAsbAdjust();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(long id) {
    // The id, layout and visibility overloads only delegate to the base class and narrow the
    // return type to keep chaining on this class.
    super.id(id);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AsbAdjustPresetEpoxyModel.AdjustPresetHolder createNewHolder(@NonNull ViewParent parent) {
    // A fresh holder is made for each call and does not use parent.
    return new AsbAdjustPresetEpoxyModel.AdjustPresetHolder();
  }

  @NonNull
  @Override
  public AsbAdjustPresetEpoxyModel_ reset() {
    // reset clears all four listeners and restores every property default: an empty name, preset
    // id 0, both flags false, no click handlers and no preset. The base reset then runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setPresetName("");
    super.setPresetId(0);
    super.setSelected(false);
    super.setDeleteVisibility(false);
    super.setOnSelectClicked(null);
    super.setOnDeleteClicked(null);
    super.setDefaultAsbAdjust(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AsbAdjustPresetEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AsbAdjustPresetEpoxyModel_ that = (AsbAdjustPresetEpoxyModel_) o;
    // Listeners count only by presence, so swapping one non-null listener for another leaves two
    // models equal.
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
    // Null-safe comparison: two null names are equal, and a null name never equals a non-null one.
    if (getPresetName() != null ? !getPresetName().equals(that.getPresetName()) : that.getPresetName() != null) {
      return false;
    }
    if (getPresetId() != that.getPresetId()) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if (getDeleteVisibility() != that.getDeleteVisibility()) {
      return false;
    }
    // Like the listeners, click handlers are compared only by whether they are set.
    if ((getOnSelectClicked() == null) != (that.getOnSelectClicked() == null)) {
      return false;
    }
    if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
      return false;
    }
    // The preset is the only object besides the name that is compared with its own equals.
    if (getDefaultAsbAdjust() != null ? !getDefaultAsbAdjust().equals(that.getDefaultAsbAdjust()) : that.getDefaultAsbAdjust() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals term by term, so equal models hash alike; each step multiplies by 31 and then
    // adds one field's term.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getPresetName() != null ? getPresetName().hashCode() : 0);
    // The raw id is added, and five more multiplications by 31 follow, so ids 7 and 8 give hashes
    // that differ by 31^5 = 28629151 (wrapping on int overflow).
    _result = 31 * _result + getPresetId();
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (getDeleteVisibility() ? 1 : 0);
    _result = 31 * _result + (getOnSelectClicked() != null ? 1 : 0);
    _result = 31 * _result + (getOnDeleteClicked() != null ? 1 : 0);
    _result = 31 * _result + (getDefaultAsbAdjust() != null ? getDefaultAsbAdjust().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Handlers are printed through their own toString, and the base class's text is appended after
    // the closing brace.
    return "AsbAdjustPresetEpoxyModel_{"
        + "presetName=" + getPresetName()
        + ", presetId=" + getPresetId()
        + ", selected=" + getSelected()
        + ", deleteVisibility=" + getDeleteVisibility()
        + ", onSelectClicked=" + getOnSelectClicked()
        + ", onDeleteClicked=" + getOnDeleteClicked()
        + ", defaultAsbAdjust=" + getDefaultAsbAdjust()
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This is the layout used when none has been set through layout(int).
    return R.layout.asb_adjustment_preset_item;
  }
}

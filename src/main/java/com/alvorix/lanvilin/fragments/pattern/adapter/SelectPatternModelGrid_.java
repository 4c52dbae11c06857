/*
 * Extends SelectPatternModelGrid into an Epoxy model for one pattern cell in a grid. The cell uses
 * the fragment_select_pattern_item_grid layout and a SelectPatternHolder. Each fluent setter first
 * calls onMutation, then stores its value on the model and returns this, so calls can be chained
 * before addTo hands the model to an EpoxyController. Bind, unbind and visibility callbacks from
 * Epoxy are passed on to optional listeners kept in four fields. equals and hashCode compare data
 * values in full, but compare every listener and click handler only by whether it is set.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;
import android.view.ViewParent;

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

public class SelectPatternModelGrid_ extends SelectPatternModelGrid
    implements GeneratedModel<SelectPatternHolder>, SelectPatternModelGridBuilder {
  /**
   * The four lifecycle listeners start as null and are set only through onBind, onUnbind,
   * onVisibilityStateChanged and onVisibilityChanged. A null field means that callback is skipped.
   */
  private OnModelBoundListener<SelectPatternModelGrid_, SelectPatternHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectPatternModelGrid_, SelectPatternHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectPatternModelGrid_, SelectPatternHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectPatternModelGrid_, SelectPatternHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SelectPatternModelGrid_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The model must be registered by super.addTo first. addWithDebugValidation then lets
    // validateStateHasNotChangedSinceAdded report later changes to the model.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, SelectPatternHolder object, int position) {
    // Runs before the holder is bound. The message names the window in which the change happened,
    // between add and bind, so it is not confused with the check after binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(SelectPatternHolder object, int position) {
    // The bound listener gets this model, the holder and the adapter position. The check that
    // follows uses its own message so that a change made during bind, including one made by the
    // listener, is reported as such.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectPatternModelGrid_ onBind(
      OnModelBoundListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    // Every setter calls onMutation before it writes, so Epoxy can guard against changes to a
    // model that is already added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectPatternHolder object) {
    // The base unbind runs first, so the unbound listener sees the holder after the model's own
    // unbind work.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectPatternModelGrid_ onUnbind(
      OnModelUnboundListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SelectPatternHolder object) {
    // Unlike unbind, the listener runs before the base method here. It receives the holder before
    // the state, which is the reverse of the order this method takes them in.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectPatternModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectPatternHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectPatternModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectPatternModelGrid_ iconResId(Integer iconResId) {
    onMutation();
    super.setIconResId(iconResId);
    return this;
  }

  /**
   * Each no-argument overload reads the current value and leaves the model unchanged, so it does
   * not call onMutation.
   */
  public Integer iconResId() {
    return super.getIconResId();
  }

  @Override
  public SelectPatternModelGrid_ nameResId(Integer nameResId) {
    onMutation();
    super.setNameResId(nameResId);
    return this;
  }

  public Integer nameResId() {
    return super.getNameResId();
  }

  @Override
  public SelectPatternModelGrid_ patternName(String patternName) {
    onMutation();
    super.setPatternName(patternName);
    return this;
  }

  public String patternName() {
    return super.getPatternName();
  }

  @Override
  public SelectPatternModelGrid_ canNavigateWithPattern(boolean canNavigateWithPattern) {
    onMutation();
    // The two boolean flags are written straight to fields. The other properties go through base
    // setters.
    this.canNavigateWithPattern = canNavigateWithPattern;
    return this;
  }

  public boolean canNavigateWithPattern() {
    return canNavigateWithPattern;
  }

  @Override
  public SelectPatternModelGrid_ isEnabled(boolean isEnabled) {
    onMutation();
    this.isEnabled = isEnabled;
    return this;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  @Override
  public SelectPatternModelGrid_ patternClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternClick) {
    onMutation();
    // A model-aware click listener is wrapped in WrappedEpoxyModelClickListener, so the base keeps
    // a single View.OnClickListener slot. Passing null clears the slot without wrapping. Both
    // overloads write to the same slot, so the last call wins.
    if (patternClick == null) {
      super.setPatternClick(null);
    } else {
      super.setPatternClick(new WrappedEpoxyModelClickListener<>(patternClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelGrid_ patternClick(View.OnClickListener patternClick) {
    onMutation();
    super.setPatternClick(patternClick);
    return this;
  }

  public View.OnClickListener patternClick() {
    return super.getPatternClick();
  }

  @Override
  public SelectPatternModelGrid_ patternInfoClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternInfoClick) {
    onMutation();
    // Same null-or-wrap rule as patternClick, stored in the info-click slot.
    if (patternInfoClick == null) {
      super.setPatternInfoClick(null);
    } else {
      super.setPatternInfoClick(new WrappedEpoxyModelClickListener<>(patternInfoClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelGrid_ patternInfoClick(View.OnClickListener patternInfoClick) {
    onMutation();
    super.setPatternInfoClick(patternInfoClick);
    return this;
  }

  public View.OnClickListener patternInfoClick() {
    return super.getPatternInfoClick();
  }

  @Override
  public SelectPatternModelGrid_ patternWarningClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternWarningClick) {
    onMutation();
    // Same null-or-wrap rule as patternClick, stored in the warning-click slot.
    if (patternWarningClick == null) {
      super.setPatternWarningClick(null);
    } else {
      super.setPatternWarningClick(new WrappedEpoxyModelClickListener<>(patternWarningClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelGrid_ patternWarningClick(View.OnClickListener patternWarningClick) {
    onMutation();
    super.setPatternWarningClick(patternWarningClick);
    return this;
  }

  public View.OnClickListener patternWarningClick() {
    return super.getPatternWarningClick();
  }

  @Override
  public SelectPatternModelGrid_ id(long id) {
    // The id, layout, span and visibility overrides call the base method and return this typed as
    // SelectPatternModelGrid_, so chains keep access to the setters declared here.
    super.id(id);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ show() {
    // show, show(boolean) and hide only pass through to the base, which decides whether the item
    // is displayed.
    super.show();
    return this;
  }

  @Override
  public SelectPatternModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectPatternHolder createNewHolder(ViewParent parent) {
    // A new empty holder is returned for every call, and the parent is not used.
    return new SelectPatternHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout applies only when layout(int) has not set another one.
    return R.layout.fragment_select_pattern_item_grid;
  }

  /**
   * Returns every property to its default: listeners and boxed values become null, the pattern
   * name empty and both flags false. Only then does super.reset run, which resets the base model
   * state.
   */
  @Override
  public SelectPatternModelGrid_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setIconResId(null);
    super.setNameResId(null);
    super.setPatternName("");
    this.canNavigateWithPattern = false;
    this.isEnabled = false;
    super.setPatternClick(null);
    super.setPatternInfoClick(null);
    super.setPatternWarningClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectPatternModelGrid_)) return false;
    if (!super.equals(o)) return false;
    SelectPatternModelGrid_ that = (SelectPatternModelGrid_) o;
    // Lifecycle listeners count only by presence. Two models holding different non-null bound
    // listeners are equal. If one has a listener and the other has null, they differ.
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
    // The boxed ids are compared null-safely: both null counts as equal, while 5 against null, or
    // null against 5, counts as unequal.
    if (getIconResId() != null ? !getIconResId().equals(that.getIconResId()) : that.getIconResId() != null) {
      return false;
    }
    if (getNameResId() != null ? !getNameResId().equals(that.getNameResId()) : that.getNameResId() != null) {
      return false;
    }
    if (getPatternName() != null ? !getPatternName().equals(that.getPatternName()) : that.getPatternName() != null) {
      return false;
    }
    if (canNavigateWithPattern != that.canNavigateWithPattern) {
      return false;
    }
    if (isEnabled != that.isEnabled) {
      return false;
    }
    // Click handlers also count only by presence. A model rebuilt with a fresh lambda for the same
    // slot still compares equal, so Epoxy's diffing does not treat it as changed.
    if ((getPatternClick() == null) != (that.getPatternClick() == null)) {
      return false;
    }
    if ((getPatternInfoClick() == null) != (that.getPatternInfoClick() == null)) {
      return false;
    }
    return (getPatternWarningClick() == null) == (that.getPatternWarningClick() == null);
  }

  @Override
  public int hashCode() {
    // Mixes fields in the same order and with the same presence-only rule as equals, so equal
    // models hash alike. With a base hash h and only the bound listener set, the first step gives
    // 31*h+1. The next three listener steps each multiply by 31 and add 0.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getIconResId() != null ? getIconResId().hashCode() : 0);
    _result = 31 * _result + (getNameResId() != null ? getNameResId().hashCode() : 0);
    _result = 31 * _result + (getPatternName() != null ? getPatternName().hashCode() : 0);
    _result = 31 * _result + (canNavigateWithPattern ? 1 : 0);
    _result = 31 * _result + (isEnabled ? 1 : 0);
    _result = 31 * _result + (getPatternClick() != null ? 1 : 0);
    _result = 31 * _result + (getPatternInfoClick() != null ? 1 : 0);
    _result = 31 * _result + (getPatternWarningClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists data values and the three click handlers, but not the four lifecycle listeners. The
    // base model's own text is appended after the closing brace.
    return "SelectPatternModelGrid_{"
        + "iconResId=" + getIconResId()
        + ", nameResId=" + getNameResId()
        + ", patternName=" + getPatternName()
        + ", canNavigateWithPattern=" + canNavigateWithPattern
        + ", isEnabled=" + isEnabled
        + ", patternClick=" + getPatternClick()
        + ", patternInfoClick=" + getPatternInfoClick()
        + ", patternWarningClick=" + getPatternWarningClick()
        + "}"
        + super.toString();
  }
}

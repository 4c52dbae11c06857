/*
 * A list-row model for choosing a pattern, built on Epoxy. The base model holds the icon and name
 * resource ids, the pattern name, two flags and three click listeners, and this class adds
 * optional bound, unbound and visibility listeners. Every fluent setter calls onMutation before it
 * writes, so Epoxy can refuse changes made once the model is locked into a controller. addTo and
 * the two bind hooks record the model's hash and check it again later. equals and hashCode compare
 * data values in full but compare listeners only by whether they are set, so replacing one
 * listener with another never marks the row as changed.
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

/**
 * Builder methods are overridden to return this concrete type, so a chain such as
 * id(...).patternName(...).isEnabled(...) keeps the typed API without casts.
 */
public class SelectPatternModelList_ extends SelectPatternModelList implements GeneratedModel<SelectPatternHolder>, SelectPatternModelListBuilder {
  /**
   * Each of these four listener fields is null until its matching setter (onBind, onUnbind,
   * onVisibilityStateChanged, onVisibilityChanged) fills it. A null field skips its callback.
   */
  private OnModelBoundListener<SelectPatternModelList_, SelectPatternHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectPatternModelList_, SelectPatternHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectPatternModelList_, SelectPatternHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectPatternModelList_, SelectPatternHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SelectPatternModelList_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at the moment it is added, so the bind hooks have a value to
    // compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SelectPatternHolder object,
      final int position) {
    // Runs before binding and throws with this message if any field that hashCode covers changed
    // after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SelectPatternHolder object, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model during
    // binding is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectPatternModelList_ onBind(OnModelBoundListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    // onMutation comes before the assignment, so a locked model fails without leaving a
    // half-applied change. The same holds for every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectPatternHolder object) {
    // The base unbind runs first, and the listener is told afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectPatternModelList_ onUnbind(OnModelUnboundListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SelectPatternHolder object) {
    // The listener is notified before the base model handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectPatternModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectPatternHolder object) {
    // The listener receives both the percentages and the pixel sizes, in the same argument order
    // the base method takes them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectPatternModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectPatternModelList_ iconResId(Integer iconResId) {
    onMutation();
    // Stored through the base setter. Null is accepted, and equals treats two nulls as equal.
    super.setIconResId(iconResId);
    return this;
  }

  /**
   * Plain getters with the same name as the setters, reading the value the base model holds.
   */
  public Integer iconResId() {
    return super.getIconResId();
  }

  @Override
  public SelectPatternModelList_ nameResId(Integer nameResId) {
    onMutation();
    super.setNameResId(nameResId);
    return this;
  }

  public Integer nameResId() {
    return super.getNameResId();
  }

  @Override
  public SelectPatternModelList_ patternName(String patternName) {
    onMutation();
    super.setPatternName(patternName);
    return this;
  }

  public String patternName() {
    return super.getPatternName();
  }

  @Override
  public SelectPatternModelList_ canNavigateWithPattern(boolean canNavigateWithPattern) {
    onMutation();
    // These two flags are written straight to the inherited fields instead of going through a base
    // setter.
    this.canNavigateWithPattern = canNavigateWithPattern;
    return this;
  }

  public boolean canNavigateWithPattern() {
    return canNavigateWithPattern;
  }

  @Override
  public SelectPatternModelList_ isEnabled(boolean isEnabled) {
    onMutation();
    this.isEnabled = isEnabled;
    return this;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  @Override
  public SelectPatternModelList_ patternClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternClick) {
    onMutation();
    // Passing null clears the listener. Otherwise the typed listener is wrapped so a click reaches
    // it together with this model and its bound holder, not just the view.
    if (patternClick == null) {
      super.setPatternClick(null);
    } else {
      super.setPatternClick(new WrappedEpoxyModelClickListener<>(patternClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelList_ patternClick(View.OnClickListener patternClick) {
    onMutation();
    // A plain view listener is stored unwrapped and replaces any earlier one, wrapped or not.
    super.setPatternClick(patternClick);
    return this;
  }

  public View.OnClickListener patternClick() {
    return super.getPatternClick();
  }

  @Override
  public SelectPatternModelList_ patternInfoClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternInfoClick) {
    onMutation();
    // Same null-or-wrap rule as patternClick, applied to the info click.
    if (patternInfoClick == null) {
      super.setPatternInfoClick(null);
    } else {
      super.setPatternInfoClick(new WrappedEpoxyModelClickListener<>(patternInfoClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelList_ patternInfoClick(View.OnClickListener patternInfoClick) {
    onMutation();
    super.setPatternInfoClick(patternInfoClick);
    return this;
  }

  public View.OnClickListener patternInfoClick() {
    return super.getPatternInfoClick();
  }

  @Override
  public SelectPatternModelList_ patternWarningClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternWarningClick) {
    onMutation();
    // Same null-or-wrap rule, applied to the warning click.
    if (patternWarningClick == null) {
      super.setPatternWarningClick(null);
    } else {
      super.setPatternWarningClick(new WrappedEpoxyModelClickListener<>(patternWarningClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelList_ patternWarningClick(View.OnClickListener patternWarningClick) {
    onMutation();
    super.setPatternWarningClick(patternWarningClick);
    return this;
  }

  public View.OnClickListener patternWarningClick() {
    return super.getPatternWarningClick();
  }

  @Override
  public SelectPatternModelList_ id(long id) {
    // Each id overload hands off to the base model and returns this typed model. These overloads
    // do not call onMutation here themselves.
    super.id(id);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectPatternModelList_ layout(int layoutRes) {
    // A layout set here takes the place of the one returned by getDefaultLayout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectPatternModelList_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectPatternModelList_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectPatternModelList_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectPatternModelList_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectPatternHolder createNewHolder(ViewParent parent) {
    // A new empty holder is made for each view. The parent argument is not used.
    return new SelectPatternHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.fragment_select_pattern_item_list;
  }

  @Override
  public SelectPatternModelList_ reset() {
    // Returns every field to its default: null for objects (the non-null pattern name becomes
    // empty) and false for booleans. The base model is reset last so its own state is cleared
    // after these fields.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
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
    // Only this exact model type can be equal. The base comparison runs before any field here is
    // checked.
    if (!(o instanceof SelectPatternModelList_)) return false;
    if (!super.equals(o)) return false;
    SelectPatternModelList_ that = (SelectPatternModelList_) o;
    // Listeners count only as set or unset. Two models holding different bound listeners are
    // equal, while one with a listener and one without are not.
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
    // Null-safe value comparison: two null ids are equal, but null against 5 is not.
    if (getIconResId() != null ? !getIconResId().equals(that.getIconResId()) : that.getIconResId() != null) {
      return false;
    }
    if (getNameResId() != null ? !getNameResId().equals(that.getNameResId()) : that.getNameResId() != null) {
      return false;
    }
    // The pattern name is compared by value, so two separately built equal strings still match.
    if (getPatternName() != null ? !getPatternName().equals(that.getPatternName()) : that.getPatternName() != null) {
      return false;
    }
    if (canNavigateWithPattern != that.canNavigateWithPattern) {
      return false;
    }
    if (isEnabled != that.isEnabled) {
      return false;
    }
    // Click listeners follow the same presence-only rule as the lifecycle listeners, matching the
    // 1 or 0 used in hashCode.
    if ((getPatternClick() == null) != (that.getPatternClick() == null)) {
      return false;
    }
    if ((getPatternInfoClick() == null) != (that.getPatternInfoClick() == null)) {
      return false;
    }
    if ((getPatternWarningClick() == null) != (that.getPatternWarningClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash mirrors equals field by field, using the usual 31-multiplier fold. Int overflow
    // simply wraps.
    int _result = super.hashCode();
    // Example: if the base hash is 7 and a bound listener is set, the running result becomes 31 *
    // 7 + 1 = 218.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null resource id adds 0. A set id adds its Integer hash, which is the id value itself.
    _result = 31 * _result + (getIconResId() != null ? getIconResId().hashCode() : 0);
    _result = 31 * _result + (getNameResId() != null ? getNameResId().hashCode() : 0);
    _result = 31 * _result + (getPatternName() != null ? getPatternName().hashCode() : 0);
    // Each flag adds 1 when true and 0 when false, so flipping isEnabled alone changes the hash
    // and is caught by the bind checks.
    _result = 31 * _result + (canNavigateWithPattern ? 1 : 0);
    _result = 31 * _result + (isEnabled ? 1 : 0);
    _result = 31 * _result + (getPatternClick() != null ? 1 : 0);
    _result = 31 * _result + (getPatternInfoClick() != null ? 1 : 0);
    _result = 31 * _result + (getPatternWarningClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The text leaves out the four lifecycle listeners and ends with the base model's own
    // description.
    return "SelectPatternModelList_{" +
        "iconResId=" + getIconResId() +
        ", nameResId=" + getNameResId() +
        ", patternName=" + getPatternName() +
        ", canNavigateWithPattern=" + canNavigateWithPattern +
        ", isEnabled=" + isEnabled +
        ", patternClick=" + getPatternClick() +
        ", patternInfoClick=" + getPatternInfoClick() +
        ", patternWarningClick=" + getPatternWarningClick() +
        "}" + super.toString();
  }
}

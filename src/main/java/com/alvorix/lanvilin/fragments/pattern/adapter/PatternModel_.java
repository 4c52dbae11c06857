/*
 * Epoxy model for a pattern list row, bound to a PatternHolder and drawn with the pattern_widget
 * layout. Each fluent setter calls onMutation before changing state, so Epoxy can reject changes
 * made after the model was added to a controller. Each setter then returns this for chaining.
 * Bind, unbind and visibility callbacks forward to the optional listeners set through the builder,
 * alongside the base class behaviour. equals and hashCode compare the data fields, but for
 * listeners and the click handler they check only whether one is set. Epoxy's diffing uses these
 * methods to decide whether a row must rebind.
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
 * GeneratedModel lets the controller call the pre- and post-bind hooks below. PatternModelBuilder
 * declares the fluent setters returned as this type.
 */
public class PatternModel_ extends PatternModel
    implements GeneratedModel<PatternHolder>, PatternModelBuilder {
  /**
   * These four optional callbacks are null until set through the builder, and reset clears them
   * again.
   */
  private OnModelBoundListener<PatternModel_, PatternHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PatternModel_, PatternHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PatternModel_, PatternHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PatternModel_, PatternHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public PatternModel_() {
    super();
  }

  /**
   * After the base add, Epoxy's debug validation records the current state, so later changes can
   * be detected.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Before binding, checks that the model was not changed after it was added; a change raises an
   * error that includes the position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PatternHolder dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs first and validation follows, so a listener that changes this model
   * during bind is caught.
   */
  @Override
  public void handlePostBind(final PatternHolder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Setting a listener counts as a mutation, so it must happen before the model is added to the
   * controller.
   */
  @Override
  public PatternModel_ onBind(
      OnModelBoundListener<PatternModel_, PatternHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base unbind runs first, and the unbound listener is called afterwards.
   */
  @Override
  public void unbind(PatternHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PatternModel_ onUnbind(
      OnModelUnboundListener<PatternModel_, PatternHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is notified before the base class handles the state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, PatternHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PatternModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PatternModel_, PatternHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Passes the visible percentages and pixel sizes to the listener, then to the base class.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PatternHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PatternModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PatternModel_, PatternHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The value is stored in the base class, and null clears the icon resource id.
   */
  @Override
  public PatternModel_ bigIconResId(@androidx.annotation.Nullable Integer bigIconResId) {
    onMutation();
    super.setBigIconResId(bigIconResId);
    return this;
  }

  @androidx.annotation.Nullable
  public Integer bigIconResId() {
    return super.getBigIconResId();
  }

  /**
   * Like bigIconResId, null clears the name resource id.
   */
  @Override
  public PatternModel_ nameResId(@androidx.annotation.Nullable Integer nameResId) {
    onMutation();
    super.setNameResId(nameResId);
    return this;
  }

  @androidx.annotation.Nullable
  public Integer nameResId() {
    return super.getNameResId();
  }

  @Override
  public PatternModel_ patternName(String patternName) {
    onMutation();
    super.setPatternName(patternName);
    return this;
  }

  public String patternName() {
    return super.getPatternName();
  }

  /**
   * These three flags are written straight to base-class fields instead of through setters.
   */
  @Override
  public PatternModel_ canNavigateWithPattern(boolean canNavigateWithPattern) {
    onMutation();
    this.canNavigateWithPattern = canNavigateWithPattern;
    return this;
  }

  /**
   * Each of these getters reads the same field that its matching setter writes.
   */
  public boolean canNavigateWithPattern() {
    return canNavigateWithPattern;
  }

  @Override
  public PatternModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public PatternModel_ isEnabled(boolean isEnabled) {
    onMutation();
    this.isEnabled = isEnabled;
    return this;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  /**
   * A model-aware listener is wrapped so that it receives this model and its holder on click. Null
   * clears the click handler.
   */
  @Override
  public PatternModel_ patternClick(
      @androidx.annotation.Nullable OnModelClickListener<PatternModel_, PatternHolder> patternClick) {
    onMutation();
    if (patternClick == null) {
      super.setPatternClick(null);
    } else {
      super.setPatternClick(new WrappedEpoxyModelClickListener<>(patternClick));
    }
    return this;
  }

  /**
   * A plain view listener is stored as given, without wrapping.
   */
  @Override
  public PatternModel_ patternClick(@androidx.annotation.Nullable View.OnClickListener patternClick) {
    onMutation();
    super.setPatternClick(patternClick);
    return this;
  }

  @androidx.annotation.Nullable
  public View.OnClickListener patternClick() {
    return super.getPatternClick();
  }

  /**
   * The id overloads only narrow the return type, so chained calls keep the pattern-specific
   * builder methods.
   */
  @Override
  public PatternModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PatternModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PatternModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PatternModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PatternModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PatternModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Overrides getDefaultLayout for this model when set.
   */
  @Override
  public PatternModel_ layout(@androidx.annotation.LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PatternModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PatternModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PatternModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PatternModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Every new view gets its own new, empty holder.
   */
  @Override
  protected PatternHolder createNewHolder(ViewParent parent) {
    return new PatternHolder();
  }

  /**
   * This layout is used when no layout was given through layout().
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.pattern_widget;
  }

  @Override
  public PatternModel_ reset() {
    // Returns every property to its default, including isEnabled, which becomes true. The
    // listeners are also cleared before the base class resets.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Both resource ids become null, while patternName becomes an empty string rather than null.
    super.setBigIconResId(null);
    super.setNameResId(null);
    super.setPatternName("");
    canNavigateWithPattern = false;
    isSelected = false;
    isEnabled = true;
    super.setPatternClick(null);
    super.reset();
    return this;
  }

  /**
   * Listeners and patternClick are compared only by whether they are set. Replacing one non-null
   * listener with another therefore keeps two models equal, and Epoxy does not rebind the row.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PatternModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PatternModel_ that = (PatternModel_) o;
    // Two models differ when one has this listener set and the other does not.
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
    // A nullable field matches when both values are null or when equals holds.
    if (getBigIconResId() != null ? !getBigIconResId().equals(that.getBigIconResId()) : that.getBigIconResId() != null) {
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
    if (isSelected != that.isSelected) {
      return false;
    }
    if (isEnabled != that.isEnabled) {
      return false;
    }
    if ((getPatternClick() == null) != (that.getPatternClick() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener contributes 1 when set and 0 otherwise, folded in with the
   * multiplier 31. With base hash h and only the bound listener set, the first two steps give
   * 31*h+1 and then 31*(31*h+1)+0.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getBigIconResId() != null ? getBigIconResId().hashCode() : 0);
    _result = 31 * _result + (getNameResId() != null ? getNameResId().hashCode() : 0);
    _result = 31 * _result + (getPatternName() != null ? getPatternName().hashCode() : 0);
    _result = 31 * _result + (canNavigateWithPattern ? 1 : 0);
    _result = 31 * _result + (isSelected ? 1 : 0);
    _result = 31 * _result + (isEnabled ? 1 : 0);
    _result = 31 * _result + (getPatternClick() == null ? 0 : 1);
    return _result;
  }

  /**
   * Listeners are left out of the text. patternClick prints through its own toString, and the base
   * class string is appended after the closing brace.
   */
  @Override
  public String toString() {
    return "PatternModel_{"
        + "bigIconResId=" + getBigIconResId()
        + ", nameResId=" + getNameResId()
        + ", patternName=" + getPatternName()
        + ", canNavigateWithPattern=" + canNavigateWithPattern
        + ", isSelected=" + isSelected
        + ", isEnabled=" + isEnabled
        + ", patternClick=" + getPatternClick()
        + "}"
        + super.toString();
  }
}

/*
 * Describes one navigation-pattern row for an Epoxy list. It carries a NavPattern item, three
 * click callbacks, optional icon and name resource ids, a display name and three flags, and gives
 * the view an EpoxyPatternSelection holder. Each data setter calls onMutation before writing, and
 * the bind hooks then check that nothing changed after the model was added to a controller.
 * Optional bound, unbound and visibility listeners sit in fields and run from the matching
 * lifecycle overrides. equals and hashCode compare data by value but callbacks only by presence,
 * so swapping one lambda for another does not make two models differ.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.gps_guidance.nav.NavPattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxyPatternModel_ extends EpoxyPatternModel
    implements GeneratedModel<EpoxyPatternModel.EpoxyPatternSelection>, EpoxyPatternModelBuilder {
  /**
   * Null means no bound callback; equals and hashCode look only at whether this is null, never at
   * which listener it holds.
   */
  private OnModelBoundListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers the model's current state for debug validation; the
    // validateStateHasNotChangedSinceAdded calls in the bind hooks compare against it and fail
    // with their message if a setter ran in between.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final EpoxyPatternModel.EpoxyPatternSelection object, final int position) {
    // Runs just before the view is bound, so a change made after addTo is reported here rather
    // than showing up as a silently stale row.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyPatternModel.EpoxyPatternSelection object,
      final int position) {
    // The bound listener runs after the view is bound; the check after it catches changes made by
    // the bind or by this listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public EpoxyPatternModel_ onBind(
      OnModelBoundListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> listener) {
    // onMutation comes before the assignment so a model already added to a controller is caught
    // before its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyPatternModel.EpoxyPatternSelection object) {
    // The base unbind runs first, so the listener sees the holder after the model's own cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public EpoxyPatternModel_ onUnbind(
      OnModelUnboundListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EpoxyPatternModel.EpoxyPatternSelection object) {
    // The listener is told before the base class handles the new visibility state; swapping these
    // lines would reverse what each side observes.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public EpoxyPatternModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyPatternModel.EpoxyPatternSelection object) {
    // Forwards all four measurements unchanged, in the listener's own argument order (model,
    // holder, heights before widths).
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public EpoxyPatternModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * item is written directly as a field, while most other properties go through the base class
   * setters; both paths call onMutation first.
   */
  public EpoxyPatternModel_ item(NavPattern item) {
    onMutation();
    this.item = item;
    return this;
  }

  public NavPattern item() {
    return item;
  }

  /**
   * Any non-null function counts the same in equals, so replacing one click handler with another
   * does not by itself mark the row as changed.
   */
  public EpoxyPatternModel_ onItemClick(Function1<? super NavPattern, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super NavPattern, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  public EpoxyPatternModel_ onUnAvailablePatternClick(
      Function1<? super NavPattern, Unit> onUnAvailablePatternClick) {
    onMutation();
    super.setOnUnAvailablePatternClick(onUnAvailablePatternClick);
    return this;
  }

  public Function1<? super NavPattern, Unit> onUnAvailablePatternClick() {
    return super.getOnUnAvailablePatternClick();
  }

  public EpoxyPatternModel_ onItemInfoClick(Function1<? super NavPattern, Unit> onItemInfoClick) {
    onMutation();
    super.setOnItemInfoClick(onItemInfoClick);
    return this;
  }

  public Function1<? super NavPattern, Unit> onItemInfoClick() {
    return super.getOnItemInfoClick();
  }

  /**
   * A null value is allowed and is what reset restores; equals compares the boxed value, so 0 and
   * null differ.
   */
  public EpoxyPatternModel_ iconResId(Integer iconResId) {
    onMutation();
    super.setIconResId(iconResId);
    return this;
  }

  public Integer iconResId() {
    return super.getIconResId();
  }

  public EpoxyPatternModel_ nameResId(Integer nameResId) {
    onMutation();
    super.setNameResId(nameResId);
    return this;
  }

  public Integer nameResId() {
    return super.getNameResId();
  }

  /**
   * reset sets this to "" rather than null, and equals treats null and "" as different names.
   */
  public EpoxyPatternModel_ patternName(String patternName) {
    onMutation();
    super.setPatternName(patternName);
    return this;
  }

  public String patternName() {
    return super.getPatternName();
  }

  /**
   * A plain boolean with no null state; reset returns it to false.
   */
  public EpoxyPatternModel_ canNavigateWithPattern(boolean canNavigateWithPattern) {
    onMutation();
    this.canNavigateWithPattern = canNavigateWithPattern;
    return this;
  }

  public boolean canNavigateWithPattern() {
    return canNavigateWithPattern;
  }

  public EpoxyPatternModel_ isEnabled(boolean isEnabled) {
    onMutation();
    this.isEnabled = isEnabled;
    return this;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public EpoxyPatternModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  /**
   * Each id overload calls the base method and returns this typed as EpoxyPatternModel_, so
   * chained calls keep access to the setters above.
   */
  @Override
  public EpoxyPatternModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyPatternModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyPatternModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyPatternModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyPatternModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyPatternModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyPatternModel.EpoxyPatternSelection createNewHolder(ViewParent parent) {
    // A fresh holder for each created view; the holder keeps no state of this model.
    return new EpoxyPatternModel.EpoxyPatternSelection();
  }

  @Override
  public EpoxyPatternModel_ reset() {
    // Every field is set back to null or false (the clicks to no-ops, patternName to "") before
    // super.reset, so a reused model starts like a newly built one.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.item = null;
    // No-op lambdas rather than null, so code calling these callbacks after a reset needs no null
    // check; equals counts them as present.
    super.setOnItemClick(it -> Unit.INSTANCE);
    super.setOnUnAvailablePatternClick(it -> Unit.INSTANCE);
    super.setOnItemInfoClick(it -> Unit.INSTANCE);
    super.setIconResId(null);
    super.setNameResId(null);
    super.setPatternName("");
    this.canNavigateWithPattern = false;
    this.isEnabled = false;
    this.isSelected = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EpoxyPatternModel_)) {
      return false;
    }
    // The base comparison runs first and covers the EpoxyModel state; only then are the fields of
    // this class checked.
    if (!super.equals(o)) {
      return false;
    }
    EpoxyPatternModel_ that = (EpoxyPatternModel_) o;
    // Listeners are compared only by presence: two models that both have a bound listener are
    // equal here even if the listeners differ.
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
    // item is the one object compared with its own equals, so NavPattern's equality decides
    // whether a row counts as changed.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnUnAvailablePatternClick() == null) != (that.getOnUnAvailablePatternClick() == null)) {
      return false;
    }
    if ((getOnItemInfoClick() == null) != (that.getOnItemInfoClick() == null)) {
      return false;
    }
    // Null-safe value comparison: null equals null, and 5 equals only another boxed 5.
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
    if (isSelected != that.isSelected) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each present callback adds 1 and each absent one adds 0, matching equals. For example, two
    // models differing only in which onItemClick lambda they hold get the same hash.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Uses item.hashCode so equal items give equal hashes, in step with the equals check above.
    _result = 31 * _result + (item != null ? item.hashCode() : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnUnAvailablePatternClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnItemInfoClick() != null ? 1 : 0);
    _result = 31 * _result + (getIconResId() != null ? getIconResId().hashCode() : 0);
    _result = 31 * _result + (getNameResId() != null ? getNameResId().hashCode() : 0);
    _result = 31 * _result + (getPatternName() != null ? getPatternName().hashCode() : 0);
    // Booleans add 1 for true and 0 for false, the same scheme as the presence terms.
    _result = 31 * _result + (canNavigateWithPattern ? 1 : 0);
    _result = 31 * _result + (isEnabled ? 1 : 0);
    _result = 31 * _result + (isSelected ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists only data fields, not callbacks or listeners, and appends the base description after
    // the closing brace.
    return "EpoxyPatternModel_{"
        + "item=" + item
        + ", iconResId=" + getIconResId()
        + ", nameResId=" + getNameResId()
        + ", patternName=" + getPatternName()
        + ", canNavigateWithPattern=" + canNavigateWithPattern
        + ", isEnabled=" + isEnabled
        + ", isSelected=" + isSelected
        + "}"
        + super.toString();
  }
}

/*
 * Describes one row of the safety list for Epoxy. Each fluent setter calls onMutation() and then
 * stores its value in the SafetyModel superclass. The four lifecycle listeners are kept in fields
 * here and are fired from the bind, unbind and visibility hooks. addTo registers the model with
 * debug validation, and handlePreBind and handlePostBind then check that the model's state still
 * matches what it was when added, so every value must be set before the model goes into a
 * controller. equals and hashCode cover every value but reduce each listener to whether it is set,
 * and that decides when Epoxy sees a row as changed.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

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
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyType;
import com.alvorix.lanvilin.R;

/**
 * Implementing SafetyModelBuilder makes every setter return SafetyModel_, so calls can be chained
 * in a controller's build code.
 */
public class SafetyModel_ extends SafetyModel implements GeneratedModel<SafetyHolder>, SafetyModelBuilder {
  /**
   * These listeners are optional and null means none; equals and hashCode look only at whether
   * each one is set, never at which instance it is.
   */
  private OnModelBoundListener<SafetyModel_, SafetyHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SafetyModel_, SafetyHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SafetyModel_, SafetyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SafetyModel_, SafetyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SafetyHolder object,
      final int position) {
    // Runs before binding and fails, naming the adapter position, if any value that feeds hashCode
    // changed after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SafetyHolder object, int position) {
    // The bound listener runs after the view is bound, and the check that follows catches any
    // value that the listener or the bind code changed during the bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SafetyModel_ onBind(
      OnModelBoundListener<SafetyModel_, SafetyHolder> listener) {
    // onMutation comes before the assignment so Epoxy can refuse the change before the field is
    // touched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SafetyHolder object) {
    // The superclass unbind runs before the listener, so the listener sees a holder that is
    // already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SafetyModel_ onUnbind(
      OnModelUnboundListener<SafetyModel_, SafetyHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SafetyHolder object) {
    // The listener is told first, and the superclass handles the new state afterwards; the
    // percentage overload below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SafetyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SafetyModel_, SafetyHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SafetyHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SafetyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SafetyModel_, SafetyHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SafetyModel_ safetyType(SafetyType safetyType) {
    // Every value setter follows the same order: onMutation, store through the superclass, then
    // return this for chaining; the matching no-argument method reads the value back.
    onMutation();
    super.setSafetyType(safetyType);
    return this;
  }

  public SafetyType safetyType() {
    return super.getSafetyType();
  }

  @Override
  public SafetyModel_ safetyNumber(int safetyNumber) {
    onMutation();
    super.setSafetyNumber(safetyNumber);
    return this;
  }

  public int safetyNumber() {
    return super.getSafetyNumber();
  }

  @Override
  public SafetyModel_ safetyIcon(int safetyIcon) {
    onMutation();
    super.setSafetyIcon(safetyIcon);
    return this;
  }

  public int safetyIcon() {
    return super.getSafetyIcon();
  }

  @Override
  public SafetyModel_ safetyTextShort(int safetyTextShort) {
    onMutation();
    super.setSafetyTextShort(safetyTextShort);
    return this;
  }

  public int safetyTextShort() {
    return super.getSafetyTextShort();
  }

  @Override
  public SafetyModel_ safetyTextLong(int safetyTextLong) {
    onMutation();
    super.setSafetyTextLong(safetyTextLong);
    return this;
  }

  public int safetyTextLong() {
    return super.getSafetyTextLong();
  }

  @Override
  public SafetyModel_ showLong(boolean showLong) {
    onMutation();
    super.setShowLong(showLong);
    return this;
  }

  public boolean showLong() {
    return super.getShowLong();
  }

  @Override
  public SafetyModel_ onMoreLessClick(OnModelClickListener<SafetyModel_, SafetyHolder> onMoreLessClick) {
    onMutation();
    // A null listener clears the click handler, while a model-aware listener is wrapped so the
    // superclass only ever holds a View.OnClickListener.
    if (onMoreLessClick == null) {
      super.setOnMoreLessClick(null);
    } else {
      super.setOnMoreLessClick(new WrappedEpoxyModelClickListener<>(onMoreLessClick));
    }
    return this;
  }

  @Override
  public SafetyModel_ onMoreLessClick(View.OnClickListener onMoreLessClick) {
    // A plain click listener is stored as given, with no wrapping.
    onMutation();
    super.setOnMoreLessClick(onMoreLessClick);
    return this;
  }

  public View.OnClickListener onMoreLessClick() {
    return super.getOnMoreLessClick();
  }

  @Override
  public SafetyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SafetyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SafetyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SafetyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SafetyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SafetyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SafetyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SafetyModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SafetyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SafetyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SafetyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SafetyHolder createNewHolder(ViewParent parent) {
    return new SafetyHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.safety_row;
  }

  @Override
  public SafetyModel_ reset() {
    // Clears every listener and returns each value to its Java default (null, 0, false) before the
    // superclass resets its own state, so a reused model starts empty.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSafetyType(null);
    super.setSafetyNumber(0);
    super.setSafetyIcon(0);
    super.setSafetyTextShort(0);
    super.setSafetyTextLong(0);
    super.setShowLong(false);
    super.setOnMoreLessClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SafetyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SafetyModel_ that = (SafetyModel_) o;
    // Listeners count only as set or unset, so swapping one lambda for another does not make two
    // models differ and does not force a rebind.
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
    // safetyType is compared with equals and may be null on both sides; the int and boolean values
    // are compared directly.
    if (getSafetyType() != null ? !getSafetyType().equals(that.getSafetyType()) : that.getSafetyType() != null) {
      return false;
    }
    if (getSafetyNumber() != that.getSafetyNumber()) {
      return false;
    }
    if (getSafetyIcon() != that.getSafetyIcon()) {
      return false;
    }
    if (getSafetyTextShort() != that.getSafetyTextShort()) {
      return false;
    }
    if (getSafetyTextLong() != that.getSafetyTextLong()) {
      return false;
    }
    if (getShowLong() != that.getShowLong()) {
      return false;
    }
    // Like the lifecycle listeners, the click listener only counts as present or absent.
    if ((getOnMoreLessClick() == null) != (that.getOnMoreLessClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same fields as equals, multiplying the running result by 31 at each step; for
    // example, a running value of 5 followed by showLong being true gives 31*5+1 = 156.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getSafetyType() != null ? getSafetyType().hashCode() : 0);
    _result = 31 * _result + getSafetyNumber();
    _result = 31 * _result + getSafetyIcon();
    _result = 31 * _result + getSafetyTextShort();
    _result = 31 * _result + getSafetyTextLong();
    _result = 31 * _result + (getShowLong() ? 1 : 0);
    _result = 31 * _result + (getOnMoreLessClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the values and the click listener but leaves out the four lifecycle listeners, then
    // appends the superclass text.
    return "SafetyModel_{" +
        "safetyType=" + getSafetyType() +
        ", safetyNumber=" + getSafetyNumber() +
        ", safetyIcon=" + getSafetyIcon() +
        ", safetyTextShort=" + getSafetyTextShort() +
        ", safetyTextLong=" + getSafetyTextLong() +
        ", showLong=" + getShowLong() +
        ", onMoreLessClick=" + getOnMoreLessClick() +
        "}" + super.toString();
  }
}

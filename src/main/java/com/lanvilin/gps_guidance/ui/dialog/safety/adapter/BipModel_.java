/*
 * Epoxy model for a sound-alert row that holds an icon resource, a name resource, a boolean value
 * and a checked-change listener, and adds bind, unbind and visibility callbacks on top of
 * BipModel. Each fluent setter calls onMutation before changing state, which lets Epoxy report a
 * model edited after it was added to a controller. The pre-bind and post-bind hooks run the same
 * check around binding. equals and hashCode compare listeners only by whether they are set, so
 * swapping one listener for another does not make the row count as changed, while icon, name or
 * value differences do.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

import android.view.ViewParent;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.alvorix.lanvilin.R;

public class BipModel_ extends BipModel
    implements GeneratedModel<BipHolder>, BipModelBuilder {
  private OnModelBoundListener<BipModel_, BipHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BipModel_, BipHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BipModel_, BipHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BipModel_, BipHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the normal add, the model is registered for Epoxy's debug validation so later edits
    // can be detected.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BipHolder object,
      final int position) {
    // Throws if any setter ran after the model was added, and uses the position to identify the
    // row.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final BipHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs after the row is bound. The check that follows catches a listener
      // or bind step that edited this model.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BipModel_ onBind(OnModelBoundListener<BipModel_, BipHolder> listener) {
    // Setting a listener counts as a mutation, so it has to happen before the model is added to a
    // controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(BipHolder object) {
    // The base unbind runs first, so the listener sees the holder after the row's own cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BipModel_ onUnbind(
      OnModelUnboundListener<BipModel_, BipHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BipHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Here the listener runs before the base implementation, which is the reverse of the order
      // in unbind.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BipModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BipModel_, BipHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BipHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BipModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BipModel_, BipHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BipModel_ bipIcon(int bipIcon) {
    onMutation();
    super.setBipIcon(bipIcon);
    return this;
  }

  public int bipIcon() {
    return super.getBipIcon();
  }

  @Override
  public BipModel_ bipName(int bipName) {
    onMutation();
    super.setBipName(bipName);
    return this;
  }

  public int bipName() {
    return super.getBipName();
  }

  @Override
  public BipModel_ value(boolean value) {
    onMutation();
    super.setValue(value);
    return this;
  }

  public boolean value() {
    return super.getValue();
  }

  @Override
  public BipModel_ onMoreLessClick(
      OnModelCheckedChangeListener<BipModel_, BipHolder> onMoreLessClick) {
    onMutation();
    // A null clears the listener. Otherwise the wrapper passes this model and its holder to the
    // callback along with the button event.
    if (onMoreLessClick == null) {
      super.setOnMoreLessClick(null);
    } else {
      super.setOnMoreLessClick(new WrappedEpoxyModelCheckedChangeListener<BipModel_, BipHolder>(onMoreLessClick));
    }
    return this;
  }

  @Override
  public BipModel_ onMoreLessClick(CompoundButton.OnCheckedChangeListener onMoreLessClick) {
    onMutation();
    super.setOnMoreLessClick(onMoreLessClick);
    return this;
  }

  public CompoundButton.OnCheckedChangeListener onMoreLessClick() {
    return super.getOnMoreLessClick();
  }

  @Override
  public BipModel_ id(long id) {
    // The id, layout, span and visibility setters only delegate to the base class and return this
    // typed model, so chained calls keep the subclass type.
    super.id(id);
    return this;
  }

  @Override
  public BipModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BipModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BipModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BipModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BipModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BipModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BipModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BipModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BipModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BipModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected BipHolder createNewHolder(ViewParent parent) {
    // Each new view gets a fresh, empty holder instance.
    return new BipHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when none was set through layout().
    return R.layout.bip_sound_alert_row;
  }

  @Override
  public BipModel_ reset() {
    // Clears the listeners and row data before super.reset, so the model can be reused as if newly
    // built: the ids become 0, value becomes false and the listeners become null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setBipIcon(0);
    super.setBipName(0);
    super.setValue(false);
    super.setOnMoreLessClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BipModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BipModel_ that = (BipModel_) o;
    // Listeners are compared only by presence, so two models with different listener instances but
    // the same data count as equal.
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
    // Icon and name are compared as raw resource ints, so two different resources always make the
    // models unequal.
    if (getBipIcon() != that.getBipIcon()) {
      return false;
    }
    if (getBipName() != that.getBipName()) {
      return false;
    }
    if (getValue() != that.getValue()) {
      return false;
    }
    // The checked-change listener follows the same presence-only rule as the callback listeners
    // above.
    if ((getOnMoreLessClick() == null) != (that.getOnMoreLessClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same fields as equals, so equal models hash alike. For example, if only value
    // changes from false to true, the final hash grows by exactly 31. Its term of 1 is multiplied
    // by 31 once more on the last step, and the difference holds even when the int arithmetic
    // wraps.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getBipIcon();
    _result = 31 * _result + getBipName();
    _result = 31 * _result + (getValue() ? 1 : 0);
    _result = 31 * _result + (getOnMoreLessClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the row fields and the change listener but not the bound or visibility listeners,
    // then appends the base model's string.
    return "BipModel_{"
        + "bipIcon=" + getBipIcon()
        + ", bipName=" + getBipName()
        + ", value=" + getValue()
        + ", onMoreLessClick=" + getOnMoreLessClick()
        + "}"
        + super.toString();
  }
}

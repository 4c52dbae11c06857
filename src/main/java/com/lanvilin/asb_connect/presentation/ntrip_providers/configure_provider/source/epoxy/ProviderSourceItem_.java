/*
 * Concrete list model for one provider-source row: it extends ProviderSourceItem with chainable
 * setters, optional lifecycle listeners and the consistency checks Epoxy runs around binding. A
 * controller sets fields through the builder methods, each of which calls onMutation before
 * writing, and then adds the model. addTo also registers it for debug validation, so handlePreBind
 * and handlePostBind can compare the current hash with the one taken when it was added and fail
 * with a message if anything changed. equals and hashCode cover the source, the selected flag and
 * whether each listener is set, and the list diff uses them to decide which rows to rebind.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy;

import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy.ProviderSourceItem.SourceHolder;
import android.view.ViewParent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lanvilin.domain.entity.ProviderSource;

/**
 * Generated file. Do not modify!
 */
public class ProviderSourceItem_ extends ProviderSourceItem implements GeneratedModel<ProviderSourceItem.SourceHolder>, ProviderSourceItemBuilder {
  /**
   * Set through onBind and called after every bind with this model, the holder and the position;
   * null means no callback.
   */
  private OnModelBoundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onUnbind and called after the base unbind has run; null means no callback.
   */
  private OnModelUnboundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * These two visibility listeners are each called before the base model handles the same
   * visibility update; either may be null.
   */
  private OnModelVisibilityStateChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ProviderSourceItem_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The base add runs first, and then the model is registered so that later binds can detect a
    // change made after adding.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ProviderSourceItem.SourceHolder object,
      final int position) {
    // Nothing is prepared before a bind, and the holder and item go unused; the call only throws
    // with this message if the model changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ProviderSourceItem.SourceHolder object, int position) {
    // The bound listener runs once the base bind has filled the holder from this model's fields.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // The check runs after the listener, so a listener that alters this model during bind is
    // caught here as well.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProviderSourceItem_ onBind(
      OnModelBoundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    // onMutation runs before the listener is stored, so setting it after the model was added to a
    // controller can be flagged.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ProviderSourceItem.SourceHolder object) {
    // The base unbind finishes before the listener is told, so the listener always comes last.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ProviderSourceItem_ onUnbind(
      OnModelUnboundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ProviderSourceItem.SourceHolder object) {
    // The listener sees the new visibility state before the base model's own handling runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ProviderSourceItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProviderSourceItem.SourceHolder object) {
    // Same order as the state callback: the listener first, then the base model with the same four
    // measurements.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ProviderSourceItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ProviderSourceItem_ providerSource(ProviderSource providerSource) {
    // The source takes part in equals and hashCode, so a different value makes the diff rebind
    // this row.
    onMutation();
    super.setProviderSource(providerSource);
    return this;
  }

  public ProviderSource providerSource() {
    return super.getProviderSource();
  }

  @Override
  public ProviderSourceItem_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public ProviderSourceItem_ onSourceClick(
      OnModelClickListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onSourceClick) {
    onMutation();
    // A null model-click listener clears the handler instead of wrapping null. Otherwise the
    // wrapper turns a view click into a call carrying this model, its holder, the view and the
    // adapter position.
    if (onSourceClick == null) {
      super.setOnSourceClick(null);
    }
    else {
      super.setOnSourceClick(new WrappedEpoxyModelClickListener<>(onSourceClick));
    }
    return this;
  }

  @Override
  public ProviderSourceItem_ onSourceClick(View.OnClickListener onSourceClick) {
    onMutation();
    // A plain view listener is stored unwrapped, so it receives only the clicked view.
    super.setOnSourceClick(onSourceClick);
    return this;
  }

  public View.OnClickListener onSourceClick() {
    return super.getOnSourceClick();
  }

  /**
   * Each id overload forwards to the base model and only narrows the return type, so chained calls
   * keep the concrete model.
   */
  @Override
  public ProviderSourceItem_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProviderSourceItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ProviderSourceItem_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show, show(boolean) and hide forward to the base flag and return this typed model for
   * chaining.
   */
  @Override
  public ProviderSourceItem_ show() {
    super.show();
    return this;
  }

  @Override
  public ProviderSourceItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProviderSourceItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ProviderSourceItem.SourceHolder createNewHolder(@NonNull ViewParent parent) {
    // Each call returns a new, empty holder; the parent view is not used here.
    return new ProviderSourceItem.SourceHolder();
  }

  @NonNull
  @Override
  public ProviderSourceItem_ reset() {
    // Restores every field this class adds to its default: all listeners and the click handler
    // become null, the source null and selected false. The base model then resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setProviderSource(null);
    super.setSelected(false);
    super.setOnSourceClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Two models are equal only when both are this type, the base fields match, the sources are
    // equal or both null, the selected flags match, and each listener and the click handler are
    // set on both or on neither.
    if (o == this) return true;
    if (!(o instanceof ProviderSourceItem_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ProviderSourceItem_ that = (ProviderSourceItem_) o;
    // Listeners are compared by presence, not identity, so a controller that creates a new lambda
    // on every pass does not make an otherwise unchanged row look changed.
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
    if ((getProviderSource() != null ? !getProviderSource().equals(that.getProviderSource()) : that.getProviderSource() != null)) {
      return false;
    }
    if ((getSelected() != that.getSelected())) {
      return false;
    }
    if (((getOnSourceClick() == null) != (that.getOnSourceClick() == null))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models hash alike: each listener and the click handler add 1
    // when set, the source adds its own hash or 0, and selected adds 1 or 0. Example: two models
    // that differ only in selected hash exactly 31 apart, mod 2^32, because only the click-handler
    // step is applied after it.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getProviderSource() != null ? getProviderSource().hashCode() : 0);
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (getOnSourceClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists this row's fields, with the click handler shown through its own text, and then appends
    // the base model's description.
    return "ProviderSourceItem_{" +
        "providerSource=" + getProviderSource() +
        ", selected=" + getSelected() +
        ", onSourceClick=" + getOnSourceClick() +
        "}" + super.toString();
  }
}

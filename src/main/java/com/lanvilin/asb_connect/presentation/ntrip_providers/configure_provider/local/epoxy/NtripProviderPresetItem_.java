/*
 * Adds fluent setters to the preset row model for its preset, selected flag and click handler,
 * plus four Epoxy lifecycle listeners, each setter returning this concrete type. Every setter
 * calls onMutation before writing. addTo captures the state that handlePreBind and handlePostBind
 * verify later, so all configuration belongs before the model is added. equals and hashCode
 * compare the preset by value and selected exactly, but the click handler and listeners only by
 * whether they are set. The controller's diff therefore notices changes to the shown data or
 * selection but not to new lambda instances. reset returns every field to its empty default for
 * reuse.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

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
import com.lanvilin.domain.entity.NtripProviderEntity;

/**
 * Generated file. Do not modify!
 */
public class NtripProviderPresetItem_ extends NtripProviderPresetItem implements GeneratedModel<NtripProviderPresetItem.Holder>, NtripProviderPresetItemBuilder {
  /**
   * Each listener field stays null until its setter runs, and the dispatch methods below skip any
   * listener that is null.
   */
  private OnModelBoundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public NtripProviderPresetItem_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first and then registered for validation. The checks in the bind hooks
    // compare against the state recorded here.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, NtripProviderPresetItem.Holder object,
      final int position) {
    // Fails before binding if the preset, the selected flag, the click handler's presence or any
    // listener's presence changed since addTo, because all of them feed hashCode.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(NtripProviderPresetItem.Holder object, int position) {
    // The listener runs after the view is bound, and the check that follows catches any change
    // that it or the bind made to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NtripProviderPresetItem_ onBind(
      OnModelBoundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NtripProviderPresetItem.Holder object) {
    // The base unbind runs before the listener is notified.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NtripProviderPresetItem_ onUnbind(
      OnModelUnboundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NtripProviderPresetItem.Holder object) {
    // The listener is notified before the base class sees the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NtripProviderPresetItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NtripProviderPresetItem.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NtripProviderPresetItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NtripProviderPresetItem_ preset(NtripProviderEntity preset) {
    // onMutation runs first, so a change to a model that has already been added is rejected before
    // the field is written.
    onMutation();
    super.setPreset(preset);
    return this;
  }

  /**
   * This getter shares the setter's name and returns the stored preset, which is null after reset.
   */
  public NtripProviderEntity preset() {
    return super.getPreset();
  }

  @Override
  public NtripProviderPresetItem_ selected(boolean selected) {
    // The flag is part of equals and hashCode, so toggling it makes the row differ from its
    // previous version.
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public NtripProviderPresetItem_ onPresetClick(
      OnModelClickListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onPresetClick) {
    onMutation();
    // A null listener clears the handler. Otherwise the listener is wrapped into a
    // View.OnClickListener that, on click, passes it this model, its holder, the view and the
    // adapter position.
    if (onPresetClick == null) {
      super.setOnPresetClick(null);
    }
    else {
      super.setOnPresetClick(new WrappedEpoxyModelClickListener<>(onPresetClick));
    }
    return this;
  }

  @Override
  public NtripProviderPresetItem_ onPresetClick(View.OnClickListener onPresetClick) {
    // The plain listener is stored as given. Both overloads write the same field, so whichever is
    // called later replaces the other.
    onMutation();
    super.setOnPresetClick(onPresetClick);
    return this;
  }

  /**
   * Returns whatever handler is stored, including the wrapper built by the model-aware overload.
   */
  public View.OnClickListener onPresetClick() {
    return super.getOnPresetClick();
  }

  /**
   * The id, layout, span and show/hide overloads forward to EpoxyModel and return this concrete
   * type for chaining.
   */
  @Override
  public NtripProviderPresetItem_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ show() {
    super.show();
    return this;
  }

  @Override
  public NtripProviderPresetItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NtripProviderPresetItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NtripProviderPresetItem.Holder createNewHolder(@NonNull ViewParent parent) {
    return new NtripProviderPresetItem.Holder();
  }

  @NonNull
  @Override
  public NtripProviderPresetItem_ reset() {
    // Clearing the listeners, preset, selected flag and click handler before the base reset means
    // a reused instance shows no data or selection from its previous use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setPreset(null);
    super.setSelected(false);
    super.setOnPresetClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Only the same concrete type can be equal, and the base model's state must match before the
    // fields are compared.
    if (!(o instanceof NtripProviderPresetItem_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NtripProviderPresetItem_ that = (NtripProviderPresetItem_) o;
    // Listeners are compared by presence only, so different lambda instances do not make two rows
    // differ.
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
    // The preset is compared with its own equals in a null-safe way: two null presets are equal,
    // while null against non-null is not.
    if ((getPreset() != null ? !getPreset().equals(that.getPreset()) : that.getPreset() != null)) {
      return false;
    }
    if ((getSelected() != that.getSelected())) {
      return false;
    }
    // Like the listeners, the click handler is compared only by whether it is set, so a new lambda
    // on each build leaves the row equal.
    if (((getOnPresetClick() == null) != (that.getOnPresetClick() == null))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Fields are folded in the same order as equals with factor 31, wrapping on overflow. A set
    // listener or handler adds 1 and a null preset adds 0. Example: base hash h, no listeners,
    // preset hash p, selected true and a handler set give 31^7·h + 961p + 32.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getPreset() != null ? getPreset().hashCode() : 0);
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (getOnPresetClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the preset, the flag and the handler before the base model's description.
    return "NtripProviderPresetItem_{" +
        "preset=" + getPreset() +
        ", selected=" + getSelected() +
        ", onPresetClick=" + getOnPresetClick() +
        "}" + super.toString();
  }
}

/*
 * Builds the concrete list model for one scanned-ECU row on top of ScannedEcusItem. It stores four
 * lifecycle listeners, forwards property setters and getters to the base class, and takes part in
 * the controller's checks that a model is not changed once added. Setters call onMutation before
 * writing, and addTo records the state that handlePreBind and handlePostBind later compare
 * against. equals and hashCode cover the ECU and the selection, but for the listeners and the
 * click handler only whether each is set; this decides whether a rebuild counts as a change.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy;

import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy.ScannedEcusItem.ScannedEcuHolder;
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
import com.lanvilin.domain.entity.device.ControllerEntity;

/**
 * Generated file. Do not modify!
 */
public class ScannedEcusItem_ extends ScannedEcusItem implements GeneratedModel<ScannedEcusItem.ScannedEcuHolder>, ScannedEcusItemBuilder {
  /**
   * The listener fields live only in this class. reset clears them, and equals looks only at
   * whether each is null.
   */
  private OnModelBoundListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ScannedEcusItem_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first, then addWithDebugValidation records its current
    // state so the pre-bind and post-bind checks have something to compare with.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ScannedEcusItem.ScannedEcuHolder object,
      final int position) {
    // Reports a model whose properties changed after addTo; for example, selected set to true on a
    // model already in the list.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ScannedEcusItem.ScannedEcuHolder object, int position) {
    // The bound listener runs before the second check, so a listener that edits the model during
    // bind is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ScannedEcusItem_ onBind(
      OnModelBoundListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener) {
    // onMutation comes before the write, so the base model can flag a change to an already added
    // model before the change takes effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ScannedEcusItem.ScannedEcuHolder object) {
    // Base unbind runs before the unbound listener. This is the reverse of the visibility hooks,
    // which notify their listener first.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ScannedEcusItem_ onUnbind(
      OnModelUnboundListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ScannedEcusItem.ScannedEcuHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ScannedEcusItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ScannedEcusItem.ScannedEcuHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ScannedEcusItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ScannedEcusItem_ scannedEcu(ControllerEntity scannedEcu) {
    onMutation();
    super.setScannedEcu(scannedEcu);
    return this;
  }

  /**
   * Read-only getters skip onMutation, since they change nothing.
   */
  public ControllerEntity scannedEcu() {
    return super.getScannedEcu();
  }

  @Override
  public ScannedEcusItem_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public ScannedEcusItem_ onEcuClick(
      OnModelClickListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> onEcuClick) {
    onMutation();
    // A null listener clears the click. Otherwise the wrapper turns a plain view click into a call
    // carrying this model, its holder, the view and the adapter position.
    if (onEcuClick == null) {
      super.setOnEcuClick(null);
    }
    else {
      super.setOnEcuClick(new WrappedEpoxyModelClickListener<>(onEcuClick));
    }
    return this;
  }

  @Override
  public ScannedEcusItem_ onEcuClick(View.OnClickListener onEcuClick) {
    onMutation();
    super.setOnEcuClick(onEcuClick);
    return this;
  }

  public View.OnClickListener onEcuClick() {
    return super.getOnEcuClick();
  }

  /**
   * The id, layout and span overrides only delegate and return this typed as ScannedEcusItem_, so
   * chains keep the concrete type. They do not call onMutation here.
   */
  @Override
  public ScannedEcusItem_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ScannedEcusItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ScannedEcusItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ScannedEcusItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ScannedEcusItem_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ScannedEcusItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ScannedEcusItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ScannedEcusItem_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ScannedEcusItem_ show() {
    super.show();
    return this;
  }

  @Override
  public ScannedEcusItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ScannedEcusItem_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each call makes a fresh holder and ignores the parent it is given.
   */
  @Override
  protected ScannedEcusItem.ScannedEcuHolder createNewHolder(@NonNull ViewParent parent) {
    return new ScannedEcusItem.ScannedEcuHolder();
  }

  @NonNull
  @Override
  public ScannedEcusItem_ reset() {
    // Every field returns to its default: the listeners, the ECU and the click handler to null,
    // and the selection to false. The base reset then clears its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setScannedEcu(null);
    super.setSelected(false);
    super.setOnEcuClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ScannedEcusItem_)) {
      return false;
    }
    // super.equals runs first, so models the base class already tells apart never reach the field
    // checks.
    if (!super.equals(o)) {
      return false;
    }
    ScannedEcusItem_ that = (ScannedEcusItem_) o;
    // Listeners and the click handler are compared only by whether they are set. Two rows with the
    // same ECU and selection but different click lambdas are equal, so swapping a lambda alone
    // does not count as a change.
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
    // Null-safe ECU comparison: both null match, one null does not, and otherwise
    // ControllerEntity.equals decides.
    if ((getScannedEcu() != null ? !getScannedEcu().equals(that.getScannedEcu()) : that.getScannedEcu() != null)) {
      return false;
    }
    if ((getSelected() != that.getSelected())) {
      return false;
    }
    if (((getOnEcuClick() == null) != (that.getOnEcuClick() == null))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same facts equals uses, with multiplier 31. For example, from super's value h, no
    // listeners, a null ECU, selected true and a click set give h·31^7 + 31 + 1, wrapping on int
    // overflow.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getScannedEcu() != null ? getScannedEcu().hashCode() : 0);
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (getOnEcuClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The text lists the ECU, the selection and the click handler but no listeners, followed by
    // the base model's own text.
    return "ScannedEcusItem_{" +
        "scannedEcu=" + getScannedEcu() +
        ", selected=" + getSelected() +
        ", onEcuClick=" + getOnEcuClick() +
        "}" + super.toString();
  }
}

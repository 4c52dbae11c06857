/*
 * Describes one worker row in an Epoxy list. It holds the worker's full name, short name and a
 * split flag, and it builds a WorkerHolder on the task_workers_row_n layout. Value setters call
 * onMutation before writing and return the model so calls can be chained. addTo adds the model
 * with debug validation, and the bind hooks then check that nothing feeding hashCode has changed
 * since. equals and hashCode tell Epoxy's diffing whether a row's content changed; they compare
 * the names by value and the optional listeners only by whether they are set.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.WorkerHolder;
import com.alvorix.lanvilin.R;

/**
 * Adds four optional lifecycle listeners. The model has no click listener, so only the two names
 * and showSplit describe the row's content.
 */
public class WorkerModel_ extends WorkerModel
    implements GeneratedModel<WorkerHolder>, WorkerModelBuilder {
  /**
   * Null until set. While a listener is null, the matching callback only runs the base behaviour.
   */
  private OnModelBoundListener<WorkerModel_, WorkerHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WorkerModel_, WorkerHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The model is added first, then checked. This lets the base model note the state it had when
    // added, which the bind hooks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final WorkerHolder object,
      final int position) {
    // Fails with this message if a value that feeds hashCode changed between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final WorkerHolder object, int position) {
    // The bound listener runs before the check, so a listener that changes the model during bind
    // is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorkerModel_ onBind(
      OnModelBoundListener<WorkerModel_, WorkerHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(WorkerHolder object) {
    // The base unbind finishes before the caller's listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public WorkerModel_ onUnbind(
      OnModelUnboundListener<WorkerModel_, WorkerHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final WorkerHolder object) {
    // The caller's listener is told first, and then the base handling runs. onVisibilityChanged
    // follows the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorkerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final WorkerHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorkerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public WorkerModel_ workerName(String workerName) {
    onMutation();
    super.setWorkerName(workerName);
    return this;
  }

  public String workerName() {
    return super.getWorkerName();
  }

  @Override
  public WorkerModel_ workerShortName(String workerShortName) {
    onMutation();
    super.setWorkerShortName(workerShortName);
    return this;
  }

  public String workerShortName() {
    return super.getWorkerShortName();
  }

  @Override
  public WorkerModel_ showSplit(boolean showSplit) {
    onMutation();
    // showSplit is a base-class field and is written directly; the names go through base setters.
    this.showSplit = showSplit;
    return this;
  }

  public boolean showSplit() {
    return showSplit;
  }

  @Override
  public WorkerModel_ id(long id) {
    // The id overloads forward to the base model and return this typed model. They do not call
    // onMutation here.
    super.id(id);
    return this;
  }

  @Override
  public WorkerModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorkerModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WorkerModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorkerModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public WorkerModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorkerModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public WorkerModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public WorkerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public WorkerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorkerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected WorkerHolder createNewHolder(ViewParent parent) {
    // A fresh holder is made for each created view; parent is not used.
    return new WorkerHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) sets another.
    return R.layout.task_workers_row_n;
  }

  @Override
  public WorkerModel_ reset() {
    // Clears listeners, empties names, sets showSplit to false before the base reset, so a reused
    // model starts empty.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The names become the empty string, not null. A reset model therefore returns "" from
    // workerName() and workerShortName(), and it equals a model whose names were set to "" but not
    // one whose names are null.
    super.setWorkerName("");
    super.setWorkerShortName("");
    showSplit = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Objects of any other type, including TaskVehicleModel_, are unequal.
    if (!(o instanceof WorkerModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WorkerModel_ that = (WorkerModel_) o;
    // Listeners compare only by presence, so replacing one listener object with another leaves the
    // models equal, while setting or clearing one does not.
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
    // Names compare by value with a null-safe check: two nulls are equal, and null never equals
    // "".
    if (getWorkerName() != null ? !getWorkerName().equals(that.getWorkerName()) : that.getWorkerName() != null) {
      return false;
    }
    if (getWorkerShortName() != null ? !getWorkerShortName().equals(that.getWorkerShortName()) : that.getWorkerShortName() != null) {
      return false;
    }
    if (showSplit != that.showSplit) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // The fold order matches the order of checks in equals, and each step wraps on int overflow.
    // showSplit is the last term, so flipping only showSplit moves the hash by exactly 1.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getWorkerName() != null ? getWorkerName().hashCode() : 0);
    _result = 31 * _result + (getWorkerShortName() != null ? getWorkerShortName().hashCode() : 0);
    _result = 31 * _result + (showSplit ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The base model's own description is appended after the closing brace.
    return "WorkerModel_{"
        + "workerName=" + getWorkerName()
        + ", workerShortName=" + getWorkerShortName()
        + ", showSplit=" + showSplit
        + "}"
        + super.toString();
  }
}

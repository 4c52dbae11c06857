/*
 * Describes one vehicle row in an Epoxy list. It stores the vehicle's drawable resource id, name,
 * coverage width, a split flag and a click listener, and it builds a TaskVehicleHolder on the
 * task_vehicle_row_n layout. Setters return the model so calls can be chained, and each value
 * setter calls onMutation before writing so the base EpoxyModel can check that the model may still
 * be changed. addTo adds the model to a controller with debug validation, and the pre-bind and
 * post-bind hooks then check the model's state against the state it had when it was added. equals
 * and hashCode drive Epoxy's diffing; the optional listeners count in them only by whether they
 * are set.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskVehicleHolder;
import com.alvorix.lanvilin.R;

/**
 * Adds four optional lifecycle listeners of its own. The row's data lives in TaskVehicleModel and
 * is reached through that class's getters and setters, except showSplit, which is read and written
 * as a field.
 */
public class TaskVehicleModel_ extends TaskVehicleModel
    implements GeneratedModel<TaskVehicleHolder>, TaskVehicleModelBuilder {
  /**
   * Each listener stays null until its setter is called. While a listener is null, the matching
   * hook below only runs the base behaviour.
   */
  private OnModelBoundListener<TaskVehicleModel_, TaskVehicleHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TaskVehicleModel_, TaskVehicleHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first. The debug validation step then lets the base
    // model note the state it had when added, and the bind hooks check against that later.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TaskVehicleHolder object,
      final int position) {
    // Runs before the holder is bound. If any value that feeds hashCode changed after addTo, the
    // check fails with this message and the row's position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TaskVehicleHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model during
    // bind is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskVehicleModel_ onBind(
      OnModelBoundListener<TaskVehicleModel_, TaskVehicleHolder> onModelBoundListener) {
    // onMutation runs before the write so that a model already in a controller is checked first.
    // Passing null clears the listener.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(TaskVehicleHolder object) {
    // The base unbind runs first and the caller's listener second, so the listener sees the holder
    // only after the base class has finished with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskVehicleModel_ onUnbind(
      OnModelUnboundListener<TaskVehicleModel_, TaskVehicleHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final TaskVehicleHolder object) {
    // The caller's listener is told first, and then the base model's own handling runs. The same
    // order holds for onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskVehicleModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final TaskVehicleHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskVehicleModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public TaskVehicleModel_ vehicleResId(int vehicleResId) {
    onMutation();
    super.setVehicleResId(vehicleResId);
    return this;
  }

  public int vehicleResId() {
    return super.getVehicleResId();
  }

  @Override
  public TaskVehicleModel_ vehicleName(String vehicleName) {
    onMutation();
    super.setVehicleName(vehicleName);
    return this;
  }

  public String vehicleName() {
    return super.getVehicleName();
  }

  @Override
  public TaskVehicleModel_ coverageWidth(String coverageWidth) {
    onMutation();
    super.setCoverageWidth(coverageWidth);
    return this;
  }

  public String coverageWidth() {
    return super.getCoverageWidth();
  }

  @Override
  public TaskVehicleModel_ showSplit(boolean showSplit) {
    onMutation();
    // showSplit is a field of the base class and is written directly, not through a setter like
    // the other values.
    this.showSplit = showSplit;
    return this;
  }

  public boolean showSplit() {
    return showSplit;
  }

  @Override
  public TaskVehicleModel_ onVehicleClick(
      OnModelClickListener<TaskVehicleModel_, TaskVehicleHolder> onVehicleClick) {
    onMutation();
    // A null model-aware listener clears the click handler. Otherwise the listener is wrapped in a
    // View.OnClickListener, so the base model holds one listener type whichever overload was used,
    // and the wrapper passes this model and its holder to the original listener on click.
    if (onVehicleClick == null) {
      super.setOnVehicleClick(null);
    } else {
      super.setOnVehicleClick(new WrappedEpoxyModelClickListener<>(onVehicleClick));
    }
    return this;
  }

  @Override
  public TaskVehicleModel_ onVehicleClick(View.OnClickListener onVehicleClick) {
    onMutation();
    // The listener is stored as given, null included, and replaces any listener set through the
    // other overload.
    super.setOnVehicleClick(onVehicleClick);
    return this;
  }

  public View.OnClickListener onVehicleClick() {
    return super.getOnVehicleClick();
  }

  @Override
  public TaskVehicleModel_ id(long id) {
    // The id overloads only forward to the base model and return this typed model for chaining.
    // Unlike the value setters, they do not call onMutation here.
    super.id(id);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskVehicleModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskVehicleModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TaskVehicleModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskVehicleModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskVehicleModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TaskVehicleHolder createNewHolder(ViewParent parent) {
    // A new, empty holder is made for each view the adapter creates; parent is not used.
    return new TaskVehicleHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when no layout was set through layout(int).
    return R.layout.task_vehicle_row_n;
  }

  @Override
  public TaskVehicleModel_ reset() {
    // Every field goes back to its default before the base reset: listeners and vehicleName become
    // null, coverageWidth becomes "", vehicleResId becomes 0 and showSplit becomes false. A reused
    // model then carries nothing from its previous row.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setVehicleResId(0);
    super.setVehicleName(null);
    super.setCoverageWidth("");
    showSplit = false;
    super.setOnVehicleClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Any object of another type is unequal, so a WorkerModel_ never matches this model even if
    // the ids are the same.
    if (!(o instanceof TaskVehicleModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TaskVehicleModel_ that = (TaskVehicleModel_) o;
    // Listeners compare only by presence. Two models that hold different listener objects are
    // equal, so swapping one lambda for another does not make Epoxy treat the row as changed,
    // while setting or clearing a listener does.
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
    if (getVehicleResId() != that.getVehicleResId()) {
      return false;
    }
    // The name and the coverage width compare by value, and two nulls count as equal.
    if (getVehicleName() != null ? !getVehicleName().equals(that.getVehicleName()) : that.getVehicleName() != null) {
      return false;
    }
    if (getCoverageWidth() != null ? !getCoverageWidth().equals(that.getCoverageWidth()) : that.getCoverageWidth() != null) {
      return false;
    }
    if (showSplit != that.showSplit) {
      return false;
    }
    // Like the lifecycle listeners, the click listener counts only as set or unset.
    if ((getOnVehicleClick() == null) != (that.getOnVehicleClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as 31 * result + term, in the same order that equals checks them,
    // and int overflow wraps around. A listener that is set adds 1. Flipping only showSplit
    // changes the term before the last fold, so the hash moves by exactly 31: with partial result
    // R, false gives 961R and true gives 961R + 31.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getVehicleResId();
    _result = 31 * _result + (getVehicleName() != null ? getVehicleName().hashCode() : 0);
    _result = 31 * _result + (getCoverageWidth() != null ? getCoverageWidth().hashCode() : 0);
    _result = 31 * _result + (showSplit ? 1 : 0);
    _result = 31 * _result + (getOnVehicleClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // super.toString() is appended after the closing brace, so the base model's description
    // follows these fields.
    return "TaskVehicleModel_{"
        + "vehicleResId=" + getVehicleResId()
        + ", vehicleName=" + getVehicleName()
        + ", coverageWidth=" + getCoverageWidth()
        + ", showSplit=" + showSplit
        + ", onVehicleClick=" + getOnVehicleClick()
        + "}"
        + super.toString();
  }
}

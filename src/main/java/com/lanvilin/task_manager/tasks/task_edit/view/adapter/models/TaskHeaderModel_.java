/*
 * An Epoxy model for the header row of the task edit screen. It holds the task name, date, three
 * int ids, two task callbacks and a date click listener. Every chained setter calls onMutation
 * before it writes, so the base model can catch changes made after the model was added. Binding
 * runs addTo, then handlePreBind, the parent bind and handlePostBind, with a state check before
 * and after. equals and hashCode compare the strings and ints by value but the callbacks and
 * listeners only by whether they are null.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskHeaderHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange;
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback;
import com.alvorix.lanvilin.R;

/**
 * Extends TaskHeaderModel and implements both GeneratedModel and the builder interface. Each
 * builder method returns this typed as TaskHeaderModel_, so calls can be chained and the exact
 * model type is kept.
 */
public class TaskHeaderModel_ extends TaskHeaderModel
    implements GeneratedModel<TaskHeaderHolder>, TaskHeaderModelBuilder {
  /**
   * Optional lifecycle listeners, where null means none is set. They are assigned through onBind,
   * onUnbind and the two visibility setters, cleared by reset, and compared in equals only by
   * whether they are null.
   */
  private OnModelBoundListener<TaskHeaderModel_, TaskHeaderHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TaskHeaderModel_, TaskHeaderHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TaskHeaderModel_, TaskHeaderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TaskHeaderModel_, TaskHeaderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model must be added to the controller first; addWithDebugValidation then records its
    // state for later checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TaskHeaderHolder object,
      final int position) {
    // Runs before the view is bound, so any change made between addTo and binding is reported here
    // along with the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final TaskHeaderHolder object, int position) {
    // The bound listener runs after the parent has bound the view and before the second check, so
    // a listener that changes the model is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskHeaderModel_ onBind(
      OnModelBoundListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    // onMutation runs before the field is assigned, so a change to a model that has already been
    // added is seen before the new value lands.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TaskHeaderHolder object) {
    // The parent unbinds the holder first, and only then is the unbound listener told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskHeaderModel_ onUnbind(
      OnModelUnboundListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TaskHeaderHolder object) {
    // Here the listener is told before the parent handles the new visibility state; the order is
    // the reverse of unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskHeaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TaskHeaderHolder object) {
    // All four measurements are passed to the listener unchanged, then forwarded to the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskHeaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TaskHeaderModel_ taskName(String taskName) {
    // The same pattern serves every property setter below: first onMutation, then the parent's
    // setter. Each no-argument method of the same name reads the value back through the parent's
    // getter.
    onMutation();
    super.setTaskName(taskName);
    return this;
  }

  public String taskName() {
    return super.getTaskName();
  }

  @Override
  public TaskHeaderModel_ taskDate(String taskDate) {
    onMutation();
    super.setTaskDate(taskDate);
    return this;
  }

  public String taskDate() {
    return super.getTaskDate();
  }

  @Override
  public TaskHeaderModel_ taskId(int taskId) {
    onMutation();
    super.setTaskId(taskId);
    return this;
  }

  public int taskId() {
    return super.getTaskId();
  }

  @Override
  public TaskHeaderModel_ taskStatusId(int taskStatusId) {
    onMutation();
    super.setTaskStatusId(taskStatusId);
    return this;
  }

  public int taskStatusId() {
    return super.getTaskStatusId();
  }

  @Override
  public TaskHeaderModel_ taskOperationTypeId(int taskOperationTypeId) {
    onMutation();
    super.setTaskOperationTypeId(taskOperationTypeId);
    return this;
  }

  public int taskOperationTypeId() {
    return super.getTaskOperationTypeId();
  }

  @Override
  public TaskHeaderModel_ onTaskChange(OnTaskChange onTaskChange) {
    onMutation();
    super.setOnTaskChange(onTaskChange);
    return this;
  }

  public OnTaskChange onTaskChange() {
    return super.getOnTaskChange();
  }

  @Override
  public TaskHeaderModel_ selectTaskOperationCallback(
      SelectTaskOperationCallback selectTaskOperationCallback) {
    onMutation();
    super.setSelectTaskOperationCallback(selectTaskOperationCallback);
    return this;
  }

  public SelectTaskOperationCallback selectTaskOperationCallback() {
    return super.getSelectTaskOperationCallback();
  }

  @Override
  public TaskHeaderModel_ onDateClick(
      OnModelClickListener<TaskHeaderModel_, TaskHeaderHolder> onDateClick) {
    onMutation();
    // Null is stored as null rather than wrapped, so equals and hashCode still see the listener as
    // absent.
    if (onDateClick == null) {
      super.setOnDateClick(null);
    } else {
      // The wrapper turns a model-aware listener into a plain View.OnClickListener, so both
      // overloads store the same type.
      super.setOnDateClick(new WrappedEpoxyModelClickListener<>(onDateClick));
    }
    return this;
  }

  @Override
  public TaskHeaderModel_ onDateClick(View.OnClickListener onDateClick) {
    onMutation();
    super.setOnDateClick(onDateClick);
    return this;
  }

  /**
   * If the listener was set through the model-aware overload, this returns the wrapper, not the
   * listener that was passed in.
   */
  public View.OnClickListener onDateClick() {
    return super.getOnDateClick();
  }

  @Override
  public TaskHeaderModel_ id(long id) {
    // The id, layout, span and visibility overloads below only forward to EpoxyModel and narrow
    // the return type for chaining. Unlike the property setters, they do not call onMutation here.
    super.id(id);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskHeaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskHeaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TaskHeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskHeaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TaskHeaderHolder createNewHolder(ViewParent parent) {
    // A new, empty holder is made for each view that Epoxy creates.
    return new TaskHeaderHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.edit_task_header_model;
  }

  /**
   * Returns every field to its default: empty text for name and date, nulls for other references
   * and 0 for the three ids. The parent
   * reset runs last so it can clear its own state after these fields.
   */
  @Override
  public TaskHeaderModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTaskName("");
    super.setTaskDate("");
    super.setTaskId(0);
    super.setTaskStatusId(0);
    super.setTaskOperationTypeId(0);
    super.setOnTaskChange(null);
    super.setSelectTaskOperationCallback(null);
    super.setOnDateClick(null);
    super.reset();
    return this;
  }

  /**
   * For callbacks and listeners, only whether they are null counts. For example, two models with
   * the same name, date and ids but different non-null OnTaskChange instances are equal, so
   * replacing one callback with another does not count as a change when models are diffed.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskHeaderModel_)) return false;
    // The parent's fields, such as id and layout, are compared first, before any field of this
    // class.
    if (!super.equals(o)) return false;
    TaskHeaderModel_ that = (TaskHeaderModel_) o;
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
    // String fields are compared by value, and two nulls count as equal. After reset both strings
    // are empty, not null.
    if (getTaskName() != null ? !getTaskName().equals(that.getTaskName()) : that.getTaskName() != null) {
      return false;
    }
    if (getTaskDate() != null ? !getTaskDate().equals(that.getTaskDate()) : that.getTaskDate() != null) {
      return false;
    }
    if (getTaskId() != that.getTaskId()) {
      return false;
    }
    if (getTaskStatusId() != that.getTaskStatusId()) {
      return false;
    }
    if (getTaskOperationTypeId() != that.getTaskOperationTypeId()) {
      return false;
    }
    if ((getOnTaskChange() == null) != (that.getOnTaskChange() == null)) {
      return false;
    }
    if ((getSelectTaskOperationCallback() == null) != (that.getSelectTaskOperationCallback() == null)) {
      return false;
    }
    if ((getOnDateClick() == null) != (that.getOnDateClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds only 1 or 0, in line with equals. For example, with only the bound
    // listener set, that term adds 1 after the parent hash has been multiplied by 31.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getTaskName() != null ? getTaskName().hashCode() : 0);
    _result = 31 * _result + (getTaskDate() != null ? getTaskDate().hashCode() : 0);
    // The ints are added directly; an overflow just wraps around, which is harmless for a hash.
    _result = 31 * _result + getTaskId();
    _result = 31 * _result + getTaskStatusId();
    _result = 31 * _result + getTaskOperationTypeId();
    _result = 31 * _result + (getOnTaskChange() != null ? 1 : 0);
    _result = 31 * _result + (getSelectTaskOperationCallback() != null ? 1 : 0);
    _result = 31 * _result + (getOnDateClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Callbacks are printed through their own toString, and the listener fields are left out. The
    // parent's text is appended after the closing brace.
    return "TaskHeaderModel_{" +
        "taskName=" + getTaskName() +
        ", taskDate=" + getTaskDate() +
        ", taskId=" + getTaskId() +
        ", taskStatusId=" + getTaskStatusId() +
        ", taskOperationTypeId=" + getTaskOperationTypeId() +
        ", onTaskChange=" + getOnTaskChange() +
        ", selectTaskOperationCallback=" + getSelectTaskOperationCallback() +
        ", onDateClick=" + getOnDateClick() +
        "}" + super.toString();
  }
}

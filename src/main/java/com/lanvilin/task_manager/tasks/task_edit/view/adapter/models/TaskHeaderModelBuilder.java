/*
 * Describes the header row of the task edit screen in an Epoxy list: task name, date, int ids for
 * the task, its status and its operation type, and the receivers for edits, operation choice and
 * date clicks. The date arrives as a String, so any formatting is done before taskDate is called.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
 * Epoxy model builder declaration for TaskHeaderModel: the setters TaskHeaderModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface TaskHeaderModelBuilder {
  TaskHeaderModelBuilder onBind(OnModelBoundListener<TaskHeaderModel_, TaskHeaderHolder> listener);

  TaskHeaderModelBuilder onUnbind(OnModelUnboundListener<TaskHeaderModel_, TaskHeaderHolder> listener);

  TaskHeaderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskHeaderModel_, TaskHeaderHolder> listener);

  TaskHeaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskHeaderModel_, TaskHeaderHolder> listener);

  TaskHeaderModelBuilder taskName(String taskName);

  TaskHeaderModelBuilder taskDate(String taskDate);

  /**
   * The three ids are Java ints and can't be null, so a caller holding a nullable id must pick an
   * int value for it before setting it.
   */
  TaskHeaderModelBuilder taskId(int taskId);

  TaskHeaderModelBuilder taskStatusId(int taskStatusId);

  TaskHeaderModelBuilder taskOperationTypeId(int taskOperationTypeId);

  /**
   * Edits and operation choice go to separate receivers. OnTaskChange hears name, description and
   * status edits. SelectTaskOperationCallback hears either a chosen operation id or a typed
   * operation name to keep.
   */
  TaskHeaderModelBuilder onTaskChange(OnTaskChange onTaskChange);

  TaskHeaderModelBuilder selectTaskOperationCallback(SelectTaskOperationCallback selectTaskOperationCallback);

  /**
   * Passing null to either onDateClick overload removes the handler. Both overloads write the same
   * attribute, so the last call decides which listener is used.
   */
  TaskHeaderModelBuilder onDateClick(OnModelClickListener<TaskHeaderModel_, TaskHeaderHolder> onDateClick);

  TaskHeaderModelBuilder onDateClick(View.OnClickListener onDateClick);

  TaskHeaderModelBuilder id(long id);

  TaskHeaderModelBuilder id(Number... ids);

  TaskHeaderModelBuilder id(long id1, long id2);

  TaskHeaderModelBuilder id(CharSequence key);

  TaskHeaderModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskHeaderModelBuilder id(CharSequence key, long id);

  TaskHeaderModelBuilder layout(int layoutRes);

  TaskHeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

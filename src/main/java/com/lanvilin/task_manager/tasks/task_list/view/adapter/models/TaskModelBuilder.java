/*
 * Describes one task row in the task list's Epoxy controller: name, progress text, an operation
 * icon and colour, actual and planned progress as doubles, a field count, and flags for last row,
 * check mode, blinking and selection. Handlers cover row clicks, check changes and deletion.
 * Actual progress comes both as a double and as ready-made text, so the caller must keep the two
 * in step.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models;

import android.view.View;
import android.widget.CompoundButton;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.TaskRowHolder;
import com.alvorix.lanvilin.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Epoxy model builder declaration for TaskModel: the setters TaskModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface TaskModelBuilder {
  TaskModelBuilder onBind(OnModelBoundListener<TaskModel_, TaskRowHolder> listener);

  TaskModelBuilder onUnbind(OnModelUnboundListener<TaskModel_, TaskRowHolder> listener);

  TaskModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskModel_, TaskRowHolder> listener);

  TaskModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskModel_, TaskRowHolder> listener);

  TaskModelBuilder taskName(String taskName);

  TaskModelBuilder taskProgress(String taskProgress);

  TaskModelBuilder taskOperationImageRes(int taskOperationImageRes);

  TaskModelBuilder taskOperationColor(int taskOperationColor);

  /**
   * actualProgress and plannedProgress are doubles, while actualProgressStr is the text form.
   * Setting one does not update the other.
   */
  TaskModelBuilder actualProgress(double actualProgress);

  TaskModelBuilder plannedProgress(double plannedProgress);

  TaskModelBuilder fieldCount(int fieldCount);

  TaskModelBuilder actualProgressStr(String actualProgressStr);

  TaskModelBuilder isLast(boolean isLast);

  TaskModelBuilder isCheckMode(boolean isCheckMode);

  TaskModelBuilder needToBlink(boolean needToBlink);

  TaskModelBuilder onTaskRowClick(OnModelClickListener<TaskModel_, TaskRowHolder> onTaskRowClick);

  TaskModelBuilder onTaskRowClick(View.OnClickListener onTaskRowClick);

  /**
   * This overload's listener receives the model, holder, CompoundButton, its new checked state and
   * the position. The CompoundButton.OnCheckedChangeListener overload fills the same attribute.
   */
  TaskModelBuilder onTaskRowCheck(OnModelCheckedChangeListener<TaskModel_, TaskRowHolder> onTaskRowCheck);

  TaskModelBuilder onTaskRowCheck(CompoundButton.OnCheckedChangeListener onTaskRowCheck);

  /**
   * onDeleteClicked is a Kotlin function with no arguments, so it carries no task id and must
   * capture the task when it is created.
   */
  TaskModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

  TaskModelBuilder isSelected(boolean isSelected);

  TaskModelBuilder id(long id);

  TaskModelBuilder id(Number... ids);

  TaskModelBuilder id(long id1, long id2);

  TaskModelBuilder id(CharSequence key);

  TaskModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskModelBuilder id(CharSequence key, long id);

  TaskModelBuilder layout(int layoutRes);

  TaskModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Describes the task's free-text info row in an Epoxy list: the text to show and an OnTaskChange
 * receiver for edits, along with the shared listener, id, layout and span setters.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.text.Editable;
import android.text.TextWatcher;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskAdditionalInfoHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange;
import com.alvorix.lanvilin.R;

public interface TaskAdditionalInfoModelBuilder {
  TaskAdditionalInfoModelBuilder onBind(OnModelBoundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener);
  TaskAdditionalInfoModelBuilder onUnbind(OnModelUnboundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener);
  TaskAdditionalInfoModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener);
  TaskAdditionalInfoModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener);
  /**
   * This receiver has the same type as the one the header row takes, so one object can handle
   * name, description and status edits from both rows.
   */
  TaskAdditionalInfoModelBuilder onTaskChange(OnTaskChange onTaskChange);
  TaskAdditionalInfoModelBuilder taskInfo(String taskInfo);
  TaskAdditionalInfoModelBuilder id(long id);
  TaskAdditionalInfoModelBuilder id(Number... ids);
  TaskAdditionalInfoModelBuilder id(long id1, long id2);
  TaskAdditionalInfoModelBuilder id(CharSequence key);
  TaskAdditionalInfoModelBuilder id(CharSequence key, CharSequence... otherKeys);
  TaskAdditionalInfoModelBuilder id(CharSequence key, long id);
  /**
   * By default Epoxy uses the layout resource as the row's view type. Changing the layout
   * therefore keeps rows with different layouts from being recycled into one another.
   */
  TaskAdditionalInfoModelBuilder layout(int layoutRes);
  TaskAdditionalInfoModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

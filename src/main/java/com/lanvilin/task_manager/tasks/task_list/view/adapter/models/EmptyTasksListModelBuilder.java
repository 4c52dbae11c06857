/*
 * Describes a message row in a task list Epoxy controller: a single message string plus the shared
 * listener, id, layout and span setters.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.EmptyTasksListHolder;
import com.alvorix.lanvilin.R;

/**
 * The row has only one value and no click setter, so emptyListMessage is the only way to change
 * its content. A constant id is enough when only one such row is added per build.
 */
public interface EmptyTasksListModelBuilder {
  EmptyTasksListModelBuilder onBind(OnModelBoundListener<EmptyTasksListModel_, EmptyTasksListHolder> listener);
  EmptyTasksListModelBuilder onUnbind(OnModelUnboundListener<EmptyTasksListModel_, EmptyTasksListHolder> listener);
  EmptyTasksListModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyTasksListModel_, EmptyTasksListHolder> listener);
  EmptyTasksListModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyTasksListModel_, EmptyTasksListHolder> listener);
  EmptyTasksListModelBuilder emptyListMessage(String emptyListMessage);
  EmptyTasksListModelBuilder id(long id);
  EmptyTasksListModelBuilder id(Number... ids);
  EmptyTasksListModelBuilder id(long id1, long id2);
  EmptyTasksListModelBuilder id(CharSequence key);
  EmptyTasksListModelBuilder id(CharSequence key, CharSequence... otherKeys);
  EmptyTasksListModelBuilder id(CharSequence key, long id);
  EmptyTasksListModelBuilder layout(int layoutRes);
  EmptyTasksListModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

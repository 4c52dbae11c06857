/*
 * Describes one worker row of a task in an Epoxy list: a full name, a short name and a divider
 * flag, with the shared listener, id, layout and span setters. The row declares no click setter.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
 * Epoxy model builder declaration for WorkerModel: the setters WorkerModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface WorkerModelBuilder {
  /**
   * The bound listener is called after the holder has been bound to this worker's values. It
   * receives the model, the holder and the adapter position.
   */
  WorkerModelBuilder onBind(OnModelBoundListener<WorkerModel_, WorkerHolder> onModelBoundListener);

  WorkerModelBuilder onUnbind(OnModelUnboundListener<WorkerModel_, WorkerHolder> onModelUnboundListener);

  WorkerModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityStateChangedListener);

  WorkerModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityChangedListener);

  WorkerModelBuilder workerName(String workerName);

  WorkerModelBuilder workerShortName(String workerShortName);

  WorkerModelBuilder showSplit(boolean showSplit);

  WorkerModelBuilder id(long id);

  WorkerModelBuilder id(Number... ids);

  WorkerModelBuilder id(long id1, long id2);

  WorkerModelBuilder id(CharSequence key);

  WorkerModelBuilder id(CharSequence key, CharSequence... otherKeys);

  WorkerModelBuilder id(CharSequence key, long id);

  WorkerModelBuilder layout(int layoutRes);

  /**
   * spanSizeOverride only has an effect under a grid layout. Its callback gets the total span
   * count, the position and the item count, and returns how many spans this row takes.
   */
  WorkerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

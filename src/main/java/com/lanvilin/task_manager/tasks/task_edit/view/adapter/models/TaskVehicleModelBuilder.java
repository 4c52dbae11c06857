/*
 * Describes one vehicle row of a task in an Epoxy list: an icon resource id, a name, a coverage
 * width passed as text, a divider flag and a click handler, with the shared listener, id, layout
 * and span setters. The width is a String, so any number formatting is done before it reaches the
 * row.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskVehicleHolder;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for TaskVehicleModel: the setters TaskVehicleModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface TaskVehicleModelBuilder {
  TaskVehicleModelBuilder onBind(OnModelBoundListener<TaskVehicleModel_, TaskVehicleHolder> onModelBoundListener);

  TaskVehicleModelBuilder onUnbind(OnModelUnboundListener<TaskVehicleModel_, TaskVehicleHolder> onModelUnboundListener);

  /**
   * onVisibilityStateChanged and onVisibilityChanged fire only when an Epoxy visibility tracker is
   * attached to the RecyclerView.
   */
  TaskVehicleModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityStateChangedListener);

  TaskVehicleModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityChangedListener);

  TaskVehicleModelBuilder vehicleResId(int vehicleResId);

  TaskVehicleModelBuilder vehicleName(String vehicleName);

  TaskVehicleModelBuilder coverageWidth(String coverageWidth);

  TaskVehicleModelBuilder showSplit(boolean showSplit);

  /**
   * This overload's listener is told the model, holder, clicked view and position. The plain
   * View.OnClickListener overload stores into the same attribute, so only the last call takes
   * effect.
   */
  TaskVehicleModelBuilder onVehicleClick(OnModelClickListener<TaskVehicleModel_, TaskVehicleHolder> onVehicleClick);

  TaskVehicleModelBuilder onVehicleClick(View.OnClickListener onVehicleClick);

  TaskVehicleModelBuilder id(long id);

  TaskVehicleModelBuilder id(Number... ids);

  TaskVehicleModelBuilder id(long id1, long id2);

  TaskVehicleModelBuilder id(CharSequence key);

  TaskVehicleModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskVehicleModelBuilder id(CharSequence key, long id);

  TaskVehicleModelBuilder layout(int layoutRes);

  TaskVehicleModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

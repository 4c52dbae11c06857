/*
 * Describes one material row of a task in an Epoxy list: its name, an info line, an icon resource
 * id, a colour given as a string and a divider flag. It also takes a click handler and the shared
 * listener, id, layout and span setters.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskMaterialHolder;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for TaskMaterialModel: the setters TaskMaterialModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface TaskMaterialModelBuilder {
  TaskMaterialModelBuilder onBind(OnModelBoundListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  TaskMaterialModelBuilder onUnbind(OnModelUnboundListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  TaskMaterialModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  TaskMaterialModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  TaskMaterialModelBuilder materialName(String materialName);

  TaskMaterialModelBuilder materialInfo(String materialInfo);

  TaskMaterialModelBuilder materialResId(int materialResId);

  TaskMaterialModelBuilder entityTypeColor(String entityTypeColor);

  TaskMaterialModelBuilder showSplit(boolean showSplit);

  /**
   * The model-aware listener gets the model, holder, clicked view and position, so the handler can
   * read this row's material values without capturing them. The View.OnClickListener overload
   * writes the same slot.
   */
  TaskMaterialModelBuilder onMaterialClick(OnModelClickListener<TaskMaterialModel_, TaskMaterialHolder> onMaterialClick);

  TaskMaterialModelBuilder onMaterialClick(View.OnClickListener onMaterialClick);

  /**
   * Rows for different materials need different ids. Two rows with one id would make Epoxy treat
   * them as a single row when diffing.
   */
  TaskMaterialModelBuilder id(long id);

  TaskMaterialModelBuilder id(Number... ids);

  TaskMaterialModelBuilder id(long id1, long id2);

  TaskMaterialModelBuilder id(CharSequence key);

  TaskMaterialModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskMaterialModelBuilder id(CharSequence key, long id);

  TaskMaterialModelBuilder layout(int layoutRes);

  TaskMaterialModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Describes one map layer row of a task in an Epoxy list: the FieldMapLayerEntity to show, a menu
 * click handler and an item click function, with the shared listener, id, layout and span setters.
 * Its holder type is nested inside TaskFieldMapLayerModel rather than kept in the holder package.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity;
import com.lanvilin.ui.epoxy.BaseEpoxyHolder;
import com.alvorix.lanvilin.R;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public interface TaskFieldMapLayerModelBuilder {
  TaskFieldMapLayerModelBuilder onBind(OnModelBoundListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> listener);
  TaskFieldMapLayerModelBuilder onUnbind(OnModelUnboundListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> listener);
  TaskFieldMapLayerModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> listener);
  TaskFieldMapLayerModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> listener);
  TaskFieldMapLayerModelBuilder item(FieldMapLayerEntity item);
  /**
   * menuClick receives only the clicked view, while onItemClick is a Kotlin function that is
   * handed the layer entity itself. The two handlers therefore learn about the row in different
   * ways.
   */
  TaskFieldMapLayerModelBuilder menuClick(View.OnClickListener menuClick);
  /**
   * Function1 is typed with kotlin.Unit as its result, so a Java implementation must return
   * Unit.INSTANCE.
   */
  TaskFieldMapLayerModelBuilder onItemClick(kotlin.jvm.functions.Function1<FieldMapLayerEntity, kotlin.Unit> onItemClick);
  TaskFieldMapLayerModelBuilder id(long id);
  TaskFieldMapLayerModelBuilder id(Number... ids);
  TaskFieldMapLayerModelBuilder id(long id1, long id2);
  TaskFieldMapLayerModelBuilder id(CharSequence key);
  TaskFieldMapLayerModelBuilder id(CharSequence key, CharSequence... otherKeys);
  TaskFieldMapLayerModelBuilder id(CharSequence key, long id);
  TaskFieldMapLayerModelBuilder layout(int layoutRes);
  TaskFieldMapLayerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

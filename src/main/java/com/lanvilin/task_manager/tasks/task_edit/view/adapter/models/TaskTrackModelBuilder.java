/*
 * Describes one recorded track row of a task in an Epoxy list: name, info text, a preview image
 * address, the track as a JTS LineString, a divider flag, a cache flag, and handlers for click,
 * rename and delete. Clicks use Epoxy listeners. Rename and delete are Kotlin no-argument
 * functions, so they carry no row data and must capture the track themselves.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskTrackHolder;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.LineString;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Epoxy model builder declaration for TaskTrackModel: the setters TaskTrackModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface TaskTrackModelBuilder {
  TaskTrackModelBuilder onBind(OnModelBoundListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder onUnbind(OnModelUnboundListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder trackName(String trackName);

  TaskTrackModelBuilder trackInfo(String trackInfo);

  TaskTrackModelBuilder trackPreviewURL(String trackPreviewURL);

  TaskTrackModelBuilder showSplit(boolean showSplit);

  TaskTrackModelBuilder skipMemoryCache(boolean skipMemoryCache);

  /**
   * Either onTrackClick overload can be given null to clear the handler. The later call replaces
   * the earlier one.
   */
  TaskTrackModelBuilder onTrackClick(OnModelClickListener<TaskTrackModel_, TaskTrackHolder> onTrackClick);

  TaskTrackModelBuilder onTrackClick(View.OnClickListener onTrackClick);

  TaskTrackModelBuilder trackLine(LineString trackLine);

  /**
   * From Java, an onRenameClicked or onDeleteClicked function must return kotlin.Unit.INSTANCE.
   */
  TaskTrackModelBuilder onRenameClicked(Function0<Unit> onRenameClicked);

  TaskTrackModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

  /**
   * A track's id must stay fixed across builds. Otherwise Epoxy sees the row as removed and then
   * added again, rather than updated in place.
   */
  TaskTrackModelBuilder id(long id);

  TaskTrackModelBuilder id(Number... ids);

  TaskTrackModelBuilder id(long id1, long id2);

  TaskTrackModelBuilder id(CharSequence key);

  TaskTrackModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskTrackModelBuilder id(CharSequence key, long id);

  TaskTrackModelBuilder layout(int layoutRes);

  TaskTrackModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

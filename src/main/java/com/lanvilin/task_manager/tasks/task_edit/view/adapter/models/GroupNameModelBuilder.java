/*
 * Describes a group heading row in an Epoxy list: the group name plus two flags for divider lines
 * above and below it, along with the shared listener, id, layout and span setters. The two flags
 * are separate values, so a heading can show a divider above, below, both or neither.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.GroupNameHolder;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for GroupNameModel: the setters GroupNameModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface GroupNameModelBuilder {
  GroupNameModelBuilder onBind(OnModelBoundListener<GroupNameModel_, GroupNameHolder> listener);

  GroupNameModelBuilder onUnbind(OnModelUnboundListener<GroupNameModel_, GroupNameHolder> listener);

  GroupNameModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<GroupNameModel_, GroupNameHolder> listener);

  GroupNameModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<GroupNameModel_, GroupNameHolder> listener);

  GroupNameModelBuilder groupName(String groupName);

  GroupNameModelBuilder showTopSplit(boolean showTopSplit);

  GroupNameModelBuilder showBottomSplit(boolean showBottomSplit);

  /**
   * A heading's id must stay the same for the same group between builds and must not clash with
   * any other row's id. Epoxy matches old and new rows by id when it diffs them.
   */
  GroupNameModelBuilder id(long id);

  GroupNameModelBuilder id(Number... ids);

  GroupNameModelBuilder id(long id1, long id2);

  GroupNameModelBuilder id(CharSequence key);

  GroupNameModelBuilder id(CharSequence key, CharSequence... otherKeys);

  GroupNameModelBuilder id(CharSequence key, long id);

  GroupNameModelBuilder layout(int layoutRes);

  GroupNameModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

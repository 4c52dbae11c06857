/*
 * Declares the builder for the spacer row at the end of the fields list. Since the row has no
 * data, the builder offers only Epoxy's identity, layout, span and lifecycle settings.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FreeSpaceHolder;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for FreeSpaceModel: the setters FreeSpaceModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface FreeSpaceModelBuilder {
  /**
   * Bind and unbind listeners receive the generated FreeSpaceModel_ and its FreeSpaceHolder when
   * the row's view is attached or released.
   */
  FreeSpaceModelBuilder onBind(OnModelBoundListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  FreeSpaceModelBuilder onUnbind(OnModelUnboundListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  FreeSpaceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  FreeSpaceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  /**
   * The spacer carries no data that could tell it apart from other rows, so this id alone keeps it
   * distinct from the field rows in the same build.
   */
  FreeSpaceModelBuilder id(long id);

  FreeSpaceModelBuilder id(Number... ids);

  FreeSpaceModelBuilder id(long id1, long id2);

  FreeSpaceModelBuilder id(CharSequence key);

  FreeSpaceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FreeSpaceModelBuilder id(CharSequence key, long id);

  /**
   * Replaces the free_space_row layout set on FreeSpaceModel's annotation.
   */
  FreeSpaceModelBuilder layout(int layoutRes);

  FreeSpaceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

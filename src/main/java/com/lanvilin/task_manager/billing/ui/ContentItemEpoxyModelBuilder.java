/*
 * Chainable setter interface for one benefit-row model of the subscription list; each setter
 * returns the builder type, so the calls can be chained in a Kotlin builder block.
 */
package com.lanvilin.task_manager.billing.ui;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Epoxy model builder declaration for ContentItemEpoxyModel: the setters ContentItemEpoxyModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface ContentItemEpoxyModelBuilder {
  /**
   * The listener runs when Epoxy binds this model to its view holder.
   */
  ContentItemEpoxyModelBuilder onBind(OnModelBoundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  ContentItemEpoxyModelBuilder onUnbind(OnModelUnboundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  /**
   * Fires only when visibility tracking is attached to the RecyclerView.
   */
  ContentItemEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  ContentItemEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  ContentItemEpoxyModelBuilder contentItem(ContentItem contentItem);

  /**
   * Epoxy matches models across rebuilds by id, so ids must be unique among the models built in
   * one pass; ContentItem.id fits this overload.
   */
  ContentItemEpoxyModelBuilder id(long id);

  /**
   * These overloads combine numbers or strings into a single long id.
   */
  ContentItemEpoxyModelBuilder id(Number... ids);

  ContentItemEpoxyModelBuilder id(long id1, long id2);

  ContentItemEpoxyModelBuilder id(CharSequence key);

  ContentItemEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ContentItemEpoxyModelBuilder id(CharSequence key, long id);

  ContentItemEpoxyModelBuilder layout(int layoutRes);

  ContentItemEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

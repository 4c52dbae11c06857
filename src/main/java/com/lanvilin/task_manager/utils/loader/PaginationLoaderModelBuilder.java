/*
 * The progress row binds no data, so only its lifecycle callbacks, identity, layout and span size
 * can be set.
 */
package com.lanvilin.task_manager.utils.loader;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for PaginationLoaderModel: the setters PaginationLoaderModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface PaginationLoaderModelBuilder {
  /**
   * Runs with the model and holder after each bind; onUnbind runs when the row's view is released.
   */
  PaginationLoaderModelBuilder onBind(OnModelBoundListener<PaginationLoaderModel_, PaginationLoaderHolder> listener);

  PaginationLoaderModelBuilder onUnbind(OnModelUnboundListener<PaginationLoaderModel_, PaginationLoaderHolder> listener);

  PaginationLoaderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> listener);

  PaginationLoaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> listener);

  /**
   * Epoxy diffs successive builds by id, so the loader row needs an id that no item row in the
   * same list uses.
   */
  PaginationLoaderModelBuilder id(long id);

  PaginationLoaderModelBuilder id(Number... ids);

  PaginationLoaderModelBuilder id(long id1, long id2);

  PaginationLoaderModelBuilder id(CharSequence key);

  /**
   * The keys are hashed together into one long id, e.g. id("loader", "page").
   */
  PaginationLoaderModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PaginationLoaderModelBuilder id(CharSequence key, long id);

  PaginationLoaderModelBuilder layout(int layoutRes);

  /**
   * In a grid, the callback returns how many spans the row takes; returning the total span count
   * makes the loader full-width.
   */
  PaginationLoaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

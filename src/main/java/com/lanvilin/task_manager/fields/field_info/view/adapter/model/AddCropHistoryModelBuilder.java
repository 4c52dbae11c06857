/*
 * Declares the chaining setters of the crop history list's add row as an Epoxy model. An Epoxy
 * controller calls them while building the list, and every method returns the builder. Apart from
 * the shared lifecycle, id and layout setters, the row's only setting of its own is its click
 * handler.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model;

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
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.AddCropHistoryHolder;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for AddCropHistoryModel: the setters AddCropHistoryModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface AddCropHistoryModelBuilder {
  /**
   * The bind callback receives the model, its AddCropHistoryHolder and the adapter position.
   */
  AddCropHistoryModelBuilder onBind(OnModelBoundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel);

  AddCropHistoryModelBuilder onUnbind(OnModelUnboundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel);

  /**
   * Visibility callbacks fire only when an Epoxy visibility tracker is attached to the
   * RecyclerView.
   */
  AddCropHistoryModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel);

  AddCropHistoryModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel);

  AddCropHistoryModelBuilder onRowClick(OnModelClickListener<AddCropHistoryModel_, AddCropHistoryHolder> onRowClick);

  /**
   * Same handler as the overload above, but without the model and position.
   */
  AddCropHistoryModelBuilder onRowClick(View.OnClickListener onRowClick);

  /**
   * A model needs an id before it is added to a controller; the string and multi-value forms are
   * hashed into one long id.
   */
  AddCropHistoryModelBuilder id(long id);

  AddCropHistoryModelBuilder id(Number... ids);

  AddCropHistoryModelBuilder id(long id1, long id2);

  AddCropHistoryModelBuilder id(CharSequence key);

  AddCropHistoryModelBuilder id(CharSequence key, CharSequence... otherKeys);

  AddCropHistoryModelBuilder id(CharSequence key, long id);

  AddCropHistoryModelBuilder layout(int layoutRes);

  AddCropHistoryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

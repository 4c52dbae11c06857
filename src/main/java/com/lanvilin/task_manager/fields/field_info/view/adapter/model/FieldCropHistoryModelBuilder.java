/*
 * Declares the chaining setters an Epoxy controller uses to fill one crop history row with its
 * texts, colour, splitter flag and click handler while building the list. Every method returns the
 * builder, so calls chain.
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
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.FieldCropHistoryHolder;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for FieldCropHistoryModel: the setters FieldCropHistoryModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface FieldCropHistoryModelBuilder {
  /**
   * Bind runs after the row's FieldCropHistoryHolder is bound, with the model, holder and adapter
   * position; unbind runs when the holder is released.
   */
  FieldCropHistoryModelBuilder onBind(OnModelBoundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel);

  FieldCropHistoryModelBuilder onUnbind(OnModelUnboundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel);

  /**
   * Visibility callbacks fire only when an Epoxy visibility tracker is attached to the
   * RecyclerView.
   */
  FieldCropHistoryModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel);

  FieldCropHistoryModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel);

  FieldCropHistoryModelBuilder cropName(String cropName);

  FieldCropHistoryModelBuilder cropYear(String cropYear);

  FieldCropHistoryModelBuilder shortText(String shortText);

  FieldCropHistoryModelBuilder color(String color);

  FieldCropHistoryModelBuilder showSplitter(boolean showSplitter);

  FieldCropHistoryModelBuilder onClick(OnModelClickListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onClick);

  /**
   * Plain click form of the handler above; it receives only the clicked View.
   */
  FieldCropHistoryModelBuilder onClick(View.OnClickListener onClick);

  /**
   * Set an id before the model is added to a controller; the string and multi-value forms are
   * hashed into one long id.
   */
  FieldCropHistoryModelBuilder id(long id);

  FieldCropHistoryModelBuilder id(Number... ids);

  FieldCropHistoryModelBuilder id(long id1, long id2);

  FieldCropHistoryModelBuilder id(CharSequence key);

  FieldCropHistoryModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FieldCropHistoryModelBuilder id(CharSequence key, long id);

  /**
   * Replaces the model's default layout resource for this row.
   */
  FieldCropHistoryModelBuilder layout(int layoutRes);

  FieldCropHistoryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

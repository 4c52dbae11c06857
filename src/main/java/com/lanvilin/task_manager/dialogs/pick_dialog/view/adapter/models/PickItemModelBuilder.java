package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models;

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
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder.PickItemHolder;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for PickItemModel: the setters PickItemModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface PickItemModelBuilder {
  PickItemModelBuilder onBind(OnModelBoundListener<PickItemModel_, PickItemHolder> listener);

  PickItemModelBuilder onUnbind(OnModelUnboundListener<PickItemModel_, PickItemHolder> listener);

  PickItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PickItemModel_, PickItemHolder> listener);

  PickItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PickItemModel_, PickItemHolder> listener);

  PickItemModelBuilder pickText(String pickText);

  PickItemModelBuilder pickImageRes(Integer pickImageRes);

  PickItemModelBuilder pickBackgroundColor(Integer pickBackgroundColor);

  PickItemModelBuilder pickImageColorRes(int pickImageColorRes);

  PickItemModelBuilder onItemClick(OnModelClickListener<PickItemModel_, PickItemHolder> onItemClick);

  PickItemModelBuilder onItemClick(View.OnClickListener onItemClick);

  PickItemModelBuilder id(long id);

  PickItemModelBuilder id(Number... ids);

  PickItemModelBuilder id(long id1, long id2);

  PickItemModelBuilder id(CharSequence key);

  PickItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PickItemModelBuilder id(CharSequence key, long id);

  PickItemModelBuilder layout(int layoutRes);

  PickItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

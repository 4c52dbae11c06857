/*
 * Describes the settings of one GeoJSON file row in an Epoxy list: its file name, a click handler,
 * lifecycle and visibility listeners, an id and optional layout or grid span changes. A controller
 * sets these values while building its models. Every value must be set before the model is added,
 * because Epoxy refuses changes to a model that its controller already holds.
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
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for GeoJsonItemModel: the setters GeoJsonItemModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface GeoJsonItemModelBuilder {
  GeoJsonItemModelBuilder onBind(OnModelBoundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);

  GeoJsonItemModelBuilder onUnbind(OnModelUnboundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);

  GeoJsonItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);

  GeoJsonItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);

  GeoJsonItemModelBuilder fileName(String fileName);

  /**
   * This overload's listener also receives the model and the adapter position. It fills the same
   * click slot as the View.OnClickListener form, so whichever overload is called last wins.
   */
  GeoJsonItemModelBuilder onItemClick(OnModelClickListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onItemClick);

  GeoJsonItemModelBuilder onItemClick(View.OnClickListener onItemClick);

  GeoJsonItemModelBuilder id(long id);

  GeoJsonItemModelBuilder id(Number... ids);

  GeoJsonItemModelBuilder id(long id1, long id2);

  GeoJsonItemModelBuilder id(CharSequence key);

  GeoJsonItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

  GeoJsonItemModelBuilder id(CharSequence key, long id);

  GeoJsonItemModelBuilder layout(int layoutRes);

  GeoJsonItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

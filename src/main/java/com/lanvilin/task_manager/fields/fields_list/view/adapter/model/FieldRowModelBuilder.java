/*
 * Declares the builder setters of the Epoxy model for one field row: its name, info text, preview
 * URL, polygon, crop colour, geometry and selection flags, check box and click handlers. It also
 * carries Epoxy's own id, layout, span and lifecycle hooks, so a controller can describe each row
 * fully before adding it.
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
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FieldRowHolder;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.MultiPolygon;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Epoxy model builder declaration for FieldRowModel: the setters FieldRowModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface FieldRowModelBuilder {
  /**
   * Bind and unbind listeners receive the generated FieldRowModel_ together with its
   * FieldRowHolder.
   */
  FieldRowModelBuilder onBind(OnModelBoundListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder onUnbind(OnModelUnboundListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder fieldName(String fieldName);

  FieldRowModelBuilder fieldInfo(String fieldInfo);

  FieldRowModelBuilder fieldPreviewUrl(String fieldPreviewUrl);

  FieldRowModelBuilder fieldGeometryValid(boolean fieldGeometryValid);

  FieldRowModelBuilder showCheckBox(boolean showCheckBox);

  FieldRowModelBuilder selectedItem(boolean selectedItem);

  /**
   * Click handlers are Kotlin no-argument lambdas, which Java sees as Function0<Unit>.
   */
  FieldRowModelBuilder onRowClicked(Function0<Unit> onRowClicked);

  FieldRowModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

  FieldRowModelBuilder fieldPolygon(MultiPolygon fieldPolygon);

  FieldRowModelBuilder cropColor(int cropColor);

  /**
   * The id overloads all set the row's Epoxy identity, from a number, several numbers, a key, or a
   * key with a number. Epoxy matches rows between builds by this identity, so the rows of one
   * build need distinct ids.
   */
  FieldRowModelBuilder id(long id);

  FieldRowModelBuilder id(Number... ids);

  FieldRowModelBuilder id(long id1, long id2);

  FieldRowModelBuilder id(CharSequence key);

  FieldRowModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FieldRowModelBuilder id(CharSequence key, long id);

  /**
   * Overrides the layout resource the model would otherwise inflate.
   */
  FieldRowModelBuilder layout(int layoutRes);

  /**
   * Sets, through a callback, how many grid columns the row spans.
   */
  FieldRowModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

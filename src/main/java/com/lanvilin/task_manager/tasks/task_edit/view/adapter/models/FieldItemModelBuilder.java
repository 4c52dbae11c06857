/*
 * Declares the chained setters for a field row in the task editor. They cover Epoxy's bind, unbind
 * and visibility listeners, the field's values and its geometry, an action callback, click
 * handlers, and Epoxy's id, layout and span overrides. Each setter returns the builder, so a
 * Kotlin builder block can chain them.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.FieldItemHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Epoxy model builder declaration for FieldItemModel: the setters FieldItemModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface FieldItemModelBuilder {
  /**
   * Each listener receives the FieldItemModel_ model together with its FieldItemHolder.
   */
  FieldItemModelBuilder onBind(OnModelBoundListener<FieldItemModel_, FieldItemHolder> listener);

  FieldItemModelBuilder onUnbind(OnModelUnboundListener<FieldItemModel_, FieldItemHolder> listener);

  FieldItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FieldItemModel_, FieldItemHolder> listener);

  FieldItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FieldItemModel_, FieldItemHolder> listener);

  FieldItemModelBuilder fieldId(int fieldId);

  FieldItemModelBuilder fieldName(String fieldName);

  /**
   * Progress and area are primitive doubles, so neither can be null; fieldPreviewUrl and
   * fieldPolygon are references and can be.
   */
  FieldItemModelBuilder fieldProgress(double fieldProgress);

  FieldItemModelBuilder fieldArea(double fieldArea);

  FieldItemModelBuilder fieldPreviewUrl(String fieldPreviewUrl);

  FieldItemModelBuilder isSelected(boolean isSelected);

  FieldItemModelBuilder isDeleted(boolean isDeleted);

  FieldItemModelBuilder fieldPolygon(MultiPolygon fieldPolygon);

  /**
   * The color is a plain int as Android uses for colors, not a resource id.
   */
  FieldItemModelBuilder color(int color);

  /**
   * OnFieldActionClick is a separate callback from the row clicks set by onFieldClick.
   */
  FieldItemModelBuilder onFieldActionClick(OnFieldActionClick onFieldActionClick);

  /**
   * The OnModelClickListener overload also receives the model and its position; the
   * View.OnClickListener overload gets only the view.
   */
  FieldItemModelBuilder onFieldClick(OnModelClickListener<FieldItemModel_, FieldItemHolder> onFieldClick);

  FieldItemModelBuilder onFieldClick(View.OnClickListener onFieldClick);

  /**
   * Every id overload is reduced to one long id, which Epoxy uses to tell rows apart between
   * builds.
   */
  FieldItemModelBuilder id(long id);

  FieldItemModelBuilder id(Number... ids);

  FieldItemModelBuilder id(long id1, long id2);

  FieldItemModelBuilder id(CharSequence key);

  FieldItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FieldItemModelBuilder id(CharSequence key, long id);

  /**
   * Overrides the layout resource the model inflates.
   */
  FieldItemModelBuilder layout(int layoutRes);

  /**
   * Lets the row choose its own span count under a grid layout manager.
   */
  FieldItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

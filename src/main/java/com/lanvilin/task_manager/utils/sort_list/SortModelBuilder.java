/*
 * Declares the chainable setters of a sort header row: header and sort-type texts, the fromAtoZ
 * direction flag, a field id and a click callback, besides Epoxy's lifecycle, id, layout and span
 * setters.
 */
package com.lanvilin.task_manager.utils.sort_list;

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
 * Epoxy model builder declaration for SortModel: the setters SortModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface SortModelBuilder {
  /**
   * Runs with the model and holder after each bind.
   */
  SortModelBuilder onBind(OnModelBoundListener<SortModel_, SortHolder> listener);

  SortModelBuilder onUnbind(OnModelUnboundListener<SortModel_, SortHolder> listener);

  SortModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SortModel_, SortHolder> listener);

  SortModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SortModel_, SortHolder> listener);

  SortModelBuilder sortHeaderName(String sortHeaderName);

  SortModelBuilder sortTypeName(String sortTypeName);

  SortModelBuilder fromAtoZ(boolean fromAtoZ);

  SortModelBuilder fieldId(int fieldId);

  /**
   * Gets the model, holder, clicked view and adapter position; the View.OnClickListener overload
   * gets only the view.
   */
  SortModelBuilder onSortClick(OnModelClickListener<SortModel_, SortHolder> onSortClick);

  SortModelBuilder onSortClick(View.OnClickListener onSortClick);

  /**
   * Epoxy diffs successive builds by id, so each sort row in one controller needs a distinct,
   * stable id.
   */
  SortModelBuilder id(long id);

  SortModelBuilder id(Number... ids);

  SortModelBuilder id(long id1, long id2);

  SortModelBuilder id(CharSequence key);

  SortModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SortModelBuilder id(CharSequence key, long id);

  /**
   * Overrides the layout the model would otherwise inflate.
   */
  SortModelBuilder layout(int layoutRes);

  SortModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

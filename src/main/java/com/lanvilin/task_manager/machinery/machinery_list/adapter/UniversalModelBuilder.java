/*
 * Chainable configuration for a list row with a name, an info line, an optional image and an
 * optional checkbox with its selected state, next to Epoxy's common hooks for binding, visibility,
 * id, layout and span size. Row taps arrive through onRowClick and checkbox changes through
 * onCheck, each in a model-aware form and a plain Android listener form.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter;

import android.view.View;
import android.widget.CompoundButton;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for UniversalModel: the setters UniversalModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface UniversalModelBuilder {
  /**
   * Runs each time Epoxy binds this model to a holder, recycled holders included, so it must not
   * assume a fresh view.
   */
  UniversalModelBuilder onBind(OnModelBoundListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onUnbind(OnModelUnboundListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder entityName(String entityName);

  UniversalModelBuilder entityInfo(String entityInfo);

  /**
   * A boxed Integer, so null can be passed here, unlike the primitive setters.
   */
  UniversalModelBuilder entityImage(Integer entityImage);

  UniversalModelBuilder showCheckBox(boolean showCheckBox);

  UniversalModelBuilder isSelected(boolean isSelected);

  /**
   * The model-aware listener receives the model, the row view, the clicked view and the adapter
   * position, so one listener can serve every row.
   */
  UniversalModelBuilder onRowClick(OnModelClickListener<UniversalModel_, UniversalHolder> onRowClick);

  UniversalModelBuilder onRowClick(View.OnClickListener onRowClick);

  UniversalModelBuilder onCheck(OnModelCheckedChangeListener<UniversalModel_, UniversalHolder> onCheck);

  UniversalModelBuilder onCheck(CompoundButton.OnCheckedChangeListener onCheck);

  /**
   * Epoxy needs an id before the model is added to a controller, unique among that controller's
   * models, because it matches rows across rebuilds by id.
   */
  UniversalModelBuilder id(long id);

  UniversalModelBuilder id(Number... ids);

  UniversalModelBuilder id(long id1, long id2);

  UniversalModelBuilder id(CharSequence key);

  UniversalModelBuilder id(CharSequence key, CharSequence... otherKeys);

  UniversalModelBuilder id(CharSequence key, long id);

  UniversalModelBuilder layout(int layoutRes);

  /**
   * The callback gets the grid's total span count, the position and the item count, and returns
   * the spans this row takes.
   */
  UniversalModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

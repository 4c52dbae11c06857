/*
 * Declares the chainable setters for a preset row model in the adjustment hint list: name, numeric
 * preset id, selection, whether the delete control shows, the default preset value, and handlers
 * for selecting and deleting. Every method returns the builder, so a caller can set all properties
 * in one chain. The bound, unbound and visibility hooks are typed on AsbAdjustPresetEpoxyModel_
 * and its AdjustPresetHolder, so listeners receive the concrete model and holder.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy;

import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy.AsbAdjustPresetEpoxyModel.AdjustPresetHolder;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets;

public interface AsbAdjustPresetEpoxyModelBuilder {
  AsbAdjustPresetEpoxyModelBuilder onBind(OnModelBoundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener);

  AsbAdjustPresetEpoxyModelBuilder onUnbind(OnModelUnboundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener);

  AsbAdjustPresetEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener);

  AsbAdjustPresetEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> listener);

  AsbAdjustPresetEpoxyModelBuilder presetName(String presetName);

  AsbAdjustPresetEpoxyModelBuilder presetId(int presetId);

  AsbAdjustPresetEpoxyModelBuilder selected(boolean selected);

  AsbAdjustPresetEpoxyModelBuilder deleteVisibility(boolean deleteVisibility);

  /**
   * Each click setter comes in two forms. The model-aware listener receives the model, its holder,
   * the clicked view and the adapter position; the plain View.OnClickListener gets only the view.
   */
  AsbAdjustPresetEpoxyModelBuilder onSelectClicked(OnModelClickListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onSelectClicked);

  AsbAdjustPresetEpoxyModelBuilder onSelectClicked(View.OnClickListener onSelectClicked);

  AsbAdjustPresetEpoxyModelBuilder onDeleteClicked(OnModelClickListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onDeleteClicked);

  AsbAdjustPresetEpoxyModelBuilder onDeleteClicked(View.OnClickListener onDeleteClicked);

  AsbAdjustPresetEpoxyModelBuilder defaultAsbAdjust(DefaultAsbAdjustPresets defaultAsbAdjust);

  /**
   * The id overloads set the stable id Epoxy uses to match this row across list rebuilds. Keys
   * made of several numbers or strings are combined into a single id.
   */
  AsbAdjustPresetEpoxyModelBuilder id(long id);

  AsbAdjustPresetEpoxyModelBuilder id(Number... ids);

  AsbAdjustPresetEpoxyModelBuilder id(long id1, long id2);

  AsbAdjustPresetEpoxyModelBuilder id(CharSequence key);

  AsbAdjustPresetEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  AsbAdjustPresetEpoxyModelBuilder id(CharSequence key, long id);

  AsbAdjustPresetEpoxyModelBuilder layout(int layoutRes);

  AsbAdjustPresetEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

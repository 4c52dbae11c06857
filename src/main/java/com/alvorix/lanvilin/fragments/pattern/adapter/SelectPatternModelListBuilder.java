/*
 * Chainable setters of the SelectPatternModelList_ cell model, which is bound to a
 * SelectPatternHolder. They match the grid builder's setters and differ only in the model type and
 * the default layout. Three click hooks, for the cell, its info and its warning, each take two
 * listener forms.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface SelectPatternModelListBuilder {
  SelectPatternModelListBuilder onBind(OnModelBoundListener<SelectPatternModelList_, SelectPatternHolder> listener);

  SelectPatternModelListBuilder onUnbind(OnModelUnboundListener<SelectPatternModelList_, SelectPatternHolder> listener);

  SelectPatternModelListBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectPatternModelList_, SelectPatternHolder> listener);

  SelectPatternModelListBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectPatternModelList_, SelectPatternHolder> listener);

  /**
   * The icon and name resources are nullable Integer values, while patternName is a String.
   */
  SelectPatternModelListBuilder iconResId(Integer iconResId);

  SelectPatternModelListBuilder nameResId(Integer nameResId);

  SelectPatternModelListBuilder patternName(String patternName);

  SelectPatternModelListBuilder canNavigateWithPattern(boolean canNavigateWithPattern);

  SelectPatternModelListBuilder isEnabled(boolean isEnabled);

  /**
   * The OnModelClickListener form also receives the model and holder; the View.OnClickListener
   * form below receives only the view. The info and warning hooks follow the same pattern.
   */
  SelectPatternModelListBuilder patternClick(OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternClick);

  SelectPatternModelListBuilder patternClick(View.OnClickListener patternClick);

  SelectPatternModelListBuilder patternInfoClick(OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternInfoClick);

  SelectPatternModelListBuilder patternInfoClick(View.OnClickListener patternInfoClick);

  SelectPatternModelListBuilder patternWarningClick(OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternWarningClick);

  SelectPatternModelListBuilder patternWarningClick(View.OnClickListener patternWarningClick);

  /**
   * Each id overload folds its arguments into one model id, which must be unique within a list so
   * that updates match the right rows.
   */
  SelectPatternModelListBuilder id(long id);

  SelectPatternModelListBuilder id(Number... ids);

  SelectPatternModelListBuilder id(long id1, long id2);

  SelectPatternModelListBuilder id(CharSequence key);

  SelectPatternModelListBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectPatternModelListBuilder id(CharSequence key, long id);

  /**
   * Replaces the default fragment_select_pattern_item_list layout set by the model class's
   * annotation.
   */
  SelectPatternModelListBuilder layout(int layoutRes);

  SelectPatternModelListBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

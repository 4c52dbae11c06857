/*
 * Chainable setters of the SelectPatternModelGrid_ cell model, which is bound to a
 * SelectPatternHolder; each setter returns the builder. The cell has three separate click hooks,
 * patternClick, patternInfoClick and patternWarningClick, and each comes in two overloads.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface SelectPatternModelGridBuilder {
  SelectPatternModelGridBuilder onBind(OnModelBoundListener<SelectPatternModelGrid_, SelectPatternHolder> listener);

  SelectPatternModelGridBuilder onUnbind(OnModelUnboundListener<SelectPatternModelGrid_, SelectPatternHolder> listener);

  SelectPatternModelGridBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectPatternModelGrid_, SelectPatternHolder> listener);

  SelectPatternModelGridBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectPatternModelGrid_, SelectPatternHolder> listener);

  /**
   * Resource ids are given as a nullable Integer; patternName is a plain String set next to the
   * name resource.
   */
  SelectPatternModelGridBuilder iconResId(Integer iconResId);

  SelectPatternModelGridBuilder nameResId(Integer nameResId);

  SelectPatternModelGridBuilder patternName(String patternName);

  SelectPatternModelGridBuilder canNavigateWithPattern(boolean canNavigateWithPattern);

  SelectPatternModelGridBuilder isEnabled(boolean isEnabled);

  /**
   * This overload also gets the clicked model and holder; the View.OnClickListener form gets only
   * the view. The info and warning hooks have the same pair of forms.
   */
  SelectPatternModelGridBuilder patternClick(OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternClick);

  SelectPatternModelGridBuilder patternClick(View.OnClickListener patternClick);

  SelectPatternModelGridBuilder patternInfoClick(OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternInfoClick);

  SelectPatternModelGridBuilder patternInfoClick(View.OnClickListener patternInfoClick);

  SelectPatternModelGridBuilder patternWarningClick(OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternWarningClick);

  SelectPatternModelGridBuilder patternWarningClick(View.OnClickListener patternWarningClick);

  /**
   * All id overloads collapse their arguments into one model id, which must be unique among the
   * models of a list.
   */
  SelectPatternModelGridBuilder id(long id);

  SelectPatternModelGridBuilder id(Number... ids);

  SelectPatternModelGridBuilder id(long id1, long id2);

  SelectPatternModelGridBuilder id(CharSequence key);

  SelectPatternModelGridBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectPatternModelGridBuilder id(CharSequence key, long id);

  /**
   * Overrides the default fragment_select_pattern_item_grid layout, which comes from the model
   * class's annotation.
   */
  SelectPatternModelGridBuilder layout(int layoutRes);

  /**
   * Sets how many grid columns the cell spans.
   */
  SelectPatternModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Chainable setters of the PatternModel_ cell model, which is bound to a PatternHolder. Every
 * method sets one attribute or listener and returns the same builder type, so a cell is configured
 * in one expression.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface PatternModelBuilder {
  PatternModelBuilder onBind(OnModelBoundListener<PatternModel_, PatternHolder> listener);

  PatternModelBuilder onUnbind(OnModelUnboundListener<PatternModel_, PatternHolder> listener);

  PatternModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PatternModel_, PatternHolder> listener);

  PatternModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PatternModel_, PatternHolder> listener);

  /**
   * The icon and name resource setters take a nullable Integer, unlike the boolean flags below.
   */
  PatternModelBuilder bigIconResId(Integer bigIconResId);

  PatternModelBuilder nameResId(Integer nameResId);

  PatternModelBuilder patternName(String patternName);

  PatternModelBuilder canNavigateWithPattern(boolean canNavigateWithPattern);

  PatternModelBuilder isSelected(boolean isSelected);

  PatternModelBuilder isEnabled(boolean isEnabled);

  /**
   * This click overload also receives the clicked model and holder; the View.OnClickListener
   * overload receives only the view.
   */
  PatternModelBuilder patternClick(OnModelClickListener<PatternModel_, PatternHolder> patternClick);

  PatternModelBuilder patternClick(View.OnClickListener patternClick);

  /**
   * Every id overload reduces its arguments to one model id. Ids must differ between the models of
   * one list so Epoxy can match them across updates.
   */
  PatternModelBuilder id(long id);

  PatternModelBuilder id(Number... ids);

  PatternModelBuilder id(long id1, long id2);

  PatternModelBuilder id(CharSequence key);

  PatternModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PatternModelBuilder id(CharSequence key, long id);

  PatternModelBuilder layout(int layoutRes);

  PatternModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

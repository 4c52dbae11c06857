/*
 * Chained setup for the Epoxy row of one sound alert: its icon and name resources, the switch
 * value and a listener for its changes, alongside Epoxy's bind, visibility, id, layout and span
 * hooks. Every setter returns the builder, so calls chain.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

import android.widget.CompoundButton;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.alvorix.lanvilin.R;

public interface BipModelBuilder {
  BipModelBuilder onBind(OnModelBoundListener<BipModel_, BipHolder> listener);

  BipModelBuilder onUnbind(OnModelUnboundListener<BipModel_, BipHolder> listener);

  BipModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BipModel_, BipHolder> listener);

  BipModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<BipModel_, BipHolder> listener);

  BipModelBuilder bipIcon(int bipIcon);

  BipModelBuilder bipName(int bipName);

  BipModelBuilder value(boolean value);

  /**
   * This overload's listener also receives the row's model and holder, while the next one takes a
   * plain CompoundButton listener.
   */
  BipModelBuilder onMoreLessClick(OnModelCheckedChangeListener<BipModel_, BipHolder> onMoreLessClick);

  BipModelBuilder onMoreLessClick(CompoundButton.OnCheckedChangeListener onMoreLessClick);

  /**
   * Epoxy diffs rows by id, so each id must stay unique within the list and stable across
   * rebuilds.
   */
  BipModelBuilder id(long id);

  BipModelBuilder id(Number... ids);

  BipModelBuilder id(long id1, long id2);

  BipModelBuilder id(CharSequence key);

  BipModelBuilder id(CharSequence key, CharSequence... otherKeys);

  BipModelBuilder id(CharSequence key, long id);

  BipModelBuilder layout(int layoutRes);

  BipModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

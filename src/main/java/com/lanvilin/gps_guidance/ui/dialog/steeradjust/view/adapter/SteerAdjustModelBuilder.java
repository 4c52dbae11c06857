/*
 * Chained setup for the Epoxy row of one steering parameter: its name text, whether it is marked
 * selected, and a click listener, alongside Epoxy's bind, visibility, id, layout and span hooks.
 * Each setter returns the builder.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter;

import android.view.View;
import androidx.annotation.CallSuper;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

public interface SteerAdjustModelBuilder {
  SteerAdjustModelBuilder onBind(OnModelBoundListener<SteerAdjustModel_, SteerAdjustHolder> listener);

  SteerAdjustModelBuilder onUnbind(OnModelUnboundListener<SteerAdjustModel_, SteerAdjustHolder> listener);

  SteerAdjustModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SteerAdjustModel_, SteerAdjustHolder> listener);

  SteerAdjustModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SteerAdjustModel_, SteerAdjustHolder> listener);

  SteerAdjustModelBuilder paramName(String paramName);

  SteerAdjustModelBuilder isSelected(boolean isSelected);

  /**
   * The Epoxy-typed listener also receives the clicked row's model and holder, while the next
   * overload takes a plain View listener.
   */
  SteerAdjustModelBuilder onParamClick(OnModelClickListener<SteerAdjustModel_, SteerAdjustHolder> onParamClick);

  SteerAdjustModelBuilder onParamClick(View.OnClickListener onParamClick);

  /**
   * Epoxy diffs rows by id, so ids must be unique within the list and stay the same for a
   * parameter across rebuilds.
   */
  SteerAdjustModelBuilder id(long id);

  SteerAdjustModelBuilder id(Number... ids);

  SteerAdjustModelBuilder id(long id1, long id2);

  SteerAdjustModelBuilder id(CharSequence key);

  SteerAdjustModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SteerAdjustModelBuilder id(CharSequence key, long id);

  SteerAdjustModelBuilder layout(int layoutRes);

  SteerAdjustModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable setup of one GPS source row model: four lifecycle and visibility
 * listeners, the shown name, value and icon, purchase, lock and selection flags, a click handler,
 * Epoxy ids, layout and span size. Every call returns the builder, so settings can be chained in
 * one expression.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

public interface GpsSourceModelBuilder {
  GpsSourceModelBuilder onBind(OnModelBoundListener<GpsSourceModel_, GpsSourceHolder> listener);

  GpsSourceModelBuilder onUnbind(OnModelUnboundListener<GpsSourceModel_, GpsSourceHolder> listener);

  GpsSourceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<GpsSourceModel_, GpsSourceHolder> listener);

  GpsSourceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<GpsSourceModel_, GpsSourceHolder> listener);

  /**
   * The name is a boxed Integer, so null can be passed, while icon takes a primitive int.
   */
  GpsSourceModelBuilder gpsSourceName(Integer gpsSourceName);

  GpsSourceModelBuilder gpsSourceValue(String gpsSourceValue);

  GpsSourceModelBuilder icon(int icon);

  GpsSourceModelBuilder isPurchased(boolean isPurchased);

  GpsSourceModelBuilder isLockInFree(boolean isLockInFree);

  GpsSourceModelBuilder showIsSelected(boolean showIsSelected);

  /**
   * Two click forms: one takes the model-aware OnModelClickListener, the other a plain
   * View.OnClickListener.
   */
  GpsSourceModelBuilder onItemClick(OnModelClickListener<GpsSourceModel_, GpsSourceHolder> onItemClick);

  GpsSourceModelBuilder onItemClick(View.OnClickListener onItemClick);

  GpsSourceModelBuilder id(long id);

  GpsSourceModelBuilder id(Number... ids);

  GpsSourceModelBuilder id(long id1, long id2);

  GpsSourceModelBuilder id(CharSequence key);

  GpsSourceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  GpsSourceModelBuilder id(CharSequence key, long id);

  GpsSourceModelBuilder layout(int layoutRes);

  GpsSourceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

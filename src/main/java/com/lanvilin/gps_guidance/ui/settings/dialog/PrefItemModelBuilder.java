/*
 * Lists the chainable setters for one entry row of a settings choice list: its label, its
 * selection state and its click handler. It also covers Epoxy's id, layout, span and
 * lifecycle-listener options. Every method returns the builder, so a row can be fully set in one
 * chain. The listener types name PrefItemModel_ and PrefItemHolder.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

public interface PrefItemModelBuilder {
  PrefItemModelBuilder onBind(OnModelBoundListener<PrefItemModel_, PrefItemHolder> listener);

  PrefItemModelBuilder onUnbind(OnModelUnboundListener<PrefItemModel_, PrefItemHolder> listener);

  PrefItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PrefItemModel_, PrefItemHolder> listener);

  PrefItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PrefItemModel_, PrefItemHolder> listener);

  PrefItemModelBuilder entryName(String entryName);

  PrefItemModelBuilder isSelected(boolean isSelected);

  /**
   * This form's callback gets the model and holder of the clicked entry along with the view. The
   * other overload takes a plain view listener.
   */
  PrefItemModelBuilder onItemCLick(OnModelClickListener<PrefItemModel_, PrefItemHolder> onItemCLick);

  PrefItemModelBuilder onItemCLick(View.OnClickListener onItemCLick);

  PrefItemModelBuilder id(long id);

  PrefItemModelBuilder id(Number... ids);

  PrefItemModelBuilder id(long id1, long id2);

  PrefItemModelBuilder id(CharSequence key);

  PrefItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PrefItemModelBuilder id(CharSequence key, long id);

  PrefItemModelBuilder layout(int layoutRes);

  PrefItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

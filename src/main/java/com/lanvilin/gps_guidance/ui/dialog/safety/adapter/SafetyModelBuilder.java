/*
 * Chained setup for the Epoxy row of one safety note: its row kind, number, icon, short and long
 * text resources, whether the long text is shown, and a more/less click listener, alongside
 * Epoxy's bind, visibility, id, layout and span hooks.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyType;
import com.alvorix.lanvilin.R;

public interface SafetyModelBuilder {
  SafetyModelBuilder onBind(OnModelBoundListener<SafetyModel_, SafetyHolder> listener);

  SafetyModelBuilder onUnbind(OnModelUnboundListener<SafetyModel_, SafetyHolder> listener);

  SafetyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SafetyModel_, SafetyHolder> listener);

  SafetyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SafetyModel_, SafetyHolder> listener);

  SafetyModelBuilder safetyType(SafetyType safetyType);

  SafetyModelBuilder safetyNumber(int safetyNumber);

  SafetyModelBuilder safetyIcon(int safetyIcon);

  SafetyModelBuilder safetyTextShort(int safetyTextShort);

  SafetyModelBuilder safetyTextLong(int safetyTextLong);

  SafetyModelBuilder showLong(boolean showLong);

  /**
   * The Epoxy-typed listener also receives the clicked row's model and holder, while the next
   * overload takes a plain View listener.
   */
  SafetyModelBuilder onMoreLessClick(OnModelClickListener<SafetyModel_, SafetyHolder> onMoreLessClick);

  SafetyModelBuilder onMoreLessClick(View.OnClickListener onMoreLessClick);

  /**
   * Ids must stay unique and stable so Epoxy can diff rows across rebuilds; the overloads build
   * one id from numbers, strings or both.
   */
  SafetyModelBuilder id(long id);

  SafetyModelBuilder id(Number... ids);

  SafetyModelBuilder id(long id1, long id2);

  SafetyModelBuilder id(CharSequence key);

  SafetyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SafetyModelBuilder id(CharSequence key, long id);

  SafetyModelBuilder layout(int layoutRes);

  /**
   * Its annotation allows the callback to be null.
   */
  SafetyModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

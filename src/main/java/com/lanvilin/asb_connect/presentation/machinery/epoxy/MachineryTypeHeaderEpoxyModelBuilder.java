/*
 * Chained setters for the header row model, which MachineryTypeHeaderEpoxyModel_ implements. Each
 * setter returns the builder, so calls link up, as in id(...) followed by titleRes(...). The four
 * listener setters take callbacks typed to that model and its Holder.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface MachineryTypeHeaderEpoxyModelBuilder {
  MachineryTypeHeaderEpoxyModelBuilder onBind(OnModelBoundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  MachineryTypeHeaderEpoxyModelBuilder onUnbind(OnModelUnboundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  MachineryTypeHeaderEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  MachineryTypeHeaderEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  /**
   * Stores the title resource. A reset of the model puts it back to 0, and it takes part in equals
   * and hashCode.
   */
  MachineryTypeHeaderEpoxyModelBuilder titleRes(int titleRes);

  /**
   * The id overloads give the row a stable id built from numbers or text. Epoxy needs one per
   * model in a controller to diff its lists.
   */
  MachineryTypeHeaderEpoxyModelBuilder id(long id);

  MachineryTypeHeaderEpoxyModelBuilder id(@Nullable Number... ids);

  MachineryTypeHeaderEpoxyModelBuilder id(long id1, long id2);

  MachineryTypeHeaderEpoxyModelBuilder id(@Nullable CharSequence key);

  MachineryTypeHeaderEpoxyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  MachineryTypeHeaderEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  MachineryTypeHeaderEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  MachineryTypeHeaderEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

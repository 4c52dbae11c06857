/*
 * Declares the chainable setters for a row whose only data is titleRes. EmptyListEpoxyModel_
 * implements them. Each setter returns the builder, so the calls chain before the model is added
 * to a controller.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface EmptyListEpoxyModelBuilder {
  EmptyListEpoxyModelBuilder onBind(OnModelBoundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  EmptyListEpoxyModelBuilder onUnbind(OnModelUnboundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  EmptyListEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  EmptyListEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  /**
   * titleRes is the row's only data. reset sets it to 0, and equals and hashCode use the raw int,
   * so changing it makes Epoxy rebind the row.
   */
  EmptyListEpoxyModelBuilder titleRes(int titleRes);

  EmptyListEpoxyModelBuilder id(long id);

  EmptyListEpoxyModelBuilder id(@Nullable Number... ids);

  EmptyListEpoxyModelBuilder id(long id1, long id2);

  EmptyListEpoxyModelBuilder id(@Nullable CharSequence key);

  EmptyListEpoxyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  EmptyListEpoxyModelBuilder id(@Nullable CharSequence key, long id);

  EmptyListEpoxyModelBuilder layout(@LayoutRes int layoutRes);

  EmptyListEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

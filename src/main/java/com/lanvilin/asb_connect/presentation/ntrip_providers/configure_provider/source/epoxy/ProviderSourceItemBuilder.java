/*
 * Chainable setters for the provider-source row model, implemented by ProviderSourceItem_, so a
 * controller can configure a row without naming the concrete class. Each setter returns the
 * builder itself, which lets calls be chained in one expression. The four listener setters hook
 * into bind, unbind and visibility callbacks and receive the model together with its SourceHolder.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy;

import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy.ProviderSourceItem.SourceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.ProviderSource;

public interface ProviderSourceItemBuilder {
  ProviderSourceItemBuilder onBind(OnModelBoundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

  ProviderSourceItemBuilder onUnbind(OnModelUnboundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

  ProviderSourceItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

  ProviderSourceItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

  ProviderSourceItemBuilder providerSource(ProviderSource providerSource);

  ProviderSourceItemBuilder selected(boolean selected);

  /**
   * The model-click form is wrapped so the listener also gets the model, its holder, the clicked
   * view and the adapter position; passing null clears the handler.
   */
  ProviderSourceItemBuilder onSourceClick(OnModelClickListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onSourceClick);

  /**
   * The plain view form is stored as given and receives only the clicked view.
   */
  ProviderSourceItemBuilder onSourceClick(View.OnClickListener onSourceClick);

  /**
   * The id overloads build the row's stable identity from numbers, strings or a mix, and the list
   * diff matches old and new rows by it.
   */
  ProviderSourceItemBuilder id(long id);

  ProviderSourceItemBuilder id(@Nullable Number... ids);

  ProviderSourceItemBuilder id(long id1, long id2);

  ProviderSourceItemBuilder id(@Nullable CharSequence key);

  ProviderSourceItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  ProviderSourceItemBuilder id(@Nullable CharSequence key, long id);

  /**
   * Replaces the layout resource the row inflates.
   */
  ProviderSourceItemBuilder layout(@LayoutRes int layoutRes);

  /**
   * Lets a grid give this row its own span size; null drops the override.
   */
  ProviderSourceItemBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

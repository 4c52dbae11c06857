/*
 * Chainable configuration for a provider list row model, NtripProviderItem_. It covers the
 * provider entity, a selected flag and three click hooks, for the row itself, for delete and for
 * edit. Each setter returns the builder, so calls chain. The lifecycle listener setters receive
 * the model with its NtripProviderHolder.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy;

import com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy.NtripProviderItem.NtripProviderHolder;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.NtripProviderEntity;

public interface NtripProviderItemBuilder {
  NtripProviderItemBuilder onBind(OnModelBoundListener<NtripProviderItem_, NtripProviderHolder> listener);

  NtripProviderItemBuilder onUnbind(OnModelUnboundListener<NtripProviderItem_, NtripProviderHolder> listener);

  NtripProviderItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripProviderItem_, NtripProviderHolder> listener);

  NtripProviderItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NtripProviderItem_, NtripProviderHolder> listener);

  /**
   * The entity and the selected flag are the row's data setters; the rest are hooks or identity.
   */
  NtripProviderItemBuilder provider(NtripProviderEntity provider);

  NtripProviderItemBuilder selected(boolean selected);

  /**
   * Each click hook takes one of two forms. The model-click form's signature gets the model, its
   * holder, the clicked view and the position, while View.OnClickListener gets only the view.
   */
  NtripProviderItemBuilder onProviderClick(OnModelClickListener<NtripProviderItem_, NtripProviderHolder> onProviderClick);

  NtripProviderItemBuilder onProviderClick(View.OnClickListener onProviderClick);

  NtripProviderItemBuilder onDeleteClick(OnModelClickListener<NtripProviderItem_, NtripProviderHolder> onDeleteClick);

  NtripProviderItemBuilder onDeleteClick(View.OnClickListener onDeleteClick);

  NtripProviderItemBuilder onEditClick(OnModelClickListener<NtripProviderItem_, NtripProviderHolder> onEditClick);

  NtripProviderItemBuilder onEditClick(View.OnClickListener onEditClick);

  /**
   * The id overloads set the stable identity the list diff uses to match this row across updates,
   * built from longs, numbers, strings or a key with a number.
   */
  NtripProviderItemBuilder id(long id);

  NtripProviderItemBuilder id(Number... ids);

  NtripProviderItemBuilder id(long id1, long id2);

  NtripProviderItemBuilder id(CharSequence key);

  NtripProviderItemBuilder id(CharSequence key, CharSequence... otherKeys);

  NtripProviderItemBuilder id(CharSequence key, long id);

  /**
   * Replaces the layout resource the row inflates. spanSizeOverride sets a per-row span in grid
   * layouts.
   */
  NtripProviderItemBuilder layout(int layoutRes);

  NtripProviderItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

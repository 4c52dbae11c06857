/*
 * Lists the chainable setters for the NtripPresetEmptyItem row: four lifecycle listeners, the
 * messageRes int, an id in several forms, a layout and a grid span callback. Each method returns
 * the builder so calls chain, and NtripPresetEmptyItem_ implements every one of them.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface NtripPresetEmptyItemBuilder {
  NtripPresetEmptyItemBuilder onBind(OnModelBoundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  NtripPresetEmptyItemBuilder onUnbind(OnModelUnboundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  NtripPresetEmptyItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  NtripPresetEmptyItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  /**
   * This is a plain int with no resource annotation here. Its value goes straight into the row's
   * equals and hashCode.
   */
  NtripPresetEmptyItemBuilder messageRes(int messageRes);

  NtripPresetEmptyItemBuilder id(long id);

  NtripPresetEmptyItemBuilder id(@Nullable Number... ids);

  NtripPresetEmptyItemBuilder id(long id1, long id2);

  NtripPresetEmptyItemBuilder id(@Nullable CharSequence key);

  NtripPresetEmptyItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  NtripPresetEmptyItemBuilder id(@Nullable CharSequence key, long id);

  NtripPresetEmptyItemBuilder layout(@LayoutRes int layoutRes);

  NtripPresetEmptyItemBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Fluent setup contract for the loading row: lifecycle listeners, id, layout and span size, each
 * call returning the builder so calls chain. NtripPresetProgressItem_ implements it, so controller
 * code can configure the row through this type alone.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface NtripPresetProgressItemBuilder {
  NtripPresetProgressItemBuilder onBind(OnModelBoundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder onUnbind(OnModelUnboundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder id(long id);

  /**
   * The multi-value id overloads combine their numbers or keys into the model's single long id.
   */
  NtripPresetProgressItemBuilder id(@Nullable Number... ids);

  NtripPresetProgressItemBuilder id(long id1, long id2);

  NtripPresetProgressItemBuilder id(@Nullable CharSequence key);

  NtripPresetProgressItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  NtripPresetProgressItemBuilder id(@Nullable CharSequence key, long id);

  /**
   * Replaces the default layout that the model would otherwise use.
   */
  NtripPresetProgressItemBuilder layout(@LayoutRes int layoutRes);

  /**
   * Passing null removes any override, and span sizing falls back to the model's own default.
   */
  NtripPresetProgressItemBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

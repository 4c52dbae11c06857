/*
 * Fluent setup contract for the preset row: its preset and selected flag, a click handler,
 * lifecycle listeners, id, layout and span size. Each setter returns the builder so calls chain.
 * NtripProviderPresetItem_ implements it, so controller code can configure a row through this
 * interface alone.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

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
import com.lanvilin.domain.entity.NtripProviderEntity;

public interface NtripProviderPresetItemBuilder {
  NtripProviderPresetItemBuilder onBind(OnModelBoundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

  NtripProviderPresetItemBuilder onUnbind(OnModelUnboundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

  NtripProviderPresetItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

  NtripProviderPresetItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

  /**
   * Both preset and selected take part in the row's equality, so changing either one makes the row
   * count as changed when the controller diffs.
   */
  NtripProviderPresetItemBuilder preset(NtripProviderEntity preset);

  NtripProviderPresetItemBuilder selected(boolean selected);

  /**
   * There are two click overloads. The model-aware one receives the model, holder, view and
   * position, while the plain one receives only the view. Both fill the same handler, so the last
   * call wins.
   */
  NtripProviderPresetItemBuilder onPresetClick(OnModelClickListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onPresetClick);

  NtripProviderPresetItemBuilder onPresetClick(View.OnClickListener onPresetClick);

  NtripProviderPresetItemBuilder id(long id);

  /**
   * These overloads combine several numbers or keys into the row's single long id.
   */
  NtripProviderPresetItemBuilder id(@Nullable Number... ids);

  NtripProviderPresetItemBuilder id(long id1, long id2);

  NtripProviderPresetItemBuilder id(@Nullable CharSequence key);

  NtripProviderPresetItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  NtripProviderPresetItemBuilder id(@Nullable CharSequence key, long id);

  NtripProviderPresetItemBuilder layout(@LayoutRes int layoutRes);

  NtripProviderPresetItemBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

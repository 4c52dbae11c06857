/*
 * Chained setup of one SSID row of the autosteer picker: every call returns the builder, so the
 * SSID text, its click listener, an id and optional bind, unbind and visibility listeners, layout
 * or span size are set in one expression.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;

public interface SelectAutosteerModelBuilder {
  SelectAutosteerModelBuilder ssid(String ssid);

  SelectAutosteerModelBuilder onSsidClick(View.OnClickListener onSsidClick);

  SelectAutosteerModelBuilder onBind(OnModelBoundListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder onUnbind(OnModelUnboundListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder id(long id);

  SelectAutosteerModelBuilder id(Number... ids);

  SelectAutosteerModelBuilder id(long id1, long id2);

  /**
   * Text key overloads; the overloads above set the same identity from numbers.
   */
  SelectAutosteerModelBuilder id(CharSequence key);

  SelectAutosteerModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectAutosteerModelBuilder id(CharSequence key, long id);

  SelectAutosteerModelBuilder layout(int layoutRes);

  SelectAutosteerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable setters for an info row that carries a single text. It also declares the
 * bind, unbind and visibility listener hooks, the id overloads, a layout override and a span size
 * callback. InfoModel_ implements it and returns itself from each call, so setters can be chained
 * before the row is added.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface InfoModelBuilder {
  InfoModelBuilder infoText(String infoText);

  InfoModelBuilder onBind(OnModelBoundListener<InfoModel_, InfoHolder> listener);

  InfoModelBuilder onUnbind(OnModelUnboundListener<InfoModel_, InfoHolder> listener);

  InfoModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoModel_, InfoHolder> listener);

  InfoModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoModel_, InfoHolder> listener);

  InfoModelBuilder id(long id);

  InfoModelBuilder id(Number... ids);

  InfoModelBuilder id(long id1, long id2);

  InfoModelBuilder id(CharSequence key);

  InfoModelBuilder id(CharSequence key, CharSequence... otherKeys);

  InfoModelBuilder id(CharSequence key, long id);

  InfoModelBuilder layout(int layoutRes);

  InfoModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chained setters a controller uses to configure one internet source row: the
 * InternetSource shown, whether it is selected, and its click handling, plus Epoxy's id, layout
 * and span options. Each method returns the builder so calls chain. The listener methods are typed
 * with InternetSourceItem_ and InternetSourceHolder, so listeners receive the concrete model and
 * its holder.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy.InternetSourceItem.InternetSourceHolder;
import com.lanvilin.domain.entity.InternetSource;

public interface InternetSourceItemBuilder {
  InternetSourceItemBuilder onBind(OnModelBoundListener<InternetSourceItem_, InternetSourceHolder> listener);

  InternetSourceItemBuilder onUnbind(OnModelUnboundListener<InternetSourceItem_, InternetSourceHolder> listener);

  InternetSourceItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InternetSourceItem_, InternetSourceHolder> listener);

  InternetSourceItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InternetSourceItem_, InternetSourceHolder> listener);

  InternetSourceItemBuilder internetSource(InternetSource internetSource);

  InternetSourceItemBuilder selected(boolean selected);

  /**
   * There are two ways to set the click. This listener type is bound to InternetSourceItem_ and
   * its holder, so it can read the clicked model; the next overload takes a plain
   * View.OnClickListener that gets only the view.
   */
  InternetSourceItemBuilder onSourceClick(OnModelClickListener<InternetSourceItem_, InternetSourceHolder> onSourceClick);

  InternetSourceItemBuilder onSourceClick(View.OnClickListener onSourceClick);

  InternetSourceItemBuilder id(long id);

  InternetSourceItemBuilder id(Number... ids);

  InternetSourceItemBuilder id(long id1, long id2);

  InternetSourceItemBuilder id(CharSequence key);

  InternetSourceItemBuilder id(CharSequence key, CharSequence... otherKeys);

  InternetSourceItemBuilder id(CharSequence key, long id);

  InternetSourceItemBuilder layout(int layoutRes);

  InternetSourceItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

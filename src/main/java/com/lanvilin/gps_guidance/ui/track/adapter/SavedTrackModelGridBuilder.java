/*
 * Builder for a saved-track grid item. Each call sets one property on a SavedTrackModelGrid_ model
 * and returns the builder, so an Epoxy controller can chain the track data, click callbacks,
 * preview bitmap and id in one expression. The bind, visibility and click listeners receive the
 * concrete model with its Holder.
 */
package com.lanvilin.gps_guidance.ui.track.adapter;

import android.graphics.Bitmap;
import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface SavedTrackModelGridBuilder {
  SavedTrackModelGridBuilder onBind(OnModelBoundListener<SavedTrackModelGrid_, Holder> listener);

  SavedTrackModelGridBuilder onUnbind(OnModelUnboundListener<SavedTrackModelGrid_, Holder> listener);

  SavedTrackModelGridBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SavedTrackModelGrid_, Holder> listener);

  SavedTrackModelGridBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SavedTrackModelGrid_, Holder> listener);

  /**
   * trackId is the track's own key. The id overloads below set the Epoxy model id, which is a
   * separate setting.
   */
  SavedTrackModelGridBuilder trackId(int trackId);

  SavedTrackModelGridBuilder isFavorite(boolean isFavorite);

  SavedTrackModelGridBuilder trackName(String trackName);

  SavedTrackModelGridBuilder trackInfoDate(String trackInfoDate);

  SavedTrackModelGridBuilder trackInfoHeight(String trackInfoHeight);

  SavedTrackModelGridBuilder mapUrl(String mapUrl);

  SavedTrackModelGridBuilder onItemClicked(OnModelClickListener<SavedTrackModelGrid_, Holder> onItemClicked);

  /**
   * This overload takes a plain view click listener. The one above also receives the clicked model
   * and its holder.
   */
  SavedTrackModelGridBuilder onItemClicked(View.OnClickListener onItemClicked);

  SavedTrackModelGridBuilder onTrackMenuClick(SavedTrackController.OnTrackMenuClick onTrackMenuClick);

  SavedTrackModelGridBuilder previewBitmap(Bitmap previewBitmap);

  /**
   * Epoxy matches models between builds by this id. An id that changes for the same track makes
   * the item count as new. The overloads derive the id from numbers, strings or a mix of both.
   */
  SavedTrackModelGridBuilder id(long id);

  SavedTrackModelGridBuilder id(Number... ids);

  SavedTrackModelGridBuilder id(long id1, long id2);

  SavedTrackModelGridBuilder id(CharSequence key);

  SavedTrackModelGridBuilder id(CharSequence key, CharSequence... otherKeys);

  SavedTrackModelGridBuilder id(CharSequence key, long id);

  SavedTrackModelGridBuilder layout(int layoutRes);

  /**
   * Lets a grid layout give this item a span other than the default.
   */
  SavedTrackModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}

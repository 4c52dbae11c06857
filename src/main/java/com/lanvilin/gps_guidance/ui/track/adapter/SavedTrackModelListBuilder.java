/*
 * Builder for a saved-track list item, with the same calls as the grid builder but typed to
 * SavedTrackModelList_. Every setter returns the builder so the track fields, listeners, preview
 * bitmap and id can be chained before the model is added to an Epoxy controller. Each listener
 * gets the concrete list model and its Holder.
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

public interface SavedTrackModelListBuilder {
  SavedTrackModelListBuilder onBind(OnModelBoundListener<SavedTrackModelList_, Holder> listener);

  SavedTrackModelListBuilder onUnbind(OnModelUnboundListener<SavedTrackModelList_, Holder> listener);

  SavedTrackModelListBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SavedTrackModelList_, Holder> listener);

  SavedTrackModelListBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SavedTrackModelList_, Holder> listener);

  /**
   * The track's own key. The Epoxy model id is set separately by the id overloads.
   */
  SavedTrackModelListBuilder trackId(int trackId);

  SavedTrackModelListBuilder isFavorite(boolean isFavorite);

  SavedTrackModelListBuilder trackName(String trackName);

  SavedTrackModelListBuilder trackInfoDate(String trackInfoDate);

  SavedTrackModelListBuilder trackInfoHeight(String trackInfoHeight);

  SavedTrackModelListBuilder mapUrl(String mapUrl);

  SavedTrackModelListBuilder onItemClicked(OnModelClickListener<SavedTrackModelList_, Holder> onItemClicked);

  /**
   * A plain view click listener. The overload above hands over the model and holder as well.
   */
  SavedTrackModelListBuilder onItemClicked(View.OnClickListener onItemClicked);

  SavedTrackModelListBuilder onTrackMenuClick(SavedTrackController.OnTrackMenuClick onTrackMenuClick);

  SavedTrackModelListBuilder previewBitmap(Bitmap previewBitmap);

  /**
   * Epoxy identifies the model by this id across rebuilds, so the same track should keep the same
   * id. It can be built from numbers, strings, or a string plus a number.
   */
  SavedTrackModelListBuilder id(long id);

  SavedTrackModelListBuilder id(Number... ids);

  SavedTrackModelListBuilder id(long id1, long id2);

  SavedTrackModelListBuilder id(CharSequence key);

  SavedTrackModelListBuilder id(CharSequence key, CharSequence... otherKeys);

  SavedTrackModelListBuilder id(CharSequence key, long id);

  SavedTrackModelListBuilder layout(int layoutRes);

  /**
   * Only has an effect when the items are laid out in a grid with spans.
   */
  SavedTrackModelListBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}

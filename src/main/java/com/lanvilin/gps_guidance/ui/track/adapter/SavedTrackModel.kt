/*
 * Binds one saved track into a Holder. The Epoxy annotations make Epoxy generate the
 * SavedTrackModelList_ and SavedTrackModelGrid_ classes, whose setters the controller chains. bind
 * writes the text fields, draws the preview with Glide, forwards clicks and shows the favorite
 * mark. Both subclasses share all of this binding logic.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import android.graphics.Bitmap
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.RecentTracksController
import com.lanvilin.task_manager.core.extension.isValid
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class SavedTrackModel : EpoxyModelWithHolder<Holder>() {

  @EpoxyAttribute
  var trackId: Int = -1
  @EpoxyAttribute
  var trackName: String = ""
  @EpoxyAttribute
  var trackInfoDate: String? = null
  @EpoxyAttribute
  var trackInfoHeight: String? = null
  @EpoxyAttribute
  var mapUrl: String? = null
  /**
   * DoNotHash leaves the listeners out of model equality, so a fresh lambda created on each build
   * does not count as a change and does not force a rebind.
   */
  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  var onItemClicked: View.OnClickListener? = null
  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  var onTrackMenuClick: SavedTrackController.OnTrackMenuClick? = null
  @EpoxyAttribute
  var previewBitmap: Bitmap? = null
  @JvmField
  @EpoxyAttribute
  var isFavorite: Boolean = false

  /**
   * Holders are recycled, so every view is set on each bind; favorite visibility is set in both
   * directions so that a row never keeps the previous track's mark.
   */
  override fun bind(holder: Holder) = with(holder) {
    tvTrackName.text = trackName
    tvTrackInfoDate.text = trackInfoDate ?: ""
    tvTrackInfoHeight.text = trackInfoHeight ?: ""

    drawImage()

    // The listener is read when the click happens, so if it is null the tap does nothing.
    cvTrackRow.setOnClickListener {
      onItemClicked?.onClick(it)
    }

    ivMenu.setOnClickListener {
      onTrackMenuClick?.onTrackMenuSelect(it, trackId, isFavorite)
    }

    holder.ivFavorite.visibility = if (isFavorite) View.VISIBLE else View.GONE
  }

  /**
   * A bitmap takes priority over the URL. If GLIDE_CONTEXT is null, nothing is loaded and the
   * image view keeps whatever it showed before.
   */
  private fun Holder.drawImage() {
    if (previewBitmap != null) {
      RecentTracksController.GLIDE_CONTEXT?.apply {
        Glide.with(this)
                .load(previewBitmap)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.track_avatar).skipMemoryCache(false))
                .into(ivTrackPreview)
      }
    } else loadImage()
  }

  /**
   * When the view's context fails isValid, nothing is loaded. Without a URL it shows the
   * track_avatar drawable. With a URL it loads the map image, showing track_avatar while loading
   * and using Glide's disk cache.
   */
  private fun Holder.loadImage() {
    val context = ivTrackPreview.context
    if (!context.isValid()) return
    if (mapUrl == null) RecentTracksController.GLIDE_CONTEXT?.apply {
      Glide.with(this)
              .load(R.drawable.track_avatar)
              .into(ivTrackPreview)
    }
    else Glide.with(ivTrackPreview)
            .load(mapUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.track_avatar).skipMemoryCache(false))
            .into(ivTrackPreview)
  }

}

/**
 * A saved track as a row of the list view (adapter_saved_track_list).
 */
@EpoxyModelClass
abstract class SavedTrackModelList : SavedTrackModel()

/**
 * A saved track as a tile of the grid view (adapter_saved_track_grid).
 */
@EpoxyModelClass
abstract class SavedTrackModelGrid : SavedTrackModel()
